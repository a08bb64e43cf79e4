/*
 * Reads registration records for one estate by GET from the Regist endpoint. The estate id is
 * fixed at construction, and the callback is cast to Context for the headers, so it must also be a
 * Context.
 */
package com.jalratix.ec.liandong.request;

import android.content.Context;

import com.cyrotor.framework.http.OnDataResult;
import com.cyrotor.framework.http.Request;
import com.jalratix.ec.liandong.bean.RegistNumBean;
import com.jalratix.ec.liandong.common.CommonStr;
import com.jalratix.ec.liandong.common.Heads;

import java.util.HashMap;

public class RegistNumReq implements Request {

    private Context context;
    private OnDataResult onDataResult;
    private String EstId;

    public RegistNumReq(OnDataResult onDataResult, String EstId) {
        this.onDataResult = onDataResult;
        this.context = (Context) onDataResult;
        this.EstId = EstId;
    }

    /**
     * The key is lower-case estId even though the field is EstId. "all" is always "1" and "_rCnt"
     * is always "0", so only the estate id varies between instances.
     */
    @Override
    public Object getParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("estId", EstId);
        params.put("all", "1");
        params.put("_rCnt", "0");
        return params;
    }

    @Override
    public ReqStyle getReqStyle() {
        return ReqStyle.REQ_GET;
    }

    @Override
    public String getUrl() {
        return CommonStr.server + "Regist";
    }

    @Override
    public HashMap<String, String> getHeads() {
        return Heads.getHttpHead(context);
    }

    @Override
    public OnDataResult getResult() {
        return onDataResult;
    }

    @Override
    public Class<?> getBean() {
        return RegistNumBean.class;
    }
}
