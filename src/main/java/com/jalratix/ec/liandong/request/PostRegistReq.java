/*
 * Submits a registration record to the EstRegist endpoint by POST. The estate id, registration id
 * and mode come from the setters, and the headers come from Heads through the Context passed to
 * the constructor.
 */
package com.jalratix.ec.liandong.request;

import android.content.Context;

import com.cyrotor.framework.http.OnDataResult;
import com.cyrotor.framework.http.Request;
import com.jalratix.ec.liandong.bean.PostEstRegistBean;
import com.jalratix.ec.liandong.common.CommonStr;
import com.jalratix.ec.liandong.common.Heads;

import java.util.HashMap;

public class PostRegistReq implements Request {

    private Context context;
    private OnDataResult onDataResult;
    private String estId;
    private String RegId;
    private String RegMode;

    public PostRegistReq(Context context, OnDataResult onDataResult) {
        this.context = context;
        this.onDataResult = onDataResult;
    }

    public void setEstId(String estId) {
        this.estId = estId;
    }

    public void setRegId(String regId) {
        RegId = regId;
    }

    public void setRegMode(String regMode) {
        RegMode = regMode;
    }

    @Override
    public String getUrl() {
        return CommonStr.server + "EstRegist";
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
     * Keys go out exactly as spelled, so estId stays in lower camel case while the other keys
     * start upper case. RegStatusId is fixed at "1" whatever the setters hold, and unset fields
     * are put in as null values. This override narrows the return type to HashMap<String, String>.
     */
    @Override
    public HashMap<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("estId", estId);
        params.put("RegId", RegId);
        params.put("RegStatusId", "1");
        params.put("RegMode", RegMode);
        return params;
    }

    @Override
    public HashMap<String, String> getHeads() {
        return Heads.getHttpHead(context);
    }

    @Override
    public Class<?> getBean() {
        return PostEstRegistBean.class;
    }
}
