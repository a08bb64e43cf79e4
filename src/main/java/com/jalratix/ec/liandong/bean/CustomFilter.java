/*
 * Serializable holder for a listing filter: minimum and maximum price, minimum and maximum area,
 * and room count. All five are kept as strings, so empty, null or non-numeric values are stored as
 * given, and any conversion to numbers is left to the caller.
 */
package com.jalratix.ec.liandong.bean;

import java.io.Serializable;

public class CustomFilter implements Serializable {
    private static final long serialVersionUID = 1L;
    private String _minPrice;
    private String _maxPrice;
    private String _minArea;
    private String _maxArea;
    private String _roomCnt;

    public String get_minPrice() {
        return _minPrice;
    }

    public void set_minPrice(String minPrice) {
        this._minPrice = minPrice;
    }

    public String get_maxPrice() {
        return _maxPrice;
    }

    public void set_maxPrice(String maxPrice) {
        this._maxPrice = maxPrice;
    }

    public String get_minArea() {
        return _minArea;
    }

    public void set_minArea(String minArea) {
        this._minArea = minArea;
    }

    public String get_maxArea() {
        return _maxArea;
    }

    public void set_maxArea(String maxArea) {
        this._maxArea = maxArea;
    }

    public String get_roomCnt() {
        return _roomCnt;
    }

    public void set_roomCnt(String roomCnt) {
        this._roomCnt = roomCnt;
    }

    /**
     * Static accessor that returns the serialization version constant; it reads no instance state.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
