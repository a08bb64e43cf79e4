/*
 * Maintains the followEstate table in the UserDBHelper database, one row per followed estate of a
 * staff number along with the estate's ActCnt, and reads followed estates back by joining it with
 * allEstate. Following through insert, or unfollowing through deleteEst, also resets that estate's
 * acts to unread via MyFollowActControl. updateLocal only syncs the row and then marks the user as
 * followed in LoginInfoResolver. getFollowEst maps a small column set, while getFollowEstBySql
 * runs SQL built elsewhere, such as by FollowEstControl, and maps a fuller set.
 */
package com.jalratix.ec.liandong.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.jalratix.ec.liandong.bean.District;
import com.jalratix.ec.liandong.bean.EstData;
import com.jalratix.ec.liandong.bean.EstateBean;

import java.util.ArrayList;
import java.util.List;

public class NewFollowEstateResolver {
    public static final String TABLE_NAME = "followEstate";
    private static final String ID = "_id";
    private static final String USERID = "USERID";
    private static final String EstId = "EstId";
    private static final String ActCnt = "ActCnt";

    /**
     * Every lookup and update matches on the USERID and EstId pair; no unique constraint holds it,
     * so one row per pair depends on check running before each insert.
     */
    public static final String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + ID + " INTEGER primary key autoincrement, "
            + USERID + " text, "
            + EstId + " text, "
            + ActCnt + " text"
            + ");";

    /**
     * Shared across all methods: init creates the singleton helper once, and each method reassigns
     * db, which later statements in the same method may reuse.
     */
    private static UserDBHelper userDBHelper;
    private static SQLiteDatabase db;

    private static void init(Context context) {
        if (userDBHelper == null)
            userDBHelper = UserDBHelper.getInstance(context);
    }

    public static void insert(Context context, EstateBean estateBean) {
        init(context);
        String userId = UserInfoResolver.getCurrentStaffNo(context);
        ContentValues cv = new ContentValues();
        try {
            cv.put(USERID, userId);
            cv.put(EstId, estateBean.getEstId());
            // ActCnt is stored as text exactly as the bean holds it; getActCnt parses it back.
            cv.put(ActCnt, estateBean.getActCnt());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Acts for this estate are reset to unread before the follow row is written, for new and
        // existing follows alike.
        MyFollowActControl.setFollowActNoReadByEst(context, estateBean.getEstId());
        // check also assigns db, and the update or insert below runs on that handle, so check must
        // stay ahead of them.
        if (check(context, estateBean.getEstId())) {
            db.update(TABLE_NAME, cv, USERID + " = ? and " + EstId + " = ?", new String[]{userId, estateBean.getEstId()});
        } else {
            db.insert(TABLE_NAME, null, cv);
        }
    }

    public static void updateLocal(Context context, EstateBean estateBean){
        init(context);
        String userId = UserInfoResolver.getCurrentStaffNo(context);
        ContentValues cv = new ContentValues();
        try {
            cv.put(USERID, userId);
            cv.put(EstId, estateBean.getEstId());
            cv.put(ActCnt, estateBean.getActCnt());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (check(context, estateBean.getEstId())) {
            db.update(TABLE_NAME, cv, USERID + " = ? and " + EstId + " = ?", new String[]{userId, estateBean.getEstId()});
        } else {
            db.insert(TABLE_NAME, null, cv);
        }

        // Runs after the row is written and only has effect when the current user already has a
        // login_info row.
        LoginInfoResolver.setFollow(context);
    }

    /**
     * 判斷楼盘是否已关注
     */
    public static boolean check(Context context, String estID) {
        // Keyed on the current staff number as well as estID, so a follow stored under another
        // staff number does not count.
        String userId = UserInfoResolver.getCurrentStaffNo(context);
        init(context);
        db = userDBHelper.getReadableDatabase();
        String str_sql = "select " + EstId + " from " + TABLE_NAME + " where " + USERID + " = ?" + " and " + EstId + " = ?";
        Cursor cursor = db.rawQuery(str_sql, new String[]{String.valueOf(userId), String.valueOf(estID)});
        String result = null;
        while (cursor.moveToNext()) {
            result = cursor.getString((cursor.getColumnIndex(EstId)));
        }
        cursor.close();
        if (TextUtils.isEmpty(result))
            return false;
        else
            return true;
    }

    /**
     * 删除关注楼
     */
    public static void deleteEst(Context context, String estID) {
        String userId = UserInfoResolver.getCurrentStaffNo(context);
        init(context);
        db = userDBHelper.getWritableDatabase();

        // For an estate this user does not follow, nothing changes: neither the act read state nor
        // the table.
        if (check(context, estID)) {
            //将该楼盘的动态置为未读
            MyFollowActControl.setFollowActNoReadByEst(context, estID);

            db.delete(TABLE_NAME, USERID + " = ? and " + EstId + " = ?", new String[]{userId, estID});
        }
    }


    public static int getActCnt(Context context, String estID) {
        String userId = UserInfoResolver.getCurrentStaffNo(context);
        init(context);
        db = userDBHelper.getReadableDatabase();
        String str_sql = "select " + ActCnt + " from " + TABLE_NAME + " where " + USERID + " = ?" + " and " + EstId + " = ?";
        Cursor cursor = db.rawQuery(str_sql, new String[]{String.valueOf(userId), String.valueOf(estID)});
        String result = null;
        while (cursor.moveToNext()) {
            result = cursor.getString((cursor.getColumnIndex(ActCnt)));
        }
        cursor.close();
        // Only digit strings are parsed: "12" gives 12, while null, empty, "-3" or "1.5" give 0.
        if (!TextUtils.isEmpty(result) && TextUtils.isDigitsOnly(result))
            return Integer.parseInt(result);
        else
            return 0;
    }

    //查询所有已关注楼盘


    public static List<EstateBean> getFollowEst(Context context) {

        String userId = UserInfoResolver.getCurrentStaffNo(context);
        List<EstateBean> list = new ArrayList<>();
        init(context);
        db = userDBHelper.getReadableDatabase();
        // Only allEstate columns are selected, so the ActCnt mapped below comes from allEstate,
        // not from followEstate.
        String str_sql = "select allEstate.* from allEstate left outer join followEstate on allEstate.EstId=followEstate.EstId " +
                "where " + USERID + " = ?";
        Cursor cursor = db.rawQuery(str_sql, new String[]{String.valueOf(userId)});
        while (cursor.moveToNext()) {
            EstateBean estateBean = new EstateBean();
            estateBean.setEstId(cursor.getString((cursor.getColumnIndex("EstId"))));
            estateBean.setEstName(cursor.getString((cursor.getColumnIndex("EstName"))));
            estateBean.setActCnt(cursor.getString(cursor.getColumnIndex("ActCnt")));
            estateBean.setIconUrl(cursor.getString(cursor.getColumnIndex("IconUrl")));
            estateBean.setAddress(cursor.getString(cursor.getColumnIndex("Address")));
            estateBean.setStatus(cursor.getString(cursor.getColumnIndex("Status")));
            estateBean.setCcommission(cursor.getString(cursor.getColumnIndex("Ccommission")));

            list.add(estateBean);

        }
        cursor.close();
        return list;
    }

    /**
     * The statement runs with no bound arguments, so its values must already be embedded and
     * escaped, and its SELECT must supply each column read below.
     */
    public static List<EstateBean> getFollowEstBySql(Context context, String str_sql) {
        List<EstateBean> list = new ArrayList<>();
        init(context);
        db = userDBHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(str_sql, null);
        while (cursor.moveToNext()) {
            EstateBean estateBean = new EstateBean();
            estateBean.setEstId(cursor.getString((cursor.getColumnIndex("EstId"))));
            estateBean.setEstName(cursor.getString((cursor.getColumnIndex("EstName"))));
            estateBean.setEstType(cursor.getString((cursor.getColumnIndex("EstType"))));
            estateBean.setLpt_x(cursor.getString((cursor.getColumnIndex("lpt_x"))));
            estateBean.setLpt_y(cursor.getString((cursor.getColumnIndex("lpt_y"))));
            estateBean.setAdName(cursor.getString((cursor.getColumnIndex("adName"))));
            // District fields come straight from the row; CityId is kept on the district, not on
            // the estate.
            District district = new District();
            district.setDistrictId(((cursor.getString((cursor.getColumnIndex("DistrictId"))))));
            district.setDistrictName(((cursor.getString((cursor.getColumnIndex("DistrictName"))))));
            district.setCityId((cursor.getString((cursor.getColumnIndex("CityId")))));
            estateBean.setDistrict(district);

            estateBean.setStatus(cursor.getString((cursor.getColumnIndex("Status"))));
            estateBean.setCcommission(cursor.getString((cursor.getColumnIndex("Ccommission"))));
            estateBean.setCashPrizes(cursor.getString((cursor.getColumnIndex("CashPrizes"))));
            estateBean.setModDate(cursor.getString(cursor.getColumnIndex("ModDate")));
            estateBean.setIconUrl(cursor.getString(cursor.getColumnIndex("IconUrl")));

            // EstRank is read as an int and wrapped in its own EstData object.
            EstData estData = new EstData();
            estData.setEstRank(cursor.getInt(cursor.getColumnIndex("EstRank")));
            estateBean.setEstData(estData);
            estateBean.setContractStatus(cursor.getString(cursor.getColumnIndex("ContractStatus")));
            list.add(estateBean);
        }
        cursor.close();
        return list;
    }
}
