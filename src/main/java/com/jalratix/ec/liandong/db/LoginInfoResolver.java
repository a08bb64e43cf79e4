/*
 * Stores one row per user id in the login_info table of the UserDBHelper database, holding text
 * flags for login and follow state and a session string. Most methods key on the staff number from
 * UserInfoResolver.getCurrentStaffNo, while the variants ending in 1 and the second insert
 * overload take the user id explicitly. Writers that set a column act only when check finds the
 * row, so insert must run for a user before setSession, setFollow or setLogin store anything.
 * Flags read back as false when null, empty or "0".
 */
package com.jalratix.ec.liandong.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

public class LoginInfoResolver {
    public static final String TABLE_NAME = "login_info";
    private static final String ID = "_id";
    private static final String USERID = "USERID";
    private static final String ISFOLLOWED = "isFollowed";
    private static final String ISLOGIN = "isLogin";
    private static final String SESSION = "session";

    /**
     * All four data columns are text; the flags hold '1' or '0' as written by setFollow and
     * setLogin.
     */
    public static final String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + ID + " INTEGER primary key autoincrement, "
            + USERID + " text, "
            + ISFOLLOWED + " text, "
            + ISLOGIN + " text, "
            + SESSION + " text"
            + ");";

    /**
     * Shared by every method: init creates the singleton helper on first use, and db is reassigned
     * on each call to a readable or writable handle.
     */
    private static UserDBHelper userDBHelper;
    private static SQLiteDatabase db;

    private static void init(Context context) {
        if (userDBHelper == null)
            userDBHelper = UserDBHelper.getInstance(context);
    }

    /**
     * Upsert for the current staff number: an existing row is updated with the same USERID, which
     * leaves its session and flags unchanged; otherwise a row is inserted with only USERID set.
     */
    public static void insert(Context context) {
        String userId = UserInfoResolver.getCurrentStaffNo(context);
        init(context);
        db = userDBHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(USERID, userId);
        if (check(context, userId))
            db.update(TABLE_NAME, cv, USERID + " = ?", new String[]{userId});
        else
            db.insert(TABLE_NAME, null, cv);
    }

    public static void insert(Context context, String userId) {
        init(context);
        db = userDBHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(USERID, userId);
        if (check(context, userId))
            db.update(TABLE_NAME, cv, USERID + " = ?", new String[]{userId});
        else
            db.insert(TABLE_NAME, null, cv);
    }

    /**
     * True when the rows for userId yield a non-empty USERID; with several rows the loop keeps the
     * last one's value.
     */
    public static boolean check(Context context, String userId) {
        init(context);
        db = userDBHelper.getReadableDatabase();
        String srt_sql = "select " + USERID + " from " + TABLE_NAME + " where " + USERID + " = ?";
        Cursor cursor = db.rawQuery(srt_sql, new String[]{String.valueOf(userId)});
        String result = null;
        while (cursor.moveToNext()) {
            result = cursor.getString((cursor.getColumnIndex(USERID)));
        }
        cursor.close();
        if (TextUtils.isEmpty(result))
            return false;
        else
            return true;
    }


    /**
     * Returns null when the current user has no row or no session stored yet; with several rows
     * the last one read wins.
     */
    public static String getSession(Context context) {
        String userId = UserInfoResolver.getCurrentStaffNo(context);
        init(context);
        db = userDBHelper.getReadableDatabase();
        String srt_sql = "select " + SESSION + " from " + TABLE_NAME + " where " + USERID + " = ?";
        Cursor cursor = db.rawQuery(srt_sql, new String[]{String.valueOf(userId)});
        String result = null;
        while (cursor.moveToNext()) {
            result = cursor.getString((cursor.getColumnIndex(SESSION)));
        }
        cursor.close();
        return result;
    }

    public static void setSession(Context context, String session) {
        String userId = UserInfoResolver.getCurrentStaffNo(context);
        if (check(context, userId)) {
            init(context);
            db = userDBHelper.getWritableDatabase();
            String srt_sql = "update " + TABLE_NAME + " set " + SESSION + "=? where " + USERID + " = ?";
            // String.valueOf stores a null session as the text "null", which getSession then
            // returns as a non-null value.
            db.execSQL(srt_sql, new Object[]{String.valueOf(session), String.valueOf(userId)});
        }
    }

    /**
     * Same update as setSession, but for the given userId instead of the current staff number.
     */
    public static void setSession1(Context context, String session, String userId) {
        if (check(context, userId)) {
            init(context);
            db = userDBHelper.getWritableDatabase();
            String srt_sql = "update " + TABLE_NAME + " set " + SESSION + "=? where " + USERID + " = ?";
            db.execSQL(srt_sql, new Object[]{String.valueOf(session), String.valueOf(userId)});
        }
    }

    public static boolean isFollowed(Context context) {
        String userId = UserInfoResolver.getCurrentStaffNo(context);
        init(context);
        db = userDBHelper.getReadableDatabase();
        String srt_sql = "select " + ISFOLLOWED + " from " + TABLE_NAME + " where " + USERID + " = ?";
        Cursor cursor = db.rawQuery(srt_sql, new String[]{String.valueOf(userId)});
        String result = null;
        while (cursor.moveToNext()) {
            result = cursor.getString((cursor.getColumnIndex(ISFOLLOWED)));
        }
        cursor.close();
        // Only null, empty and "0" mean not followed; the '1' from setFollow and any other text
        // mean followed.
        if (TextUtils.isEmpty(result) || "0".equals(result))
            return false;
        else
            return true;
    }

    public static void setFollow(Context context) {
        String userId = UserInfoResolver.getCurrentStaffNo(context);
        if (check(context, userId)) {
            init(context);
            db = userDBHelper.getWritableDatabase();
            String srt_sql = "update " + TABLE_NAME + " set " + ISFOLLOWED + "='1" + "' where " + USERID + " = ?";
            db.execSQL(srt_sql, new Object[]{String.valueOf(userId)});
        }
    }

    public static boolean isLogin(Context context) {
        String userId = UserInfoResolver.getCurrentStaffNo(context);
        init(context);
        db = userDBHelper.getReadableDatabase();
        String srt_sql = "select " + ISLOGIN + " from " + TABLE_NAME + " where " + USERID + " = ?";
        Cursor cursor = db.rawQuery(srt_sql, new String[]{String.valueOf(userId)});
        String result = null;
        while (cursor.moveToNext()) {
            result = cursor.getString((cursor.getColumnIndex(ISLOGIN)));
        }
        cursor.close();
        // Same rule as isFollowed: any non-empty value other than "0" counts as logged in.
        if (TextUtils.isEmpty(result) || "0".equals(result))
            return false;
        else
            return true;
    }

    /**
     * Logging out first clears the session to an empty string, then writes '0'; setSession runs
     * its own check and reassigns db to a writable handle before the ISLOGIN update runs.
     */
    public static void setLogin(Context context, boolean isLogin) {
        String userId = UserInfoResolver.getCurrentStaffNo(context);
        if (check(context, userId)) {
            init(context);
            db = userDBHelper.getWritableDatabase();
            if (isLogin) {
                String srt_sql = "update " + TABLE_NAME + " set " + ISLOGIN + "='1" + "' where " + USERID + " = ?";
                db.execSQL(srt_sql, new Object[]{String.valueOf(userId)});
            } else {
                LoginInfoResolver.setSession(context, "");
                String srt_sql = "update " + TABLE_NAME + " set " + ISLOGIN + "='0" + "' where " + USERID + " = ?";
                db.execSQL(srt_sql, new Object[]{String.valueOf(userId)});
            }
        }
    }

    /**
     * Same as setLogin for an explicit userId, clearing that user's session through setSession1 on
     * logout.
     */
    public static void setLogin1(Context context, boolean isLogin, String userId) {
        if (check(context, userId)) {
            init(context);
            db = userDBHelper.getWritableDatabase();
            if (isLogin) {
                String srt_sql = "update " + TABLE_NAME + " set " + ISLOGIN + "='1" + "' where " + USERID + " = ?";
                db.execSQL(srt_sql, new Object[]{String.valueOf(userId)});
            } else {
                LoginInfoResolver.setSession1(context, "", userId);
                String srt_sql = "update " + TABLE_NAME + " set " + ISLOGIN + "='0" + "' where " + USERID + " = ?";
                db.execSQL(srt_sql, new Object[]{String.valueOf(userId)});
            }
        }
    }
}
