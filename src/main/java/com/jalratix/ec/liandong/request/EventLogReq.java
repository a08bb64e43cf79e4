/*
 * Logs app events by POSTing an event number and optional value to AppEventLog. The static event
 * helpers build the request and hand it straight to a new HttpConnect. No constructor sets
 * onDataResult and getBean returns null, so these helpers use no result callback or response bean.
 */
package com.jalratix.ec.liandong.request;

import android.content.Context;
import android.text.TextUtils;

import com.cyrotor.framework.http.HttpConnect;
import com.cyrotor.framework.http.OnDataResult;
import com.cyrotor.framework.http.Request;
import com.jalratix.ec.liandong.common.CommonStr;
import com.jalratix.ec.liandong.common.Heads;

import java.util.HashMap;

public class EventLogReq implements Request{

    private String id;
    private Context context;
    private OnDataResult onDataResult;
    private String value;

    public EventLogReq(String id, String value, Context context) {
        this.id = id;
        this.value=value;
        this.context = context;
    }

    /**
     * Each call creates its own HttpConnect and executes immediately. Callers need only the event
     * number, the value and a Context.
     */
    public static void event(String EventNo,String EventValue,Context context){
        HttpConnect connect=new HttpConnect();
        connect.execute(new EventLogReq(EventNo,EventValue,context),context);
    }
    /**
     * Passes a null value, so the request carries only EventNo.
     */
    public static void event(String EventNo,Context context){
        HttpConnect connect=new HttpConnect();
        connect.execute(new EventLogReq(EventNo,null,context),context);
    }

    @Override
    public String getUrl() {
        return CommonStr.server + "AppEventLog";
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
        params.put("EventNo",id);
        // EventValue is included only when non-empty, so both null and an empty string omit the
        // key.
        if(!TextUtils.isEmpty(value)){
            params.put("EventValue",value);
        }
        return params;
    }

    @Override
    public HashMap<String, String> getHeads() {
        return Heads.getHttpHead(context);
    }

    @Override
    public Class<?> getBean() {
        return null;
    }

}
