/*
 * Asks the Info endpoint for an update count. The follow flag chooses between all news and own
 * news, and ModDate holds the time that CommonMsgHelper stored for that choice. Setting follow
 * therefore also rewrites ModDate: a later setModDate call overrides it, and an earlier one is
 * lost.
 */
package com.jalratix.ec.liandong.request;

import android.content.Context;

import com.cyrotor.framework.http.OnDataResult;
import com.cyrotor.framework.http.Request;
import com.jalratix.ec.liandong.application.CommonMsgHelper;
import com.jalratix.ec.liandong.bean.UpdateCntBean;
import com.jalratix.ec.liandong.common.CommonStr;
import com.jalratix.ec.liandong.common.Heads;

import java.util.HashMap;

public class UpdateCntReq implements Request {
    public static final String INFO_TYPE_ALL = "0";
    public static final String INFO_TYPE_MINE = "1";

    private Context context;
    private OnDataResult onDataResult;
    /**
     * By default a request sends _rCnt "0", an empty ModDate, _order "1" and follow "0" by GET.
     */
    private int rCnt = 0;
    private String ModDate = "";
    private Request.ReqStyle style = ReqStyle.REQ_GET;
    private String order = "1";
    private String follow = "0";

    public UpdateCntReq(OnDataResult onDataResult, Context context) {
        this.onDataResult = onDataResult;
        this.context = context;
    }

    public int getrCnt() {
        return rCnt;
    }

    public void setrCnt(int rCnt) {
        this.rCnt = rCnt;
    }

    public String getModDate() {
        return ModDate;
    }

    public void setModDate(String modDate) {
        ModDate = modDate;
    }

    @Override
    public HashMap<String, String> getHeads() {
        return Heads.getHttpHead(context);
    }

    @Override
    public HashMap<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("_rCnt", String.valueOf(rCnt));
        params.put("ModDate", ModDate);
        params.put("_order", order);
        params.put("follow", follow);
        return params;
    }

    /**
     * For example, setFollow("0") stores "0" and loads CommonMsgHelper.getAllNewsTime(context).
     * setFollow("1"), or any other value not equal to "0" including null, loads
     * getMyNewsTime(context) instead. The constructor does not call this method, so ModDate stays
     * empty until setFollow or setModDate runs.
     */
    public void setFollow(String follow) {
        this.follow = follow;
        if (INFO_TYPE_ALL.equals(follow)) {
            setModDate(CommonMsgHelper.getAllNewsTime(context));
        } else {
            setModDate(CommonMsgHelper.getMyNewsTime(context));
        }
    }

    @Override
    public ReqStyle getReqStyle() {
        return style;
    }

    @Override
    public String getUrl() {
        return CommonStr.server + "Info";
    }

    @Override
    public Class<?> getBean() {
        return UpdateCntBean.class;
    }

    @Override
    public OnDataResult getResult() {
        return onDataResult;
    }

    public void setStyle(ReqStyle style) {
        this.style = style;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getFollow() {
        return follow;
    }
}
