/*
 * Request for one activity's detail: a cached GET to the server's Activity/ path, with the id as
 * its only parameter, parsed into ActDetailBean and handed to the callback given at construction.
 * Call setId before the parameters are read, or the id goes out as a null value.
 */
package com.jalratix.ec.liandong.request;

import android.content.Context;

import com.cyrotor.framework.http.OnDataResult;
import com.cyrotor.framework.http.Request;
import com.jalratix.ec.liandong.bean.ActDetailBean;
import com.jalratix.ec.liandong.common.CommonStr;
import com.jalratix.ec.liandong.common.Heads;

import java.util.HashMap;

public class ActDetailReq implements Request {

    private String id;
    private OnDataResult onDataResult;
    private Context context;

    /**
     * The callback is cast to Context for the headers, so the object passed in must be both; any
     * other object throws ClassCastException here.
     */
    public ActDetailReq(OnDataResult onDataResult) {
        this.onDataResult = onDataResult;
        context = (Context) onDataResult;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public OnDataResult getResult() {
        return onDataResult;
    }

    @Override
    public ReqStyle getReqStyle() {
        return ReqStyle.REQ_CACHE_GET;
    }

    @Override
    public HashMap<String, String> getParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        return params;
    }

    @Override
    public HashMap<String, String> getHeads() {
        return Heads.getHttpHead(context);
    }

    @Override
    public Class<?> getBean() {
        return ActDetailBean.class;
    }
    /**
     * The id is not appended to this path; it travels only as the "id" parameter from getParams.
     */
    private static final String url = CommonStr.server + "Activity/";

}
