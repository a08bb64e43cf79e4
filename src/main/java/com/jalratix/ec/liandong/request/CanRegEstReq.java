/*
 * Pages through the estates the user can register customers for, POSTing to the Estate endpoint
 * with CanReg fixed at 1 and ten rows per page. The caller raises index for each new page and may
 * also set a Dpms filter and a search key. Both are optional and are left out of the parameters
 * when unset. Replies parse into AllEstateBean and go to the supplied callback.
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

/**
 *          可报备楼盘
 */
public class CanRegEstReq implements Request {
    private OnDataResult result;
    private Context context;
    public CanRegEstReq(OnDataResult result,Context context){
        this.result = result;
        this.context = context;
    }
    /**
     * The index is zero-based and is sent as "_index"; for example, setIndex(2) requests page 2
     * with the fixed count of 10.
     */
    private int index = 0 ;
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
    private Dpms dpms;
    public Dpms getDpms() {
        return dpms;
    }

    public void setDpms(Dpms dpms) {
        this.dpms = dpms;
    }
    private String searchKey;

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }
    /**
     * @return 头信息
     */
    @Override
    public HashMap<String, String> getHeads() {
        return Heads.getHttpHead(context);
    }

    /**
     * @return 参数
     */
    @Override
    public HashMap<String, String> getParams() {
        HashMap<String,String> params = new HashMap<>();
        params.put("_rCnt", "10");					//	返回条数
        params.put("_index",String.valueOf(this.index));						//	分页索引号  0开始
        params.put("CanReg","1");						//	只要可以报备的楼盘
        // The value is read through get_Dpms only when a Dpms has been set, so an unset filter
        // adds no "_dpms" key.
        if(dpms != null){
            params.put("_dpms",dpms.get_Dpms());
        }
        // TextUtils.isEmpty is true for both null and "", so either one leaves searchKey out.
        if(!TextUtils.isEmpty(searchKey)){
            params.put("searchKey",searchKey);
        }

        return params;
    }

    /**
     * @return 请求样式
     */
    @Override
    public ReqStyle getReqStyle() {
        return ReqStyle.REQ_POST;
    }

    @Override
    public String getUrl() {
        return CommonStr.server + "Estate";
    }

    /**
     * @return 解析类
     */
    @Override
    public Class<?> getBean() {
        return AllEstateBean.class;
    }

    @Override
    public OnDataResult getResult() {
        return result;
    }
}
