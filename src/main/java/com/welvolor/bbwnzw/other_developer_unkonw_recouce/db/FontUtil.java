/*
 * Stores font-size settings in a database file named "font", separate from userDB, so onCreate
 * also creates the other four tables there. getDatabase reruns the font CREATE statement on every
 * call, which lets inserts and reads work again after deletetb drops the table. deletetb uses the
 * static handle directly, so getDatabase must have run at least once before it.
 */
package com.welvolor.bbwnzw.other_developer_unkonw_recouce.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class FontUtil {
    static SQLiteDatabase sqliteDatabase = null;

    public static SQLiteDatabase getDatabase(Context context) {
        if (sqliteDatabase == null) {
            DatabaseHelper dbHelper = new DatabaseHelper(context, "font");
            sqliteDatabase = dbHelper.getReadableDatabase();
        }
        // Recreates the table if deletetb has dropped it. Running this while the table already
        // exists does nothing.
        String CREATE_FONT_TABLE = "CREATE TABLE IF NOT EXISTS font (setid varchar primary key, size varchar);";
        sqliteDatabase.execSQL(CREATE_FONT_TABLE);
        return sqliteDatabase;
    }

    // 插入字体设置
    public static long insert(String ID, String size, Context context) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("setid", ID);
        contentValues.put("size", size);
        // setid is the primary key, so a second insert with the same ID returns -1 and keeps the
        // earlier size.
        return getDatabase(context).insert("font", null, contentValues);
    }

    // 根据设置ID查询字体设置
    public static String query(String setid, Context context) {

        // Stays as the empty string when no row has this setid.
        String size = "";
        SQLiteDatabase sqliteDatabase = getDatabase(context);
        Cursor cursor = sqliteDatabase.query("font", null, "setid=?", new String[]{setid}, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {

            size = cursor.getString(cursor.getColumnIndex("size"));
        }
        return size;
    }

    // 查询字体大小
    public static String querySize(Context context) {

        // Returns the size from the first row in table order. An empty table gives null, which
        // replaces the "0" default.
        String size = "0";
        SQLiteDatabase sqliteDatabase = getDatabase(context);
        Cursor cursor = sqliteDatabase.query("font", null, null, null, null, null, null);
        if (cursor.getCount() != 0 && cursor != null && cursor.moveToFirst()) {

            size = cursor.getString(cursor.getColumnIndex("size"));
        }
        if (cursor.getCount() == 0) {
            size = null;
        }
        return size;
    }

    // 删除字体表
    public static void deletetb() {
        String DROP_FONT_TABLE = "DROP TABLE IF EXISTS font";
        // Every stored setting is lost; the next getDatabase call creates an empty table.
        sqliteDatabase.execSQL(DROP_FONT_TABLE);
    }

}
