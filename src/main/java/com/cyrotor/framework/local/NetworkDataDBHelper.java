/*
 * Caches response text per URL name in a single SQLite table, through one shared helper. insert
 * and select read and write the shared db field, and closeDB closes whichever database handle was
 * opened last. The database file is named after the last segment of the app's package name.
 */
package com.cyrotor.framework.local;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import java.util.Date;

public class NetworkDataDBHelper extends SQLiteOpenHelper {

	private static NetworkDataDBHelper networkDataDBHelper;

	/**
	 * Not final: getInstance overwrites this name before it constructs the helper.
	 */
	private static String DATABASE_NAME = "defalt_name";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_NAME = "networkdata";
	private static final String ID = "_id";
	private static final String NAME = "_name";
	private static final String VALUE = "_value";
	private static final String DATE = "_data";
	private static final String TAG = "NetworkDataDBHelper";
	/**
	 * Holds the handle from the most recent insert, select or clearDB call, so closeDB can close
	 * it.
	 */
	private SQLiteDatabase db;

	private NetworkDataDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * The name is recomputed on every call, but the helper is built only on the first call. The
	 * database file therefore takes its name from that first call's context.
	 */
	public static NetworkDataDBHelper getInstance(Context context) {
		Log.i(TAG, "CREAT DATABASE .");
		String DBName = context.getApplicationInfo().packageName;
		try {
			// For example, "com.cyrotor.app" becomes "app.db". With no dot, lastIndexOf returns
			// -1, so the whole package name gets ".db" added.
			DBName = DBName.substring(DBName.lastIndexOf(".") + 1, DBName.length()) + ".db";
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (!TextUtils.isEmpty(DATABASE_NAME)) {
			DATABASE_NAME = DBName;
		}
		

		if (networkDataDBHelper == null) {
			networkDataDBHelper = new NetworkDataDBHelper(context);
		}
		return networkDataDBHelper;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The date column holds Date.toString() text, not a timestamp.
		String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + ID + " INTEGER primary key autoincrement, " + NAME + " text, " + VALUE + " text, " + DATE + " text);";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops all cached rows and recreates an empty table.
		String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
		db.execSQL(sql);
		onCreate(db);
	}

	/**
	 * Works as an upsert. When select finds an existing value, every row with this name is
	 * updated. Otherwise a new row is inserted.
	 */
	public void insert(String urlName, String networkString) {
		db = networkDataDBHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(NAME, urlName);
		values.put(VALUE, networkString);
		values.put(DATE, new Date().toString());
		String network = this.select(urlName);
		if (network != null) {
			db.update(TABLE_NAME, values, NAME + " = ?", new String[] { urlName });
		} else {
			db.insert(TABLE_NAME, null, values);
		}

	}

	public String select(String urlName) {
		String netWork = null;
		db = networkDataDBHelper.getReadableDatabase();
		String sql = "select * from " + TABLE_NAME + " where " + NAME + " = ? order by " + DATE + " DESC";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(urlName) });
		// The loop overwrites netWork on each row, so the result comes from the last row in the
		// query's order. It is null when no row matches.
		while (cursor.moveToNext()) {
			netWork = cursor.getString(cursor.getColumnIndex(VALUE));
		}
		cursor.close();
		return netWork;
	}

	public void clearDB() {
		Log.e(TAG, "CLEAR DB.");
		db = networkDataDBHelper.getWritableDatabase();
		// Removes every row but keeps the table.
		db.delete(TABLE_NAME, null, null);
	}

	public void closeDB() {
		Log.e(TAG, "CLOSE DB.");
		// After closing, a later insert, select or clearDB opens a new handle again.
		if (db != null) {
			db.close();
		}
	}

}
