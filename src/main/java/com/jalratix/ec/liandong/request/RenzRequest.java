/*
 * Builds the agent-verification POST to StaffAuth. Setters store the form values in fields, and
 * getParams copies them into a map under the server's key names, several of which differ from the
 * field names. The result callback also serves as the Context for the headers, and the reply is
 * parsed as RenZenBean.
 */
package com.jalratix.ec.liandong.request;

import android.content.Context;

import com.cyrotor.framework.http.OnDataResult;
import com.cyrotor.framework.http.Request;
import com.jalratix.ec.liandong.bean.RenZenBean;
import com.jalratix.ec.liandong.common.CommonStr;
import com.jalratix.ec.liandong.common.Heads;

import java.util.HashMap;

/**
 * 经纪人认证（首次认证与修改资料）。身份由 session 头确定。
 * Images are Base64 JPEG text; a null value (no new photo) is left out of the body, as Gson drops
 * null map entries.
 */
public class RenzRequest implements Request {
    private OnDataResult result;
    private Context context;

    private String CityId;
    private String ProvinceId;
    private String Company;// 公司（AgencyId）
    private String Store;// 门店（StoreId）
    /**
     * Sent alongside Company under its own key. The two are set separately and are not checked
     * against each other.
     */
    private String AgencyId;
    private String StoreId;
    private String Name;
    private String Sex;// "M" | "F"
    private String Identity;// 身份证号
    private String HeadImg;// 头像
    private String IdntityImg;// 身份证照片
    private String CardImg;// 名片
    private String ChangeStatus;// 重新选择了省市公司门店时为 "ChangeStatus"

    /**
     * result must be a Context, since it is cast here; any other OnDataResult throws
     * ClassCastException.
     */
    public RenzRequest(OnDataResult result) {
        this.result = result;
        this.context = (Context) result;
    }

    public void setCityId(String cityId) {
        CityId = cityId;
    }

    public void setProvinceId(String provinceId) {
        ProvinceId = provinceId;
    }

    public void setCompany(String company) {
        Company = company;
    }

    public void setStore(String store) {
        Store = store;
    }

    public void setAgencyId(String agencyId) {
        AgencyId = agencyId;
    }

    public void setStoreId(String storeId) {
        StoreId = storeId;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public void setIdentity(String identity) {
        Identity = identity;
    }

    public void setHeadImg(String headImg) {
        HeadImg = headImg;
    }

    public void setIdntityImg(String idntityImg) {
        IdntityImg = idntityImg;
    }

    public void setCardImg(String cardImg) {
        CardImg = cardImg;
    }

    public void setChangeStatus(String changeStatus) {
        ChangeStatus = changeStatus;
    }

    @Override
    public String getUrl() {
        return CommonStr.server + "StaffAuth";
    }

    @Override
    public Object getParams() {
        // Renamed keys: Name goes out as CnName, Sex as Gender, HeadImg as StaffImg and IdntityImg
        // as CredentialsImg, and the rest keep their field names. Every field is put whether or
        // not it was set, so unset ones become null entries.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("CityId", CityId);
        params.put("ProvinceId", ProvinceId);
        params.put("Company", Company);
        params.put("Store", Store);
        params.put("AgencyId", AgencyId);
        params.put("StoreId", StoreId);
        params.put("CnName", Name);
        params.put("Gender", Sex);
        params.put("Identity", Identity);
        params.put("StaffImg", HeadImg);
        params.put("CredentialsImg", IdntityImg);
        params.put("CardImg", CardImg);
        params.put("ChangeStatus", ChangeStatus);
        return params;
    }

    @Override
    public ReqStyle getReqStyle() {
        return ReqStyle.REQ_POST;
    }

    @Override
    public HashMap<String, String> getHeads() {
        // Headers come from Heads, using the Context kept by the constructor.
        return Heads.getHttpHead(context);
    }

    @Override
    public Class<?> getBean() {
        return RenZenBean.class;
    }

    @Override
    public OnDataResult getResult() {
        return result;
    }
}
