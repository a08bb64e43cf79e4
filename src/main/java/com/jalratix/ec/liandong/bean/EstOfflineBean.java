/*
 * Wraps one response whose "Data" value is a single EstOffline object rather than a list, together
 * with a result code, message and Page data.
 */
package com.jalratix.ec.liandong.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Unlike the other response beans here, it does not implement BodyCheck, so it cannot be passed
 * where a BodyCheck is expected.
 */
public class EstOfflineBean  {
    private String RCode;
    private String RMessage;
    private Page Page;
    @SerializedName("Data")
    private EstOffline EstOffline;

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

    public EstOffline getEstOffline() {
        return EstOffline;
    }

    public void setEstOffline(EstOffline estOffline) {
        EstOffline = estOffline;
    }
}
