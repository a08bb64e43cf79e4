/*
 * Posts staff credentials to the Login endpoint and maps the reply to LoginBean. setStaffNo and
 * setStaffPwd must be called before the parameters are built. The callback also serves as the
 * Context for the headers, so it must be a Context.
 */
package com.jalratix.ec.liandong.request;

import android.content.Context;

import com.cyrotor.framework.http.OnDataResult;
import com.cyrotor.framework.http.Request;
import com.jalratix.ec.liandong.bean.LoginBean;
import com.jalratix.ec.liandong.common.CommonStr;
import com.jalratix.ec.liandong.common.Heads;

import java.util.HashMap;

public class LoginReq implements Request {
    private OnDataResult result;
    private String staffNo;
    private String staffPwd;
    private Context context;

    public LoginReq(OnDataResult result) {
        this.result = result;
        // Throws ClassCastException unless the callback is also a Context.
        this.context = (Context) result;
    }

    public void setStaffNo(String staffNo) {
        this.staffNo = staffNo;
    }

    public void setStaffPwd(String staffPwd) {
        this.staffPwd = staffPwd;
    }

    @Override
    public String getUrl() {
        return CommonStr.server + "Login";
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
    public HashMap<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        // A field that was never set still goes in under its key, with a null value. The password
        // is placed in the map exactly as given.
        params.put("StaffNo", staffNo);
        params.put("StaffPwd", staffPwd);
        return params;
    }

    @Override
    public HashMap<String, String> getHeads() {
        return Heads.getHttpHead(context);
    }

    @Override
    public Class<?> getBean() {
        return LoginBean.class;
    }
}
