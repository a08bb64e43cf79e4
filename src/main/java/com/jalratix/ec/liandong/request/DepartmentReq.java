/*
 * Fetches the store list from the Department endpoint with the cached-GET style and no parameters,
 * and parses it into DepartmentBean. The Context and callback are held separately, and the Context
 * is used only to build the headers.
 */
package com.jalratix.ec.liandong.request;

import android.content.Context;

import com.cyrotor.framework.http.OnDataResult;
import com.cyrotor.framework.http.Request;
import com.jalratix.ec.liandong.bean.DepartmentBean;
import com.jalratix.ec.liandong.common.CommonStr;
import com.jalratix.ec.liandong.common.Heads;

import java.util.HashMap;

/**
 * 门店
 */
public class DepartmentReq implements Request {
    private Context context;
    private OnDataResult result;
    public DepartmentReq(Context context,OnDataResult result){
        this.context = context;
        this.result = result;
    }
    @Override
    public HashMap<String, String> getHeads() {
        return Heads.getHttpHead(context);
    }

    @Override
    public HashMap<String, String> getParams() {
        // This returns null rather than an empty map, since the request carries no parameters at
        // all.
        return null;
    }

    @Override
    public ReqStyle getReqStyle() {
        return ReqStyle.REQ_CACHE_GET;
    }

    @Override
    public String getUrl() {
        return CommonStr.server + "Department";
    }

    @Override
    public Class<?> getBean() {
        return DepartmentBean.class;
    }

    @Override
    public OnDataResult getResult() {
        return result;
    }
}
