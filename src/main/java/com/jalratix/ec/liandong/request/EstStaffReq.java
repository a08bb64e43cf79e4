/*
 * Requests the staff list of one estate from EstStaff with a cached GET, which yields an
 * AllContactsBean. There are three constructors. Two of them take the Context by casting the
 * callback. The request always starts at _index 0, and the row count and estate id come from the
 * setters or constructors.
 */
package com.jalratix.ec.liandong.request;

import android.content.Context;

import com.cyrotor.framework.http.OnDataResult;
import com.cyrotor.framework.http.Request;
import com.jalratix.ec.liandong.bean.AllContactsBean;
import com.jalratix.ec.liandong.common.CommonStr;
import com.jalratix.ec.liandong.common.Heads;

import java.util.HashMap;

/**
 * 楼盘人员
 */
public class EstStaffReq implements Request {

    private String EstId;
    private Context context;
    /**
     * rCnt has no default. Unless set_rCnt is called, the _rCnt entry carries a null value.
     */
    private String rCnt;
    private OnDataResult result;

    /**
     * This constructor and the next cast the callback to Context, so the caller must be both, such
     * as an activity implementing OnDataResult.
     */
    public EstStaffReq(OnDataResult result) {
        this.result=result;
        this.context= (Context) result;
    }
    
    public EstStaffReq(OnDataResult result,String estId) {
        this.result=result;
        this.context= (Context) result;
        this.EstId = estId;
    }
    /**
     * Use this constructor when the callback is not itself a Context.
     */
    public EstStaffReq(Context context,OnDataResult result,String estId) {
        this.context=context;
        this.result=result;
        this.EstId = estId;
    }

    public void set_rCnt(String _rCnt) {
        this.rCnt=_rCnt;
    }

    public void setEstId(String EstId) {
        this.EstId = EstId;
    }

    @Override
    public String getUrl() {
        return CommonStr.server + "EstStaff";
    }

    @Override
    public OnDataResult getResult() {
        return result;
    }

    @Override
    public ReqStyle getReqStyle() {
        return ReqStyle.REQ_CACHE_GET;
    }

    @Override
    public HashMap<String, String> getParams() {
        HashMap<String, String> params=new HashMap<String, String>();
        params.put("_rCnt",rCnt);
        // Only the first page is ever requested, so rCnt alone decides how many rows come back.
        params.put("_index","0");
        params.put("EstId",EstId);
        return params;
    }

    @Override
    public HashMap<String, String> getHeads() {
        return Heads.getHttpHead(context);
    }

    @Override
    public Class<?> getBean() {
        return AllContactsBean.class;
    }
}
