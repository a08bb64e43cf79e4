/*
 * Opens the SQLite database that holds the all-news table, the system message table built from
 * SysMessageTableHelper.sql and the estate search history table, and hands out one helper through
 * getInstance.
 */
package com.jalratix.ec.liandong.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PublicDBHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on databases that already exist.
     */
    private static final int DATABASE_VERSION = 3;
    private static String DATABASE_NAME = "db_public_liandong";

    private static PublicDBHelper userDBHelper;

    private PublicDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Creates the helper on the first call and returns that same one afterwards, keeping the
     * context passed first.
     */
    public static PublicDBHelper getInstance(Context context) {
        if (userDBHelper == null) {
            userDBHelper = new PublicDBHelper(context);
        }
        return userDBHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //所有消息表
        db.execSQL("CREATE TABLE IF NOT EXISTS t_all_news (_id INTEGER primary key autoincrement, InfoId text, EstName text, EstUrl text, EstId text, InfoTitle text, InfoType text, InfoContent text, ModDate text, imgsJson text);");
        //消息表
        db.execSQL(SysMessageTableHelper.sql);
        //搜索楼盘表
        db.execSQL("CREATE TABLE IF NOT EXISTS search_est_history (_id INTEGER primary key autoincrement, EstId text, EstName text, ModDate text);");
    }

    /**
     * Runs the same create statements again. IF NOT EXISTS adds only missing tables and leaves
     * existing tables and their rows as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //所有消息表
        db.execSQL("CREATE TABLE IF NOT EXISTS t_all_news (_id INTEGER primary key autoincrement, InfoId text, EstName text, EstUrl text, EstId text, InfoTitle text, InfoType text, InfoContent text, ModDate text, imgsJson text);");
        //消息表
        db.execSQL(SysMessageTableHelper.sql);
        //搜索楼盘表
        db.execSQL("CREATE TABLE IF NOT EXISTS search_est_history (_id INTEGER primary key autoincrement, EstId text, EstName text, ModDate text);");
    }

}
