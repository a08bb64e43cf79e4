/*
 * Fetches replies for one info item from InfoReply with a GET, and the reply maps to
 * ReplyCountBean. infoId and replyType=1 go in the query string, while _rCnt and _index, both "0",
 * go in the parameter map. The callback must be a Context.
 */
package com.jalratix.ec.liandong.request;

import android.content.Context;

import com.cyrotor.framework.http.OnDataResult;
import com.cyrotor.framework.http.Request;
import com.jalratix.ec.liandong.bean.ReplyCountBean;
import com.jalratix.ec.liandong.common.CommonStr;
import com.jalratix.ec.liandong.common.Heads;

import java.util.HashMap;

public class InfoReplyCountReq implements Request {
    private Context context;
    private OnDataResult onDataResult;
    private String infoId;

    public InfoReplyCountReq(OnDataResult onDataResult){
        this.onDataResult = onDataResult;
        this.context = (Context) onDataResult;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    @Override
    public String getUrl() {
        // With infoId "42" the URL ends in InfoReply?infoId=42&replyType=1. An unset id puts the
        // text "null" in its place.
        return CommonStr.server + "InfoReply"+"?infoId="+infoId+"&replyType=1";
    }

    @Override
    public OnDataResult getResult() {
        return onDataResult;    }

    @Override
    public ReqStyle getReqStyle() {
        return ReqStyle.REQ_GET;
    }

    @Override
    public HashMap<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        // Both values are fixed at "0", and no setter changes them.
        params.put("_rCnt","0");
        params.put("_index","0");
        return params;
    }

    @Override
    public HashMap<String, String> getHeads() {
        return Heads.getHttpHead(context);
    }

    @Override
    public Class<?> getBean() {
        return ReplyCountBean.class;
    }
}
