/*
 * Searches estates by posting to the Estate endpoint with SERCHER_REQ_POST style. It pages by a
 * record count and sorts on ModDate with _order "1". The callback is also cast to Context whenever
 * the headers are built.
 */
package com.jalratix.ec.liandong.request;

import android.content.Context;
import android.text.TextUtils;

import com.cyrotor.framework.http.OnDataResult;
import com.cyrotor.framework.http.Request;
import com.jalratix.ec.liandong.bean.AllEstateBean;
import com.jalratix.ec.liandong.common.CommonStr;
import com.jalratix.ec.liandong.common.Heads;

import java.util.HashMap;

public class SearchEstListReq implements Request {

    /**
     * Must be set through setDpms before getParams runs, because getParams calls get_Dpms on it
     * without a null check.
     */
    private Dpms dpms;
    private OnDataResult result;
    /**
     * The count is kept as a string and put into the map as given, including null.
     */
    private String _rCnt;
    private String searchKey;

    public SearchEstListReq(OnDataResult result) {
        this.result = result;
    }

    public void setDpms(Dpms dpms) {
        this.dpms = dpms;
    }

    public void set_rCnt(String _rCnt) {
        this._rCnt = _rCnt;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    @Override
    public HashMap<String, String> getHeads() {
        return Heads.getHttpHead((Context) result);
    }

    @Override
    public String getUrl() {
        return CommonStr.server + "Estate";
    }

    @Override
    public OnDataResult getResult() {
        return result;
    }

    /**
     * The keys _dpms and searchKey are added only when their values are non-empty, so an empty
     * search key sends no filter. The keys _rCnt, _sort and _order are always present.
     */
    @Override
    public HashMap<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("_rCnt", _rCnt);
        params.put("_sort", "ModDate");
        params.put("_order", "1");
        if (!TextUtils.isEmpty(dpms.get_Dpms()))
            params.put("_dpms", dpms.get_Dpms());
        if (!TextUtils.isEmpty(searchKey))
            params.put("searchKey", searchKey);
        return params;
    }

    @Override
    public ReqStyle getReqStyle() {
        return ReqStyle.SERCHER_REQ_POST;
    }

    @Override
    public Class<?> getBean() {
        return AllEstateBean.class;
    }
}
