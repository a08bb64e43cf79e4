/*
 * Wraps a response whose Data entry Gson maps onto an ArrayList of Agency entries, next to a
 * result code, a message and a Page; all four are stored and returned as given.
 */
package com.jalratix.ec.liandong.bean;

import com.jalratix.ec.liandong.interfaces.BodyCheck;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AgencyBean implements BodyCheck {

    private String RCode;

    private String RMessage;

    private Page Page;

    /**
     * The field is typed as ArrayList rather than List, so setData accepts only an ArrayList and
     * getData hands back that same instance.
     */
    @SerializedName("Data")
    private java.util.ArrayList<Agency> data;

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
        Page = page;
    }

    public ArrayList<Agency> getData() {
        return data;
    }

    public void setData(ArrayList<Agency> data) {
        this.data = data;
    }
}
