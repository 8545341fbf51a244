/*
 * Keeps forum and type pairs in the sendbiao table of userDB and translates between their names
 * and IDs. Each row pairs one forum id and name with one type id and name. The table has no key,
 * so every insert adds a row. delete empties the table, and the insert method adds pairs back.
 */
package com.welvolor.bbwnzw.other_developer_unkonw_recouce.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class SendUtil {
    static SQLiteDatabase sqliteDatabase = null;

    public static SQLiteDatabase getDatabase(Context context) {
        // Opens and reopens the handle the same way the other utility classes do.
        if (sqliteDatabase == null || !sqliteDatabase.isOpen()) {
            DatabaseHelper dbHelper = new DatabaseHelper(context, "userDB");
            sqliteDatabase = dbHelper.getReadableDatabase();
        }
        return sqliteDatabase;
    }

    // 插入发表分版表分块
    public static long inertSend(String forumsId, String forumsName, String typeId, String typeName, Context context) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("forumsid", forumsId);
        contentValues.put("forumsname", forumsName);
        contentValues.put("typeid", typeId);
        contentValues.put("typename", typeName);
        // With no primary key, calling this twice with the same values stores two identical rows.
        return getDatabase(context).insert("sendbiao", null, contentValues);
    }

    // 查询所有分版的名字查询FORUMSNAME
    public static ArrayList queryForumsName(Context context) {
        SQLiteDatabase sqliteDatabase = getDatabase(context);
        Cursor cursor = sqliteDatabase.query("sendbiao", null, null, null, null, null, null);
        ArrayList list = new ArrayList();
        if (cursor != null) {
            // Removes only adjacent duplicates. For example, forum names stored as A, A, B, A give
            // [A, B, A], so the list is unique only when each forum's rows were inserted next to
            // each other.
            String old = null;
            while (cursor.moveToNext()) {
                String news = cursor.getString(cursor.getColumnIndex("forumsname"));
                if (!news.equals(old)) {
                    old = news;
                    list.add(news);
                }
            }
            cursor.close();
        }
        return list;
    }

    // 根据分版名查询分块TYPENAME
    public static ArrayList queryTypeName(String forumsName, Context context) {
        SQLiteDatabase sqliteDatabase = getDatabase(context);
        Cursor cursor = sqliteDatabase.query("sendbiao", null, "forumsname=?", new String[]{forumsName}, null, null, null);
        ArrayList list = new ArrayList();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String s = cursor.getString(cursor.getColumnIndex("typename"));
                // Rows with a null or empty typename are left out, so a forum stored without types
                // gives an empty list.
                if (s != null && !s.equals("")) {
                    list.add(s);
                }
            }
            cursor.close();
        }
        return list;
    }

    // 根据分版名查询分版ID FORUMSID
    public static String queryForumsID(String forumsName, Context context) {
        String forumsId = null;
        SQLiteDatabase sqliteDatabase = getDatabase(context);
        // Takes forumsid from the first row with this forum name; null if the name is absent.
        Cursor cursor = sqliteDatabase.query("sendbiao", null, "forumsname=?", new String[]{forumsName}, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            forumsId = cursor.getString(cursor.getColumnIndex("forumsid"));
        }
        cursor.close();
        return forumsId;
    }

    // 根据分块名查询分块ID TYPEID
    public static String queryTypeID(String typeName, Context context) {
        String typeId = null;
        SQLiteDatabase sqliteDatabase = getDatabase(context);
        // The lookup is not limited to one forum, so when two forums use the same type name the
        // first matching row's typeid is returned.
        Cursor cursor = sqliteDatabase.query("sendbiao", null, "typename=?", new String[]{typeName}, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            typeId = cursor.getString(cursor.getColumnIndex("typeid"));
        }
        cursor.close();
        return typeId;
    }

    // 删除发表分版表分块
    public static int delete(Context context) {
        // A null where clause deletes every row, and the number of deleted rows is returned.
        return getDatabase(context).delete("sendbiao", null, null);

    }
}
