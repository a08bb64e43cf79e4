/*
 * Fetches one product's details by GET from the Product endpoint. The id is set through setId, and
 * the reply is tied to ProductDetaliBean.
 */
package com.jalratix.ec.liandong.request;

import android.content.Context;

import com.cyrotor.framework.http.OnDataResult;
import com.cyrotor.framework.http.Request;
import com.jalratix.ec.liandong.bean.ProductDetaliBean;
import com.jalratix.ec.liandong.common.CommonStr;
import com.jalratix.ec.liandong.common.Heads;

import java.util.HashMap;

public class ProductDetailReq implements Request {

    private Context context;
    private OnDataResult result;
    private String id;

    /**
     * The callback doubles as the Context used for headers, so it must be a Context as well as an
     * OnDataResult. Otherwise the cast throws ClassCastException during construction.
     */
    public ProductDetailReq(OnDataResult result) {
        this.result = result;
        this.context = (Context) result;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getUrl() {
        return CommonStr.server + "Product";
    }

    @Override
    public OnDataResult getResult() {
        return result;
    }

    @Override
    public ReqStyle getReqStyle() {
        return ReqStyle.REQ_GET;
    }

    /**
     * An id that was never set is put into the map as a null value.
     */
    @Override
    public Object getParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        return params;
    }

    @Override
    public HashMap<String, String> getHeads() {
        return Heads.getHttpHead(context);
    }

    @Override
    public Class<?> getBean() {
        return ProductDetaliBean.class;
    }
}
