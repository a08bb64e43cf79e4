/*
 * Loads the province list by POST from LoadProvince. The callback object doubles as the Context
 * for Heads, so it must be both a Context and an OnDataResult or the constructor cast fails.
 */
package com.jalratix.ec.liandong.request;

import android.content.Context;

import com.cyrotor.framework.http.OnDataResult;
import com.cyrotor.framework.http.Request;
import com.jalratix.ec.liandong.bean.ProvinceBean;
import com.jalratix.ec.liandong.common.CommonStr;
import com.jalratix.ec.liandong.common.Heads;

import java.util.Date;
import java.util.HashMap;

public class ProvinceRequest implements Request {
    private Context context;
    private OnDataResult onDataResult;

    public ProvinceRequest(OnDataResult onDataResult) {
        this.onDataResult = onDataResult;
        this.context = (Context) onDataResult;
    }

    @Override
    public HashMap<String, String> getHeads() {
        return Heads.getHttpHead(context);
    }

    /**
     * The only parameter is the current time as Date.toString text, and it is rebuilt on every
     * call. Two calls made at different moments therefore send different maps.
     */
    @Override
    public Object getParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("timeStamp", new Date().toString());
        return params;
    }

    @Override
    public Class<?> getBean() {
        return ProvinceBean.class;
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
        return CommonStr.server + "LoadProvince";
    }
}
