/*
 * Stores system messages, held in NewsInfo objects, in the t_sys_message table of the database
 * opened through PublicDBHelper, whose onCreate runs this class's sql. insertList writes a batch
 * in one transaction and calls checkAct for each item to update the row with the same InfoId or
 * insert a new one. queryByDate reads pages newest first with SQL from getQuerySql and turns the
 * imgsJson text back into ProductImg lists. deleteAllNews removes rows by InfoId, and all methods
 * share the db field, which each one sets before use.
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
 * 系统消息表
 *
 */

public class SysMessageTableHelper {

    public static final String TABLE_NAME = "t_sys_message";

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
     * Holds the image list as Gson JSON text, written by insertList and parsed by queryByDate.
     */
    private static final String imgsJson = "imgsJson";
    // in database use, create sql
    public static final String sql = "CREATE TABLE IF NOT EXISTS" + " "
            + TABLE_NAME + " (" + ID
            + " INTEGER primary key autoincrement, " + InfoId + " text, " + EstName
            + " text, " + EstUrl + " text, " + EstId + " text, " + InfoTitle + " text, "
            + InfoType + " text, " + InfoContent + " text, " + ModDate + " text, " + imgsJson + " text" + ");";


    /**
     * Each method sets this field again from dBHelper before use, so it only holds the last handle
     * obtained.
     */
    private SQLiteDatabase db;
    /**
     * Set once in the constructor and used to open the database in every method.
     */
    private PublicDBHelper dBHelper;
    /**
     * A single Gson instance is shared for both serializing and parsing the image lists.
     */
    private static final Gson gson = new Gson();

    public SysMessageTableHelper(Context context) {
        if (dBHelper == null) {
            dBHelper = PublicDBHelper.getInstance(context);
        }
    }

    /**
     * add to db
     *
     * @param context
     * @param sysMessageList
     */
    public void insertList(Context context, List<NewsInfo> sysMessageList) {

        // The batch is one transaction. Skipping setTransactionSuccessful before endTransaction
        // would roll back every row written in the loop.
        db = dBHelper.getWritableDatabase();
        db.beginTransaction();

        for (int i = 0; i < sysMessageList.size(); i++) {

            NewsInfo entry = sysMessageList.get(i);
            ContentValues cv = new ContentValues();

            // An exception here is only printed. The row is still written with the columns already
            // put.
            try {
                cv.put(InfoId, entry.getInfoId());
                cv.put(EstName, entry.getEstName());
                cv.put(EstUrl, entry.getEstUrl());
                cv.put(EstId, entry.getEstId());
                cv.put(InfoTitle, entry.getInfoTitle());
                cv.put(InfoType, entry.getInfoType());
                cv.put(InfoContent, entry.getInfoContent());
                // A null image list is stored as the text null and read back later as a null list.
                cv.put(imgsJson, gson.toJson(entry.getImgs()));
                cv.put(ModDate, entry.getModDate());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Upserts by InfoId. For example, a message with InfoId 7 that is already stored is
            // updated, so receiving it again does not add a second row.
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

        // The query only has placeholders when mod is given, so args must match that.
        String[] args = mod != null ? new String[]{mod, mod} : null;
        Cursor cursor = db.rawQuery(query, args);

        ArrayList<NewsInfo> productInfoList = new ArrayList<NewsInfo>();
        // Builds one NewsInfo per row, finding each column by name rather than by position.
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

            // The anonymous TypeToken carries the ArrayList<ProductImg> type, so Gson creates
            // ProductImg elements.
            Type type = new TypeToken<ArrayList<ProductImg>>() {
            }.getType();
            ArrayList<ProductImg> imgs = gson.fromJson(imgsJsonStr, type);

            newsInfo.setImgs(imgs);

            productInfoList.add(newsInfo);
        }

        // Only the cursor is closed. The database stays open for later calls.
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
        // For example, a null mod gives "select * from t_sys_message order by ModDate desc limit
        // 10". A given mod needs both placeholders, which queryByDate fills.
        StringBuilder sql = new StringBuilder();
        sql.append("select * from " + TABLE_NAME);
        if (mod != null) {
            // Keeps every row dated mod, since a page may end inside a group of equal dates (the
            // caller skips those it shows), and the 10 rows whose ModDate sorts below mod as text.
            // Date order holds only if ModDate strings sort the same way.
            sql.append(" where ModDate=? or " + ID + " in (select " + ID + " from " + TABLE_NAME
                    + " where ?>ModDate order by ModDate desc limit 10)");
        }
        // Newest first, 10 rows per call besides those dated mod. The oldest ModDate of one result
        // serves as mod for the next.
        sql.append(" order by " + ModDate
                + " desc" + (mod == null ? " limit 10" : ""));

        return sql.toString();
    }

    /**
     * Returns the stored InfoId, or null when there is no such row. When several rows match, the
     * last one read is kept.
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
     * 删除系统消息
     *
     * @param deleteList
     */
    public void deleteAllNews(String[] deleteList) {
        // Null or empty input returns without opening the database.
        if (deleteList == null || deleteList.length == 0) {
            return;
        }
        db = dBHelper.getWritableDatabase();
        // Each id is deleted by its own statement, outside any transaction. An id with no row is
        // simply ignored.
        for (String id : deleteList) {
            db.delete(TABLE_NAME, InfoId + "=?", new String[]{id});
        }
    }

}
