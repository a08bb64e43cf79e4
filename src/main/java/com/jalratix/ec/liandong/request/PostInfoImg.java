/*
 * Posts one image to the InfoImg endpoint as a Request, with the title and image data set through
 * setters before the request is sent. Headers are built by Heads from the stored Context.
 */
package com.jalratix.ec.liandong.request;

import android.content.Context;

import com.cyrotor.framework.http.OnDataResult;
import com.cyrotor.framework.http.Request;
import com.jalratix.ec.liandong.bean.ReleaseInfoImgBean;
import com.jalratix.ec.liandong.common.CommonStr;
import com.jalratix.ec.liandong.common.Heads;

import java.util.HashMap;

public class PostInfoImg implements Request {

    private Context context;
    private OnDataResult onDataResult;
    private String ImgTitle;                        //图片标题
    /**
     * The image payload is a string and goes into the parameter map exactly as it was set.
     */
    private String ImgData;

    public PostInfoImg(Context context, OnDataResult onDataResult) {
        this.context = context;
        this.onDataResult = onDataResult;
    }

    public void setImgTitle(String imgTitle) {
        ImgTitle = imgTitle;
    }

    public void setImgData(String imgData) {
        ImgData = imgData;
    }

    @Override
    public String getUrl() {
        return CommonStr.server + "InfoImg";
    }

    @Override
    public HashMap<String, String> getHeads() {
        return Heads.getHttpHead(context);
    }

    /**
     * InfoId is always "0" and ImgName is always the empty string, so only ImgTitle and ImgData
     * vary between requests. Fields that were never set are put in as null values rather than left
     * out.
     */
    @Override
    public Object getParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("InfoId", "0");
        params.put("ImgName", "");
        params.put("ImgTitle", ImgTitle);
        params.put("ImgData", ImgData);
        return params;
    }

    @Override
    public Class<?> getBean() {
        return ReleaseInfoImgBean.class;
    }

    @Override
    public OnDataResult getResult() {
        return onDataResult;
    }

    @Override
    public ReqStyle getReqStyle() {
        return ReqStyle.REQ_POST;
    }
}
