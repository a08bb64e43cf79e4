/*
 * Stores staff contact records in contacts_info within the UserDBHelper database. Each row is tied
 * to the signed-in user by writing UserInfoResolver.getCurrentStaffNo into USERID. insert and
 * updateLocal both build the full column set, stamp date_modified with the current time, and
 * update or insert by the USERID plus StaffNo pair, with check choosing between the two. select
 * and deleteContacts match on the same pair, while getLastUser reads the whole table, most
 * recently saved first. All methods are static and share one lazily fetched helper and a db field
 * that each call reassigns.
 */
package com.jalratix.ec.liandong.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.jalratix.ec.liandong.bean.StaffBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机通讯录
 */
public class ContactsResolver {

    public static final String TABLE_NAME = "contacts_info";
    private static final String ID = "_id";
    /**
     * Holds the staff number of the user who saved the row, not of the contact; the contact's own
     * number is in StaffNo.
     */
    private static final String USERID = "USERID";
    private static final String CityCode = "CityCode";
    private static final String StaffNo = "StaffNo";
    private static final String DomainAccount = "DomainAccount";
    private static final String CnName = "CnName";
    private static final String EnName = "EnName";
    private static final String PyName = "PyName";
    private static final String Title = "Title";
    private static final String Gender = "Gender";
    private static final String Department = "Department";
    private static final String Email = "Email";
    private static final String Mobile = "Mobile";
    private static final String MobileImport = "MobileImport";
    private static final String Status = "Status";
    private static final String EmployDate = "EmployDate";
    private static final String ResignDate = "ResignDate";
    private static final String IsImported = "IsImported";
    private static final String Remarks = "Remarks";
    private static final String ModDate = "ModDate";
    private static final String IsAuth = "IsAuth";
    private static final String StaffImgUrl = "StaffImgUrl";
    /**
     * Epoch milliseconds of the last local save, written by insert and updateLocal and read only
     * for the ordering in getLastUser.
     */
    private static final String DATE_MODIFIED = "date_modified";
    public static final String sql = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME
            + " (" + ID + " INTEGER primary key autoincrement, "
            + USERID + " text, "
            + CityCode + " text, "
            + StaffNo + " text, "
            + DomainAccount + " text, "
            + CnName + " text, "
            + EnName + " text, "
            + PyName + " text, "
            + Title + " text, "
            + Gender + " text, "
            + Department + " text, "
            + Email + " text, "
            + Mobile + " text, "
            + MobileImport + " text, "
            + Status + " text, "
            + EmployDate + " text, "
            + ResignDate + " text, "
            + IsImported + " INTEGER, "
            + Remarks + " text, "
            + ModDate + " text, "
            + IsAuth + " INTEGER, "
            + StaffImgUrl + " text, "
            + DATE_MODIFIED + " INTEGER);";

    private static SQLiteDatabase db;
    private static UserDBHelper userDBHelper;

    /**
     * Every public method calls this before touching the database; the helper is fetched once and
     * then reused.
     */
    private static void init(Context context) {
        if (userDBHelper == null) {
            userDBHelper = UserDBHelper.getInstance(context);
        }

    }

    /**
     * 新增/编辑联系人
     */
    public static void insert(Context context, StaffBean staffBean) {
        init(context);
        db = userDBHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // The current user's staff number is read here, and check reads it again. Both reads must
        // give the same value for the update's where clause to match the row that check found.
        String userId = UserInfoResolver.getCurrentStaffNo(context);
        values.put(USERID, userId);
        values.put(CityCode, staffBean.getCityCode());
        values.put(StaffNo, staffBean.getStaffNo());
        values.put(DomainAccount, staffBean.getDomainAccount());
        values.put(CnName, staffBean.getCnName());
        values.put(EnName, staffBean.getEnName());
        values.put(PyName, staffBean.getPyName());
        values.put(Title, staffBean.getTitle());
        values.put(Gender, staffBean.getGender());
        values.put(Department, staffBean.getDepartment());
        values.put(Email, staffBean.getEmail());
        values.put(Mobile, staffBean.getMobile());
        values.put(MobileImport, staffBean.getMobileImport());
        values.put(Status, staffBean.getStatus());
        values.put(EmployDate, staffBean.getEmployDate());
        values.put(ResignDate, staffBean.getResignDate());
        // The booleans become 1 or 0 because IsImported and IsAuth are INTEGER columns; the
        // readers map 1 back to true.
        if (staffBean.isIsImported())
            values.put(IsImported, 1);
        else
            values.put(IsImported, 0);
        values.put(Remarks, staffBean.getRemarks());
        values.put(ModDate, staffBean.getModDate());
        if (staffBean.isIsAuth())
            values.put(IsAuth, 1);
        else
            values.put(IsAuth, 0);
        values.put(StaffImgUrl, staffBean.getStaffImgUrl());
        // Stamped on every save, so a contact saved later sorts ahead in getLastUser. For example,
        // saves at 1000 ms and 2000 ms list the 2000 ms one first.
        values.put(DATE_MODIFIED,System.currentTimeMillis());
        // check looks for USERID plus StaffNo, and the update matches on both, so only the current
        // user's row with this StaffNo receives these values.
        if (check(context, staffBean.getStaffNo())) {
            db.update(TABLE_NAME, values, USERID + " = ? and " + StaffNo + " = ?",
                    new String[]{String.valueOf(userId), String.valueOf(staffBean.getStaffNo())});
        } else {
            db.insert(TABLE_NAME, null, values);
        }
    }

    /**
     * 修改本地联系人信息
     */
    public static void updateLocal(Context context, StaffBean staffBean) {
        // Writes the same columns and follows the same update-or-insert rule as insert, so a
        // contact not yet stored for the current user is inserted here too.
        init(context);
        db = userDBHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        String userId = UserInfoResolver.getCurrentStaffNo(context);
        values.put(USERID, userId);
        values.put(CityCode, staffBean.getCityCode());
        values.put(StaffNo, staffBean.getStaffNo());
        values.put(DomainAccount, staffBean.getDomainAccount());
        values.put(CnName, staffBean.getCnName());
        values.put(EnName, staffBean.getEnName());
        values.put(PyName, staffBean.getPyName());
        values.put(Title, staffBean.getTitle());
        values.put(Gender, staffBean.getGender());
        values.put(Department, staffBean.getDepartment());
        values.put(Email, staffBean.getEmail());
        values.put(Mobile, staffBean.getMobile());
        values.put(MobileImport, staffBean.getMobileImport());
        values.put(Status, staffBean.getStatus());
        values.put(EmployDate, staffBean.getEmployDate());
        values.put(ResignDate, staffBean.getResignDate());
        if (staffBean.isIsImported())
            values.put(IsImported, 1);
        else
            values.put(IsImported, 0);
        values.put(Remarks, staffBean.getRemarks());
        values.put(ModDate, staffBean.getModDate());
        if (staffBean.isIsAuth())
            values.put(IsAuth, 1);
        else
            values.put(IsAuth, 0);
        values.put(StaffImgUrl, staffBean.getStaffImgUrl());
        values.put(DATE_MODIFIED,System.currentTimeMillis());
        // Matches the same USERID and StaffNo pair that check looked up, so only the current
        // user's copy of this contact changes.
        if (check(context, staffBean.getStaffNo())) {
            db.update(TABLE_NAME, values, USERID + " = ? and " + StaffNo + " = ?",
                    new String[]{String.valueOf(userId), String.valueOf(staffBean.getStaffNo())});
        } else {
            db.insert(TABLE_NAME, null, values);
        }
    }

    /**
     * 获取所有联系人，按修改时间降序排列
     */
    public static List<StaffBean> getLastUser(Context context) {
        List<StaffBean> users = new ArrayList<>();
        init(context);
        db = userDBHelper.getReadableDatabase();
        // Not filtered by USERID, so rows saved under any signed-in user are returned. The
        // descending date_modified order puts the most recent save first, and USERID and _id are
        // not copied into the bean.
        Cursor cursor = db.rawQuery("select * from "+TABLE_NAME+" order by "+DATE_MODIFIED+" DESC", null);
        while (cursor.moveToNext()) {
            StaffBean staffBean = new StaffBean();
            staffBean.setCityCode(cursor.getString(cursor.getColumnIndex(CityCode)));
            staffBean.setStaffNo(cursor.getString(cursor.getColumnIndex(StaffNo)));
            staffBean.setDomainAccount(cursor.getString(cursor.getColumnIndex(DomainAccount)));
            staffBean.setCnName(cursor.getString(cursor.getColumnIndex(CnName)));
            staffBean.setEnName(cursor.getString(cursor.getColumnIndex(EnName)));
            staffBean.setPyName(cursor.getString(cursor.getColumnIndex(PyName)));
            staffBean.setTitle(cursor.getString(cursor.getColumnIndex(Title)));
            staffBean.setGender(cursor.getString(cursor.getColumnIndex(Gender)));
            staffBean.setDepartment(cursor.getString(cursor.getColumnIndex(Department)));
            staffBean.setEmail(cursor.getString(cursor.getColumnIndex(Email)));
            staffBean.setMobile(cursor.getString(cursor.getColumnIndex(Mobile)));
            staffBean.setMobileImport(cursor.getString(cursor.getColumnIndex(MobileImport)));
            staffBean.setStatus(cursor.getString(cursor.getColumnIndex(Status)));
            staffBean.setEmployDate(cursor.getString(cursor.getColumnIndex(EmployDate)));
            staffBean.setResignDate(cursor.getString(cursor.getColumnIndex(ResignDate)));
            // Any stored value other than 1 maps to false.
            if (cursor.getInt(cursor.getColumnIndex(IsImported)) == 1)
                staffBean.setIsImported(true);
            else
                staffBean.setIsImported(false);
            staffBean.setRemarks(cursor.getString(cursor.getColumnIndex(Remarks)));
            staffBean.setModDate(cursor.getString(cursor.getColumnIndex(ModDate)));
            if (cursor.getInt(cursor.getColumnIndex(IsAuth)) == 1)
                staffBean.setIsAuth(true);
            else
                staffBean.setIsAuth(false);
            staffBean.setStaffImgUrl(cursor.getString(cursor.getColumnIndex(StaffImgUrl)));
            users.add(staffBean);
        }
        cursor.close();
        return users;
    }

    /**
     * 验证是否是已经存在的数据
     */
    public static boolean check(Context context,String staffNo) {
        // Looks up the current user's staff number together with staffNo; String.valueOf turns a
        // null in either into the text "null". Returns true when a matching row has a non-empty
        // USERID.
        String userId = UserInfoResolver.getCurrentStaffNo(context);
        String newsid = null;
        init(context);
        db = userDBHelper.getReadableDatabase();
        String sql = "select " + USERID + " from " + TABLE_NAME + " where " + USERID + " = ?" + "and "
                + StaffNo + " = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(userId), String.valueOf(staffNo)});
        while (cursor.moveToNext()) {
            newsid = cursor.getString(cursor
                    .getColumnIndex(USERID));
        }
        cursor.close();
        return !TextUtils.isEmpty(newsid);
    }

    /**
     * 查询单个用户信息（已存储）
     */
    public static StaffBean select(Context context,String staffNo) {
        String userId = UserInfoResolver.getCurrentStaffNo(context);
        // Starts as null, so an unmatched staffNo returns null. If several rows match, each pass
        // builds a new bean and the last one is returned.
        StaffBean staffBean = null;
        init(context);
        db = userDBHelper.getReadableDatabase();
        String sql = "select * from "+TABLE_NAME
                + " where " + USERID + " = ?" +
                "and " + StaffNo + " = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(userId), String.valueOf(staffNo)});
        while (cursor.moveToNext()) {
            staffBean = new StaffBean();
            staffBean.setCityCode(cursor.getString(cursor.getColumnIndex(CityCode)));
            staffBean.setStaffNo(cursor.getString(cursor.getColumnIndex(StaffNo)));
            staffBean.setDomainAccount(cursor.getString(cursor.getColumnIndex(DomainAccount)));
            staffBean.setCnName(cursor.getString(cursor.getColumnIndex(CnName)));
            staffBean.setEnName(cursor.getString(cursor.getColumnIndex(EnName)));
            staffBean.setPyName(cursor.getString(cursor.getColumnIndex(PyName)));
            staffBean.setTitle(cursor.getString(cursor.getColumnIndex(Title)));
            staffBean.setGender(cursor.getString(cursor.getColumnIndex(Gender)));
            staffBean.setDepartment(cursor.getString(cursor.getColumnIndex(Department)));
            staffBean.setEmail(cursor.getString(cursor.getColumnIndex(Email)));
            staffBean.setMobile(cursor.getString(cursor.getColumnIndex(Mobile)));
            staffBean.setMobileImport(cursor.getString(cursor.getColumnIndex(MobileImport)));
            staffBean.setStatus(cursor.getString(cursor.getColumnIndex(Status)));
            staffBean.setEmployDate(cursor.getString(cursor.getColumnIndex(EmployDate)));
            staffBean.setResignDate(cursor.getString(cursor.getColumnIndex(ResignDate)));
            if (cursor.getInt(cursor.getColumnIndex(IsImported)) == 1)
                staffBean.setIsImported(true);
            else
                staffBean.setIsImported(false);
            staffBean.setRemarks(cursor.getString(cursor.getColumnIndex(Remarks)));
            staffBean.setModDate(cursor.getString(cursor.getColumnIndex(ModDate)));
            if (cursor.getInt(cursor.getColumnIndex(IsAuth)) == 1)
                staffBean.setIsAuth(true);
            else
                staffBean.setIsAuth(false);
            staffBean.setStaffImgUrl(cursor.getString(cursor.getColumnIndex(StaffImgUrl)));

        }
        cursor.close();
        return staffBean;
    }

    /**
     * 删除某人的联系人数据
     */
    public static void deleteContacts(Context context,String staffNo) {
        // The row is removed only if check finds it for the current user, and the delete matches
        // the same USERID and StaffNo pair.
        String userId = UserInfoResolver.getCurrentStaffNo(context);
        init(context);
        db = userDBHelper.getReadableDatabase();
        if (check(context,staffNo)) {
            db.delete(TABLE_NAME, USERID+" = ?"+"and "+StaffNo+" =?", new String[]{userId,staffNo});
        }
    }
}
