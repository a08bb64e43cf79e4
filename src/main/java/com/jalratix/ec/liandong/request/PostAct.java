/*
 * Posts an activity to the Activity endpoint and maps the reply to ActDetailBean. The caller fills
 * the fields through the setters, and getParams gathers them into one map. That map holds String
 * values plus, when one is given, a list of image ids, so its values are typed as Object and
 * getParams returns Object. The Context and the callback are passed separately.
 */
package com.jalratix.ec.liandong.request;

import android.content.Context;

import com.cyrotor.framework.http.OnDataResult;
import com.cyrotor.framework.http.Request;
import com.jalratix.ec.liandong.bean.ActDetailBean;
import com.jalratix.ec.liandong.common.CommonStr;
import com.jalratix.ec.liandong.common.Heads;

import java.util.HashMap;
import java.util.List;

public class PostAct implements Request {
    private Context context;
    private OnDataResult onDataResult;
    private String EstId;
    private String ActTitle;
    private String ValidBegin;
    private String ValidEnd;
    private String CashPrizes;
    private String ActContent;
    private String OtherPrizes;
    /**
     * Placed in the map as the List itself, not joined into a string.
     */
    private List<Integer> ActImgIds;

    public PostAct(Context context , OnDataResult onDataResult) {
        this.context = context;
        this.onDataResult = onDataResult;
    }

    @Override
    public HashMap<String, String> getHeads() {
        return Heads.getHttpHead(context);
    }

    public void setEstId(String estId) {
        EstId = estId;
    }

    public void setActTitle(String actTitle) {
        ActTitle = actTitle;
    }

    public void setValidBegin(String validBegin) {
        ValidBegin = validBegin;
    }

    public void setValidEnd(String validEnd) {
        ValidEnd = validEnd;
    }

    public void setCashPrizes(String cashPrizes) {
        CashPrizes = cashPrizes;
    }

    public void setActContent(String actContent) {
        ActContent = actContent;
    }

    public void setOtherPrizes(String otherPrizes) {
        OtherPrizes = otherPrizes;
    }

    public void setActImgIds(List<Integer> actImgIds) {
        ActImgIds = actImgIds;
    }

    @Override
    public Object getParams() {
        // Object values let the String fields and the Integer list share one map.
        HashMap<String, Object> params = new HashMap<>();
        // Every String field is put even when unset, as a null value under its key.
        params.put("EstId",EstId);
        params.put("ActTitle",ActTitle);
        params.put("ValidBegin",ValidBegin);
        params.put("ValidEnd",ValidEnd);
        params.put("CashPrizes",CashPrizes);
        params.put("ActContent",ActContent);
        params.put("OtherPrizes",OtherPrizes);
        // Only the image list is left out when null; an empty list is still included.
        if(ActImgIds !=null)
            params.put("ActImgIds",ActImgIds);
        return params;
    }

    @Override
    public ReqStyle getReqStyle() {
        return ReqStyle.REQ_POST;
    };

    @Override
    public String getUrl() {
        return CommonStr.server + "Activity";
    }

    @Override
    public Class<?> getBean() {
        return ActDetailBean.class;
    }

    @Override
    public OnDataResult getResult() {
        return onDataResult;
    }
}
