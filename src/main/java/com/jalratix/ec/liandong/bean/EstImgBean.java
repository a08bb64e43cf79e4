/*
 * Holds one paged response of estate images: result code, message, Page data and the list of
 * EstImg entries.
 */
package com.jalratix.ec.liandong.bean;

import com.jalratix.ec.liandong.interfaces.BodyCheck;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EstImgBean implements BodyCheck {
    private String RCode;
    private String RMessage;
    private Page Page;
    /**
     * The "Data" array binds to estimgs, which getEstimgs returns. If the key is missing or null,
     * the getter returns null rather than an empty list, so callers must check before iterating.
     */
    @SerializedName("Data")
    private List<EstImg> estimgs;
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

    public List<EstImg> getEstimgs() {
        return estimgs;
    }

    public void setEstimgs(List<EstImg> estimgs) {
        this.estimgs = estimgs;
    }

}
