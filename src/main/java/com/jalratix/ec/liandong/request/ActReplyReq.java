/*
 * Describes a POST to the server's ActReply path that sends an activity id and reply type together
 * with the current user's city code and staff number, read from UserInfoHelper when the parameters
 * are built. The reply is parsed into ActReplyBean and delivered to the separately passed
 * callback.
 */
package com.jalratix.ec.liandong.request;

import android.content.Context;

import com.cyrotor.framework.http.OnDataResult;
import com.cyrotor.framework.http.Request;
import com.jalratix.ec.liandong.application.UserInfoHelper;
import com.jalratix.ec.liandong.bean.ActReplyBean;
import com.jalratix.ec.liandong.common.CommonStr;
import com.jalratix.ec.liandong.common.Heads;

import java.util.HashMap;

public class ActReplyReq implements Request {

    private String ActId;
    /**
     * Defaults to "1" and is sent on every request unless setReplyType replaces it.
     */
    private String ReplyType = "1";
    private OnDataResult onDataResult;
    private Context context;

    public ActReplyReq(Context context, OnDataResult onDataResult) {
        this.context = context;
        this.onDataResult = onDataResult;
    }

    /**
     * Despite its name, this setter fills the ActId parameter.
     */
    public void setInfoId(String actId) {
        this.ActId = actId;
    }
    public void setReplyType(String replyType) {
        this.ReplyType = replyType;
    }

    @Override
    public String getUrl() {
        return CommonStr.server + "ActReply";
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
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("ActId", ActId);
        params.put("ReplyType", ReplyType);
        // These values are looked up on each call, not at construction, and getUserInfo's result
        // is dereferenced directly, so it must not be null here.
        params.put("ReplyToCityCode", UserInfoHelper.getUserInfo(context).getCityCode());
        params.put("ReplyToStaffNo", UserInfoHelper.getStaffNo(context));
        return params;
    }

    @Override
    public HashMap<String, String> getHeads() {
        return Heads.getHttpHead(context);
    }

    @Override
    public Class<?> getBean() {
        return ActReplyBean.class;
    }
}
