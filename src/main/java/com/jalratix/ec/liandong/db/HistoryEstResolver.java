/*
 * Keeps a short history of searched estates in the search_est_history table of the PublicDBHelper
 * database. insert adds an estate, or refreshes its ModDate when the EstId is already stored, so
 * each estate appears once. getHistoryList returns the three entries with the newest ModDate, and
 * clearAll empties the table. Every method calls init before using the shared static helper and
 * reassigns the static db handle.
 */
package com.jalratix.ec.liandong.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.jalratix.ec.liandong.bean.SearchEstateBean;

import java.util.ArrayList;
import java.util.List;

public class HistoryEstResolver {
    public static final String TABLE_NAME = "search_est_history";
    public static final String ID = "_id";
    public static final String EstId = "EstId";
    public static final String EstName = "EstName";
    public static final String ModDate = "ModDate";

    /**
     * EstId carries no unique constraint, so one row per estate depends on insert calling
     * checkExsit before writing.
     */
    public static final String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + ID + " INTEGER primary key autoincrement, "
            + EstId + " text, "
            + EstName + " text, "
            + ModDate + " text"
            + ");";

    private static PublicDBHelper publicDBHelper;
    private static SQLiteDatabase db;

    private static void init(Context context){
        if (publicDBHelper == null)
            publicDBHelper = PublicDBHelper.getInstance(context);
    }

    public static void insert(Context context, String estId, String estName){
        init(context);
        db = publicDBHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(EstId, estId);
        cv.put(EstName, estName);
        // The time in milliseconds is stored as text and is the value getHistoryList sorts on.
        cv.put(ModDate, String.valueOf(System.currentTimeMillis()));
        if (checkExsit(context, estId))
            db.update(TABLE_NAME, cv, EstId+" = ?", new String[]{estId});
        else
            db.insert(TABLE_NAME, null, cv);
    }

    public static boolean checkExsit(Context context, String estId) {
        init(context);
        db = publicDBHelper.getReadableDatabase();
        String str_sql = "select " + EstId + " from " + TABLE_NAME + " where " + EstId + " = ?";
        Cursor cursor = db.rawQuery(str_sql, new String[]{String.valueOf(estId)});
        String result = null;
        while (cursor.moveToNext()){
            result = cursor.getString((cursor.getColumnIndex(EstId)));
        }
        cursor.close();
        // The loop keeps the last matching EstId; a row whose EstId is empty or null counts as
        // absent.
        if (TextUtils.isEmpty(result))
            return false;
        else
            return true;
    }

    public static List<SearchEstateBean> getHistoryList(Context context){
        List<SearchEstateBean> result = new ArrayList<>();
        init(context);
        db = publicDBHelper.getReadableDatabase();

        // Only the three most recently inserted or refreshed estates are returned.
        String sql = "select * from " + TABLE_NAME + " order by " + ModDate + " DESC LIMIT 3";
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()){
            SearchEstateBean searchEstateBean = new SearchEstateBean();
            searchEstateBean.setEstId(cursor.getString((cursor.getColumnIndex(EstId))));
            searchEstateBean.setEstName(cursor.getString((cursor.getColumnIndex(EstName))));
            result.add(searchEstateBean);
        }
        cursor.close();

        return result;
    }

    public static void clearAll(Context context){
        init(context);
        db = publicDBHelper.getWritableDatabase();
        String sql = "delete from " + TABLE_NAME;
        db.execSQL(sql);
    }

}
