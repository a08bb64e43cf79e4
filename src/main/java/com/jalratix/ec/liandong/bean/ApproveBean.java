/*
 * Wraps a response whose Data entry Gson maps onto a single StaffBean, read through getStaffBean,
 * plus a result code, a message and a Page.
 */
package com.jalratix.ec.liandong.bean;

import com.jalratix.ec.liandong.interfaces.BodyCheck;
import com.google.gson.annotations.SerializedName;

public class ApproveBean implements BodyCheck {
    private String RCode;
    private String RMessage;
    private Page Page;
    @SerializedName("Data")
    private StaffBean staffBean;

    /**
     * Overrides the BodyCheck method; AllContactsBean carries the same StaffBean type, but as a
     * list.
     */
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

    public StaffBean getStaffBean() {
        return staffBean;
    }

    public void setStaffBean(StaffBean staffBean) {
        this.staffBean = staffBean;
    }
}
