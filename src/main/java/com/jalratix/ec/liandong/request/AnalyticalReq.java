/*
 * Describes a paged GET to the server's EstateReport path for one estate's report, parsed into
 * AnalyticalBean. Paging is done by moving the offset with increment and decrement before each new
 * request, and the filter defaults to "last7Days".
 */
package com.jalratix.ec.liandong.request;

import android.content.Context;

import com.cyrotor.framework.http.OnDataResult;
import com.cyrotor.framework.http.Request;
import com.jalratix.ec.liandong.bean.AnalyticalBean;
import com.jalratix.ec.liandong.common.CommonStr;
import com.jalratix.ec.liandong.common.Heads;

import java.util.HashMap;

public class AnalyticalReq implements Request {

    private Context context;
    /**
     * Default page size of 30, matching the fixed step used by increment and decrement.
     */
    private int rCnt = 30;
    private int index = 0;
    private String estId = null;
    private String filter = "last7Days";
    private OnDataResult dataResult;

    public void setEstId(String estId) {
        this.estId = estId;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public AnalyticalReq(Context context, OnDataResult dataResult) {
        this.context = context;
        this.dataResult = dataResult;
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

    /**
     * Moves forward a fixed 30 records regardless of rCnt, so after setrCnt with another size,
     * pages skip or overlap.
     */
    public void increment() {
        setIndex(index + 30);
    }

    public void decrement() {
        // Clamps at zero: from 60 the offset goes to 30, but from 20 it goes to 0 rather than -10.
        if (index - 30 >= 0) {
            setIndex(index - 30);
        } else {
            setIndex(0);
        }
    }

    @Override
    public HashMap<String, String> getHeads() {
        return Heads.getHttpHead(context);
    }

    @Override
    public HashMap<String, String> getParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("_rCnt", String.valueOf(rCnt));
        params.put("_index", String.valueOf(index));
        // Sent even when unset, as a null estId value.
        params.put("estId", estId);
        params.put("filter", filter);
        return params;
    }

    @Override
    public ReqStyle getReqStyle() {
        return ReqStyle.REQ_GET;
    }

    @Override
    public String getUrl() {
        return CommonStr.server + "EstateReport";
    }

    @Override
    public Class<?> getBean() {
        return AnalyticalBean.class;
    }

    @Override
    public OnDataResult getResult() {
        return dataResult;
    }
}
