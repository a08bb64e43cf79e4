/*
 * Keeps department names, each with its company, in the Department table of the UserDBHelper
 * database through static methods that share one lazily fetched helper. insert writes a list,
 * updating or inserting each department by DepartmentName as check decides. getDepartments returns
 * only the names, and deleteAll empties the table.
 */
package com.jalratix.ec.liandong.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.jalratix.ec.liandong.bean.Department;

import java.util.ArrayList;
import java.util.List;

public class DepartmentResolver {
    public static final String TABLE_NAME = "Department";
    public static final String ID = "_id";
    public static final String CompanyName = "CompanyName";
    public static final String DepartmentName = "DepartmentName";

    public static final String sql = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME
            + " (" + ID + " INTEGER primary key autoincrement, "
            + CompanyName + " text, "
            + DepartmentName + " text);";

    private static SQLiteDatabase db;
    private static UserDBHelper dBHelper;

    private static void init(Context context) {
        if (dBHelper == null) {
            dBHelper = UserDBHelper.getInstance(context);
        }
    }

    /**
     * 新增/更新部门
     */
    public static void insert(Context context, List<Department> list) {
        // A null or empty list returns before the database is opened. Writes go one statement at a
        // time, without a transaction.
        if(list == null|| list.size() == 0) return;
        init(context);
        db = dBHelper.getWritableDatabase();
        for (Department department : list) {
            ContentValues values = new ContentValues();
            try {
                values.put(CompanyName, department.getCompanyName());
                values.put(DepartmentName, department.getDepartmentName());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Keyed on the name alone, so two departments with the same name under different
            // companies end up as one row carrying the later CompanyName.
            if (check(context, department.getDepartmentName())) {
                db.update(TABLE_NAME, values, DepartmentName + " = ?", new String[]{department.getDepartmentName()});
            } else {
                db.insert(TABLE_NAME, null, values);
            }
        }
    }

    /**
     * 验证是否是已经存在的数据
     */
    public static boolean check(Context context,String departname) {
        init(context);
        String newsid = null;
        db = dBHelper.getReadableDatabase();
        String sql = "select " + DepartmentName + " from " + TABLE_NAME + " where " + DepartmentName + " = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(departname)});
        while (cursor.moveToNext()) {
            newsid = cursor.getString(cursor
                    .getColumnIndex(DepartmentName));
        }
        cursor.close();
        // True when a row holds this name and the name is non-empty. A null name is bound as the
        // text "null".
        return !TextUtils.isEmpty(newsid);
    }

    public static List<String> getDepartments(Context context) {
        List<String> departments = new ArrayList<>();
        init(context);
        db = dBHelper.getReadableDatabase();
        // Reads every row but keeps only DepartmentName, in table order since there is no ORDER
        // BY.
        Cursor cursor = db.rawQuery("select * from "+TABLE_NAME, null);
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndex(DepartmentName));
            departments.add(name);
        }
        cursor.close();
        return departments;
    }

    /**
     * 删除所有部门数据
     */
    public static void deleteAll(Context context) {
        init(context);
        db = dBHelper.getWritableDatabase();
        db.execSQL("delete from "+TABLE_NAME);
    }
}
