/*
 * Holds one shop comment's text, author, order and rating fields as strings and two lists of image
 * addresses, with a getter and setter per field and no other logic. It does not implement
 * Serializable, unlike the cart and address holders.
 */
package com.brinovia.news.domain;

import java.util.ArrayList;

public class ShoppingCommentBean {
	private String CommentsID;
	private String C_Content;
	private String Nickname;
	private String UserImagePath;
	private String UserID;
	private String CommentsTime;
	private String CargoID;
	private String ShopInforName;
	private String CargoInforID;
	/**
	 * Rating is stored as text, so a caller needing a number must parse it and handle empty or
	 * non-numeric values.
	 */
	private String LevelStar;
	/**
	 * A separate string, and nothing here keeps it in line with whether the image lists hold
	 * entries.
	 */
	private String HaveImg;
	private String OrderIDOnly;
	private String Hide;
	private String OrderLogID;
	private String OrderTime;
	private String MoviesID;
	/**
	 * Both image lists start null and are stored by reference. No code here keeps ImgURLs and
	 * ImgURLsSmall the same length, so pairing them by index relies on whoever fills them.
	 */
	private ArrayList<String> ImgURLs;
	private ArrayList<String> ImgURLsSmall;
		
	/**
	 * Returns the live list, so callers adding or removing entries change this bean.
	 */
	public ArrayList<String> getImgURLs() {
		return ImgURLs;
	}
	/**
	 * The capitalized field names let these setters assign without this., since each parameter
	 * differs from its field in case.
	 */
	public void setImgURLs(ArrayList<String> imgURLs) {
		ImgURLs = imgURLs;
	}
	public ArrayList<String> getImgURLsSmall() {
		return ImgURLsSmall;
	}
	public void setImgURLsSmall(ArrayList<String> imgURLsSmall) {
		ImgURLsSmall = imgURLsSmall;
	}
	public String getCommentsID() {
		return CommentsID;
	}
	public void setCommentsID(String commentsID) {
		CommentsID = commentsID;
	}
	public String getC_Content() {
		return C_Content;
	}
	public void setC_Content(String c_Content) {
		C_Content = c_Content;
	}
	public String getNickname() {
		return Nickname;
	}
	public void setNickname(String nickname) {
		Nickname = nickname;
	}
	public String getUserImagePath() {
		return UserImagePath;
	}
	public void setUserImagePath(String userImagePath) {
		UserImagePath = userImagePath;
	}
	public String getUserID() {
		return UserID;
	}
	public void setUserID(String userID) {
		UserID = userID;
	}
	public String getCommentsTime() {
		return CommentsTime;
	}
	public void setCommentsTime(String commentsTime) {
		CommentsTime = commentsTime;
	}
	public String getCargoID() {
		return CargoID;
	}
	public void setCargoID(String cargoID) {
		CargoID = cargoID;
	}
	public String getShopInforName() {
		return ShopInforName;
	}
	public void setShopInforName(String shopInforName) {
		ShopInforName = shopInforName;
	}
	public String getCargoInforID() {
		return CargoInforID;
	}
	public void setCargoInforID(String cargoInforID) {
		CargoInforID = cargoInforID;
	}
	public String getLevelStar() {
		return LevelStar;
	}
	public void setLevelStar(String levelStar) {
		LevelStar = levelStar;
	}
	public String getHaveImg() {
		return HaveImg;
	}
	public void setHaveImg(String haveImg) {
		HaveImg = haveImg;
	}
	public String getOrderIDOnly() {
		return OrderIDOnly;
	}
	public void setOrderIDOnly(String orderIDOnly) {
		OrderIDOnly = orderIDOnly;
	}
	public String getHide() {
		return Hide;
	}
	public void setHide(String hide) {
		Hide = hide;
	}
	public String getOrderLogID() {
		return OrderLogID;
	}
	public void setOrderLogID(String orderLogID) {
		OrderLogID = orderLogID;
	}
	public String getOrderTime() {
		return OrderTime;
	}
	public void setOrderTime(String orderTime) {
		OrderTime = orderTime;
	}
	public String getMoviesID() {
		return MoviesID;
	}
	public void setMoviesID(String moviesID) {
		MoviesID = moviesID;
	}
	
	
}
