/*
 * Holds one activity record as plain fields with getters and setters: ids, title and validity
 * window, commission and prize texts, online and confirmation flags, a share link, lpt_x and
 * lpt_y, a nested ActData of counters and two image lists. Apart from toString, each method only
 * reads or writes its own field, so values come back exactly as set. Unset fields stay null,
 * except CanReg, which stays false. ActDetailBean carries one of these as its Data, and
 * ActListBean and AllActBean carry lists of them.
 */
package com.jalratix.ec.liandong.bean;

import java.util.List;

/**
 * Every time, amount and flag except CanReg is a String, so any parsing or comparing of dates and
 * numbers is left to the code that reads the bean.
 */
public class ActBean {
    //活动id
    private String ActId;
    //户型活动id
    private String EstId;
    //活动icon
    private String IconUrl;
    //活动名称
    private String EstName;
    //活动标题
    private String ActTitle;
    //活动开始时间
    private String ValidBegin;
    //活动结束时间
    private String ValidEnd;
    //佣金
    private String ActCcommission;
    //现金 奖励
    private String CashPrizes;
    //活动内容
    private String ActContent;
    //是否在线
    private String IsOnline;
    //风险说明
    private String RiskTip;
    //佣金发放政策
    private String CommissionPolicies;
    //佣金结算方式
    private String CommissionMeans;
    //修改时间
    private String ModDate;
    //是否需要客户确认电话号码
    private String CustomerConfirm;
    //当前登录人门店是否可报备
    private boolean CanReg;

    public String getOtherPrizes() {
        return OtherPrizes;
    }

    public void setOtherPrizes(String otherPrizes) {
        OtherPrizes = otherPrizes;
    }

    private String OtherPrizes;

    public String getActId() {
        return ActId;
    }

    public void setActId(String actId) {
        ActId = actId;
    }

    public String getEstId() {
        return EstId;
    }

    public void setEstId(String estId) {
        EstId = estId;
    }

    public String getIconUrl() {
        return IconUrl;
    }

    public void setIconUrl(String iconUrl) {
        IconUrl = iconUrl;
    }

    public String getEstName() {
        return EstName;
    }

    public void setEstName(String estName) {
        EstName = estName;
    }

    public String getActTitle() {
        return ActTitle;
    }

    public void setActTitle(String actTitle) {
        ActTitle = actTitle;
    }

    public String getValidBegin() {
        return ValidBegin;
    }

    public void setValidBegin(String validBegin) {
        ValidBegin = validBegin;
    }

    public String getValidEnd() {
        return ValidEnd;
    }

    public void setValidEnd(String validEnd) {
        ValidEnd = validEnd;
    }

    public String getActCcommission() {
        return ActCcommission;
    }

    public void setActCcommission(String actCcommission) {
        ActCcommission = actCcommission;
    }

    public String getCashPrizes() {
        return CashPrizes;
    }

    public void setCashPrizes(String cashPrizes) {
        CashPrizes = cashPrizes;
    }

    public String getRiskTip() {
        return RiskTip;
    }

    public void setRiskTip(String riskTip) {
        RiskTip = riskTip;
    }

    public String getCommissionPolicies() {
        return CommissionPolicies;
    }

    public void setCommissionPolicies(String commissionPolicies) {
        CommissionPolicies = commissionPolicies;
    }

    public String getCommissionMeans() {
        return CommissionMeans;
    }

    public void setCommissionMeans(String commissionMeans) {
        CommissionMeans = commissionMeans;
    }

    public String getActContent() {
        return ActContent;
    }

    public void setActContent(String actContent) {
        ActContent = actContent;
    }

    public String getIsOnline() {
        return IsOnline;
    }

    public void setIsOnline(String isOnline) {
        IsOnline = isOnline;
    }

    public String getModDate() {
        return ModDate;
    }

    public void setModDate(String modDate) {
        ModDate = modDate;
    }

    public String getCustomerConfirm() {
        return CustomerConfirm;
    }

    public void setCustomerConfirm(String customerConfirm) {
        CustomerConfirm = customerConfirm;
    }

    /**
     * CanReg is a primitive boolean, so it reads false when never set, while every other field
     * here is a reference and reads null.
     */
    public boolean isCanReg() {
        return CanReg;
    }

    public void setCanReg(boolean canReg) {
        CanReg = canReg;
    }

    /**
     * Returns only ActId, so turning an ActBean into text shows the id alone; it returns null when
     * ActId was never set.
     */
    @Override
    public String toString() {
        return ActId;
    }

    /**
     * lpt_x and lpt_y are kept as strings, and their setters use this. because the parameters
     * share the field names.
     */
    private String lpt_x;
    private String lpt_y;

    public String getLpt_x() {
        return lpt_x;
    }

    public void setLpt_x(String lpt_x) {
        this.lpt_x = lpt_x;
    }

    public String getLpt_y() {
        return lpt_y;
    }

    public void setLpt_y(String lpt_y) {
        this.lpt_y = lpt_y;
    }

    public String getShareUrl() {
        return ShareUrl;
    }

    public void setShareUrl(String shareUrl) {
        ShareUrl = shareUrl;
    }

    private String ShareUrl;

    /**
     * Returns the nested counter object as stored; it is null unless setActData was called.
     */
    public ActData getActData() {
        return ActData;
    }

    public void setActData(ActData actData) {
        ActData = actData;
    }

    public List<EstImg> getEstImgs() {
        return EstImgs;
    }

    public void setEstImgs(List<EstImg> estImgs) {
        EstImgs = estImgs;
    }

    public List<ActImg> getActImgs() {
        return ActImgs;
    }

    public void setActImgs(List<ActImg> actImgs) {
        ActImgs = actImgs;
    }

    /**
     * The fully qualified type names the same ActData class in this package; the field itself is
     * also called ActData.
     */
    private com.jalratix.ec.liandong.bean.ActData ActData;
    /**
     * Both image lists are stored and returned by reference, so a change a caller makes to a list
     * is seen through this bean.
     */
    private List<EstImg> EstImgs;
    private List<ActImg> ActImgs;

}
