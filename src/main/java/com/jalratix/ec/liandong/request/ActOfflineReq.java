/*
 * Describes a GET to the server's ActOffline path, with the modification date carried in the URL's
 * query string instead of the parameter map, and the reply parsed into ActOfflineBean. The
 * callback passed in also supplies the Context for the headers.
 */
package com.jalratix.ec.liandong.request;

import android.content.Context;

import com.cyrotor.framework.http.OnDataResult;
import com.cyrotor.framework.http.Request;
import com.jalratix.ec.liandong.bean.ActOfflineBean;
import com.jalratix.ec.liandong.common.CommonStr;
import com.jalratix.ec.liandong.common.Heads;

import java.util.HashMap;

/**
 * 查找所有下架的活动
 */
public class ActOfflineReq implements Request {

    private OnDataResult onDataResult;
    private Context context;
    private String modDate;

    public void setModDate(String modDate) {
        this.modDate = modDate;
    }

    /**
     * The callback is cast to Context, so it must be an object that is both.
     */
    public ActOfflineReq(OnDataResult onDataResult) {
        this.onDataResult = onDataResult;
        context = (Context) onDataResult;
    }

    @Override
    public String getUrl() {
        // The date is concatenated as is, with no encoding, and an unset date becomes the text
        // "null" in the URL.
        return CommonStr.server + "ActOffline?modDate=" + modDate;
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
        // No parameter map; everything the server gets beyond headers is in the URL.
        return null;
    }

    @Override
    public HashMap<String, String> getHeads() {
        return Heads.getHttpHead(context);
    }

    @Override
    public Class<?> getBean() {
        return ActOfflineBean.class;
    }
}
