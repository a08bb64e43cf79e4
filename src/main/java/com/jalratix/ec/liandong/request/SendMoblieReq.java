/*
 * Posts to a server path chosen at run time by flag. The mobile number travels as a sendMobile
 * query parameter in the URL, and the request body is always an empty map.
 */
package com.jalratix.ec.liandong.request;

import android.content.Context;

import com.cyrotor.framework.http.OnDataResult;
import com.cyrotor.framework.http.Request;
import com.jalratix.ec.liandong.bean.SendMoblieBean;
import com.jalratix.ec.liandong.common.CommonStr;
import com.jalratix.ec.liandong.common.Heads;

import java.util.HashMap;

public class SendMoblieReq implements Request {

    private Context context;
    private OnDataResult result;
    private String sendMobile;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    /**
     * Names the endpoint placed after the server prefix. It must be set before getUrl runs,
     * because Java string concatenation turns a null flag into the text "null".
     */
    private String flag;

    public SendMoblieReq(OnDataResult result) {
        this.result = result;
        this.context = (Context) result;
    }

    public void setSendMobile(String sendMobile) {
        this.sendMobile = sendMobile;
    }

    /**
     * For example, flag "X" and number "123" give CommonStr.server + "X?sendMobile=123". The
     * number is appended exactly as it was set.
     */
    @Override
    public String getUrl() {
        return CommonStr.server + flag + "?sendMobile=" + sendMobile;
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
        return params;
    }

    @Override
    public HashMap<String, String> getHeads() {
        return Heads.getHttpHead(context);
    }

    @Override
    public Class<?> getBean() {
        return SendMoblieBean.class;
    }
}
