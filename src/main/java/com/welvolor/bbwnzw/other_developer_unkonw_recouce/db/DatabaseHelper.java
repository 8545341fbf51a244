/*
 * Defines the SQLite schema that the db utility classes open through this helper: onCreate builds
 * five tables, and the module table's column names come from the public constants. The helper is
 * versioned at 6, and onUpgrade drops only the user table before running onCreate again. Every
 * constructor ends in the SQLiteOpenHelper constructor, but only the single-argument one stores
 * the context.
 */
package com.welvolor.bbwnzw.other_developer_unkonw_recouce.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Serves as the default version for the one- and two-argument constructors and as the value
     * onUpgrade compares against.
     */
    private static final int VERSION = 6;
    /**
     * Stays null unless the single-argument constructor was used, so getContext returns null for
     * helpers built any other way.
     */
    private Context context;

    /**
     * ModuleUtil writes these module-table names as string literals, so changing a value here
     * means changing those literals too.
     */
    public static final String ORDERID = "orderId";
    public static final String ID = "ID";
    public static final String NAME = "title";
    public static final String SELECTED = "state";
    public static final String TABLE_CHANNEL = "module";
    /**
     * The utility classes also hard-code "userDB" rather than reading this constant.
     */
    public static final String DB_NAME = "userDB";

    public Context getContext() {
        return this.context;
    }

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
        this.context = context;
    }

    public DatabaseHelper(Context context, String name, int version) {
        // Passes a null cursor factory, so SQLite's default cursors are used.
        this(context, name, null, version);
    }

    public DatabaseHelper(Context context, String name) {
        this(context, name, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_DATABASE_TABLE = "CREATE TABLE IF NOT EXISTS database (mz varchar primary key, xb varchar, sj varchar, sfz varchar, dz varchar, username varchar, userpwd varchar, email varchar, qx varchar);";
        String CREATE_USER_TABLE = "CREATE TABLE IF NOT EXISTS user (username varchar primary key, pws varchar, icon varchar, token varchar, note varchar, expiresin varchar, dlfs varchar);";
        String CREATE_SEND_TABLE = "CREATE TABLE IF NOT EXISTS sendbiao (forumsid varchar, forumsname varchar, typeid varchar, typename varchar);";
        String CREATE_FONT_TABLE = "CREATE TABLE IF NOT EXISTS font (setid varchar primary key, size varchar);";
        String CREATE_MOD_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_CHANNEL + "("
                + ID + " varchar primary key, "
                + NAME + " varchar,"
                + ORDERID + " INTEGER,"
                + SELECTED + " varchar);";

        // Every statement uses IF NOT EXISTS, so onUpgrade can rerun this method without failing
        // on tables that are still present.
        db.execSQL(CREATE_DATABASE_TABLE);
        db.execSQL(CREATE_USER_TABLE);
        db.execSQL(CREATE_SEND_TABLE);
        db.execSQL(CREATE_MOD_TABLE);
        db.execSQL(CREATE_FONT_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Example: an install at version 5 opened with VERSION 6 gets 5 != 6, so user is dropped
        // and recreated empty while the other tables keep their rows. A helper built with an
        // explicit version 7 over a version 6 file gets 6 == 6 and changes nothing.
        if (oldVersion != VERSION) {
            System.out.println("DROP TABLE : user");
            db.execSQL("DROP TABLE IF EXISTS user");

            onCreate(db);
        }
    }
}
