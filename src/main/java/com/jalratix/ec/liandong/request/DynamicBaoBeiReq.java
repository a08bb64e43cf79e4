/*
 * Fetches ranked report (报备) estates from EstateRank_BaoBei with GET, and parses them into
 * AllEstateBean. The page size is a private field fixed at 10 with no setter, and the index is
 * always "0". Each call therefore asks for ten rows of the first page.
 */
package com.jalratix.ec.liandong.request;

import android.content.Context;

import com.cyrotor.framework.http.OnDataResult;
import com.cyrotor.framework.http.Request;
import com.jalratix.ec.liandong.bean.AllEstateBean;
import com.jalratix.ec.liandong.common.CommonStr;
import com.jalratix.ec.liandong.common.Heads;

import java.util.HashMap;

/**
 *          报备排行楼盘
 */
public class DynamicBaoBeiReq implements Request {
    private OnDataResult result;
    private Context context;
    public DynamicBaoBeiReq(OnDataResult result,Context context){
        this.result = result;
        this.context = context;
    }

    @Override
    public String getUrl() {
        return CommonStr.server + "EstateRank_BaoBei";
    }

    @Override
    public OnDataResult getResult() {
        return result;
    }

    /**
     * @return 请求样式
     */
    @Override
    public ReqStyle getReqStyle() {
        return ReqStyle.REQ_GET;
    }

    /**
     * Nothing changes this value, so "_rCnt" is always "10".
     */
    private int rCnt = 10;
    /**
     * @return 参数
     */
    @Override
    public HashMap<String, String> getParams() {
        HashMap<String,String> params = new HashMap<>();
        params.put("_rCnt", String.valueOf(rCnt));					//	返回条数
        params.put("_index","0");						//	分页索引号  0开始
        // ModDate is sent on every call as an empty string, never with a date value.
        params.put("ModDate","");


        return params;
    }

    /**
     * @return 头信息
     */
    @Override
    public HashMap<String, String> getHeads() {
        return Heads.getHttpHead(context);
    }

    /**
     * @return 解析类
     */
    @Override
    public Class<?> getBean() {
        return AllEstateBean.class;
    }
}
