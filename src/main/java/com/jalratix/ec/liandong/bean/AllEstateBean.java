/*
 * Wraps a response that carries a list of EstateBean as Data, plus an AuthStatus string beside the
 * usual result code, message and Page.
 */
package com.jalratix.ec.liandong.bean;

import com.jalratix.ec.liandong.interfaces.BodyCheck;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AllEstateBean implements BodyCheck {

    private String RCode;
    private String RMessage;
    private Page Page;
    /**
     * AuthStatus is a plain string; nothing in this class interprets or checks its value.
     */
    private String AuthStatus;

    public String getAuthStatus() {
        return AuthStatus;
    }

    public void setAuthStatus(String authStatus) {
        AuthStatus = authStatus;
    }

    /**
     * The annotation names the same key as the field, so the mapping is the one Gson would make
     * from the field name alone.
     */
    @SerializedName("Data")
    private List<EstateBean> Data;


    @Override
    public String getRCode() {
        return RCode;
    }

    public void setRCode(String RCode) {
        this.RCode = RCode;
    }

    public String getRMessage() {
        return RMessage;
    }

    public void setRMessage(String RMessage) {
        this.RMessage = RMessage;
    }

    public Page getPage() {
        return Page;
    }

    public void setPage(Page page) {
        this.Page = page;
    }

    public List<EstateBean> getData() {
        return Data;
    }

    public void setData(List<EstateBean> data) {
        this.Data = data;
    }


}
