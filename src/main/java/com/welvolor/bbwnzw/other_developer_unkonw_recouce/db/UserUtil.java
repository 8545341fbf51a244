/*
 * Saves, lists, reads and deletes stored login accounts in the local SQLite table "user", always
 * through the one database handle that getDatabase opens and caches. insert writes a whole row.
 * queryUser turns every row into a UserBean. The single-column getters (login type, token, note,
 * expiresin, password) all go through the private query helper, which looks up one column by user
 * name. deleteUser removes rows by name. The first Context that reaches getDatabase picks the
 * helper that opens the database.
 */
package com.welvolor.bbwnzw.other_developer_unkonw_recouce.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welvolor.bbwnzw.other_developer_unkonw_recouce.bean.UserBean;

import java.util.ArrayList;

/**
 * Static helpers over the user table: one row per stored account, keyed by user name, with its
 * password, avatar, third-party token/note/expiresin and login type dlfs ("nzw", "QQ", "Wechat",
 * "SinaWeibo").
 */
public class UserUtil {
    /**
     * Shared by every method here. It is opened lazily on first use and reused until it is found
     * closed.
     */
    static SQLiteDatabase sqliteDatabase = null;

    /**
     * Cached per process; only the first context is used.
     */
    public static SQLiteDatabase getDatabase(Context context) {
        // The handle is also reopened when something closed it, so callers never get a closed
        // database back.
        if (sqliteDatabase == null || !sqliteDatabase.isOpen()) {
            DatabaseHelper dbHelper = new DatabaseHelper(context, "userDB");
            // getReadableDatabase normally hands back a writable database, which insert and
            // deleteUser depend on.
            sqliteDatabase = dbHelper.getReadableDatabase();
        }
        return sqliteDatabase;
    }

    // 保存账号; a second login under the same name replaces the stored row
    public static long insert(String username, String pws, String icon, String token, String note,
                              String expiresin, String dlfs, Context context) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("username", username);
        contentValues.put("pws", pws);
        contentValues.put("icon", icon);
        contentValues.put("token", token);
        contentValues.put("note", note);
        contentValues.put("expiresin", expiresin);
        contentValues.put("dlfs", dlfs);
        // Returns the new row id, or -1 when the insert fails.
        return getDatabase(context).insertWithOnConflict("user", null, contentValues,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    // 查询所有账号
    public static ArrayList<UserBean> queryUser(Context context) {
        ArrayList<UserBean> list = new ArrayList<UserBean>();
        // Reads every column of every row, with no ordering, so rows come back in whatever order
        // SQLite returns them; an empty table gives an empty list.
        Cursor cursor = getDatabase(context).query("user", null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            UserBean bean = new UserBean();
            // Only name, password and icon are filled in; token, note, expiresin and dlfs have to
            // be read through the per-column queries.
            bean.setUserName(cursor.getString(cursor.getColumnIndex("username")));
            bean.setUserPws(cursor.getString(cursor.getColumnIndex("pws")));
            bean.setUserIcon(cursor.getString(cursor.getColumnIndex("icon")));
            list.add(bean);
        }
        cursor.close();
        return list;
    }

    // 登录方式; null when the account is not stored
    public static String queryLogin(String username, Context context) {
        return query("dlfs", username, context);
    }

    public static String queryToken(String username, Context context) {
        return query("token", username, context);
    }

    public static String queryNote(String username, Context context) {
        return query("note", username, context);
    }

    public static String queryExpiresin(String username, Context context) {
        return query("expiresin", username, context);
    }

    public static String queryPws(String username, Context context) {
        return query("pws", username, context);
    }

    public static int deleteUser(String username, Context context) {
        // Returns the number of rows removed, which is 0 when the name is not stored.
        return getDatabase(context).delete("user", "username=?", new String[]{username});
    }

    private static String query(String column, String username, Context context) {
        String value = null;
        // The projection holds just the requested column, which is why the value is read at index
        // 0 below.
        Cursor cursor = getDatabase(context).query("user", new String[]{column}, "username=?",
                new String[]{username}, null, null, null);
        // When several rows match, only the first one counts; the result is null both when no row
        // matches and when the stored value is NULL.
        if (cursor.moveToFirst()) {
            value = cursor.getString(0);
        }
        cursor.close();
        return value;
    }
}
