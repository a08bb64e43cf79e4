/*
 * Posts one image to ActImg and maps the reply to ReleaseInfoImgBean. The caller sets the title
 * and the data string. The Context and the callback are separate arguments.
 */
package com.jalratix.ec.liandong.request;

import android.content.Context;

import com.cyrotor.framework.http.OnDataResult;
import com.cyrotor.framework.http.Request;
import com.jalratix.ec.liandong.bean.ReleaseInfoImgBean;
import com.jalratix.ec.liandong.common.CommonStr;
import com.jalratix.ec.liandong.common.Heads;

import java.util.HashMap;

public class PostActImg implements Request {

    private Context  context;
    private OnDataResult onDataResult;
    private String ImgTitle;
    private String ImgData;
    public PostActImg(Context context ,OnDataResult onDataResult) {
        this.context = context;
        this.onDataResult = onDataResult;
    }

    public void setImgTitle(String ImgTitle) {
        this.ImgTitle = ImgTitle;
    }

    public void setImgData(String ImgData) {
        this.ImgData = ImgData;
    }

    @Override
    public HashMap<String, String> getHeads() {
        return Heads.getHttpHead(context);
    }

    @Override
    public Object getParams() {
        HashMap<String, String> params = new HashMap<>();
        // ActId is always "0" and ImgName always empty; only the title and the data change from
        // call to call.
        params.put("ActId","0");
        params.put("ImgName","");
        params.put("ImgTitle",ImgTitle);
        // ImgData goes into the map as the given string with no conversion here, so any encoding
        // has to be done before setImgData is called.
        params.put("ImgData",ImgData);
        return params;
    }

    @Override
    public ReqStyle getReqStyle() {
        return ReqStyle.REQ_POST;
    }

    @Override
    public String getUrl() {
        return CommonStr.server + "ActImg";
    }

    @Override
    public Class<?> getBean() {
        return ReleaseInfoImgBean.class;
    }

    @Override
    public OnDataResult getResult() {
        return onDataResult;
    }
}
