/*
 * Holds one cart line's item, shop and user fields as strings, plus a selection flag and a
 * SlideView reference, each reached through getters and setters without checks. Count and
 * Shop_Price are strings, so totals must be parsed by the caller.
 */
package com.brinovia.news.domain;

import com.brinovia.news.views.SlideView;

import java.io.Serializable;

public class ShoppingCartBean implements Serializable {
	private String ID;
	private String ShopID;
	private String ShopInforID;
	private String UserID;
	private String AddTime;
	private String Count;
	/**
	 * ISSelect is a string kept apart from the boolean isSelected, and setting one never updates
	 * the other.
	 */
	private String ISSelect;
	private String Shop_ID;
	private String Shop_TypeID;
	private String Shop_Name;
	private String Shop_Price;
	private String Shop_ImgURL;
	private String Shop_Repertory;
	private String Star;
	
	/**
	 * Defaults to false; read through isSelected() and set through setSelected().
	 */
	private boolean isSelected;      
	/**
	 * Public and not transient, so Java serialization writes it with the bean. Serializing
	 * succeeds only while it is null or its class is serializable.
	 */
	public SlideView slideView;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getShopID() {
		return ShopID;
	}

	public void setShopID(String shopID) {
		ShopID = shopID;
	}

	public String getShopInforID() {
		return ShopInforID;
	}

	public void setShopInforID(String shopInforID) {
		ShopInforID = shopInforID;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getAddTime() {
		return AddTime;
	}

	public void setAddTime(String addTime) {
		AddTime = addTime;
	}

	public String getCount() {
		return Count;
	}

	public void setCount(String count) {
		Count = count;
	}

	public String getISSelect() {
		return ISSelect;
	}

	public void setISSelect(String iSSelect) {
		ISSelect = iSSelect;
	}

	public String getShop_ID() {
		return Shop_ID;
	}

	public void setShop_ID(String shop_ID) {
		Shop_ID = shop_ID;
	}

	public String getShop_TypeID() {
		return Shop_TypeID;
	}

	public void setShop_TypeID(String shop_TypeID) {
		Shop_TypeID = shop_TypeID;
	}

	public String getShop_Name() {
		return Shop_Name;
	}

	public void setShop_Name(String shop_Name) {
		Shop_Name = shop_Name;
	}

	public String getShop_Price() {
		return Shop_Price;
	}

	public void setShop_Price(String shop_Price) {
		Shop_Price = shop_Price;
	}

	public String getShop_ImgURL() {
		return Shop_ImgURL;
	}

	public void setShop_ImgURL(String shop_ImgURL) {
		Shop_ImgURL = shop_ImgURL;
	}

	public String getShop_Repertory() {
		return Shop_Repertory;
	}

	public void setShop_Repertory(String shop_Repertory) {
		Shop_Repertory = shop_Repertory;
	}

	public boolean isSelected() {
		return isSelected;
	}

	/**
	 * this. is needed because the parameter has the same name as the field.
	 */
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String getStar() {
		return Star;
	}

	public void setStar(String star) {
		Star = star;
	}


	
}
