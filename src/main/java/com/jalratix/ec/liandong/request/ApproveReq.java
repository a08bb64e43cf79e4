/*
 * Builds a POST that sends an employee's mobile number and SMS validation code to the Staff
 * endpoint. The staff number is appended to the URL and is read from the user helper each time
 * getUrl runs. The reply parses into ApproveBean and goes to the callback. That callback must also
 * be a Context, because the constructor casts it and later uses it for the staff number and the
 * headers.
 */
package com.jalratix.ec.liandong.request;

import android.content.Context;

import com.cyrotor.framework.http.OnDataResult;
import com.cyrotor.framework.http.Request;
import com.jalratix.ec.liandong.application.UserInfoHelper;
import com.jalratix.ec.liandong.bean.ApproveBean;
import com.jalratix.ec.liandong.common.CommonStr;
import com.jalratix.ec.liandong.common.Heads;

import java.util.HashMap;

public class ApproveReq implements Request{
    private String Mobile;// 员工手机号
    private String ValidationCode;// 短信验证码
    private OnDataResult result;
    private Context context;
    public ApproveReq(OnDataResult result){
        this.result = result;
        // The cast throws ClassCastException when the callback is a plain listener rather than an
        // Activity or other Context.
        this.context = (Context)result;
    }

    public void setMobile(String mobile) {
        this.Mobile = mobile;
    }

    public void setValidationCode(String validationCode) {
        this.ValidationCode = validationCode;
    }


    @Override
    public String getUrl() {
        String url = CommonStr.server + "Staff?staffNo="+ UserInfoHelper.getStaffNo(context);

        return url;
    }

    @Override
    public Object getParams() {
        HashMap<String,String> params = new HashMap<>();
        // Both setters should run before sending; an unset field goes into the map as a null
        // value, which HashMap allows.
        params.put("Mobile",Mobile); // 员工手机号
        params.put("ValidationCode",ValidationCode);

        return params;
    }


    @Override
    public OnDataResult getResult() {
        return result;
    }

    @Override
    public ReqStyle getReqStyle() {
        return ReqStyle.REQ_POST;
    }

    @Override
    public Class<?> getBean() {
        return ApproveBean.class;
    }

    @Override
    public HashMap<String, String> getHeads() {
        return Heads.getHttpHead(context);
    }
}
