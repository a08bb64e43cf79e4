/*
 * Saves the staff app's two push settings by POST to StaffAppConfig, the same endpoint
 * StaffAppConfigReq reads with GET. The callback is also cast to Context for the headers, so it
 * must be both types. The reply is tied to SimpleBean.
 */
package com.jalratix.ec.liandong.request;

import android.content.Context;

import com.cyrotor.framework.http.OnDataResult;
import com.cyrotor.framework.http.Request;
import com.jalratix.ec.liandong.bean.SimpleBean;
import com.jalratix.ec.liandong.common.CommonStr;
import com.jalratix.ec.liandong.common.Heads;

import java.util.HashMap;

public class SetStaffAppConfigReq implements Request {

    private Context context;
    private OnDataResult onDataResult;
    private String MyInfoPush;
    private String AllInfoPush;

    public SetStaffAppConfigReq(OnDataResult onDataResult) {
        this.onDataResult = onDataResult;
        this.context = (Context) onDataResult;
    }

    public void setAllInfoPush(String allInfoPush) {
        AllInfoPush = allInfoPush;
    }

    public void setMyInfoPush(String myInfoPush) {
        MyInfoPush = myInfoPush;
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
        return ReqStyle.REQ_POST;
    }

    /**
     * Both flags are sent as the strings given to the setters. A flag that was never set is put in
     * as a null value rather than left out.
     */
    @Override
    public HashMap<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("AllInfoPush", AllInfoPush);
        params.put("MyInfoPush", MyInfoPush);
        return params;
    }

    @Override
    public HashMap<String, String> getHeads() {
        return Heads.getHttpHead(context);
    }

    @Override
    public Class<?> getBean() {
        return SimpleBean.class;
    }
}
