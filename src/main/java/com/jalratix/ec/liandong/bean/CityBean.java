/*
 * Holds one Gson-parsed response: a result code and message, paging info, and a list of MyCity
 * entries read from the JSON key "Data".
 */
package com.jalratix.ec.liandong.bean;

import com.jalratix.ec.liandong.interfaces.BodyCheck;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CityBean implements BodyCheck {
    private String RCode;
    private String RMessage;
    private Page Page;
    /**
     * The annotation fixes the JSON key as "Data", and it takes precedence over any field naming
     * policy set on the Gson instance.
     */
    @SerializedName("Data")
    private ArrayList<MyCity> Data;
    public ArrayList<MyCity> getData() {
        return Data;
    }

    public void setData(ArrayList<MyCity> data) {
        Data = data;
    }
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
}
