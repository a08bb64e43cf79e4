/*
 * Holds one image record, all as Strings: its own id, the owning ProductId, a name, a title, a URL
 * and a modification date. It is used for product image lists and also, through NewsInfo, for news
 * images.
 */
package com.jalratix.ec.liandong.bean;

public class ProductImg {

	private String ImgId;

	private String ProductId;

	private String ImgName;

	private String ImgTitle;

	/**
	 * Null when the key is missing, so image loaders should check it before use.
	 */
	private String ImgUrl;

	private String ModDate;
	public String getImgId() {
		return ImgId;
	}
	public void setImgId(String imgId) {
		ImgId = imgId;
	}
	public String getProductId() {
		return ProductId;
	}
	public void setProductId(String productId) {
		ProductId = productId;
	}
	public String getImgName() {
		return ImgName;
	}
	public void setImgName(String imgName) {
		ImgName = imgName;
	}
	public String getImgTitle() {
		return ImgTitle;
	}
	public void setImgTitle(String imgTitle) {
		ImgTitle = imgTitle;
	}
	public String getImgUrl() {
		return ImgUrl;
	}
	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}
	public String getModDate() {
		return ModDate;
	}
	public void setModDate(String modDate) {
		ModDate = modDate;
	}
}
