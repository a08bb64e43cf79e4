/*
 * Loads the detail of one estate by putting its id in the URL path (Estate/{estId}) and sending a
 * cached GET with no parameters. The response bean is HousesDetailBean. The same context object
 * supplies the headers and serves as the result callback.
 */
package com.jalratix.ec.liandong.request;

import android.content.Context;

import com.cyrotor.framework.http.OnDataResult;
import com.cyrotor.framework.http.Request;
import com.jalratix.ec.liandong.bean.HousesDetailBean;
import com.jalratix.ec.liandong.common.CommonStr;
import com.jalratix.ec.liandong.common.Heads;

import java.util.HashMap;

/**
 * 获取楼盘详情
 */
public class EstateReq implements Request {

    private Context context;
    private String estId;

    public EstateReq(Context context, String estId) {
        this.context = context;
        this.estId = estId;
    }
    @Override
    public HashMap<String, String> getHeads() {
        return Heads.getHttpHead(context);
    }

    @Override
    public Object getParams() {
        return null;
    }

    @Override
    public ReqStyle getReqStyle() {
        return ReqStyle.REQ_CACHE_GET;
    }

    @Override
    public String getUrl() {
        // A null estId yields the path Estate/null.
        return CommonStr.server + "Estate/"+estId;
    }

    @Override
    public Class<?> getBean() {
        return HousesDetailBean.class;
    }

    @Override
    public OnDataResult getResult() {
        // The context is cast to OnDataResult, so the constructor must receive an object that also
        // implements OnDataResult, or this throws ClassCastException.
        return (OnDataResult) context;
    }
}
