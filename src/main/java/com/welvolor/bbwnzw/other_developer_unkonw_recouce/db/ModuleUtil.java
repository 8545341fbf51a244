/*
 * Manages the module table in userDB, where each row holds an ID, a title, an orderId and a state.
 * It opens the shared handle the same way DatabaseUtil does, and reopens it if it has been closed.
 * The methods insert a module, check whether an ID exists, list every module or title, and look up
 * an ID by title.
 */
package com.welvolor.bbwnzw.other_developer_unkonw_recouce.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welvolor.bbwnzw.other_developer_unkonw_recouce.bean.ModuleListBean;

import java.util.ArrayList;

public class ModuleUtil {
    /**
     * Belongs to this class only, although it points at the same userDB file as the other utility
     * classes.
     */
    static SQLiteDatabase sqliteDatabase = null;

    public static SQLiteDatabase getDatabase(Context context) {
        if (sqliteDatabase == null || !sqliteDatabase.isOpen()) {
            DatabaseHelper dbHelper = new DatabaseHelper(context, "userDB");
            sqliteDatabase = dbHelper.getReadableDatabase();
        }
        return sqliteDatabase;
    }

    // 插入版块
    public static long insert(String ID, String title, Integer orderId, String state, Context context) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("ID", ID);
        contentValues.put("title", title);
        // A null orderId is stored as SQL NULL.
        contentValues.put("orderId", orderId);
        contentValues.put("state", state);
        // ID is the primary key, so inserting an ID that already exists returns -1 and leaves the
        // old row unchanged.
        return getDatabase(context).insert("module", null, contentValues);
    }

    // 版块查询算法
    public static boolean query(String ID, Context context) {
        SQLiteDatabase sqliteDatabase = getDatabase(context);
        Cursor cursor = sqliteDatabase.query("module", null, "ID=?", new String[]{ID}, null, null, null);
        boolean exist = false;
        // Any row with this ID gives true.
        if (cursor.moveToFirst()) {
            exist = true;
            cursor.close();
        } else {
            if (cursor != null) {
                cursor.close();
            }
            // As in the login check, a miss closes the handle, and getDatabase reopens it later.
            sqliteDatabase.close();
        }
        return exist;
    }

    // 查询所有版块
    public static ArrayList<ModuleListBean> queryAllModule(Context context) {
        SQLiteDatabase sqliteDatabase = getDatabase(context);
        // No ORDER BY is used, so rows come back in SQLite's order. orderId is read into each bean
        // but plays no part in sorting.
        Cursor cursor = sqliteDatabase.query("module", null, null, null, null, null, null);
        ArrayList<ModuleListBean> list = new ArrayList<ModuleListBean>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ModuleListBean q = new ModuleListBean();
                q.setID(cursor.getString(cursor.getColumnIndex("ID")));
                q.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                q.setOrderId(cursor.getInt(cursor.getColumnIndex("orderId")));
                q.setState(cursor.getString(cursor.getColumnIndex("state")));
                list.add(q);
            }
            cursor.close();
        }
        return list;
    }

    // 查找所有标题
    public static ArrayList queryAllTitle(Context context) {
        // Returns a raw list that holds the title String of each row, in table order, with
        // duplicates kept.
        SQLiteDatabase sqliteDatabase = getDatabase(context);
        Cursor cursor = sqliteDatabase.query("module", null, null, null, null, null, null);
        ArrayList list = new ArrayList();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                list.add(cursor.getString(cursor.getColumnIndex("title")));
            }
            cursor.close();
        }
        return list;
    }

    // 根据版块名查询版块ID
    public static String queryModId(String title, Context context) {
        String modId = null;

        SQLiteDatabase sqliteDatabase = getDatabase(context);
        // Titles are not unique, so when two modules share a title the ID of the first matching
        // row is returned; no match gives null.
        Cursor cursor = sqliteDatabase.query("module", null, "title=?", new String[]{title}, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            modId = cursor.getString(cursor.getColumnIndex("ID"));

        }
        cursor.close();
        return modId;
    }

}
