/*
 * Unfollows an estate by sending a DELETE to FollowEstate. The estate ID goes both in the query
 * string and in the parameter map, and the reply parses into SimpleBean. One constructor casts the
 * callback to a Context; the other takes the Context separately for callbacks that are not
 * Contexts.
 */
package com.jalratix.ec.liandong.request;

import android.content.Context;

import com.cyrotor.framework.http.OnDataResult;
import com.cyrotor.framework.http.Request;
import com.jalratix.ec.liandong.bean.SimpleBean;
import com.jalratix.ec.liandong.common.CommonStr;
import com.jalratix.ec.liandong.common.Heads;

import java.util.HashMap;

/**
 * 取消关注楼盘
 */
public class DeleteFollowEstReq implements Request {
    public DeleteFollowEstReq(OnDataResult onDataResult){
        this.onDataResult = onDataResult;
        this.context = (Context)onDataResult;
    }

    public DeleteFollowEstReq(Context context,OnDataResult onDataResult){
        this.context = context;
        this.onDataResult = onDataResult;
    }
    private Context context;
    private OnDataResult onDataResult;
    @Override
    public HashMap<String, String> getHeads() {
        return Heads.getHttpHead(context);
    }
    private String EstId;
    /**
     * This must run before getUrl or getParams, since both read EstId at call time.
     */
    public void setEstId(String EstId){
        this.EstId = EstId;
    }
    @Override
    public Object getParams() {
        HashMap<String,String> hashmap = new HashMap<>();
        hashmap.put("EstId",EstId);

        return hashmap;
    }

    @Override
    public ReqStyle getReqStyle() {
        return ReqStyle.REQ_DELETE;
    }

    @Override
    public String getUrl() {
        // The URL carries the Delete=1 flag with the ID; an unset ID concatenates as "EstId=null".
        return CommonStr.server + "FollowEstate?Delete=1&EstId="+EstId;
    }

    @Override
    public Class<?> getBean() {
        return SimpleBean.class;
    }

    @Override
    public OnDataResult getResult() {
        return onDataResult;
    }
}
