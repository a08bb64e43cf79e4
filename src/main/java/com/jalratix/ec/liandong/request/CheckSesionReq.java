/*
 * Asks the Login endpoint about a session string. It POSTs an empty parameter map and places the
 * session in the query string. The reply parses into SessionBean. The callback must itself be a
 * Context, because the constructor casts it.
 */
package com.jalratix.ec.liandong.request;

import android.content.Context;

import com.cyrotor.framework.http.OnDataResult;
import com.cyrotor.framework.http.Request;
import com.jalratix.ec.liandong.bean.SessionBean;
import com.jalratix.ec.liandong.common.CommonStr;
import com.jalratix.ec.liandong.common.Heads;

import java.util.HashMap;

public class CheckSesionReq implements Request{
    private OnDataResult result;
    private Context context;

    public CheckSesionReq(OnDataResult result){
        this.result = result;
        this.context = (Context) result;
    }
    private String session;

    public void setSession(String session) {
        this.session = session;
    }
    @Override
    public String getUrl() {
        // setSession must run first; string concatenation of a null field makes the URL end in
        // "session=null".
        String url = CommonStr.server + "Login?session="+session;


        return url;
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
        // An empty map is returned rather than null, so the POST carries no body parameters.
        HashMap<String,String> params = new HashMap<>();

        return params;
    }
    /**
     * @return 头信息
     */
    @Override
    public HashMap<String, String> getHeads() {
        return Heads.getHttpHead(context);
    }

    @Override
    public Class<?> getBean() {
        return SessionBean.class;
    }

}
