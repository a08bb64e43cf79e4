/*
 * Wraps a response whose Data is a list of EstateBean, exposed as housesInfos, plus a result code,
 * a message and a Page.
 */
package com.jalratix.ec.liandong.bean;

import com.jalratix.ec.liandong.interfaces.BodyCheck;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ChooseHousesBean implements BodyCheck {
    private String RCode;
    private String RMessage;
    /**
     * The field is the lowercase page, so this annotation is what ties it to the JSON key Page;
     * the Data annotation below likewise fills housesInfos.
     */
    @SerializedName("Page")
    private com.jalratix.ec.liandong.bean.Page page;
    /**
     * The entries have the same EstateBean type as in AllEstateBean, but the field is typed as
     * ArrayList where that class uses List.
     */
    @SerializedName("Data")
    private ArrayList<EstateBean> housesInfos;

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
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    public ArrayList<EstateBean> getHousesInfos() {
        return housesInfos;
    }

    public void setHousesInfos(ArrayList<EstateBean> housesInfos) {
        this.housesInfos = housesInfos;
    }
}
