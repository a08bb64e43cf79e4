/*
 * Fetches the image links of one estate with cached GET on EstImg, and parses them into
 * EstImgBean. The estate ID is fixed at construction and sent as EstId. No callback is passed in;
 * the Context supplies it.
 */
package com.jalratix.ec.liandong.request;

import android.content.Context;

import com.cyrotor.framework.http.OnDataResult;
import com.cyrotor.framework.http.Request;
import com.jalratix.ec.liandong.bean.EstImgBean;
import com.jalratix.ec.liandong.common.CommonStr;
import com.jalratix.ec.liandong.common.Heads;

import java.util.HashMap;

/**
 * 根据楼盘id，获取楼盘图片链接
 **/
public class EstImgReq implements Request{

    private String estId;
    private Context context;

    public EstImgReq(Context context,String estId){
        this.context = context;
        this.estId = estId;
    }

    @Override
    public HashMap<String, String> getHeads() {
        return Heads.getHttpHead(context);
    }

    @Override
    public Object getParams() {
        HashMap<String ,String> map = new HashMap<>();
        map.put("EstId",estId);
        return map;
    }

    @Override
    public ReqStyle getReqStyle() {
        return ReqStyle.REQ_CACHE_GET;
    }

    @Override
    public String getUrl() {
        return CommonStr.server + "EstImg";
    }

    @Override
    public Class<?> getBean() {
        return EstImgBean.class;
    }

    // 由调用方的 Context 充当回调
    @Override
    public OnDataResult getResult() {
        // The cast runs on every call and throws ClassCastException if the Context does not
        // implement OnDataResult.
        return (OnDataResult) context;
    }


}
