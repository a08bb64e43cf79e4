/*
 * Holds one floor-plan product of an estate as read from JSON: ids linking it to its estate, its
 * name, area, type and layout counts, descriptive text and an image list. Every scalar is kept as
 * a String, including the area and the room, hall, toilet and balcony counts. Any sorting, summing
 * or comparison therefore needs parsing first, and the caller must handle a value that is null or
 * cannot be parsed.
 */
package com.jalratix.ec.liandong.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 楼盘户型
 * 
 */
public class Product {

	/**
	 * ProductImg has a ProductId field of the same name, which can link images back to this
	 * product.
	 */
	private String ProductId;

	private String EstName;

	private String EstId;

	private String ProductName;

	private String Area;

	private String ProductType;

	private String Park;

	/**
	 * A count held as text, such as "3". Use Integer.parseInt before doing arithmetic, and guard
	 * against null.
	 */
	private String RoomsCnt;

	private String HallCnt;

	private String ToiletCnt;

	private String BalconyCnt;

	private String Profile;

	/**
	 * The name is kept as spelled because it is also the JSON key; correcting it would stop Gson
	 * filling it under default naming.
	 */
	private String IsOnlie;

	private String Fitment;

	/**
	 * Bound to the JSON key ProductImgs. It is null, not empty, when the key is absent.
	 */
	@SerializedName(value = "ProductImgs")
	private ArrayList<ProductImg> imgs;
	
	private String ModDate;
	public String getProductId() {
		return ProductId;
	}
	public void setProductId(String productId) {
		ProductId = productId;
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
	public String getProductName() {
		return ProductName;
	}
	public void setProductName(String productName) {
		ProductName = productName;
	}
	public String getArea() {
		return Area;
	}
	public void setArea(String area) {
		Area = area;
	}
	public String getProductType() {
		return ProductType;
	}
	public void setProductType(String productType) {
		ProductType = productType;
	}
	public String getPark() {
		return Park;
	}
	public void setPark(String park) {
		Park = park;
	}
	public String getRoomsCnt() {
		return RoomsCnt;
	}
	public void setRoomsCnt(String roomsCnt) {
		RoomsCnt = roomsCnt;
	}
	public String getHallCnt() {
		return HallCnt;
	}
	public void setHallCnt(String hallCnt) {
		HallCnt = hallCnt;
	}
	public String getToiletCnt() {
		return ToiletCnt;
	}
	public void setToiletCnt(String toiletCnt) {
		ToiletCnt = toiletCnt;
	}
	public String getBalconyCnt() {
		return BalconyCnt;
	}
	public void setBalconyCnt(String balconyCnt) {
		BalconyCnt = balconyCnt;
	}
	public String getProfile() {
		return Profile;
	}
	public void setProfile(String profile) {
		Profile = profile;
	}
	public String getIsOnlie() {
		return IsOnlie;
	}
	public void setIsOnlie(String isOnlie) {
		IsOnlie = isOnlie;
	}
	public String getFitment() {
		return Fitment;
	}
	public void setFitment(String fitment) {
		Fitment = fitment;
	}
	public ArrayList<ProductImg> getImgs() {
		return imgs;
	}
	public void setImgs(ArrayList<ProductImg> imgs) {
		this.imgs = imgs;
	}
	public String getModDate() {
		return ModDate;
	}
	public void setModDate(String modDate) {
		ModDate = modDate;
	}
	
}
