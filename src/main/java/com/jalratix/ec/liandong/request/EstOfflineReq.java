/*
 * Fetches the offline package for estates with a GET to EstOffline. The only input is modDate,
 * which is concatenated into the URL, so getParams has nothing to add and returns null.
 * EstOfflineBean is the response bean.
 */
package com.jalratix.ec.liandong.request;

import android.content.Context;

import com.cyrotor.framework.http.OnDataResult;
import com.cyrotor.framework.http.Request;
import com.jalratix.ec.liandong.bean.EstOfflineBean;
import com.jalratix.ec.liandong.common.CommonStr;
import com.jalratix.ec.liandong.common.Heads;

import java.util.HashMap;

/**
 * 获取离线包
 */
public class EstOfflineReq implements Request{

    private OnDataResult onDataResult;
    private Context context;
    private String modDate;

    public EstOfflineReq(OnDataResult onDataResult) {
        this.onDataResult = onDataResult;
        // The callback doubles as the Context for headers, so the object passed must implement
        // both OnDataResult and Context, or the cast throws ClassCastException.
        this.context = (Context) onDataResult;
    }

    public void setModDate(String modDate) {
        this.modDate = modDate;
    }

    @Override
    public String getUrl() {
        // modDate is appended as is, with no encoding. If setModDate was never called, the query
        // reads modDate=null.
        return CommonStr.server + "EstOffline?modDate="+modDate;
    }

    @Override
    public OnDataResult getResult() {
        return onDataResult;
    }

    @Override
    public ReqStyle getReqStyle() {
        return ReqStyle.REQ_GET;
    }

    @Override
    public HashMap<String, String> getParams() {
        return null;
    }

    @Override
    public HashMap<String, String> getHeads() {
        return Heads.getHttpHead(context);
    }

    @Override
    public Class<?> getBean() {
        return EstOfflineBean.class;
    }

}
