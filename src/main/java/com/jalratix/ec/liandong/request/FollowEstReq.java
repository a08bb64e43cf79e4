/*
 * Queries the same FollowEstate endpoint as the paged follow list, but sends only _rCnt. It has no
 * paging, sort or filter keys, and the response is also a FollowEstateBean. The callback must
 * itself be a Context, because the constructor casts it to obtain headers.
 */
package com.jalratix.ec.liandong.request;

import android.content.Context;

import com.cyrotor.framework.http.OnDataResult;
import com.cyrotor.framework.http.Request;
import com.jalratix.ec.liandong.bean.FollowEstateBean;
import com.jalratix.ec.liandong.common.CommonStr;
import com.jalratix.ec.liandong.common.Heads;

import java.util.HashMap;

/**
 * 跟进列表
 */
public class FollowEstReq implements Request {

    /**
     * _rCnt defaults to "0" and is sent as is unless set_rCnt replaces it.
     */
    private String _rCnt="0";
    private OnDataResult onDataResult;
    private Context context;

    public FollowEstReq(OnDataResult onDataResult) {
        this.onDataResult = onDataResult;
        // This cast throws ClassCastException if the callback is not also a Context.
        this.context= (Context) onDataResult;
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
        HashMap<String, String> params=new HashMap<String, String>();
        params.put("_rCnt",_rCnt);
        return params;
    }

    @Override
    public ReqStyle getReqStyle() {
        return ReqStyle.REQ_GET;
    }

    @Override
    public String getUrl() {
        return CommonStr.server + "FollowEstate";
    }

    @Override
    public Class<?> getBean() {
        return FollowEstateBean.class;
    }

    @Override
    public OnDataResult getResult() {
        return onDataResult;
    }

}
