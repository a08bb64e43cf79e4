/*
 * Fetches a sorted, paged list of estates from the Estate endpoint using the cached-GET style, and
 * parses it into ChooseHousesBean. Fields with defaults set the paging and sort: 10 rows, page 0
 * and an empty sort field. An optional level name and ID add one filter whose parameter name is
 * chosen at run time. An estate type filter is added unless the type is "不限". No headers are
 * supplied.
 */
package com.jalratix.ec.liandong.request;

import com.cyrotor.framework.http.OnDataResult;
import com.cyrotor.framework.http.Request;
import com.jalratix.ec.liandong.bean.ChooseHousesBean;
import com.jalratix.ec.liandong.common.CommonStr;

import java.util.HashMap;

/**
 * 选取楼盘
 */
public class ChooseHousesReq implements Request {
    @Override
    public HashMap<String, String> getHeads() {
        // Unlike most request classes here, no header map is built; null is returned.
        return null;
    }

    @Override
    public HashMap<String, String> getParams() {
        HashMap<String, String> params = new HashMap<String,String>();
        params.put("_rCnt",String.valueOf(rCnt));//  返回条数
        params.put("_index",String.valueOf(index));//  分页索引号  0开始
        params.put("_sort",shortFlag);//            排序字段
        // The sort direction is always "1"; only the sort field can be changed.
        params.put("_order","1");//                 排序方向
        // level becomes the key itself; for example, setLevel("AreaId") with setLevelID("12") adds
        // AreaId=12. If levelID is unset, that key maps to null.
        if(level != null)
        params.put(level,levelID);
        // A null type or the "不限" choice adds no EstType key, so no type filter is sent.
        if(EstType != null && !"不限".equals(EstType)){
            params.put("EstType",EstType);
        }

        return params;
    }

    @Override
    public ReqStyle getReqStyle() {
        return ReqStyle.REQ_CACHE_GET;
    }

    @Override
    public String getUrl() {
        return CommonStr.server + "Estate";
    }

    @Override
    public Class<?> getBean() {
        return ChooseHousesBean.class;
    }

    private OnDataResult result;
    public ChooseHousesReq(OnDataResult result){
        this.result = result;
    }
    @Override
    public OnDataResult getResult() {
        return result;
    }
    private int rCnt = 10;

    public int getrCnt() {
        return rCnt;
    }

    public void setrCnt(int rCnt) {
        this.rCnt = rCnt;
    }

    private int index = 0;
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * With the empty default, "_sort" is sent as an empty string.
     */
    private String shortFlag = "";//排序字段

    public String getShortFlag() {
        return shortFlag;
    }

    public void setShortFlag(String shortFlag) {
        this.shortFlag = shortFlag;
    }

    private String level;//筛选层级，作为参数名使用
    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
    private String levelID;

    public void setLevelID(String levelID) {
        this.levelID = levelID;
    }

    private String EstType;//楼盘类型
    public void setEstType(String estType) {
        EstType = estType;
    }
}
