/*
 * Sends a POST that logs a visit to an estate, activity or info item. The VisitType chosen at
 * construction picks both the endpoint under CommonStr.server and the name of the single id
 * parameter. Headers come from Heads, and the reply is parsed as SimpleBean and handed to the
 * Context, which also serves as the callback.
 */
package com.jalratix.ec.liandong.request;

import android.content.Context;

import com.cyrotor.framework.http.OnDataResult;
import com.cyrotor.framework.http.Request;
import com.jalratix.ec.liandong.bean.SimpleBean;
import com.jalratix.ec.liandong.common.CommonStr;
import com.jalratix.ec.liandong.common.Heads;

import java.util.HashMap;

public class VisitLogReq implements Request {
    private Context context;
    private VisitType visitType;
    private String id;

    /**
     * context must also implement OnDataResult, because getResult casts it. visitType must be
     * non-null, because switching on a null enum throws NullPointerException.
     */
    public VisitLogReq(Context context, VisitType visitType, String id) {
        this.context = context;
        this.visitType = visitType;
        this.id = id;
    }

    @Override
    public String getUrl() {
        StringBuilder sb = new StringBuilder();
        // For example, ACT gives the server address followed by VisitLog_Act/, and getParams then
        // sends ActId set to id.
        switch (visitType) {
            case EST:
                sb.append(CommonStr.server + "VisitLog_Estate/");
                break;
            case ACT:
                sb.append(CommonStr.server + "VisitLog_Act/");
                break;
            case INFO:
                sb.append(CommonStr.server + "VisitLog_Info/");
                break;
        }
        return sb.toString();
    }

    @Override
    public OnDataResult getResult() {
        return (OnDataResult) context;
    }

    @Override
    public ReqStyle getReqStyle() {
        return ReqStyle.REQ_POST;
    }

    @Override
    public HashMap<String, String> getParams() {
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        switch (visitType) {
            case EST:
                stringStringHashMap.put("EstId", id);
                break;
            case ACT:
                stringStringHashMap.put("ActId", id);
                break;
            case INFO:
                stringStringHashMap.put("InfoId", id);
                break;
        }
        return stringStringHashMap;
    }

    @Override
    public HashMap<String, String> getHeads() {
        return Heads.getHttpHead(context);
    }

    @Override
    public Class<?> getBean() {
        return SimpleBean.class;
    }

    public enum VisitType {
        EST,
        ACT,
        INFO
    }

}
