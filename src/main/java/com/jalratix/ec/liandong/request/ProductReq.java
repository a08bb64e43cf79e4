/*
 * Requests products from the Product endpoint with REQ_CACHE_GET style, optionally filtered by an
 * estate id. The single Context serves for the headers and, cast on each getResult call, as the
 * callback too.
 */
package com.jalratix.ec.liandong.request;

import android.content.Context;
import android.text.TextUtils;

import com.cyrotor.framework.http.OnDataResult;
import com.cyrotor.framework.http.Request;
import com.jalratix.ec.liandong.bean.HousesProductBean;
import com.jalratix.ec.liandong.common.CommonStr;
import com.jalratix.ec.liandong.common.Heads;

import java.util.HashMap;

public class ProductReq implements Request {

    private Context context;
    private String estID;


    /**
     * Leaves estID null, so getParams returns null and no EstId filter is sent.
     */
    public ProductReq(Context context) {
        this.context = context;
    }

    public ProductReq(Context context,String estID) {
        this.context = context;
        this.estID = estID;
    }

    @Override
    public HashMap<String, String> getHeads() {
        return Heads.getHttpHead(context);
    }

    /**
     * Returns null rather than an empty map when estID is null or "", since TextUtils.isEmpty
     * treats both alike.
     */
    @Override
    public HashMap<String, String> getParams() {
        if(TextUtils.isEmpty(estID)){
            return null;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("EstId", estID);
        return map;
    }

    @Override
    public ReqStyle getReqStyle() {
        return ReqStyle.REQ_CACHE_GET;
    }

    @Override
    public String getUrl() {
        return CommonStr.server + "Product";
    }

    @Override
    public Class<?> getBean() {
        return HousesProductBean.class;
    }

    /**
     * The context given to either constructor must implement OnDataResult, or this cast throws
     * ClassCastException.
     */
    @Override
    public OnDataResult getResult() {
        return (OnDataResult) context;
    }

}
