/*
 * Builds the paged, filtered query for the activity list: the setters store optional filters, and
 * getParams turns each one that is set into a query parameter of a GET to the server's Activity
 * path, with the reply parsed into ActListBean. The same Context supplies the headers and, by a
 * cast, the result callback, so it must implement OnDataResult.
 */
package com.jalratix.ec.liandong.request;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.cyrotor.framework.http.OnDataResult;
import com.cyrotor.framework.http.Request;
import com.jalratix.ec.liandong.application.LocationHelper;
import com.jalratix.ec.liandong.bean.ActListBean;
import com.jalratix.ec.liandong.common.CommonStr;
import com.jalratix.ec.liandong.common.Heads;

import java.util.HashMap;

public class ActListReq implements Request {

    private Context context;
    private String architectureDepartment;
    private LatLng locationLatLng;

    private String level;
    private String levelID;
    private String EstType;
    private String geoDistance;
    /**
     * Page size and zero-based start offset; both are always sent, so the first page by default is
     * _rCnt=10, _index=0.
     */
    private int rCnt = 10;
    private int index = 0;
    /**
     * Default sort key; getParams sends it as _sort unless it is one of the two values treated as
     * filters.
     */
    private String sort = "ModDate";
    private Dpms dpms;

    public int getrCnt() {
        return rCnt;
    }

    public void setrCnt(int rCnt) {
        this.rCnt = rCnt;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getSort() {
        return sort;
    }

    public String getLevel() {
        return level;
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

    public void setGeoDistance(String geoDistance) {
        this.geoDistance = geoDistance;
    }

    public String getGeoDistance() {
        return geoDistance;
    }

    public Dpms getDpms() {
        return dpms;
    }

    public void setDpms(Dpms dpms) {
        this.dpms = dpms;
    }

    public void setLocationLatLng(LatLng locationLatLng) {
        // Stores the point after LocationHelper.transform_baidu_from_mars, so the geoLong and
        // geoLat sent are the converted coordinates, not the ones passed in.
        this.locationLatLng = LocationHelper.transform_baidu_from_mars(locationLatLng);
    }

    public void setArchitectureDepartment(String architectureDepartment) {
        this.architectureDepartment = architectureDepartment;
    }

    public ActListReq(Context context) {
        this.context = context;
    }
    @Override
    public HashMap<String, String> getHeads() {
        return Heads.getHttpHead(context);
    }

    @Override
    public HashMap<String, String> getParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("_rCnt", String.valueOf(rCnt));
        params.put("_index", String.valueOf(index));
        // The values "hasCashPrize" and "remainTime" go out as filter and then no _sort is sent;
        // any other value, including the default "ModDate", goes out as _sort.
        if ("hasCashPrize".equals(sort)) {
            params.put("filter", sort);
        } else if ("remainTime".equals(sort)) {
            params.put("filter", sort);
        } else {
            params.put("_sort", sort);
        }
        params.put("_order", "1");
        // The level string is used as the parameter name and levelID as its value, for example
        // level "x" with levelID "7" sends x=7.
        if (level != null)
            params.put(level, levelID);
        // "不限" sends no EstType at all; any other value is sent as is, except "普通型商铺", whose entry
        // is overwritten with "商铺" on the next lines.
        if (EstType != null)
            if (!"不限".equals(EstType)) {
                params.put("EstType", EstType);
                if ("普通型商铺".equals(EstType)) {
                    params.put("EstType", "商铺");
                }
            }
        if (!TextUtils.isEmpty(geoDistance))
            params.put("geoDistance", geoDistance);
        if (locationLatLng != null) {
            // A point with either coordinate exactly 0.0 counts as no location and sends neither
            // value.
            if (locationLatLng.latitude != 0.0 && locationLatLng.longitude != 0.0) {
                params.put("geoLong", String.valueOf(locationLatLng.longitude));
                params.put("geoLat", String.valueOf(locationLatLng.latitude));
            }
        }
        if (dpms != null) {
            params.put("_dpms", dpms.get_Dpms());
        }
        if (!TextUtils.isEmpty(architectureDepartment)) {
            params.put("ArchitectureDepartment", architectureDepartment);
        }
        return params;
    }

    @Override
    public ReqStyle getReqStyle() {
        return ReqStyle.REQ_GET;
    }

    @Override
    public String getUrl() {
        return CommonStr.server + "Activity";
    }

    @Override
    public Class<?> getBean() {
        return ActListBean.class;
    }

    @Override
    public OnDataResult getResult() {
        // Casts the constructor's Context on each call, throwing ClassCastException if it does not
        // implement OnDataResult.
        return ((OnDataResult) context);
    }
}
