/*
 * Posts to InitCity with no parameters and maps the reply to CityBean. The Context and the
 * callback arrive as separate arguments, so the callback need not be a Context.
 */
package com.jalratix.ec.liandong.request;

import android.content.Context;

import com.cyrotor.framework.http.OnDataResult;
import com.cyrotor.framework.http.Request;
import com.jalratix.ec.liandong.bean.CityBean;
import com.jalratix.ec.liandong.common.CommonStr;
import com.jalratix.ec.liandong.common.Heads;

import java.util.HashMap;

public class MyCityReq implements Request {
    private OnDataResult onDataResult;
    private Context context;
    public MyCityReq(Context context ,OnDataResult onDataResult){
        this.onDataResult = onDataResult;
        this.context = context;
    }

    @Override
    public String getUrl() {
        return CommonStr.server + "InitCity";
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
    public HashMap<String, String> getParams() {
        // Returns an empty map rather than null, even though the call carries no fields.
        HashMap<String , String > params = new HashMap<>();
        return params;
    }

    @Override
    public HashMap<String, String> getHeads() {
        return Heads.getHttpHead(context);
    }

    @Override
    public Class<?> getBean() {
        return CityBean.class;
    }
}
