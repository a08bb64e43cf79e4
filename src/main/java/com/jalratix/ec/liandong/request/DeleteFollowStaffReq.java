/*
 * Unfollows a staff member by sending a DELETE to FollowStaff with the city code and staff number
 * in the query string. The parameter map is empty, and the reply parses into SimpleBean. As in the
 * estate variant, one constructor casts the callback to a Context and the other takes the two
 * separately.
 */
package com.jalratix.ec.liandong.request;

import android.content.Context;

import com.cyrotor.framework.http.OnDataResult;
import com.cyrotor.framework.http.Request;
import com.jalratix.ec.liandong.bean.SimpleBean;
import com.jalratix.ec.liandong.common.CommonStr;
import com.jalratix.ec.liandong.common.Heads;

import java.util.HashMap;

public class DeleteFollowStaffReq implements Request {
    public DeleteFollowStaffReq(OnDataResult onDataResult){
        this.onDataResult = onDataResult;
        this.context = (Context)onDataResult;
    }
    public DeleteFollowStaffReq(Context context,OnDataResult onDataResult){
        this.context = context;
        this.onDataResult = onDataResult;
    }
    private Context context;
    private OnDataResult onDataResult;

    @Override
    public HashMap<String, String> getHeads() {
        return Heads.getHttpHead(context);
    }


    private String cityCode;

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    private String staffNo;

    public void setStaffNo(String staffNo) {
        this.staffNo = staffNo;
    }

    @Override
    public Object getParams() {
        // Both values go in the URL, so the parameter map is left empty.
        HashMap<String, String> hashmap = new HashMap<>();

        return hashmap;
    }

    @Override
    public ReqStyle getReqStyle() {
        return ReqStyle.REQ_DELETE;
    }

    @Override
    public String getUrl() {
        // For example, cityCode "021" and staffNo "A7" give FollowStaff?cityCode=021&staffNo=A7
        // after the server prefix. Either setter left uncalled puts "null" in its place.
        return CommonStr.server + "FollowStaff?cityCode="+cityCode+"&staffNo="+staffNo;
    }

    @Override
    public Class<?> getBean() {
        return SimpleBean.class;
    }

    @Override
    public OnDataResult getResult() {
        return onDataResult;
    }

}
