/*
 * Holds one product variant or related product: ids, title, price, image URL and stock. It
 * implements Serializable and all its fields are Strings, so an instance goes through Java
 * serialization whole. Renaming a field or changing its type changes the serialized form.
 */
package com.brinovia.news.domain;

import java.io.Serializable;

/**
 * @Description: 商品规格/相关商品
 */
public class MyStoreChildBean implements Serializable {

	private String ID; // 商品ID
	private String typeID; // 种类ID
	private String title; // 标题
	private String price; // 价格
	private String imgURL; // 图片路径
	/**
	 * Stock count as text; parse it before comparing it with a wanted quantity.
	 */
	private String repertory; // 库存

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public void setTypeID(String typeID) {
		this.typeID = typeID;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getImgURL() {
		return imgURL;
	}

	public void setImgURL(String imgURL) {
		this.imgURL = imgURL;
	}

	public String getRepertory() {
		return repertory;
	}

	public void setRepertory(String repertory) {
		this.repertory = repertory;
	}
}
