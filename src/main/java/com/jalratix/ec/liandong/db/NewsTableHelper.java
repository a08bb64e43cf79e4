/*
 * Stores news items held in NewsInfo objects in the t_news table of the database opened through
 * UserDBHelper, and reads them back a page at a time. insertList writes a batch in one transaction
 * and calls checkAct for each item, updating the row with the same InfoId or inserting a new one.
 * The image list is kept as JSON text in imgsJson, and queryByDate turns it back into ProductImg
 * objects. queryByDate takes its SQL from getQuerySql and binds mod twice when it is given.
 * deleteNews removes rows by InfoId, and every method first sets the shared db field.
 */
package com.jalratix.ec.liandong.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalratix.ec.liandong.bean.NewsInfo;
import com.jalratix.ec.liandong.bean.ProductImg;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 新闻表操作类
 *
 */

public class NewsTableHelper {

    public static final String TABLE_NAME = "t_news";

    private static final String ID = "_id";
    private static final String InfoId = "InfoId";
    private static final String EstName = "EstName";
    private static final String EstUrl = "EstUrl";
    private static final String EstId = "EstId";
    private static final String InfoTitle = "InfoTitle";
    private static final String InfoType = "InfoType";
    private static final String InfoContent = "InfoContent";
    private static final String ModDate = "ModDate";
    /**
     * Holds the Gson JSON text of the item's image list rather than a plain field value.
     */
    private static final String imgsJson = "imgsJson";
    // in database use, create sql
    public static final String sql = "CREATE TABLE IF NOT EXISTS" + " "
            + TABLE_NAME + " (" + ID
            + " INTEGER primary key autoincrement, " + InfoId + " text, " + EstName
            + " text, " + EstUrl + " text, " + EstId + " text, " + InfoTitle + " text, "
            + InfoType + " text, " + InfoContent + " text, " + ModDate + " text, " + imgsJson + " text" + ");";


    /**
     * Each method sets this field again from dBHelper before using it, so it only holds the last
     * handle obtained.
     */
    private SQLiteDatabase db;
    /**
     * Obtained once in the constructor and used by every method to open the database.
     */
    private UserDBHelper dBHelper;
    /**
     * One Gson instance serves both the JSON writing in insertList and the reading in queryByDate.
     */
    private static final Gson gson = new Gson();

    public NewsTableHelper(Context context) {
        if (dBHelper == null) {
            dBHelper = UserDBHelper.getInstance(context);
        }
    }

    /**
     * add to db
     *
     * @param context
     * @param newsList
     */
    public void insertList(Context context, List<NewsInfo> newsList) {

        // The whole batch runs in one transaction. setTransactionSuccessful must come before
        // endTransaction, or SQLite rolls every row of the batch back.
        db = dBHelper.getWritableDatabase();
        db.beginTransaction();

        for (int i = 0; i < newsList.size(); i++) {

            NewsInfo entry = newsList.get(i);
            ContentValues cv = new ContentValues();

            // An exception while filling the values is only printed. The row is still written with
            // the columns put before the failure.
            try {
                cv.put(InfoId, entry.getInfoId());
                cv.put(EstName, entry.getEstName());
                cv.put(EstUrl, entry.getEstUrl());
                cv.put(EstId, entry.getEstId());
                cv.put(InfoTitle, entry.getInfoTitle());
                cv.put(InfoType, entry.getInfoType());
                cv.put(InfoContent, entry.getInfoContent());
                // A null image list is written as the text null, which fromJson later reads back
                // as a null list.
                cv.put(imgsJson, gson.toJson(entry.getImgs()));
                cv.put(ModDate, entry.getModDate());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Chooses between update and insert by InfoId. For example, an item with InfoId 42
            // that is already stored is overwritten in place, so loading the same items twice
            // still leaves one row per InfoId.
            String result = checkAct(entry.getInfoId());
            if (result != null) {
                db.update(TABLE_NAME, cv, "InfoId = ?", new String[]{entry.getInfoId()});
            } else {
                db.insert(TABLE_NAME, null, cv);
            }

        }

        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * query
     *
     * @return
     */
    public ArrayList<NewsInfo> queryByDate(String mod) {

        String query = getQuerySql(mod);
        db = dBHelper.getReadableDatabase();

        // Without mod the SQL has no placeholders, so no bind arguments may be passed.
        String[] args = mod != null ? new String[]{mod, mod} : null;
        Cursor cursor = db.rawQuery(query, args);

        ArrayList<NewsInfo> productInfoList = new ArrayList<NewsInfo>();
        // Each row becomes one NewsInfo. Columns are found by name, so their order in the table
        // does not matter.
        while (cursor.moveToNext()) {

            NewsInfo newsInfo = new NewsInfo();
            newsInfo.setInfoId(cursor.getString(cursor
                    .getColumnIndex(InfoId)));

            newsInfo.setEstId(cursor.getString(cursor
                    .getColumnIndex(EstId)));

            newsInfo.setEstName(cursor.getString(cursor
                    .getColumnIndex(EstName)));

            newsInfo.setEstUrl(cursor.getString(cursor
                    .getColumnIndex(EstUrl)));

            newsInfo.setInfoContent(cursor.getString(cursor.getColumnIndex(InfoContent)));

            newsInfo.setInfoTitle(cursor.getString(cursor.getColumnIndex(InfoTitle)));

            newsInfo.setInfoType(cursor.getString(cursor.getColumnIndex(InfoType)));

            newsInfo.setModDate(cursor.getString(cursor.getColumnIndex(ModDate)));

            String imgsJsonStr = cursor.getString(cursor.getColumnIndex(imgsJson));

            // The TypeToken keeps the generic element type, so Gson builds ProductImg objects and
            // not untyped maps.
            Type type = new TypeToken<ArrayList<ProductImg>>() {
            }.getType();
            ArrayList<ProductImg> imgs = gson.fromJson(imgsJsonStr, type);

            newsInfo.setImgs(imgs);

            productInfoList.add(newsInfo);
        }

        cursor.close();
        return productInfoList;
    }

    /***
     * 获取查询sql
     *
     * @param mod
     * @return
     */
    private String getQuerySql(String mod) {
        // For example, a null mod gives "select * from t_news order by ModDate desc limit 10". A
        // given mod adds the where clause, whose two placeholders queryByDate fills with mod.
        StringBuilder sql = new StringBuilder();
        sql.append("select * from " + TABLE_NAME);
        if (mod != null) {
            // Selects the rows dated mod, since a page may end inside a group of equal dates (the
            // caller skips those it shows), and the 10 rows older than mod. The comparison is on
            // text, so ModDate values must sort as strings in date order.
            sql.append(" where ModDate=? or " + ID + " in (select " + ID + " from " + TABLE_NAME
                    + " where ?>ModDate order by ModDate desc limit 10)");
        }
        // Newest first, at most 10 rows besides those dated mod. Passing the oldest ModDate of one
        // page as mod fetches the next page.
        sql.append(" order by " + ModDate
                + " desc" + (mod == null ? " limit 10" : ""));

        return sql.toString();
    }

    /**
     * Returns the stored InfoId, or null when no row has it. If several rows match, the loop keeps
     * the last one read. String.valueOf turns a null infoID into the text null.
     */
    public String checkAct(String infoID) {
        String result = null;
        db = dBHelper.getReadableDatabase();
        String sql = "select " + InfoId + " from " + TABLE_NAME + " where " + InfoId
                + " = ?";
        Cursor mCursor = db.rawQuery(sql, new String[]{String.valueOf(infoID)});

        while (mCursor.moveToNext()) {
            int actNmColumnIndex = mCursor.getColumnIndex(InfoId);
            result = mCursor.getString(actNmColumnIndex);
        }

        mCursor.close();
        return result;
    }

    /**
     * 删除新闻
     *
     * @param deleteList
     */
    public void deleteNews(String[] deleteList) {
        // Null or empty input returns before the database is opened.
        if (deleteList == null || deleteList.length == 0) {
            return;
        }
        db = dBHelper.getWritableDatabase();
        // Each id gets its own delete, outside any transaction. An id with no row changes nothing.
        for (String id : deleteList) {
            db.delete(TABLE_NAME, InfoId + "=?", new String[]{id});
        }
    }

}
