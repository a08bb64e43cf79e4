/*
 * Records a phone call about an estate by POSTing the estate ID and the caller's city code, staff
 * number and mobile to CallLog_Estate. The static callLogReq helper is the usual entry point: it
 * fills all four fields from a StaffBean and hands the request to HttpConnect. getBean and
 * getResult both return null, so this request supplies no parse class and no listener.
 */
package com.jalratix.ec.liandong.request;

import android.content.Context;

import com.cyrotor.framework.http.HttpConnect;
import com.cyrotor.framework.http.OnDataResult;
import com.cyrotor.framework.http.Request;
import com.jalratix.ec.liandong.bean.StaffBean;
import com.jalratix.ec.liandong.common.CommonStr;
import com.jalratix.ec.liandong.common.Heads;

import java.util.HashMap;

public class CallLogEstateReq implements Request {

    private Context context;

    public CallLogEstateReq(Context context) {
        this.context = context;
    }


    @Override
    public HashMap<String, String> getHeads() {
        return Heads.getHttpHead(context);
    }


    private String EstId;
    private String CallCityCode;
    private String CallStaffNo;
    private String Phone;

    public void setEstId(String estId) {
        this.EstId = estId;
    }

    public void setCallCityCode(String callCityCode) {
        this.CallCityCode = callCityCode;
    }

    public void setCallStaffNo(String callStaffNo) {
        this.CallStaffNo = callStaffNo;
    }

    public void setPhone(String phone) {
        this.Phone = phone;
    }

    /**
     *
     * @return 打电话记录请求需要的参数
     */
    @Override
    public HashMap<String, String> getParams() {
        // Each value comes straight from its setter; any setter not called leaves a null value
        // under its key.
        HashMap<String, String> params = new HashMap<>();
        params.put("EstId", EstId);
        params.put("CallCityCode", CallCityCode);
        params.put("CallStaffNo", CallStaffNo);
        params.put("Phone", Phone);
        return params;
    }

    @Override
    public ReqStyle getReqStyle() {
        return ReqStyle.REQ_POST;
    }

    @Override
    public String getUrl() {
        return CommonStr.server + "CallLog_Estate";
    }

    @Override
    public Class<?> getBean() {
        // No bean class is given, so there is no parse target for the reply.
        return null;
    }

    @Override
    public OnDataResult getResult() {
        return null;
    }

    /**
     * Phone is filled from the staff member's own mobile, taken from the same StaffBean as the
     * city code and staff number. The request is executed at once and nothing is returned to the
     * caller.
     */
    public static void callLogReq(StaffBean staffBean, Context context, String estID) {
        CallLogEstateReq req = new CallLogEstateReq(context);
        req.setEstId(estID);
        req.setCallCityCode(staffBean.getCityCode());
        req.setCallStaffNo(staffBean.getStaffNo());
        req.setPhone(staffBean.getMobile());

        new HttpConnect().execute(req,context);
    }
}
