/*
 * Lists the customer registrations of one estate, with an optional keyword filter. It uses GET on
 * EstRegist with twenty rows per page and parses the reply into CunstomerRegistBean. The Context
 * and the callback are passed separately, so the callback need not be a Context. Callers page by
 * raising index and sending again.
 */
package com.jalratix.ec.liandong.request;

import android.content.Context;
import android.text.TextUtils;

import com.cyrotor.framework.http.OnDataResult;
import com.cyrotor.framework.http.Request;
import com.jalratix.ec.liandong.bean.CunstomerRegistBean;
import com.jalratix.ec.liandong.common.CommonStr;
import com.jalratix.ec.liandong.common.Heads;

import java.util.HashMap;

public class CunstomerRegistReq implements Request {

    public CunstomerRegistReq(Context context,OnDataResult onDataResult){
           this.context = context;
            this.onDataResult = onDataResult;
    }
    private String estId;

    public void setEstId(String estId) {
        this.estId = estId;
    }
    private int index = 0;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
    private String searhKey;

    public String getSearhKey() {
        return searhKey;
    }

    public void setSearhKey(String searhKey) {
        this.searhKey = searhKey;
    }
    private Context context;
    private OnDataResult onDataResult;
    @Override
    public String getUrl() {
        return CommonStr.server + "EstRegist";
    }

    @Override
    public OnDataResult getResult() {
        return onDataResult;
    }


    @Override
    public ReqStyle getReqStyle() {
        return ReqStyle.REQ_GET;
    }

    @Override
    public HashMap<String, String> getParams() {
        HashMap<String, String> hashMap = new HashMap<>();
        // estId is always put in the map, even when setEstId was never called, in which case its
        // value is null.
        hashMap.put("estId",estId);// 楼盘ID
        hashMap.put("_rCnt","20");// 返回条数
        // The index is zero-based; setIndex(3) sends "_index"="3" with the fixed count of 20.
        hashMap.put("_index",String.valueOf(index));// 分页索引号
        // A null or empty keyword leaves the key out entirely, so no keyword is sent. The key is
        // spelled "searhKey", the same as the field.
        if(!TextUtils.isEmpty(searhKey)){
            hashMap.put("searhKey",searhKey);// 搜索关键字
        }
        return hashMap;
    }

    @Override
    public HashMap<String, String> getHeads() {
        return Heads.getHttpHead(context);
    }

    @Override
    public Class<?> getBean() {
        return CunstomerRegistBean.class;
    }
}
