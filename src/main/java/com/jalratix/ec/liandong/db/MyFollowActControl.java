/*
 * Reads and updates the read state of act rows for estates followed by the current staff number,
 * using the UserDBHelper database. The static methods share one lazily created helper and db
 * handle. An instance holds a context and a 1-based page for getFollowEstByPage, which returns ten
 * act rows per page as ActBean objects through ActResolver.
 */
package com.jalratix.ec.liandong.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.jalratix.ec.liandong.bean.ActBean;
import com.jalratix.ec.liandong.bean.EstateBean;

import java.util.List;

public class MyFollowActControl {
    private static final String USERID = "USERID";
    private static SQLiteDatabase db;
    private static UserDBHelper userDBHelper;
    private Context context;
    private int page;

    public MyFollowActControl(Context context) {
        this.context = context;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    private static void init(Context context) {
        if (userDBHelper == null)
            userDBHelper = UserDBHelper.getInstance(context);
    }

    public static int getFollowActNotRead(Context context) {
        init(context);
        int result = 0;

        String userId = UserInfoResolver.getCurrentStaffNo(context);
        // The where clause on followEstate.USERID drops acts whose estate has no follow row for
        // this user, so their unread acts are not counted.
        String sql = "select act.ActId from act left outer join followEstate on act.EstId=followEstate.EstId " +
                "where followEstate.USERID" + " = ? and act.isRead = '0'";
        db = userDBHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql + "", new String[]{String.valueOf(userId)});

        while (cursor.moveToNext()) {
            result = result + 1;
        }
        cursor.close();

        return result;
    }

    public static void setAllFollowActIsRead(Context context) {

        // Marks acts read one followed estate at a time; an empty list changes nothing.
        List<EstateBean> list = NewFollowEstateResolver.getFollowEst(context);
        if (list.size() > 0) {
            for (EstateBean estateBean : list) {
                setFollowActReadByEst(context, estateBean.getEstId());
            }
        }
    }


    /**
     * Updates every act row of the estate, whichever user follows it; isRead is stored as the text
     * '0' or '1', which the unread count compares against.
     */
    public static void setFollowActNoReadByEst(Context context, String estId) {
        init(context);
        db = userDBHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("isRead", "0");
        db.update("act", cv, "EstId=?", new String[]{estId});
    }

    public static void setFollowActReadByEst(Context context, String estId) {
        init(context);
        db = userDBHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("isRead", "1");
        db.update("act", cv, "EstId=?", new String[]{estId});
    }

    public List<ActBean> getFollowEstByPage() {
        String userId = UserInfoResolver.getCurrentStaffNo(context);
        String baseSql = "select act.* from act left outer join followEstate on act.EstId=followEstate.EstId " +
                "where " + USERID + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(userId));

        // Page 2 gives offset 10, so "limit 10,10" returns the 11th to 20th newest acts by
        // ModDate.
        int limit = (page - 1) * 10;
        String limitSql = " limit " + limit + ",10";

        return ActResolver.getFollowActBySql(context, baseSql
                + " order by ModDate DESC" + limitSql);
    }
}
