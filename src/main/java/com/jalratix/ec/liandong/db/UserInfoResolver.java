/*
 * Saves and reads the signed-in staff profile in the user_info table of the UserDBHelper database,
 * mapping StaffBean fields to columns one by one. insert updates the row whose USERID equals the
 * bean's staff number, or adds a row when none matches, and stamps date_modified with the current
 * time on every write. getLastUser returns the rows with the newest date_modified first, so
 * getCurrentUser and getCurrentStaffNo treat the most recently written profile as the current
 * user. setMobile changes the mobile number on that current row. Every public method first calls
 * init to get the shared helper, then stores the handle it opens in the static db field.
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

public class UserInfoResolver {
	/**
	 * Filled once by init from UserDBHelper.getInstance and reused by all later calls.
	 */
	private static UserDBHelper userDBHelper;
	/**
	 * Must name the same table that UserDBHelper.onCreate creates.
	 */
	public static final String TABLE_NAME = "user_info";

	// 用户信息

	private static final String ID = "_id";
	/**
	 * Each constant below must match a column name in the user_info schema exactly, because
	 * getLastUser looks columns up by these names.
	 */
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
	private static final String DATE_MODIFIED = "date_modified";

	/**
	 * Lookup key for check, update and setMobile; insert fills it with the staff number, so it
	 * holds the same value as the StaffNo column.
	 */
	private static final String USERID = "USERID";

	private static final String CityName = "CityName";
	private static final String ProvinceName = "ProvinceName";
	private static final String IsResetPassword = "IsResetPassword";
	private static final String AuthStatus = "AuthStatus";
	private static final String AgencyId = "AgencyId";
	private static final String AgencyName = "AgencyName";
	private static final String StoreId = "StoreId";
	private static final String CityId = "CityId";
	private static final String ProvinceId = "ProvinceId";
	private static final String CardImg = "CardImg";
	private static final String CredentialsImg = "CredentialsImg";
	private static final String Identity = "Identity";
	private static final String Store = "Store";

	/**
	 * Same column list that UserDBHelper.onCreate uses for user_info; the two must stay in step.
	 */
	public static final String sql = "CREATE TABLE IF NOT EXISTS user_info (_id INTEGER primary key autoincrement, "
			+ "IsResetPassword text, "
			+ "CityName text, "
			+ "ProvinceName text, "
			+ "AuthStatus text, "
			+ "AgencyId text, "
			+ "StoreId text, "
			+ "CityId text, "
			+ "ProvinceId text, "
			+ "CardImg text, "
			+ "CredentialsImg text, "
			+ "Identity text, "
			+ "Store text, "
			+ "AgencyName text, "
			+ "USERID text, "
			+ "CityCode text, "
			+ "StaffNo text, "
			+ "DomainAccount text, "
			+ "CnName text, "
			+ "EnName text, "
			+ "PyName text, "
			+ "Title text, "
			+ "Gender text, "
			+ "Department text, "
			+ "Email text, "
			+ "Mobile text, "
			+ "MobileImport text, "
			+ "Status text, "
			+ "EmployDate text, "
			+ "ResignDate text, "
			+ "IsImported INTEGER, "
			+ "Remarks text, "
			+ "ModDate text, "
			+ "IsAuth INTEGER, "
			+ "StaffImgUrl text, " + "date_modified INTEGER);";

	/**
	 * Overwritten by every method before use, so it holds whichever handle was opened last.
	 */
	private static SQLiteDatabase db;

	/**
	 * Must run before any use of userDBHelper.
	 */
	private static void init(Context context) {
		if (userDBHelper == null) {
			userDBHelper = UserDBHelper.getInstance(context);
		}
	}

	public static void insert(Context context, StaffBean staffBean) {
		init(context);
		db = userDBHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(CityName, staffBean.getCityName());
		// With no Provincial object, ProvinceName is left out of the values: an update keeps the
		// stored province name, and a new row gets NULL.
		if (staffBean.getProvincial() != null) {
			values.put(ProvinceName, staffBean.getProvincial()
					.getProvincialName());
		}
		values.put(IsResetPassword, staffBean.getIsResetPassword());
		values.put(AuthStatus, staffBean.getAuthStatus());
		values.put(AgencyId, staffBean.getAgencyId());
		values.put(StoreId, staffBean.getStoreId());
		values.put(CityId, staffBean.getCityId());
		values.put(ProvinceId, staffBean.getProvinceId());
		values.put(CardImg, staffBean.getCardImg());
		values.put(CredentialsImg, staffBean.getCredentialsImg());
		values.put(Identity, staffBean.getIdentity());
		values.put(Store, staffBean.getStore());
		values.put(AgencyName, staffBean.getAgencyName());
		// The staff number is written to both USERID and StaffNo.
		values.put(USERID, staffBean.getStaffNo());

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
		// The column is INTEGER, so the boolean is stored as 1 or 0; getLastUser turns only 1 back
		// into true.
		if (staffBean.isIsImported()) {
			values.put(IsImported, 1);
		} else {
			values.put(IsImported, 0);
		}
		values.put(Remarks, staffBean.getRemarks());
		values.put(ModDate, staffBean.getModDate());
		if (staffBean.isIsAuth()) {
			values.put(IsAuth, 1);
		} else {
			values.put(IsAuth, 0);
		}
		values.put(StaffImgUrl, staffBean.getStaffImgUrl());
		// The timestamp is set on both update and insert, so the row just written becomes the
		// first one getLastUser returns.
		values.put(DATE_MODIFIED, System.currentTimeMillis());
		// check runs its own query on the same key. When it finds a row, the update rewrites every
		// column in values on all rows with that USERID.
		if (check(context, staffBean.getStaffNo())) {
			db.update(TABLE_NAME, values, USERID + " = ?",
					new String[] { staffBean.getStaffNo() });
		} else {
			db.insert(TABLE_NAME, null, values);
		}
	}

	/**
	 * Takes the first row of getLastUser, i.e. the one with the largest date_modified; returns
	 * null when the table is empty.
	 */
	public static String getCurrentStaffNo(Context context) {
		List<StaffBean> list = new ArrayList<StaffBean>();
		list.addAll(getLastUser(context));
		if (list.size() > 0) {
			return list.get(0).getStaffNo();
		}
		return null;
	}

	/**
	 * Same selection as getCurrentStaffNo, but returns the whole bean.
	 */
	public static StaffBean getCurrentUser(Context context) {
		List<StaffBean> list = new ArrayList<StaffBean>();
		list.addAll(getLastUser(context));
		if (list.size() > 0) {
			return list.get(0);
		}
		return null;
	}

	/**
	 * Reads every row of user_info, not just the latest, ordered by write time with the newest
	 * first.
	 */
	public static List<StaffBean> getLastUser(Context context) {
		List<StaffBean> result = new ArrayList<StaffBean>();
		init(context);
		db = userDBHelper.getReadableDatabase();
		String str_sql = "select * from " + TABLE_NAME + " order by "
				+ DATE_MODIFIED + " DESC";
		Cursor cursor = db.rawQuery(str_sql, null);
		while (cursor.moveToNext()) {
			StaffBean staffBean = new StaffBean();
			// A fresh Provincial is attached to each bean so the province name can be set on it.
			// As an inner class it is created through the outer staffBean instance.
			StaffBean.Provincial provincial = staffBean.new Provincial();
			staffBean.setProvincial(provincial);
			staffBean.setIsResetPassword(cursor.getString(cursor
					.getColumnIndex(IsResetPassword)));
			staffBean.getProvincial().setProvincialName(
					cursor.getString(cursor.getColumnIndex(ProvinceName)));
			staffBean.setCityName(cursor.getString(cursor
					.getColumnIndex(CityName)));
			staffBean.setAuthStatus(cursor.getString(cursor
					.getColumnIndex(AuthStatus)));
			staffBean.setAgencyId(cursor.getString(cursor
					.getColumnIndex(AgencyId)));
			staffBean.setStoreId(cursor.getString(cursor
					.getColumnIndex(StoreId)));
			staffBean.setProvinceId(cursor.getString(cursor
					.getColumnIndex(ProvinceId)));
			staffBean.setCityId(cursor.getString(cursor.getColumnIndex(CityId)));
			staffBean.setCardImg(cursor.getString(cursor.getColumnIndex(CardImg)));
			staffBean.setCredentialsImg(cursor.getString(cursor
					.getColumnIndex(CredentialsImg)));
			staffBean.setIdentity(cursor.getString(cursor
					.getColumnIndex(Identity)));
			staffBean.setStore(cursor.getString(cursor.getColumnIndex(Store)));
			staffBean.setAgencyName(cursor.getString(cursor
					.getColumnIndex(AgencyName)));
			staffBean.setCityCode(cursor.getString(cursor
					.getColumnIndex(CityCode)));
			staffBean.setStaffNo(cursor.getString(cursor
					.getColumnIndex(StaffNo)));
			staffBean.setDomainAccount(cursor.getString(cursor
					.getColumnIndex(DomainAccount)));
			staffBean.setCnName(cursor.getString(cursor.getColumnIndex(CnName)));
			staffBean.setEnName(cursor.getString(cursor.getColumnIndex(EnName)));
			staffBean.setPyName(cursor.getString(cursor.getColumnIndex(PyName)));
			staffBean.setTitle(cursor.getString(cursor.getColumnIndex(Title)));
			staffBean.setGender(cursor.getString(cursor.getColumnIndex(Gender)));
			staffBean.setDepartment(cursor.getString(cursor
					.getColumnIndex(Department)));
			staffBean.setEmail(cursor.getString(cursor.getColumnIndex(Email)));
			staffBean.setMobile(cursor.getString(cursor.getColumnIndex(Mobile)));
			staffBean.setMobileImport(cursor.getString(cursor
					.getColumnIndex(MobileImport)));
			staffBean.setStatus(cursor.getString(cursor.getColumnIndex(Status)));
			staffBean.setEmployDate(cursor.getString(cursor
					.getColumnIndex(EmployDate)));
			staffBean.setResignDate(cursor.getString(cursor
					.getColumnIndex(ResignDate)));
			// Any stored value other than 1 yields false.
			if (cursor.getInt(cursor.getColumnIndex(IsImported)) == 1) {
				staffBean.setIsImported(true);
			} else {
				staffBean.setIsImported(false);
			}

			staffBean.setRemarks(cursor.getString(cursor
					.getColumnIndex(Remarks)));
			staffBean.setModDate(cursor.getString(cursor
					.getColumnIndex(ModDate)));
			if (cursor.getInt(cursor.getColumnIndex(IsAuth)) == 1) {
				staffBean.setIsAuth(true);
			} else {
				staffBean.setIsAuth(false);
			}
			staffBean.setStaffImgUrl(cursor.getString(cursor
					.getColumnIndex(StaffImgUrl)));
			result.add(staffBean);
		}
		// The cursor is closed only after all rows are read; result already holds every bean.
		cursor.close();
		return result;
	}

	/*
	 * 判断用户信息表中是否已经存在userId
	 */
	public static boolean check(Context context, String userId) {
		// Stays null when no row matches. With several matches the loop keeps the last one. The
		// method returns true only for a non-empty value, so a row whose USERID is empty counts as
		// absent. A null userId becomes the text "null" through String.valueOf, so it matches only
		// a row holding that text.
		String result = null;
		init(context);
		db = userDBHelper.getReadableDatabase();
		String str_sql = "select " + USERID + " from " + TABLE_NAME + " where "
				+ USERID + " = ?";
		Cursor cursor = db.rawQuery(str_sql,
				new String[] { String.valueOf(userId) });
		while (cursor.moveToNext()) {
			result = cursor.getString(cursor.getColumnIndex(USERID));
		}
		cursor.close();
		return !TextUtils.isEmpty(result);
	}

	/*
	 * 修改手机
	 */
	public static void setMobile(Context context, String mobile) {
		// The target row is the newest one by date_modified. With an empty table userId is null
		// and check finds nothing, so no update runs.
		init(context);
		String userId = getCurrentStaffNo(context);
		db = userDBHelper.getWritableDatabase();
		if (check(context, userId)) {
			String str_sql = "update " + TABLE_NAME + " set " + Mobile
					+ " = ? where " + USERID + " = ?";
			// String.valueOf turns a null mobile into the text "null", so that text is stored
			// rather than SQL NULL.
			db.execSQL(str_sql, new Object[] { String.valueOf(mobile),
					String.valueOf(userId) });
		}
	}

}
