/*
 * Carries the registration form (mobile, password, validation code) as a POST to the Register
 * endpoint and parses the reply as ZhuceBean. The callback passed in also serves as the Context
 * for building headers.
 */
package com.jalratix.ec.liandong.request;

import android.content.Context;

import com.cyrotor.framework.http.OnDataResult;
import com.cyrotor.framework.http.Request;
import com.jalratix.ec.liandong.bean.ZhuceBean;
import com.jalratix.ec.liandong.common.CommonStr;
import com.jalratix.ec.liandong.common.Heads;

import java.util.HashMap;

public class ZhuceReq implements Request {
    private OnDataResult result;

    private Context context;
    @Override
    public HashMap<String, String> getHeads() {
        return Heads.getHttpHead(context);
    }
    /**
     * result must be a Context as well as an OnDataResult, or the cast throws ClassCastException.
     * The same object receives the response.
     */
    public ZhuceReq(OnDataResult result){
        this.result = result;
        this.context = (Context)result;
    }

    private String Mobile;

    private String PassWord;

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }


    public String getPassWord() {
        return PassWord;
    }

    public void setPassWord(String PassWord) {
        this.PassWord = PassWord;
    }

    public String getValidationCode() {
        return ValidationCode;
    }

    public void setValidationCode(String ValidationCode) {
        this.ValidationCode = ValidationCode;
    }

    private String ValidationCode;

    /**
     * All three keys are always sent. A field whose setter was never called goes in with a null
     * value.
     */
    @Override
    public Object getParams(){
        HashMap<String, String> strs = new HashMap<String,String>();
        strs.put("Mobile",this.Mobile);
        strs.put("PassWord",this.PassWord);
        strs.put("ValidationCode",this.ValidationCode);
        return strs;
    }

    @Override
    public ReqStyle getReqStyle() {
        return ReqStyle.REQ_POST;    }

    @Override
    public String getUrl(){
        return CommonStr.server + "Register";
    }

    @Override
    public Class<?> getBean(){
        return ZhuceBean.class;
    }

    @Override
    public OnDataResult getResult(){
        return this.result;
    }

}
