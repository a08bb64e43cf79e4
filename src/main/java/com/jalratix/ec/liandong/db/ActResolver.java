/*
 * Stores activity records in the SQLite table act, reached through a UserDBHelper, and converts
 * rows to and from ActBean objects. insert adds or replaces a record keyed on ActId, and uses
 * checkAct to decide whether to update or insert. getActOfEstId, getActListByIds and
 * getFollowActBySql each read rows and copy the same sixteen columns into beans. deleteAct removes
 * rows by ActId. Each public method calls init before it opens a database, and stores that
 * database in the shared static db field.
 */
package com.jalratix.ec.liandong.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.jalratix.ec.liandong.bean.ActBean;

import java.util.ArrayList;
import java.util.List;

public class ActResolver {
	public static final String TABLE_NAME = "act";

	public static final String ID = "_id";
	public static final String ActId = "ActId";
	public static final String EstName = "EstName";
	public static final String IconUrl = "IconUrl";
	public static final String EstId = "EstId";
	public static final String ActTitle = "ActTitle";
	public static final String ValidBegin = "ValidBegin";
	public static final String ValidEnd = "ValidEnd";
	public static final String ActCcommission = "ActCcommission";
	public static final String CashPrizes = "CashPrizes";
	public static final String RiskTip = "RiskTip";
	public static final String CommissionPolicies = "CommissionPolicies";
	public static final String CommissionMeans = "CommissionMeans";
	public static final String ActContent = "ActContent";
	public static final String IsOnline = "IsOnline";
	public static final String ModDate = "ModDate";
	public static final String CustomerConfirm = "CustomerConfirm";
	/**
	 * Read-state column: insert always writes "0" to it, and none of the readers here copy it into
	 * a bean.
	 */
	private static final String IsRead="isRead";


	/**
	 * Creation statement for the table. Only _id is a key, so ActId is not unique in the schema
	 * itself; insert prevents duplicate ActIds by checking with checkAct before it writes.
	 */
	public static final String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + ID + " INTEGER primary key autoincrement, " + ActId + " text, " + EstName + " text, "
			+ IconUrl + " text, " + EstId + " text, " + ActTitle + " text, " + ValidBegin + " text, " + ValidEnd + " text, " + ActCcommission + " text, " + CashPrizes + " text, " + RiskTip + " text, "
			+ CommissionPolicies + " text, " + CommissionMeans + " text, " + ActContent + " text, " + IsOnline + " text, " + ModDate + " text, "+IsRead+" text, " + CustomerConfirm + " text" + ");";

	/**
	 * Shared by all methods and reassigned on every call, so it holds whichever database handle
	 * was opened last.
	 */
	private static SQLiteDatabase db;
	private static UserDBHelper dBHelper;

	/**
	 * Creates the helper lazily from the first Context passed in. Later calls reuse that helper
	 * and ignore their own Context.
	 */
	private static void init(Context context) {
		if (dBHelper == null) {
			dBHelper = UserDBHelper.getInstance(context);
		}
	}

	/**
	 * A null act is ignored. Otherwise the call writes a single row for act's ActId and never
	 * creates a second one.
	 */
	public static void insert(Context context, ActBean act) {
		if (act != null) {
			init(context);
			db = dBHelper.getWritableDatabase();
			ContentValues contentValues = new ContentValues();
			try {
				contentValues.put(ActId, act.getActId());
				contentValues.put(EstName, act.getEstName());
				contentValues.put(IconUrl, act.getIconUrl());
				contentValues.put(EstId, act.getEstId());
				contentValues.put(ActTitle, act.getActTitle());
				contentValues.put(ValidBegin, act.getValidBegin());
				contentValues.put(ValidEnd, act.getValidEnd());
				contentValues.put(ActCcommission, act.getActCcommission());
				contentValues.put(CashPrizes, act.getCashPrizes());
				contentValues.put(RiskTip, act.getRiskTip());
				contentValues.put(CommissionPolicies, act.getCommissionPolicies());
				contentValues.put(CommissionMeans, act.getCommissionMeans());
				contentValues.put(ActContent, act.getActContent());
				contentValues.put(IsOnline, act.getIsOnline());
				contentValues.put(ModDate, act.getModDate());
				contentValues.put(CustomerConfirm, act.getCustomerConfirm());
				// Every insert or update marks the row as unread again, including an update of a
				// row that already exists.
				contentValues.put(IsRead, "0");

			} catch (Exception e) {
				e.printStackTrace();
			}

			// When a row with this ActId exists, all of its columns are overwritten with the
			// bean's values. When none exists, a new row is added and _id is assigned by
			// autoincrement.
			if (checkAct(context, act.getActId())) {
				db.update(TABLE_NAME, contentValues, ActId + " = ?", new String[] { act.getActId() });
			} else {
				db.insert(TABLE_NAME, null, contentValues);
			}
		}

	}

	/**
	 * Returns true only when a matching row has a non-empty ActId. The loop keeps the value from
	 * the last row, so a match whose ActId column is empty makes the method return false.
	 */
	public static boolean checkAct(Context context, String actId) {
		init(context);
		String id = null;
		db = dBHelper.getReadableDatabase();

		String sql = "select " + ActId + " from " + TABLE_NAME + " where " + ActId + " = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(actId) });
		while (cursor.moveToNext()) {
			id = cursor.getString(cursor.getColumnIndex(ActId));
		}
		cursor.close();
		if (TextUtils.isEmpty(id)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Returns a new bean for each row whose EstId equals estId, in the order the query returns
	 * them. The list is empty when nothing matches.
	 */
	public static List<ActBean> getActOfEstId(Context context, String estId) {
		init(context);
		List<ActBean> list = new ArrayList<ActBean>();
		db = dBHelper.getReadableDatabase();
		String sql = "select * from " + TABLE_NAME + " where " + EstId + " = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(estId) });
		while (cursor.moveToNext()) {
			ActBean actBean = new ActBean();
			actBean.setActId(cursor.getString(cursor.getColumnIndex(ActId)));
			actBean.setEstId(cursor.getString(cursor.getColumnIndex(EstId)));
			actBean.setEstName(cursor.getString(cursor.getColumnIndex(EstName)));
			actBean.setActTitle(cursor.getString(cursor.getColumnIndex(ActTitle)));
			actBean.setValidBegin(cursor.getString(cursor.getColumnIndex(ValidBegin)));
			actBean.setValidEnd(cursor.getString(cursor.getColumnIndex(ValidEnd)));
			actBean.setActCcommission(cursor.getString(cursor.getColumnIndex(ActCcommission)));
			actBean.setCashPrizes(cursor.getString(cursor.getColumnIndex(CashPrizes)));
			actBean.setRiskTip(cursor.getString(cursor.getColumnIndex(RiskTip)));
			actBean.setCommissionPolicies(cursor.getString(cursor.getColumnIndex(CommissionPolicies)));
			actBean.setCommissionMeans(cursor.getString(cursor.getColumnIndex(CommissionMeans)));
			actBean.setActContent(cursor.getString(cursor.getColumnIndex(ActContent)));
			actBean.setIsOnline(cursor.getString(cursor.getColumnIndex(IsOnline)));
			actBean.setModDate(cursor.getString(cursor.getColumnIndex(ModDate)));
			actBean.setCustomerConfirm(cursor.getString(cursor.getColumnIndex(CustomerConfirm)));
			actBean.setIconUrl(cursor.getString(cursor.getColumnIndex(IconUrl)));
			list.add(actBean);
		}
		cursor.close();
		return list;
	}

	/**
	 * Fills the caller's own beans in place, using each bean's ActId, and returns those same
	 * objects. A bean whose ActId has no row is left unchanged and is not added to the result.
	 */
	public static List<ActBean> getActListByIds(Context context, List<ActBean> list) {
		init(context);
		List<ActBean> actList = new ArrayList<ActBean>();
		// A null or empty input returns an empty list without opening the database.
		if (list == null || list.size() == 0) {
			return actList;
		}
		db = dBHelper.getReadableDatabase();
		for (ActBean bean : list) {
			String actId = bean.getActId();
			// Runs one query for each bean. Ten ids mean ten separate queries, all on the same
			// readable database.
			Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where " + ActId + "=?", new String[] { String.valueOf(actId) });

			while (cursor.moveToNext()) {
				bean.setActId(cursor.getString(cursor.getColumnIndex(ActId)));
				bean.setEstId(cursor.getString(cursor.getColumnIndex(EstId)));
				bean.setEstName(cursor.getString(cursor.getColumnIndex(EstName)));
				bean.setActTitle(cursor.getString(cursor.getColumnIndex(ActTitle)));
				bean.setValidBegin(cursor.getString(cursor.getColumnIndex(ValidBegin)));
				bean.setValidEnd(cursor.getString(cursor.getColumnIndex(ValidEnd)));
				bean.setActCcommission(cursor.getString(cursor.getColumnIndex(ActCcommission)));
				bean.setCashPrizes(cursor.getString(cursor.getColumnIndex(CashPrizes)));
				bean.setRiskTip(cursor.getString(cursor.getColumnIndex(RiskTip)));
				bean.setCommissionPolicies(cursor.getString(cursor.getColumnIndex(CommissionPolicies)));
				bean.setCommissionMeans(cursor.getString(cursor.getColumnIndex(CommissionMeans)));
				bean.setActContent(cursor.getString(cursor.getColumnIndex(ActContent)));
				bean.setIsOnline(cursor.getString(cursor.getColumnIndex(IsOnline)));
				bean.setModDate(cursor.getString(cursor.getColumnIndex(ModDate)));
				bean.setCustomerConfirm(cursor.getString(cursor.getColumnIndex(CustomerConfirm)));
				bean.setIconUrl(cursor.getString(cursor.getColumnIndex(IconUrl)));
				actList.add(bean);
			}
			cursor.close();
		}

		return actList;
	}

	/**
	 * Runs str_sql exactly as given, with no bound arguments. Its result must contain every column
	 * read below, because getColumnIndex returns -1 for a column that is absent. The column names
	 * must also match, so a select * on this table meets the requirement.
	 */
	public static List<ActBean> getFollowActBySql(Context context, String str_sql) {
		init(context);
		List<ActBean> list = new ArrayList<ActBean>();
		db = dBHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(str_sql, null);
		while (cursor.moveToNext()) {
			ActBean actBean = new ActBean();
			actBean.setActId(cursor.getString(cursor.getColumnIndex(ActId)));
			actBean.setEstId(cursor.getString(cursor.getColumnIndex(EstId)));
			actBean.setEstName(cursor.getString(cursor.getColumnIndex(EstName)));
			actBean.setActTitle(cursor.getString(cursor.getColumnIndex(ActTitle)));
			actBean.setValidBegin(cursor.getString(cursor.getColumnIndex(ValidBegin)));
			actBean.setValidEnd(cursor.getString(cursor.getColumnIndex(ValidEnd)));
			actBean.setActCcommission(cursor.getString(cursor.getColumnIndex(ActCcommission)));
			actBean.setCashPrizes(cursor.getString(cursor.getColumnIndex(CashPrizes)));
			actBean.setRiskTip(cursor.getString(cursor.getColumnIndex(RiskTip)));
			actBean.setCommissionPolicies(cursor.getString(cursor.getColumnIndex(CommissionPolicies)));
			actBean.setCommissionMeans(cursor.getString(cursor.getColumnIndex(CommissionMeans)));
			actBean.setActContent(cursor.getString(cursor.getColumnIndex(ActContent)));
			actBean.setIsOnline(cursor.getString(cursor.getColumnIndex(IsOnline)));
			actBean.setModDate(cursor.getString(cursor.getColumnIndex(ModDate)));
			actBean.setCustomerConfirm(cursor.getString(cursor.getColumnIndex(CustomerConfirm)));
			actBean.setIconUrl(cursor.getString(cursor.getColumnIndex(IconUrl)));
			list.add(actBean);
		}
		cursor.close();
		return list;
	}

	/**
	 * Deletes every row whose ActId matches an entry in actIds, with one delete call for each id.
	 * An id that has no row is skipped without error.
	 */
	public static void deleteAct(Context context,String[] actIds){
		init(context);
		// The helper is still initialised before this check, but no database is opened for a null
		// or empty array.
		if(actIds==null || actIds.length==0){
			return;
		}
		db = dBHelper.getWritableDatabase();
		for(String actId:actIds){
			db.delete(TABLE_NAME, ActId+"=?", new String[]{actId});
		}
	}
}
