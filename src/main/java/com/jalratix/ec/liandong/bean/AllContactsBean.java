/*
 * Wraps a response whose Data is a list of StaffBean, with a result code, a message and a Page,
 * each kept by reference.
 */
package com.jalratix.ec.liandong.bean;

import com.jalratix.ec.liandong.interfaces.BodyCheck;

import java.util.List;

public class AllContactsBean implements BodyCheck {

    private String RCode;
    private String RMessage;
    private Page Page;
    /**
     * Unlike the beans that rename their payload field, this field is itself named Data and
     * carries no annotation.
     */
    private List<StaffBean> Data;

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

    public List<StaffBean> getData() {
        return Data;
    }

    public void setData(List<StaffBean> data) {
        this.Data = data;
    }
}
