/*
 * Reads the staff app configuration by GET from StaffAppConfig, the endpoint SetStaffAppConfigReq
 * posts to, and ties the reply to StaffAppConfigBean. The callback doubles as the Context for
 * headers, so it must be a Context or construction throws.
 */
package com.jalratix.ec.liandong.request;

import android.content.Context;

import com.cyrotor.framework.http.OnDataResult;
import com.cyrotor.framework.http.Request;
import com.jalratix.ec.liandong.bean.StaffAppConfigBean;
import com.jalratix.ec.liandong.common.CommonStr;
import com.jalratix.ec.liandong.common.Heads;

import java.util.HashMap;

public class StaffAppConfigReq implements Request {

    private Context context;
    private OnDataResult onDataResult;

    public StaffAppConfigReq(OnDataResult onDataResult) {
        this.onDataResult = onDataResult;
        this.context = (Context) onDataResult;
    }

    @Override
    public String getUrl() {
        return CommonStr.server + "StaffAppConfig";
    }

    @Override
    public OnDataResult getResult() {
        return onDataResult;
    }

    @Override
    public ReqStyle getReqStyle() {
        return ReqStyle.REQ_GET;
    }

    /**
     * No parameters are sent: this returns null rather than an empty map.
     */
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
        return StaffAppConfigBean.class;
    }
}
