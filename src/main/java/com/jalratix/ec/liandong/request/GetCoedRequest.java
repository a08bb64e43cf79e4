/*
 * Describes the POST that resets a password, for the framework's Request interface. The caller
 * fills in the mobile number, new password and SMS code through the setters. The getters then
 * supply the URL, body map, method, headers and the bean class for the reply, and getResult
 * returns the callback.
 */
package com.jalratix.ec.liandong.request;

import android.content.Context;

import com.cyrotor.framework.http.OnDataResult;
import com.cyrotor.framework.http.Request;
import com.jalratix.ec.liandong.bean.GetPassWordBean;
import com.jalratix.ec.liandong.common.CommonStr;
import com.jalratix.ec.liandong.common.Heads;

import java.util.HashMap;

/**
 * 重置密码：按手机号和短信验证码设置新密码，成功时 Data 为 "true"
 */
public class GetCoedRequest implements Request {
    private OnDataResult result;
    private Context context;

    private String Mobile;
    private String PassWord;
    private String ValidationCode;

    /**
     * The callback also serves as the Context for the headers, so it must be a Context such as an
     * Activity, or the cast throws ClassCastException.
     */
    public GetCoedRequest(OnDataResult result) {
        this.result = result;
        this.context = (Context) result;
    }

    public void setMobile(String mobile) {
        this.Mobile = mobile;
    }

    public void setPassword(String password) {
        this.PassWord = password;
    }

    public void setValidationCode(String validationCode) {
        this.ValidationCode = validationCode;
    }

    @Override
    public String getUrl() {
        return CommonStr.server + "ResetPassword";
    }

    @Override
    public Object getParams() {
        // Keys are the server's names. A setter that was never called leaves its key mapped to
        // null.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("Mobile", Mobile);
        params.put("PassWord", PassWord);
        params.put("ValidationCode", ValidationCode);
        return params;
    }

    @Override
    public ReqStyle getReqStyle() {
        return ReqStyle.REQ_POST;
    }

    @Override
    public HashMap<String, String> getHeads() {
        // Headers are built from the Context taken in the constructor.
        return Heads.getHttpHead(context);
    }

    @Override
    public Class<?> getBean() {
        return GetPassWordBean.class;
    }

    @Override
    public OnDataResult getResult() {
        return result;
    }
}
