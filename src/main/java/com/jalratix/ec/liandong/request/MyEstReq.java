/*
 * Gets the MyEst list with a GET, limited to the EstId, Status and EstName fields, and maps it to
 * AllEstateBean. The Context and the callback are passed separately.
 */
package com.jalratix.ec.liandong.request;

import android.content.Context;

import com.cyrotor.framework.http.OnDataResult;
import com.cyrotor.framework.http.Request;
import com.jalratix.ec.liandong.bean.AllEstateBean;
import com.jalratix.ec.liandong.common.CommonStr;
import com.jalratix.ec.liandong.common.Heads;

import java.util.HashMap;

public class MyEstReq implements Request {
    private Context context;
    private OnDataResult result;
    /**
     * Has no default, so unless set_rCnt is called first, _rCnt is sent with a null value.
     */
    private String _rCnt;

    public String get_rCnt() {
        return _rCnt;
    }

    public void set_rCnt(String _rCnt) {
        this._rCnt = _rCnt;
    }

    public MyEstReq(OnDataResult result,Context context){
        this.result = result;
        this.context = context;
    }

    @Override
    public HashMap<String, String> getHeads() {
        return Heads.getHttpHead(context);
    }

    @Override
    public HashMap<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        // This comma-separated field list is fixed. MyManageEstReq asks the same endpoint for a
        // wider list.
        params.put("_dpms","EstId,Status,EstName");
        params.put("_rCnt",_rCnt);
        return params;
    }

    @Override
    public ReqStyle getReqStyle() {
        return ReqStyle.REQ_GET;
    }

    @Override
    public String getUrl() {
        return CommonStr.server + "MyEst";
    }

    @Override
    public Class<?> getBean() {
        return AllEstateBean.class;
    }

    @Override
    public OnDataResult getResult() {
        return result;
    }
}
