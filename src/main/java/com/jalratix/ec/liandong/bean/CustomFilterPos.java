/*
 * Serializable companion to CustomFilter with the same five field names, holding int positions in
 * place of the string values.
 */
package com.jalratix.ec.liandong.bean;

import java.io.Serializable;

/*
 * 记录每个选项的位置
 */
public class CustomFilterPos implements Serializable {
    /**
     * The value is kept at 1, and changing it stops earlier serialized instances from being read
     * back.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Each int is 0 on a new instance, so a field that was never set looks the same as a stored
     * position of 0.
     */
    private int _minPrice;
    private int _maxPrice;
    private int _minArea;
    private int _maxArea;
    private int _roomCnt;

    public int get_minPrice() {
        return _minPrice;
    }

    public void set_minPrice(int minPrice) {
        this._minPrice = minPrice;
    }

    public int get_maxPrice() {
        return _maxPrice;
    }

    public void set_maxPrice(int maxPrice) {
        this._maxPrice = maxPrice;
    }

    public int get_minArea() {
        return _minArea;
    }

    public void set_minArea(int minArea) {
        this._minArea = minArea;
    }

    public int get_maxArea() {
        return _maxArea;
    }

    public void set_maxArea(int maxArea) {
        this._maxArea = maxArea;
    }

    public int get_roomCnt() {
        return _roomCnt;
    }

    public void set_roomCnt(int roomCnt) {
        this._roomCnt = roomCnt;
    }

}
