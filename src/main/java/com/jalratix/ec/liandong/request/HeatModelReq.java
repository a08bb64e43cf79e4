/*
 * Builds a GET request for EstateRank_Hot whose reply maps to AllEstateBean, using fixed paging
 * parameters. Headers come from the callback, which must itself be a Context because the
 * constructor casts it.
 */
package com.jalratix.ec.liandong.request;

import android.content.Context;

import com.cyrotor.framework.http.OnDataResult;
import com.cyrotor.framework.http.Request;
import com.jalratix.ec.liandong.bean.AllEstateBean;
import com.jalratix.ec.liandong.common.CommonStr;
import com.jalratix.ec.liandong.common.Heads;

import java.util.HashMap;

public class HeatModelReq implements Request {
    private Context context;
    /**
     * This class has no setter for rCnt, so every request asks for 10 rows starting at index 0.
     */
    private int rCnt = 10;
    private OnDataResult result;

    public HeatModelReq(OnDataResult result) {
        this.result = result;
        this.context = (Context) result;
    }

    @Override
    public String getUrl() {
        return CommonStr.server + "EstateRank_Hot";
    }

    @Override
    public OnDataResult getResult() {
        return result;
    }

    @Override
    public ReqStyle getReqStyle() {
        return ReqStyle.REQ_GET;
    }

    @Override
    public HashMap<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("_rCnt", String.valueOf(rCnt));
        params.put("_index", "0");
        // ModDate is always sent as an empty string; the key is never left out.
        params.put("ModDate", "");
        return params;
    }

    @Override
    public HashMap<String, String> getHeads() {
        return Heads.getHttpHead(context);
    }

    @Override
    public Class<?> getBean() {
        return AllEstateBean.class;
    }
}
