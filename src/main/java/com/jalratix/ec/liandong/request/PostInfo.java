/*
 * Builds a POST to the server's Info endpoint carrying a post's estate id, title, type, content
 * and an optional list of image ids, implementing the framework's Request contract. Callers
 * construct it with a Context and a callback, fill the fields through the setters, and then hand
 * the object on. Headers come from Heads using the stored Context, and getResult returns the
 * callback unchanged.
 */
package com.jalratix.ec.liandong.request;

import android.content.Context;

import com.cyrotor.framework.http.OnDataResult;
import com.cyrotor.framework.http.Request;
import com.jalratix.ec.liandong.bean.ReleaseInfoBean;
import com.jalratix.ec.liandong.common.CommonStr;
import com.jalratix.ec.liandong.common.Heads;

import java.util.HashMap;
import java.util.List;

public class PostInfo implements Request {

    private Context context;
    private OnDataResult onDataResult;
    private String InfoType;
    private String EstId;
    private String InfoTitle;
    private String InfoContent;
    private List<Integer> InfoImgIds;

    public PostInfo(Context context, OnDataResult onDataResult) {
        this.context = context;
        this.onDataResult = onDataResult;
    }

    public void setEstId(String estId) {
        EstId = estId;
    }

    public void setInfoTitle(String infoTitle) {
        InfoTitle = infoTitle;
    }

    public void setInfoType(String infoType) {
        InfoType = infoType;
    }

    public void setInfoContent(String infoContent) {
        InfoContent = infoContent;
    }

    public void setInfoImgIds(List<Integer> infoImgIds) {
        InfoImgIds = infoImgIds;
    }

    @Override
    public String getUrl() {
        return CommonStr.server + "Info";
    }

    @Override
    public HashMap<String, String> getHeads() {
        return Heads.getHttpHead(context);
    }

    /**
     * The map holds Object values so the Integer list can sit beside the strings. String fields
     * that were never set still go in as null values. A null image list leaves the InfoImgIds key
     * out entirely, while an empty list is still sent.
     */
    @Override
    public Object getParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("EstId", EstId);
        params.put("InfoTitle", InfoTitle);
        params.put("InfoType", InfoType);
        params.put("InfoContent", InfoContent);
        if (InfoImgIds != null) {
            params.put("InfoImgIds", InfoImgIds);
        }
        return params;
    }

    @Override
    public Class<?> getBean() {
        return ReleaseInfoBean.class;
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
