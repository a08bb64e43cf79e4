/*
 * Builds SQL queries over the allEstate table joined with followEstate for the current staff
 * number and hands them to NewFollowEstateResolver.getFollowEstBySql, which turns the rows into
 * EstateBean objects. Callers set the filter and sort fields or the page through the setters
 * first. They then call getFollowEst for a filtered, sorted list or getFollowEstByPage for one
 * page of ten rows.
 */
package com.jalratix.ec.liandong.db;

import android.content.Context;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.jalratix.ec.liandong.bean.EstateBean;

import java.util.List;

public class FollowEstControl {
    private static final String USERID = "USERID";
    private Context context;
    private int page;
    /**
     * Only whether it is empty matters: a non-empty flag orders results by Ccommission, otherwise
     * getFollowEst falls back to ActCnt, highest first.
     */
    private String sortFlag = "";
    private String level;
    private String levelID;
    private String EstType;

    public FollowEstControl(Context context) {
        this.context = context;
    }

    public void setSortFlag(String sortFlag) {
        this.sortFlag = sortFlag;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLevelID(String levelID) {
        this.levelID = levelID;
    }

    public void setEstType(String estType) {
        EstType = estType;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public List<EstateBean> getFollowEst() {
        String userId = UserInfoResolver.getCurrentStaffNo(context);
        StringBuilder str_sql = new StringBuilder();
        str_sql.append("select allEstate.* from allEstate left outer join followEstate on allEstate.EstId=followEstate.EstId " +
                "where " + USERID + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(userId)));
        // Only the levels ProvincialId, CityId and DistrictId add a filter on levelID, quoted by
        // sqlEscapeString; any other level adds nothing.
        if (!isEmpty(level)) {
            if ("ProvincialId".equals(level)) {
                str_sql.append(" and ProvincialId = " + DatabaseUtils.sqlEscapeString(String.valueOf(levelID)));
            } else if ("CityId".equals(level)) {
                str_sql.append(" and CityId = " + DatabaseUtils.sqlEscapeString(String.valueOf(levelID)));
            } else if ("DistrictId".equals(level)) {
                str_sql.append(" and DistrictId = " + DatabaseUtils.sqlEscapeString(String.valueOf(levelID)));
            }
        }
        // The value 不限 counts as no type and adds no EstType filter.
        if (!isEmpty(EstType) && !"不限".equals(EstType)) {
            str_sql.append(" and EstType = " + DatabaseUtils.sqlEscapeString(EstType));
        }
        if (!isEmpty(sortFlag)) {
            str_sql.append(" order by Ccommission DESC");
        }
        if (!str_sql.toString().contains("order")) {
            str_sql.append(" order by ActCnt DESC");
        }


        return NewFollowEstateResolver.getFollowEstBySql(context, str_sql.toString());
    }

    public List<EstateBean> getFollowEstByPage() {
        String userId = UserInfoResolver.getCurrentStaffNo(context);
        String baseSql = "select allEstate.* from allEstate left outer join followEstate on allEstate.EstId=followEstate.EstId " +
                "where " + USERID + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(userId));

        // Pages start at 1 with ten rows each: page 3 gives offset (3-1)*10 = 20, so "limit 20,10"
        // returns rows 21 to 30 by newest ModDate. The level, type and sort fields are ignored
        // here.
        int limit = (page - 1) * 10;
        String limitSql = " limit " + limit + ",10";

        return NewFollowEstateResolver.getFollowEstBySql(context, baseSql
                + " order by ModDate DESC" + limitSql);
    }

    private boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }
}
