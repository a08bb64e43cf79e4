/*
 * Describes a GET call to the FollowStaff endpoint under CommonStr.server and maps the reply to
 * FollowStaffBean. It sends a single _rCnt parameter. The callback passed in also serves as the
 * Context used to build the headers, so it must be a Context.
 */
package com.jalratix.ec.liandong.request;

import android.content.Context;

import com.cyrotor.framework.http.OnDataResult;
import com.cyrotor.framework.http.Request;
import com.jalratix.ec.liandong.bean.FollowStaffBean;
import com.jalratix.ec.liandong.common.CommonStr;
import com.jalratix.ec.liandong.common.Heads;

import java.util.HashMap;

public class FollowStaffReq implements Request {
    private Context context;
    private OnDataResult onDataResult;
    /**
     * Sent exactly as stored by getParams. It stays "0" unless set_rCnt is called before the
     * parameters are read.
     */
    private String _rCnt = "0";
    public FollowStaffReq(OnDataResult onDataResult){
        this.onDataResult = onDataResult;
        // The cast throws ClassCastException when the callback object is not also a Context, for
        // example a plain listener.
        this.context = (Context) onDataResult;
    }

    public void set_rCnt(String _rCnt) {
        this._rCnt = _rCnt;
    }

    @Override
    public HashMap<String, String> getHeads() {
        return Heads.getHttpHead(context);
    }

    @Override
    public Object getParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("_rCnt",_rCnt);
        return params ;
    }

    @Override
    public ReqStyle getReqStyle() {
        return ReqStyle.REQ_GET;
    }

    @Override
    public String getUrl() {
        return CommonStr.server + "FollowStaff";
    }

    @Override
    public Class<?> getBean() {
        return FollowStaffBean.class;
    }

    @Override
    public OnDataResult getResult() {
        return onDataResult;
    }
}
