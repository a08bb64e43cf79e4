/*
 * Keeps districts in the District table of the UserDBHelper database through static methods that
 * share one lazily fetched helper and a db field that each method reassigns. insert writes a list,
 * updating or inserting each district by DistrictId as checkAct decides. getCitys reads every row
 * back as District objects, and deleteAll clears the table, so deleteAll followed by insert
 * replaces the whole set.
 */
package com.jalratix.ec.liandong.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.jalratix.ec.liandong.bean.District;

import java.util.ArrayList;
import java.util.List;

public class CityResolver {
    public static final String TABLE_NAME = "District";
    public static final String ID = "_id";
    public static final String DistrictId = "DistrictId";
    public static final String DistrictName = "DistrictName";
    public static final String CityId = "CityId";

    public static final String sql = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME
            + " (" + ID + " INTEGER primary key autoincrement, "
            + DistrictId + " text, "
            + DistrictName + " text, "
            + CityId + " text);";

    private static SQLiteDatabase db;
    private static UserDBHelper dBHelper;

    /**
     * Every public method calls this first; the helper is fetched once and then reused for the
     * life of the process.
     */
    private static void init(Context context) {
        if (dBHelper == null) {
            dBHelper = UserDBHelper.getInstance(context);
        }
    }

    /**
     * 新增/更新地区
     */
    public static void insert(Context context, List<District> list) {
        // A null or empty list returns before any database work. Rows are written one statement at
        // a time, without a transaction.
        if(list == null|| list.size() == 0) return;
        init(context);
        db = dBHelper.getWritableDatabase();
        for (District dis : list) {
            ContentValues values = new ContentValues();
            try {
                values.put(DistrictId, dis.getDistrictId());
                values.put(DistrictName, dis.getDistrictName());
                values.put(CityId, dis.getCityId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An existing DistrictId is updated in place; otherwise a new row is inserted. A
            // DistrictId repeated in the list therefore ends up as one row holding the values of
            // its last occurrence.
            if (checkAct(context, dis.getDistrictId())) {
                db.update(TABLE_NAME, values, DistrictId + " = ?", new String[]{dis.getDistrictId()});
            } else {
                db.insert(TABLE_NAME, null, values);
            }
        }
    }

    /**
     * 验证是否是已经存在的数据
     */
    public static boolean checkAct(Context context,String id) {
        init(context);
        String newsid = null;
        db = dBHelper.getReadableDatabase();
        String sql = "select " + DistrictId + " from " + TABLE_NAME + " where " + DistrictId + " = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(id)});
        while (cursor.moveToNext()) {
            newsid = cursor.getString(cursor
                    .getColumnIndex(DistrictId));
        }
        cursor.close();
        // True only when a matching row has a non-empty DistrictId. A null id is bound as the text
        // "null".
        return !TextUtils.isEmpty(newsid);
    }

    /**
     * 获取所有地区
     */
    public static List<District> getCitys(Context context) {
        List<District> districts = new ArrayList<>();
        init(context);
        db = dBHelper.getReadableDatabase();
        // There is no ORDER BY, so the list comes back in whatever order SQLite yields.
        Cursor cursor = db.rawQuery("select * from "+TABLE_NAME, null);
        while (cursor.moveToNext()) {
            District district = new District();
            district.setDistrictId(cursor.getString(cursor.getColumnIndex(DistrictId)));
            district.setDistrictName(cursor.getString(cursor.getColumnIndex(DistrictName)));
            district.setCityId(cursor.getString(cursor.getColumnIndex(CityId)));
            districts.add(district);
        }
        cursor.close();
        return districts;
    }

    /**
     * 删除所有地区数据
     */
    public static void deleteAll(Context context) {
        init(context);
        db = dBHelper.getWritableDatabase();
        db.execSQL("delete from "+TABLE_NAME);
    }
}
