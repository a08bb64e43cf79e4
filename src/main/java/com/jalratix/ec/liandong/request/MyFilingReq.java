/*
 * Lists Regist records with a GET and maps them to GetRegistBean. Results are sorted by
 * RegistTime, start from index 0 and are filtered by modDate. The callback is cast to Context for
 * the headers.
 */
package com.jalratix.ec.liandong.request;

import android.content.Context;

import com.cyrotor.framework.http.OnDataResult;
import com.cyrotor.framework.http.Request;
import com.jalratix.ec.liandong.bean.GetRegistBean;
import com.jalratix.ec.liandong.common.CommonStr;
import com.jalratix.ec.liandong.common.Heads;

import java.util.HashMap;

public class MyFilingReq implements Request {
    private Context context;
    private OnDataResult onDataResult;
    /**
     * Empty by default, so modDate is sent as "" unless setModDate supplies a value.
     */
    private String modDate = "";
    /**
     * Has no default, so set_rCnt must be called or the value goes out as null.
     */
    private String _rCnt;

    public MyFilingReq(OnDataResult onDataResult){
        this.onDataResult = onDataResult;
        this.context = (Context) onDataResult;
    }

    public void set_rCnt(String _rCnt) {
        this._rCnt = _rCnt;
    }
    public void setModDate(String modDate) {
        this.modDate = modDate;
    }
    @Override
    public Object getParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("_rCnt",_rCnt);
        params.put("_index","0");
        params.put("modDate",modDate);
        // The sort key and the start index are fixed; only the count and modDate change between
        // calls.
        params.put("sort","RegistTime");
        return params ;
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
        return GetRegistBean.class;
    }
}
