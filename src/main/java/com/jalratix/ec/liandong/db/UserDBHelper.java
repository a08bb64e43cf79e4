/*
 * Creates and versions one SQLite database that holds ten tables: estates, estate activities,
 * contacts, login state, followed estates, registrations, user profile, news, districts and
 * departments. Callers share one helper object through getInstance. SQLiteOpenHelper calls
 * onCreate to build every table when the database is new. It calls onUpgrade when the stored
 * version is lower than DATABASE_VERSION; onUpgrade drops three tables and then runs onCreate
 * again to rebuild them.
 */
package com.jalratix.ec.liandong.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UserDBHelper extends SQLiteOpenHelper {

	/**
	 * Built lazily by getInstance; once it exists, every caller gets this same object and the
	 * context passed on the first call is the one kept.
	 */
	private static UserDBHelper userDBHelper;

	/**
	 * Name of the database file that SQLiteOpenHelper opens or creates under the app's database
	 * directory.
	 */
	private static String DATABASE_NAME = "db_user_liandong";

	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on the next open; a device whose file is
	 * at version 5 gets onUpgrade(db, 5, 6).
	 */
	private static final int DATABASE_VERSION = 6;

	/**
	 * Private, so the only way to get an instance is getInstance, which keeps the database to a
	 * single helper.
	 */
	private UserDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Creates the helper only while the field is still null; a later call with a different context
	 * returns the first instance unchanged.
	 */
	public static UserDBHelper getInstance(Context context) {
		if (userDBHelper == null) {
			userDBHelper = new UserDBHelper(context);
		}
		return userDBHelper;
	}

	/**
	 * Runs when the database file is first created, and again from onUpgrade; IF NOT EXISTS on
	 * each statement lets that second run skip tables that are still present.
	 */
	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase) {
		// Estate table: apart from the autoincrement _id, every column is declared text, including
		// coordinates, counts and dates.
		sqLiteDatabase
				.execSQL("CREATE TABLE IF NOT EXISTS allEstate (_id INTEGER primary key autoincrement, "
						+ "EstId text, "
						+ "EstName text, "
						+ "EstType text, "
						+ "FullPY text, "
						+ "FirstPY text, "
						+ "Address text, "
						+ "lpt_x text, "
						+ "lpt_y text, "
						+ "adName text, "
						+ "ProvincialId text, "
						+ "ProvincialName text, "
						+ "CityId text, "
						+ "CityName text, "
						+ "DistrictId text, "
						+ "DistrictName text, "
						+ "Icon text, "
						+ "Status text, "
						+ "OpDate text, "
						+ "Ccommission text, "
						+ "CommissionPolicies text, "
						+ "CommissionMeans text, "
						+ "CustomerConfirm text, "
						+ "CashPrizes text, "
						+ "AgencyValidBegin text, "
						+ "AgencyValidEnd text, "
						+ "RiskTip text, "
						+ "Rhetoric text, "
						+ "Fitment text, "
						+ "Park text, "
						+ "Developer text, "
						+ "AgencyMode text, "
						+ "AgencyCompany text, "
						+ "GArea text, "
						+ "PlanArea text, "
						+ "PlanUnit text, "
						+ "Landholdyr text, "
						+ "GreenRatio text, "
						+ "FloorRatio text, "
						+ "MgtCompany text, "
						+ "MgtPrice text, "
						+ "Traffic text, "
						+ "Infrastructure text, "
						+ "IsOnline text, "
						+ "ModDate text, "
						+ "IconUrl text, "
						+ "updateInfoTime text, "
						+ "CanReg text, "
						+ "EstRank text, "
						+ "RegCnt text, "
						+ "ContractStatus text, "
						+ "ActCnt text);");

		// 楼盘活动数据库
		sqLiteDatabase
				.execSQL("CREATE TABLE IF NOT EXISTS act (_id INTEGER primary key autoincrement, "
						+ "ActId text, "
						+ "EstName text, "
						+ "IconUrl text, "
						+ "EstId text, "
						+ "ActTitle text, "
						+ "ValidBegin text, "
						+ "ValidEnd text, "
						+ "ActCcommission text, "
						+ "CashPrizes text, "
						+ "RiskTip text, "
						+ "CommissionPolicies text, "
						+ "CommissionMeans text, "
						+ "ActContent text, "
						+ "IsOnline text, "
						+ "ModDate text, "
						+ "isRead text, "
						+ "CustomerConfirm text);");

		// 联系人请求数据库
		sqLiteDatabase
				.execSQL("CREATE TABLE IF NOT EXISTS contacts_info (_id INTEGER primary key autoincrement, "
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
						+ "StaffImgUrl text, "
						+ "date_modified INTEGER);");

		// 登录状态表
		sqLiteDatabase
				.execSQL("CREATE TABLE IF NOT EXISTS login_info (_id INTEGER primary key autoincrement, "
						+ "USERID text, " + "isFollowed text, "
						+ "isLogin text, " + "session text);");

		// 关注楼盘数据库
		sqLiteDatabase
				.execSQL("CREATE TABLE IF NOT EXISTS followEstate (_id INTEGER primary key autoincrement, "
						+ "USERID text, " + "EstId text, " + "ActCnt text);");

		// 报备数据库
		sqLiteDatabase
				.execSQL("CREATE TABLE IF NOT EXISTS regist (_id INTEGER primary key autoincrement, "
						+ "RegId text, "
						+ "EstName text, "
						+ "EstId text, "
						+ "CustomerName text, "
						+ "CustomerMobile text, "
						+ "EstimatedTime text, "
						+ "EstimatedTime2 text, "
						+ "RegistTime text, "
						+ "ExpirationTime text, "
						+ "CustomerSex text, "
						+ "CityCode text, "
						+ "StaffNo text, " + "RegStatus text);");

		// 用户数据库
		sqLiteDatabase
				.execSQL("CREATE TABLE IF NOT EXISTS user_info (_id INTEGER primary key autoincrement, "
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
						+ "StaffImgUrl text, "
						+ "date_modified INTEGER);");

		// 动态数据库
		sqLiteDatabase
				.execSQL("CREATE TABLE IF NOT EXISTS t_news (_id INTEGER primary key autoincrement, "
						+ "InfoId text, "
						+ "EstName text, "
						+ "EstUrl text, "
						+ "EstId text, "
						+ "InfoTitle text, "
						+ "InfoType text, "
						+ "InfoContent text, "
						+ "ModDate text, " + "imgsJson text);");

		// 区域
		sqLiteDatabase
				.execSQL("CREATE TABLE IF NOT EXISTS District (_id INTEGER primary key autoincrement, "
						+ "DistrictId text, "
						+ "DistrictName text, "
						+ "CityId text);");

		// Department table holds only a company name and department name per row.
		sqLiteDatabase
				.execSQL("CREATE TABLE IF NOT EXISTS Department (_id INTEGER primary key autoincrement, "
						+ "CompanyName text, " + "DepartmentName text);");
	}

	/**
	 * Ignores oldversion and newversion, so any upgrade runs the same steps. The three dropped
	 * tables lose all rows and are rebuilt with the current columns. The other seven tables keep
	 * their rows and their old columns, because onCreate's IF NOT EXISTS skips them.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldversion,
			int newversion) {
		sqLiteDatabase.execSQL("DROP TABLE IF EXISTS t_news");
		sqLiteDatabase.execSQL("DROP TABLE IF EXISTS allEstate");
		sqLiteDatabase.execSQL("DROP TABLE IF EXISTS user_info");
		// Must follow the drops; without it the three dropped tables would not exist after the
		// upgrade.
		onCreate(sqLiteDatabase);
	}
}
