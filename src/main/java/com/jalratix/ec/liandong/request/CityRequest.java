/*
 * Loads the cities of one province by POSTing provId to LoadCity; the reply parses into CityBean
 * and goes to the callback. The callback also serves as the Context for headers. It must therefore
 * be a Context instance, or construction fails with a ClassCastException.
 */
package com.jalratix.ec.liandong.request;

import android.content.Context;

import com.cyrotor.framework.http.OnDataResult;
import com.cyrotor.framework.http.Request;
import com.jalratix.ec.liandong.bean.CityBean;
import com.jalratix.ec.liandong.common.CommonStr;
import com.jalratix.ec.liandong.common.Heads;

import java.util.HashMap;

public class CityRequest implements Request {
    public String getProvId() {
        return provId;
    }

    public void setProvId(String provId) {
        this.provId = provId;
    }

    private String provId;
    private OnDataResult onDataResult;
    private Context context;

    public CityRequest(OnDataResult onDataResult){
        this.onDataResult = onDataResult;
        this.context = (Context)onDataResult;
    }
    /**
     * 获取头信息
     */
    @Override
    public HashMap<String, String> getHeads() {
        return Heads.getHttpHead(context);
    }

    @Override
    public Object getParams() {

        HashMap<String ,String> params = new HashMap<>();
        // Set provId before sending; an unset ID is put in the map as a null value.
        params.put("provId",provId); // 省ID

        return params;
    }

    @Override
    public ReqStyle getReqStyle() {
        return ReqStyle.REQ_POST;
    }

    @Override
    public String getUrl() {
        return CommonStr.server + "LoadCity";
    }

    @Override
    public Class<?> getBean() {
        return CityBean.class;
    }

    @Override
    public OnDataResult getResult() {
        return onDataResult;
    }
}
