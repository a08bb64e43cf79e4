/*
 * Queries the Info endpoint for a page of news items mapped to NewsBean. Paging, modification
 * date, order and follow are kept in mutable fields that getParams reads on each call. EstId is
 * added only when it has been set. The request style defaults to REQ_GET and can be changed with
 * setStyle.
 */
package com.jalratix.ec.liandong.request;

import android.content.Context;

import com.cyrotor.framework.http.OnDataResult;
import com.cyrotor.framework.http.Request;
import com.jalratix.ec.liandong.bean.NewsBean;
import com.jalratix.ec.liandong.common.CommonStr;
import com.jalratix.ec.liandong.common.Heads;

import java.util.HashMap;

public class NewsReq implements Request{
    /**
     * These hold "0" and "1", the same strings that follow and order default to.
     */
    public static final String INFO_TYPE_ALL = "0";
    public static final String INFO_TYPE_MINE = "1";
    private Context context;
    private int rCnt = 10;
    private int index = 0;
    private String ModDate = "";
    private OnDataResult onDataResult;
    /**
     * setStyle can replace this value, for example with REQ_CACHE_GET, which InfoDetailReq uses
     * for the same Info path.
     */
    private ReqStyle style = ReqStyle.REQ_GET;
    private String EstId;

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    /**
     * Declared after its accessors, but like every field initialiser it is set before the
     * constructor body runs.
     */
    private String order = "1";

    public String getFollow() {
        return follow;
    }

    private String follow = "0";


    public NewsReq(OnDataResult onDataResult, Context context){
        this.onDataResult = onDataResult;
        this.context  = context;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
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
        // With rCnt 10 and index 20 the map holds _rCnt=10 and _index=20. ModDate, _order and
        // follow are always added as well.
        params.put("_rCnt", String.valueOf(rCnt));
        params.put("_index", String.valueOf(index));
        params.put("ModDate", ModDate);
        params.put("_order", order);
        params.put("follow", follow);
        // EstId is left out entirely when null, so that key never carries a null value.
        if(EstId != null){
            params.put("EstId", EstId);
        }
        return params;
    }
    public void setFollow(String inFollow) {
        follow = inFollow;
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
        return NewsBean.class;
    }

    @Override
    public OnDataResult getResult() {
        return onDataResult;
    }

    public void setEstId(String estId) {
        EstId = estId;
    }
    public String getEstId() {
        return EstId;
    }

    public void setStyle(ReqStyle style) {
        this.style = style;
    }
}
