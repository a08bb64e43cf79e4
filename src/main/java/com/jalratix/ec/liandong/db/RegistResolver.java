/*
 * Keeps registration records (Regist) in the regist table of the UserDBHelper database through
 * static methods that share one db field and one helper. insert calls check to choose between
 * update by RegId and insert. Before an update it compares the new status with the stored one from
 * getSatus and raises the counter kept by CommonMsgHelper when the status differs. getRegist
 * returns one page of 20 records for the current staff number, filtered by status and sorted by a
 * chosen column. check does not call init itself, so insert, getSatus or getRegist must run first
 * to set the helper.
 */
package com.jalratix.ec.liandong.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.jalratix.ec.liandong.application.CommonMsgHelper;
import com.jalratix.ec.liandong.bean.Regist;

import java.util.ArrayList;
import java.util.List;

/**
 * 报备表操作类
 */

public class RegistResolver {

    public static final String TABLE_NAME = "regist";

    private static final String ID = "_id";
    private static final String RegId = "RegId";
    private static final String EstName = "EstName";
    private static final String EstId = "EstId";
    private static final String CustomerName = "CustomerName";
    private static final String CustomerMobile = "CustomerMobile";
    private static final String EstimatedTime = "EstimatedTime";
    private static final String EstimatedTime2 = "EstimatedTime2";
    private static final String RegistTime = "RegistTime";
    private static final String ExpirationTime = "ExpirationTime";
    private static final String CustomerSex = "CustomerSex";
    private static final String CityCode = "CityCode";
    private static final String StaffNo = "StaffNo";
    private static final String RegStatus = "RegStatus";

    // in database use, create sql
    public static final String sql = "CREATE TABLE IF NOT EXISTS" + " "
            + TABLE_NAME + " (" + ID
            + " INTEGER primary key autoincrement, " + RegId + " text, " + EstName
            + " text, " + EstId + " text, " + CustomerName + " text, " + CustomerMobile
            + " text, " + EstimatedTime + " text, " + EstimatedTime2 + " text, " + RegistTime + " text, " + ExpirationTime + " text, "
            + CustomerSex + " text, " + CityCode + " text, " + StaffNo + " text, " + RegStatus + " text" + ");";


    /**
     * Every static method sets this field again before using it.
     */
    private static SQLiteDatabase db;
    /**
     * Stays null until init runs, and stays the same for the life of the process after that.
     */
    private static UserDBHelper userDBHelper;

    /**
     * Gets the helper only on the first call; later calls keep the helper they already have.
     */
    private static void init(Context context) {
        if (userDBHelper == null) {
            userDBHelper = UserDBHelper.getInstance(context);
        }
    }

    /**
     * add to db
     *
     * @param context
     * @param regist
     */
    public static void insert(Context context, Regist regist) {

        init(context);
        db = userDBHelper.getWritableDatabase();

        ContentValues cv = new ContentValues();

        cv.put(RegId, regist.getRegId());
        cv.put(EstId, regist.getEstId());
        cv.put(EstName, regist.getEstName());
        cv.put(CustomerName, regist.getCustomerName());
        cv.put(CustomerMobile, regist.getCustomerMobile());

        cv.put(EstimatedTime, regist.getEstimatedTime());
        cv.put(EstimatedTime2, regist.getEstimatedTime2());
        cv.put(RegistTime, regist.getRegistTime());
        cv.put(ExpirationTime, regist.getExpirationTime());
        cv.put(EstimatedTime2, regist.getEstimatedTime2());
        cv.put(CustomerSex, regist.getCustomerSex());

        cv.put(CityCode, regist.getCityCode());

        cv.put(StaffNo, regist.getStaffNo());

        cv.put(RegStatus, regist.getRegStatus());

        // check and getSatus both run before the update, so the status compared here is still the
        // old stored one.
        if (check(context, regist.getRegId())) {

            //存在则更新，状态变化时小红点+1
            if (!TextUtils.isEmpty(regist.getRegStatus()) && !regist.getRegStatus().equals(getSatus(context, regist.getRegId()))) {
                // For example, a stored status of 报备中 and a new status of 报备成功 differ, so the
                // counter goes from 3 to 4. An empty new status, an unchanged status or a first
                // insert leaves the counter as it is.
                int regint = CommonMsgHelper.getRegist(context);
                regint++;
                CommonMsgHelper.setRegist(context, regint);
            }

            // Rewrites every column of the record with the same RegId.
            db.update(TABLE_NAME, cv, "RegId = ?", new String[]{regist.getRegId()});

        } else {
            db.insert(TABLE_NAME, null, cv);
        }
    }

    /**
     * 根据主键检测
     *
     * @param context
     * @param regId
     * @return
     */
    public static boolean check(Context context, String regId) {

        // Returns true only when a row with this RegId exists and its stored RegId is not empty.
        // It uses the helper that init has already set.
        String result = null;

        db = userDBHelper.getReadableDatabase();
        String sql = "select " + RegId + " from " + TABLE_NAME + " where " + RegId
                + " = ?";
        Cursor mCursor = db.rawQuery(sql, new String[]{String.valueOf(regId)});

        while (mCursor.moveToNext()) {
            int actNmColumnIndex = mCursor.getColumnIndex(RegId);
            result = mCursor.getString(actNmColumnIndex);
        }

        mCursor.close();
        return !TextUtils.isEmpty(result) ? true : false;
    }


    /**
     * 根据主键获取状态
     *
     * @param context
     * @param regId
     * @return
     */
    public static String getSatus(Context context, String regId) {

        // Returns the RegStatus stored for regId, or null when no row has it. If several rows
        // match, the last one read wins.
        String result = null;

        init(context);
        db = userDBHelper.getReadableDatabase();
        String sql = "select " + RegStatus + " from " + TABLE_NAME + " where " + RegId
                + " = ?";
        Cursor mCursor = db.rawQuery(sql, new String[]{String.valueOf(regId)});

        while (mCursor.moveToNext()) {
            int actNmColumnIndex = mCursor.getColumnIndex(RegStatus);
            result = mCursor.getString(actNmColumnIndex);
        }

        mCursor.close();
        return result;
    }

    /**
     * query
     *
     * @return
     */
    public static List<Regist> getRegist(Context context, RegistType type, RegistFilter filter, int page) {

        // Every query is limited to the current user's staff number, which is bound to the single
        // placeholder.
        String staffNo = UserInfoResolver.getCurrentStaffNo(context);

        List<Regist> registList = new ArrayList<>();

        init(context);
        db = userDBHelper.getReadableDatabase();

        StringBuilder str_sql = new StringBuilder();
        str_sql.append("select * from " + TABLE_NAME + " where " + StaffNo + " = ? ");
        // NULL adds no condition, so every status of that staff member is returned. Each other
        // value matches one stored status text exactly.
        switch (filter) {
            case ING:
                str_sql.append("and " + RegStatus + "= '报备中' ");
                break;
            case SUCCESS:
                str_sql.append("and " + RegStatus + "= '报备成功' ");
                break;
            case FAIL:
                str_sql.append("and " + RegStatus + "= '报备失败' ");
                break;
            case DAOCHANG:
                str_sql.append("and " + RegStatus + "= '到场确认' ");
                break;
            case RENCHOU:
                str_sql.append("and " + RegStatus + "= '已认筹' ");
                break;
        }
        str_sql.append("order by ");
        // Every sort is descending on text, so DATE gives date order only if the RegistTime
        // strings sort that way.
        switch (type) {
            case DATE:
                str_sql.append(RegistTime + " DESC ");
                break;
            case EST:
                str_sql.append(EstName + " DESC ");
                break;
            case MOBILE:
                str_sql.append(CustomerMobile + " DESC ");
                break;
            case CUSTOMER:
                str_sql.append(CustomerName + " DESC ");
                break;
        }
        // Pages start at 1 with 20 rows each. For example, page 3 gives "limit 40,20", which is
        // rows 41 to 60. A page of 0 or less gives a negative offset, which SQLite treats as 0.
        str_sql.append("limit " + (page - 1) * 20 + "," + 20);

        // String.valueOf turns a null staff number into the text null, which then matches only
        // rows stored with that text.
        Cursor mCursor = db.rawQuery(str_sql.toString(), new String[]{String.valueOf(staffNo)});


        while (mCursor.moveToNext()) {
            Regist regist = new Regist();
            regist.setRegId(mCursor.getString(mCursor.getColumnIndex(RegId)));
            regist.setEstName(mCursor.getString(mCursor.getColumnIndex(EstName)));
            regist.setEstId(mCursor.getString(mCursor.getColumnIndex(EstId)));
            regist.setCustomerName(mCursor.getString(mCursor.getColumnIndex(CustomerName)));
            regist.setCustomerMobile(mCursor.getString(mCursor.getColumnIndex(CustomerMobile)));
            regist.setEstimatedTime(mCursor.getString(mCursor.getColumnIndex(EstimatedTime)));
            regist.setEstimatedTime2(mCursor.getString(mCursor.getColumnIndex(EstimatedTime2)));
            regist.setRegistTime(mCursor.getString(mCursor.getColumnIndex(RegistTime)));
            regist.setEstimatedTime2(mCursor.getString(mCursor.getColumnIndex(EstimatedTime2)));
            regist.setExpirationTime(mCursor.getString(mCursor.getColumnIndex(ExpirationTime)));
            regist.setCustomerSex(mCursor.getString(mCursor.getColumnIndex(CustomerSex)));
            regist.setStaffNo(mCursor.getString(mCursor.getColumnIndex(StaffNo)));
            regist.setRegStatus(mCursor.getString(mCursor.getColumnIndex(RegStatus)));

            registList.add(regist);
        }

        mCursor.close();

        // An empty page is returned as null rather than as an empty list, so callers must check
        // for null.
        if (registList.size() <= 0) {
            registList = null;
        }

        return registList;
    }


    /**
     * Chooses the column that getRegist sorts by.
     */
    public enum RegistType {
        DATE,
        EST,
        CUSTOMER,
        MOBILE
    }

    /**
     * Chooses the status condition in getRegist. Every value except NULL maps to one stored status
     * text.
     */
    public enum RegistFilter {
        SUCCESS,
        ING,
        FAIL,
        NULL,
        DAOCHANG,
        RENCHOU
    }
}
