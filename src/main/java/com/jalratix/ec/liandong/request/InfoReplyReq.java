/*
 * Posts a reply to InfoReply for one info item and maps the result to InfoReplyBean. It combines
 * the InfoId and ReplyType set by the caller with the current user's city code and staff number,
 * read through UserInfoHelper. InfoReplyCountReq uses the same path but with GET. The two
 * constructors cover a callback that is itself a Context and one that is not.
 */
package com.jalratix.ec.liandong.request;

import android.content.Context;

import com.cyrotor.framework.http.OnDataResult;
import com.cyrotor.framework.http.Request;
import com.jalratix.ec.liandong.application.UserInfoHelper;
import com.jalratix.ec.liandong.bean.InfoReplyBean;
import com.jalratix.ec.liandong.common.CommonStr;
import com.jalratix.ec.liandong.common.Heads;

import java.util.HashMap;

public class InfoReplyReq implements Request {
    private Context context;
    private OnDataResult onDataResult;
    private String InfoId;
    /**
     * Defaults to "1", the same value InfoReplyCountReq puts in its query, until setReplyType
     * changes it.
     */
    private String ReplyType =  "1";
    public InfoReplyReq(Context context, OnDataResult onDataResult) {
        this.onDataResult = onDataResult;
        this.context = context;
    }

    public InfoReplyReq(OnDataResult onDataResult) {
        this.onDataResult = onDataResult;
        // Valid only when the callback also implements Context; otherwise use the two-argument
        // constructor.
        this.context = (Context) onDataResult;
    }

    public void setInfoId(String infoId) {
        this.InfoId = infoId;
    }



    @Override
    public String getUrl() {
        return CommonStr.server + "InfoReply";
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
        HashMap<String, String> params = new HashMap<>();
        params.put("InfoId", InfoId);
        params.put("ReplyType", ReplyType);
        // The city code and staff number are looked up on every getParams call, not once at
        // construction.
        params.put("ReplyToCityCode", UserInfoHelper.getUserInfo(context).getCityCode());
        params.put("ReplyToStaffNo", UserInfoHelper.getStaffNo(context));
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
        return InfoReplyBean.class;
    }
}
