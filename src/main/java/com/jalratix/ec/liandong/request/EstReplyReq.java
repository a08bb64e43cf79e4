/*
 * POSTs a reply for an estate to EstReply. The caller supplies the estate id through setInfoId and
 * may change ReplyType from its default of 1. The city code and staff number of the current user
 * are read from UserInfoHelper each time getParams runs.
 */
package com.jalratix.ec.liandong.request;

import android.content.Context;

import com.cyrotor.framework.http.OnDataResult;
import com.cyrotor.framework.http.Request;
import com.jalratix.ec.liandong.application.UserInfoHelper;
import com.jalratix.ec.liandong.bean.EstReplyBean;
import com.jalratix.ec.liandong.common.CommonStr;
import com.jalratix.ec.liandong.common.Heads;

import java.util.HashMap;

/**
 * 回复
 */
public class EstReplyReq implements Request{

    private Context context;
    private OnDataResult onDataResult;
    private String EstId;
    /**
     * The default reply type is "1", sent unless setReplyType replaces it.
     */
    private String ReplyType="1";

    public EstReplyReq(Context context, OnDataResult onDataResult) {
        this.context = context;
        this.onDataResult=onDataResult;
    }

    /**
     * This setter fills the EstId parameter despite its name.
     */
    public void setInfoId(String estId) {
        this.EstId = estId;
    }

    @Override
    public String getUrl() {
        return CommonStr.server + "EstReply";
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
        HashMap<String, String> params=new HashMap<String, String>();
        params.put("EstId",EstId);
        params.put("ReplyType",ReplyType);
        // Both reply-target values come from UserInfoHelper with the stored context. They reflect
        // the user info at send time, not at construction.
        params.put("ReplyToCityCode",UserInfoHelper.getUserInfo(context).getCityCode());
        params.put("ReplyToStaffNo",UserInfoHelper.getStaffNo(context));
        return params;
    }

    @Override
    public HashMap<String, String> getHeads() {
        return Heads.getHttpHead(context);
    }

    public void setReplyType(String replyType) {
        ReplyType = replyType;
    }

    @Override
    public Class<?> getBean() {
        return EstReplyBean.class;
    }

}
