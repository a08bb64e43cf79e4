/*
 * Holds one paged response listing departments, with its result code, message, Page data and the
 * list of Department entries.
 */
package com.jalratix.ec.liandong.bean;

import com.jalratix.ec.liandong.interfaces.BodyCheck;

import java.util.List;

public class DepartmentBean implements BodyCheck {
    private String RCode;
    private String RMessage;
    private Page Page;
    /**
     * This field has no annotation, so under Gson's default naming its JSON key comes from the
     * field name. Renaming it to lower case would stop it binding to "Data".
     */
    private List<Department> Data;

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

    public List<Department> getData() {
        return Data;
    }

    public void setData(List<Department> data) {
        Data = data;
    }


}
