/*
 * Caches news items in the t_all_news SQLite table through the shared PublicDBHelper and reads
 * them back a page at a time. insertList writes a batch, updating or inserting each item by
 * InfoId, and uses checkAct to choose which. It stores each item's image list as a Gson JSON
 * string. queryByDate builds its SQL with getQuerySql and turns that JSON back into ProductImg
 * lists. Every method reassigns the db field before using it, so no call relies on an earlier call
 * having opened it.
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

import java.util.ArrayList;
import java.util.List;

public class AllNewsTableHelper {
    public static final String TABLE_NAME = "t_all_news";
    private static final String ID = "_id";
    private static final String InfoId = "InfoId";
    private static final String InfoTitle = "InfoTitle";
    private static final String InfoContent = "InfoContent";
    private static final String InfoType = "InfoType";
    private static final String ModDate = "ModDate";
    private static final String EstId = "EstId";
    private static final String EstName = "EstName";
    private static final String EstUrl = "EstUrl";
    private static final String imgsJson = "imgsJson";
    /**
     * One Gson instance serves both directions: toJson when writing imgsJson and fromJson when
     * reading it. A null image list is therefore stored as the text "null" and read back as null.
     */
    private static final Gson gson = new Gson();

    /**
     * InfoId has no unique constraint here, so one row per InfoId depends only on the checkAct
     * lookup that insertList makes before each write.
     */
    public static final String sql = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME
            + " (" + ID + " INTEGER primary key autoincrement, "
            + InfoId + " text, "
            + EstName + " text, "
            + EstUrl + " text, "
            + EstId + " text, "
            + InfoTitle + " text, "
            + InfoType + " text, "
            + InfoContent + " text, "
            + ModDate + " text, "
            + imgsJson + " text);";

    private SQLiteDatabase db;
    private PublicDBHelper dBHelper;

    public AllNewsTableHelper(Context context) {
        if (dBHelper == null) {
            dBHelper = PublicDBHelper.getInstance(context);
        }
    }

    /**
     * 添加全部信息
     */
    public void insertList(Context context, List<NewsInfo> allNews) {
        // All rows of the batch go through one transaction and become visible together at
        // endTransaction. checkAct runs on the same cached database object, so an InfoId that
        // appears twice in allNews updates the row inserted earlier in this loop instead of adding
        // a second one.
        db = dBHelper.getWritableDatabase();
        db.beginTransaction();
        for (int i = 0; i < allNews.size(); i++) {
            NewsInfo news = allNews.get(i);
            ContentValues values = new ContentValues();
            try {
                values.put(InfoId, news.getInfoId());
                values.put(EstName, news.getEstName());
                values.put(EstUrl, news.getEstUrl());
                values.put(EstId, news.getEstId());
                values.put(InfoTitle, news.getInfoTitle());
                values.put(InfoType, news.getInfoType());
                values.put(InfoContent, news.getInfoContent());
                values.put(imgsJson, gson.toJson(news.getImgs()));
                values.put(ModDate, news.getModDate());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An existing row with this InfoId is overwritten in place and keeps its _id.
            // Otherwise a new row gets the next autoincrement _id.
            if (checkAct(news.getInfoId()) != null) {
                db.update(TABLE_NAME, values, InfoId + " = ?", new String[]{news.getInfoId()});
            } else {
                db.insert(TABLE_NAME, null, values);
            }
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * 按修改时间查询信息，降序，最多10条（另加与moddate同一时间的条目）
     */
    public ArrayList<NewsInfo> queryByDate(String moddate) {
        // With a non-null moddate, the rows dated moddate (a page may end inside a group of equal
        // dates; the caller skips those it shows) and the 10 rows older than it are returned.
        // A null moddate returns the 10 newest rows.
        String querysql = getQuerySql(moddate);
        db = dBHelper.getReadableDatabase();
        // Bind arguments are passed only when the query has its two placeholders.
        Cursor cursor = db.rawQuery(querysql, moddate != null ? new String[]{moddate, moddate} : null);
        ArrayList<NewsInfo> allNews = new ArrayList<>();
        while (cursor.moveToNext()) {
            NewsInfo information = new NewsInfo();
            information.setInfoId(cursor.getString(cursor.getColumnIndex(InfoId)));
            information.setEstId(cursor.getString(cursor.getColumnIndex(EstId)));
            information.setEstName(cursor.getString(cursor.getColumnIndex(EstName)));
            information.setEstUrl(cursor.getString(cursor.getColumnIndex(EstUrl)));
            information.setInfoContent(cursor.getString(cursor.getColumnIndex(InfoContent)));
            information.setInfoTitle(cursor.getString(cursor.getColumnIndex(InfoTitle)));
            information.setInfoType(cursor.getString(cursor.getColumnIndex(InfoType)));
            information.setModDate(cursor.getString(cursor.getColumnIndex(ModDate)));
            String imjson = cursor.getString(cursor.getColumnIndex(imgsJson));
            // The TypeToken keeps the ArrayList<ProductImg> element type at runtime, so Gson
            // builds ProductImg objects rather than generic maps.
            ArrayList<ProductImg> productImgs = gson.fromJson(imjson, new TypeToken<ArrayList<ProductImg>>() {
            }.getType());
            information.setImgs(productImgs);
            allNews.add(information);
        }
        cursor.close();
        return allNews;
    }

    /**
     * Example with moddate D: the result is select * from t_all_news where ModDate=? or _id in
     * (select _id from t_all_news where ?>ModDate order by ModDate desc limit 10) order by ModDate
     * desc, with both ? bound to D. ModDate is compared as text, so paging follows the sort order
     * of the ModDate strings. Without moddate the query is the newest ten rows by ModDate.
     */
    private String getQuerySql(String moddate) {
        StringBuilder sql = new StringBuilder();
        sql.append("select * from " + TABLE_NAME);
        if (moddate != null) {
            sql.append(" where " + ModDate + "=? or " + ID + " in (select " + ID + " from " + TABLE_NAME
                    + " where ?>" + ModDate + " order by " + ModDate + " desc limit 10)");
        }
        sql.append(" order by " + ModDate + " desc" + (moddate == null ? " limit 10" : ""));
        return sql.toString();
    }

    /**
     * 验证是否是已经存在的数据
     */
    public String checkAct(String id) {
        // Returns the InfoId of the last matching row, or null when no row matches. String.valueOf
        // binds a null id as the text "null".
        String newsid = null;
        db = dBHelper.getReadableDatabase();
        String sql = "select " + InfoId + " from " + TABLE_NAME + " where " + InfoId + " = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(id)});
        while (cursor.moveToNext()) {
            newsid = cursor.getString(cursor
                    .getColumnIndex(InfoId));
        }
        cursor.close();
        return newsid;
    }

    /**
     * 删除指定的信息
     */
    public void deleteAllNews(String[] allnewsArray) {
        // Null or empty input returns before the database is opened. Each InfoId is deleted in its
        // own statement with no surrounding transaction, and an InfoId with no row deletes
        // nothing.
        if (allnewsArray == null || allnewsArray.length == 0) return;
        db = dBHelper.getWritableDatabase();
        for (String s : allnewsArray) {
            db.delete(TABLE_NAME, InfoId + "=?", new String[]{s});
        }
    }
}
