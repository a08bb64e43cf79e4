/*
 * Pages through MyEst with a GET and maps the reply to AllEstateBean. It sends the row count, the
 * start index, an _order of 1 and a six-field list. The constructor takes only a Context, and
 * getResult casts that same object to OnDataResult, so the Context must also implement the
 * callback.
 */
package com.jalratix.ec.liandong.request;

import android.content.Context;

import com.cyrotor.framework.http.OnDataResult;
import com.cyrotor.framework.http.Request;
import com.jalratix.ec.liandong.bean.AllEstateBean;
import com.jalratix.ec.liandong.common.CommonStr;
import com.jalratix.ec.liandong.common.Heads;

import java.util.HashMap;

public class MyManageEstReq implements Request {
    private Context context;
    private int rCnt = 10;
    /**
     * Starts at 0. setIndex and setrCnt change what the next getParams call sends.
     */
    private int index = 0;

    public MyManageEstReq(Context context) {
        this.context = context;
    }

    public int getrCnt() {
        return rCnt;
    }

    public void setrCnt(int rCnt) {
        this.rCnt = rCnt;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public HashMap<String, String> getHeads() {
        return Heads.getHttpHead(context);
    }

    @Override
    public HashMap<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("_rCnt", String.valueOf(rCnt));
        params.put("_index", String.valueOf(index));
        params.put("_order","1");
        params.put("_dpms","EstId,EstName,ArchitectureDepartment,EstData,IconUrl,Status");
        return params ;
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
        // The cast runs on every call and throws ClassCastException if the Context does not
        // implement OnDataResult.
        return (OnDataResult) context;
    }
}
