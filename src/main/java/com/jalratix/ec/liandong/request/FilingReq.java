/*
 * Submits a customer filing for an estate with a POST to Regist, yielding a PostRegistBean. The
 * caller fills the six fields through the setters before the request runs. getParams copies each
 * field into the map without checks, so a field left unset is sent as a null value rather than
 * dropped. The constructor's OnDataResult receives the result.
 */
package com.jalratix.ec.liandong.request;

import android.content.Context;

import com.cyrotor.framework.http.OnDataResult;
import com.cyrotor.framework.http.Request;
import com.jalratix.ec.liandong.bean.PostRegistBean;
import com.jalratix.ec.liandong.common.CommonStr;
import com.jalratix.ec.liandong.common.Heads;

import java.util.HashMap;

/**
 * 提交报备信息
 */
public class FilingReq implements Request {

    private OnDataResult onDataResult;
    private String EstId;
    private String CustomerName;
    private String CustomerMobile;
    private String EstimatedTime;
    /**
     * EstimatedTime2 is a second time value, sent under its own key next to EstimatedTime.
     */
    private String EstimatedTime2;
    private String CustomerSex;
    private Context context;

    public FilingReq(OnDataResult onDataResult, Context context) {
        this.onDataResult = onDataResult;
        this.context = context;
    }

    public void setEstId(String estId) {
        this.EstId = estId;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public void setCustomerMobile(String customerMobile) {
        CustomerMobile = customerMobile;
    }

    public void setEstimatedTime(String estimatedTime) {
        EstimatedTime = estimatedTime;
    }

    public void setEstimatedTime2(String estimatedTime2) {
        EstimatedTime2 = estimatedTime2;
    }

    public void setCustomerSex(String customerSex) {
        CustomerSex = customerSex;
    }

    @Override
    public Object getParams() {
        // All six keys are always present. For example, if only EstId and CustomerName were set,
        // the other four map to null, and their handling is left to the HTTP layer.
        HashMap<String, String> params=new HashMap<String, String>();
        params.put("EstId",EstId);
        params.put("CustomerName",CustomerName);
        params.put("CustomerMobile",CustomerMobile);
        params.put("EstimatedTime",EstimatedTime);
        params.put("EstimatedTime2",EstimatedTime2);
        params.put("CustomerSex",CustomerSex);
        return params;
    }

    @Override
    public ReqStyle getReqStyle() {
        return ReqStyle.REQ_POST;
    }

    @Override
    public String getUrl() {
        return CommonStr.server + "Regist";
    }

    @Override
    public HashMap<String, String> getHeads() {
        return Heads.getHttpHead(context);
    }

    @Override
    public OnDataResult getResult() {
        return onDataResult;
    }

    @Override
    public Class<?> getBean() {
        return PostRegistBean.class;
    }

}
