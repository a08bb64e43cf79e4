/*
 * Describes a parameterless GET to the server's AppLoadImg path, with the standard headers from
 * the given Context and the reply parsed into AppLoadImgBean for the separately passed callback.
 */
package com.jalratix.ec.liandong.request;

import android.content.Context;

import com.cyrotor.framework.http.OnDataResult;
import com.cyrotor.framework.http.Request;
import com.jalratix.ec.liandong.bean.AppLoadImgBean;
import com.jalratix.ec.liandong.common.CommonStr;
import com.jalratix.ec.liandong.common.Heads;

import java.util.HashMap;

public class AppLoadImgReq implements Request {

    private Context context;
    private OnDataResult onDataResult;

    public AppLoadImgReq(Context context, OnDataResult onDataResult) {
        this.context = context;
        this.onDataResult = onDataResult;
    }
    @Override
    public String getUrl() {
        return CommonStr.server + "AppLoadImg";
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
        // Returns null; the request carries no parameters beyond its URL and headers.
        return null;
    }

    @Override
    public HashMap<String, String> getHeads() {
        return Heads.getHttpHead(context);
    }

    @Override
    public Class<?> getBean() {
        return AppLoadImgBean.class;
    }
}
