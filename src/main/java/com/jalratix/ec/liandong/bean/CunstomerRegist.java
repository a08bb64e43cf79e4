/*
 * Serializable record of one customer registration against an estate: customer name, mobile and
 * sex, estate id and name, city code, status, several time fields and an attached StaffBean.
 * Values come in through the setters, or through Gson when nested in CunstomerRegistBean, and the
 * getters return them unchanged. Nothing is parsed or validated here, so every field stays null
 * until it is set.
 */
package com.jalratix.ec.liandong.bean;

import java.io.Serializable;

public class CunstomerRegist implements Serializable {
    /**
     * The value is fixed at 1 so that serialized copies stay readable after compatible changes to
     * the class. Changing it makes earlier serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private String EstName;
    private String EstId;
    private String CustomerName;
    private String CustomerMobile;
    /**
     * Times are stored as text in whatever format the source supplied, so comparing or sorting
     * them means the caller must parse them first.
     */
    private String EstimatedTime;
    private String EstimatedTime2;
    private String RegistTime;
    private String ExpirationTime;
    private String RegId;
    private String CustomerSex;
    private String CityCode;
    private String RegStatus;
    private String ModDate;

    /**
     * Java serialization also writes this nested object, so an instance with a non-null Staff can
     * be serialized only if StaffBean is Serializable itself.
     */
    private StaffBean Staff;

    public String getRegId() {
        return RegId;
    }

    public void setRegId(String regId) {
        RegId = regId;
    }

    public String getEstName() {
        return EstName;
    }

    public void setEstName(String estName) {
        EstName = estName;
    }

    public String getEstId() {
        return EstId;
    }

    public void setEstId(String estId) {
        EstId = estId;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public String getCustomerMobile() {
        return CustomerMobile;
    }

    public void setCustomerMobile(String customerMobile) {
        CustomerMobile = customerMobile;
    }

    public String getEstimatedTime() {
        return EstimatedTime;
    }

    public void setEstimatedTime(String estimatedTime) {
        EstimatedTime = estimatedTime;
    }

    public String getEstimatedTime2() {
        return EstimatedTime2;
    }

    public void setEstimatedTime2(String estimatedTime2) {
        EstimatedTime2 = estimatedTime2;
    }

    public String getRegistTime() {
        return RegistTime;
    }

    public void setRegistTime(String registTime) {
        RegistTime = registTime;
    }

    public String getExpirationTime() {
        return ExpirationTime;
    }

    public void setExpirationTime(String expirationTime) {
        ExpirationTime = expirationTime;
    }

    public String getCustomerSex() {
        return CustomerSex;
    }

    public void setCustomerSex(String customerSex) {
        CustomerSex = customerSex;
    }

    public String getCityCode() {
        return CityCode;
    }

    public void setCityCode(String cityCode) {
        CityCode = cityCode;
    }

    public StaffBean getStaff() {
        return Staff;
    }

    public void setStaff(StaffBean staff) {
        Staff = staff;
    }

    public String getRegStatus() {
        return RegStatus;
    }

    public void setRegStatus(String regStatus) {
        RegStatus = regStatus;
    }

    public String getModDate() {
        return ModDate;
    }

    public void setModDate(String modDate) {
        ModDate = modDate;
    }

}
