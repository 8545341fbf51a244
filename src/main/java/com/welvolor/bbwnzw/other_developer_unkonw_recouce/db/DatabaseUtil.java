/*
 * Reads and writes user rows in the "database" table of the userDB file through one lazily opened
 * static handle. Every method gets that handle from getDatabase, which opens a new one whenever
 * the previous handle is missing or closed. The login check closes the handle when it finds no
 * match, and the next call to any method reopens it. ModuleUtil and SendUtil keep their own
 * handles on the same file.
 */
package com.welvolor.bbwnzw.other_developer_unkonw_recouce.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welvolor.bbwnzw.other_developer_unkonw_recouce.bean.DataBaseBean;

import java.util.ArrayList;

public class DatabaseUtil {

    /**
     * Shared by every method in this class. It is a separate object from the handles held by the
     * other utility classes.
     */
    static SQLiteDatabase sqliteDatabase = null;

    public static SQLiteDatabase getDatabase(Context context) {
        if (sqliteDatabase == null || !sqliteDatabase.isOpen()) {
            // The two-argument constructor applies the default VERSION, so the first open may run
            // onCreate or onUpgrade. Writes also go through this handle, which getReadableDatabase
            // normally opens writable.
            DatabaseHelper dbHelper = new DatabaseHelper(context, "userDB");
            sqliteDatabase = dbHelper.getReadableDatabase();
        }
        return sqliteDatabase;
    }

    // 插入用户
    public static long insert(String username, String password, String email, String qx, Context context) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("username", username);
        contentValues.put("userpwd", password);
        contentValues.put("email", email);
        contentValues.put("qx", qx);

        // Returns the new row id, or -1 if SQLite rejects the row. The mz, xb, sj, sfz and dz
        // columns are left null.
        return getDatabase(context).insert("database", null, contentValues);
    }

    // 用户登录算法
    public static boolean query(String username, String pwd, Context context) {
        SQLiteDatabase sqliteDatabase = getDatabase(context);
        // Both values are passed as bind arguments and must match a single row exactly.
        Cursor cursor = sqliteDatabase.query("database", null, "username=? and userpwd=?", new String[]{username, pwd}, null, null, null);
        boolean exist = false;
        // Any matching row counts, so duplicate usernames with the same password still give true.
        if (cursor.moveToFirst()) {
            exist = true;
            cursor.close();
        } else {
            if (cursor != null) {
                cursor.close();
            }
            // A miss also closes the shared handle. getDatabase then sees that it is not open and
            // reopens it on the next call.
            sqliteDatabase.close();
        }
        return exist;
    }

    // 获取用户邮箱
    public static String queryUserEmail(String username, Context context) {
        String email = null;
        SQLiteDatabase sqliteDatabase = getDatabase(context);
        Cursor cursor = sqliteDatabase.query("database", null, "username=?", new String[]{username}, null, null, null);
        // Reads only the first matching row, and returns null when the username is not found.
        if (cursor != null && cursor.moveToFirst()) {
            email = cursor.getString(cursor.getColumnIndex("email"));
        }
        cursor.close();
        return email;
    }

    // 获取用户密码
    public static String queryUserPassword(String username, Context context) {
        String password = null;
        SQLiteDatabase sqliteDatabase = getDatabase(context);
        Cursor cursor = sqliteDatabase.query("database", null, "username=?", new String[]{username}, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            password = cursor.getString(cursor.getColumnIndex("userpwd"));
        }
        cursor.close();
        return password;
    }

    // 获取用户
    public static ArrayList<DataBaseBean> queryQbUser(Context context) {
        SQLiteDatabase sqliteDatabase = getDatabase(context);
        // Reads every row in table order. Only five columns are copied into each bean; username,
        // userpwd, email and qx are not read.
        Cursor cursor = sqliteDatabase.query("database", null, null, null, null, null, null);
        ArrayList<DataBaseBean> list = new ArrayList<DataBaseBean>();
        if (cursor != null) {
            // moveToNext starts before the first row, so the loop visits each row once, and an
            // empty table returns an empty list.
            while (cursor.moveToNext()) {
                DataBaseBean q = new DataBaseBean();
                q.setMz(cursor.getString(cursor.getColumnIndex("mz")));
                q.setXb(cursor.getString(cursor.getColumnIndex("xb")));
                q.setSj(cursor.getString(cursor.getColumnIndex("sj")));
                q.setSfz(cursor.getString(cursor.getColumnIndex("sfz")));
                q.setDz(cursor.getString(cursor.getColumnIndex("dz")));
                list.add(q);
            }
            cursor.close();
        }
        return list;
    }

    // 获取用户权限
    public static String queryQx(String username, Context context) {
        String qx = null;
        SQLiteDatabase sqliteDatabase = getDatabase(context);
        Cursor cursor = sqliteDatabase.query("database", null, "username=?", new String[]{username}, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            qx = cursor.getString(cursor.getColumnIndex("qx"));
        }
        cursor.close();
        return qx;
    }

    // 更改用户权限
    public static void updateQx(String username, String qx, Context context) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("qx", qx);
        SQLiteDatabase sqliteDatabase = getDatabase(context);
        // Changes every row with this username. If no row matches, nothing changes, and the
        // returned row count is ignored.
        sqliteDatabase.update("database", contentValues, "username=?", new String[]{username});
    }
}
