/*
 * Builds a paged GET to the server's Activity path for activities, with optional estate, level,
 * type, filter, ModDate and _dpms parameters, parsed into ActListBean. Callers set fields through
 * the setters and then the parameters are read; only the three-argument constructor supplies a
 * result callback.
 */
package com.jalratix.ec.liandong.request;

import android.content.Context;
import android.text.TextUtils;

import com.cyrotor.framework.http.OnDataResult;
import com.cyrotor.framework.http.Request;
import com.jalratix.ec.liandong.bean.ActListBean;
import com.jalratix.ec.liandong.common.CommonStr;
import com.jalratix.ec.liandong.common.Heads;

import java.util.HashMap;

public class ActOfEstReq implements Request {

    private Context context;
    private String level;
    private String levelID;
    private Dpms dpms;
    private String estID;
    private String EstType;
    private String filter;
    private String ModDate;
    private OnDataResult onDataResult;

    private int rCnt = 10;
    private int index = 0;
    /**
     * Sent as _sort on every request, so unless it is set the server gets an empty _sort value.
     */
    private String shortFalg = "";



    public String getModDate() {
        return ModDate;
    }

    public void setModDate(String modDate) {
        ModDate = modDate;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLevelID() {
        return levelID;
    }

    public void setLevelID(String levelID) {
        this.levelID = levelID;
    }




    public void setDpms(Dpms dpms) {
        this.dpms = dpms;
    }



    public void setEstID(String estID) {
        this.estID = estID;
    }

    /**
     * Leaves both estID and onDataResult null, so getResult returns null unless the other
     * constructor is used.
     */
    public ActOfEstReq(Context context) {

        this.context = context;
    }

    public ActOfEstReq(Context context, String estID, OnDataResult onResult) {
        this.context = context;
        this.estID = estID;
        this.onDataResult = onResult;
    }

    @Override
    public HashMap<String, String> getHeads() {
        return Heads.getHttpHead(context);
    }

    @Override
    public HashMap<String, String> getParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("_rCnt", String.valueOf(rCnt));
        params.put("_index", String.valueOf(index));
        // _order is fixed at 1; only the sort key and paging vary between requests.
        params.put("_sort", shortFalg);
        params.put("_order", "1");
        // Uses level as the parameter name and levelID as its value, so a null levelID with a set
        // level sends that name with a null value.
        if (level != null)
            params.put(level, levelID);
        // "不限" sends no EstType; any other value is sent unchanged, with no remapping of type
        // names.
        if (EstType != null)
            if (!"不限".equals(EstType)) {
                params.put("EstType", EstType);
            }
        if (filter != null) {
            params.put("filter", filter);
        }
        // The estate id is sent only when set, so without it the query is not limited to one
        // estate.
        if (estID != null) {
            params.put("EstId", estID);
        }
        if (ModDate != null) {
            params.put("ModDate", ModDate);
        }


        if (dpms != null) {
            // The _dpms value is skipped when it is null or empty, not just when dpms itself is
            // null.
            if (!TextUtils.isEmpty(dpms.get_Dpms()))
                params.put("_dpms", dpms.get_Dpms());
        }


        return params;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public ReqStyle getReqStyle() {
        return ReqStyle.REQ_GET;
    }

    @Override
    public String getUrl() {
        return CommonStr.server + "Activity";
    }

    @Override
    public Class<?> getBean() {
        return ActListBean.class;
    }



    @Override
    public OnDataResult getResult() {
        return onDataResult;
    }

    public int getrCnt() {
        return rCnt;
    }

    public void setrCnt(int rCnt) {
        this.rCnt = rCnt;
    }

    public String getShortFalg() {
        return shortFalg;
    }

    public void setShortFalg(String shortFalg) {
        this.shortFalg = shortFalg;
    }

    public String getEstType() {
        return EstType;
    }

    public void setEstType(String estType) {
        EstType = estType;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }
}
