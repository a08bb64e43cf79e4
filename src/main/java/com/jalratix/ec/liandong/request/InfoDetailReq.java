/*
 * Describes a call for a single item by id, with the reply mapped to InfoDetailBean. The path
 * defaults to Info and the style to REQ_CACHE_GET. Unlike the requests that cast their callback,
 * the Context and the callback are passed separately, so the callback need not be a Context.
 */
package com.jalratix.ec.liandong.request;

import android.content.Context;

import com.cyrotor.framework.http.OnDataResult;
import com.cyrotor.framework.http.Request;
import com.jalratix.ec.liandong.bean.InfoDetailBean;
import com.jalratix.ec.liandong.common.CommonStr;
import com.jalratix.ec.liandong.common.Heads;

import java.util.HashMap;

public class InfoDetailReq implements Request {
    private Context context;
    private OnDataResult onDataResult;
    private String id;
    /**
     * No setter changes this field, so every instance uses REQ_CACHE_GET.
     */
    private ReqStyle style = ReqStyle.REQ_CACHE_GET;
    private String webapi = "Info";
    public InfoDetailReq(OnDataResult onDataResult,Context context){
        this.onDataResult = onDataResult;
        this.context = context;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public HashMap<String, String> getHeads() {
        return Heads.getHttpHead(context);
    }

    @Override
    public HashMap<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        // If setId was never called, the map holds the key id with a null value.
        params.put("id",id);
        return params;
    }

    @Override
    public ReqStyle getReqStyle() {
        return style;
    }

    @Override
    public String getUrl() {
        return CommonStr.server+webapi;
    }

    @Override
    public Class<?> getBean() {
        return InfoDetailBean.class;
    }

    @Override
    public OnDataResult getResult() {
        return onDataResult;
    }

    /**
     * Replaces only the path segment after the server prefix, so passing "Activity" gives
     * CommonStr.server + "Activity".
     */
    public void setWebapi(String webapi) {
        this.webapi = webapi;
    }
}
