/*
 * Looks up several estates in one call by sending a string of estate IDs as EstIDs via GET to
 * Estate/. The reply parses into AllEstateBean. The ID string is sent exactly as given, with no
 * splitting or joining in this class.
 */
package com.jalratix.ec.liandong.request;

import android.content.Context;

import com.cyrotor.framework.http.OnDataResult;
import com.cyrotor.framework.http.Request;
import com.jalratix.ec.liandong.bean.AllEstateBean;
import com.jalratix.ec.liandong.common.CommonStr;
import com.jalratix.ec.liandong.common.Heads;

import java.util.HashMap;

/**
 * 通过楼盘id集合获取楼盘信息
 */
public class EstIdsReq implements Request {
    private OnDataResult onDataResult;
    private Context context;

    public EstIdsReq(OnDataResult onDataResult, Context context) {
        this.onDataResult = onDataResult;
        this.context = context;
    }

    private String estIds;

    public void setEstIds(String estIds) {
        this.estIds = estIds;
    }

    /**
     * 获取头信息
     */
    @Override
    public HashMap<String, String> getHeads() {
        return Heads.getHttpHead(context);
    }

    @Override
    public Object getParams() {
        HashMap<String, String> hashMap = new HashMap<>();
        // An unset estIds is put in the map as a null value.
        hashMap.put("EstIDs", estIds);
        return hashMap;
    }

    @Override
    public ReqStyle getReqStyle() {
        return ReqStyle.REQ_GET;
    }

    @Override
    public String getUrl() {
        // The URL ends with a slash, unlike the other Estate requests here.
        return CommonStr.server + "Estate/";
    }

    @Override
    public Class<?> getBean() {
        return AllEstateBean.class;
    }

    @Override
    public OnDataResult getResult() {
        return onDataResult;
    }
}
