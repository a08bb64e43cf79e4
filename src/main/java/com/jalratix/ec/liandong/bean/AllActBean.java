/*
 * Wraps a response whose Data entry is a list of ActBean, exposed as getList, together with a
 * result code, a message and a Page.
 */
package com.jalratix.ec.liandong.bean;

import com.jalratix.ec.liandong.interfaces.BodyCheck;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AllActBean implements BodyCheck {

  private String RCode;

  private String RMessage;

  private Page Page;

  /**
   * The payload has the same shape as in ActListBean; only the field and accessor names differ.
   */
  @SerializedName("Data")
  private List<ActBean> list;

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

  public List<ActBean> getList() {
    return list;
  }

  public void setList(List<ActBean> list) {
    this.list = list;
  }
}
