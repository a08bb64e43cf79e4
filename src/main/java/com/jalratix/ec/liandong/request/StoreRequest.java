/*
 * Loads agency data by POST from LoadAgency, filtered by an agency id and a city id set through
 * the setters. The callback object is cast to Context in the constructor for the headers, so it
 * must be both a Context and an OnDataResult.
 */
package com.jalratix.ec.liandong.request;

import android.content.Context;

import com.cyrotor.framework.http.OnDataResult;
import com.cyrotor.framework.http.Request;
import com.jalratix.ec.liandong.bean.StoreBean;
import com.jalratix.ec.liandong.common.CommonStr;
import com.jalratix.ec.liandong.common.Heads;

import java.util.HashMap;

public class StoreRequest implements Request {
    private Context context;
    private OnDataResult onDataResult;
    private String cityId;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getAgencyId() {
        return agencyId;
    }

    public void setAgencyId(String agencyId) {
        this.agencyId = agencyId;
    }

    private String agencyId;


    public StoreRequest(OnDataResult onDataResult) {
        this.onDataResult = onDataResult;
        this.context = (Context) onDataResult;
    }

    @Override
    public HashMap<String, String> getHeads() {
        return Heads.getHttpHead(context);
    }

    /**
     * Both ids always appear as keys. An id that was never set is put in as a null value rather
     * than omitted.
     */
    @Override
    public Object getParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("AgencyId", agencyId);
        params.put("CityId", cityId);
        return params;
    }

    @Override
    public Class<?> getBean() {
        return StoreBean.class;
    }

    @Override
    public OnDataResult getResult() {
        return onDataResult;
    }

    @Override
    public ReqStyle getReqStyle() {
        return ReqStyle.REQ_POST;
    }

    @Override
    public String getUrl() {
        return CommonStr.server + "LoadAgency";
    }
}
