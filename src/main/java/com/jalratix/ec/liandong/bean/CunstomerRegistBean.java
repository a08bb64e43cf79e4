/*
 * Wraps a paged response of customer registrations: result code, message, Page data and a list of
 * CunstomerRegist records.
 */
package com.jalratix.ec.liandong.bean;

import com.jalratix.ec.liandong.interfaces.BodyCheck;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CunstomerRegistBean implements BodyCheck {
    private String RCode;
    private String RMessage;
    private Page Page;
    /**
     * The JSON array under "Data" lands in a field named list, so the getter is getList, not
     * getData. A missing key leaves it null rather than empty.
     */
    @SerializedName("Data")
    private List<CunstomerRegist> list;

    public String getRCode() {
        return RCode;
    }

    public void setRCode(String rCode) {
        RCode = rCode;
    }

    public String getRMessage() {
        return RMessage;
    }

    public void setRMessage(String rMessage) {
        RMessage = rMessage;
    }

    public Page getPage() {
        return Page;
    }

    public void setPage(Page page) {
        Page = page;
    }

    public List<CunstomerRegist> getList() {
        return list;
    }

    public void setList(List<CunstomerRegist> list) {
        this.list = list;
    }

}
