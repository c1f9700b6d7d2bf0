/*
 * Holds one attention list item as a set of string fields for performances, exhibitions, shopping
 * and life information, plus a list of image URLs and a selection flag for edit mode.
 * AttentionDataListAdapter reads the name, theatre, time and smallImgURL from it. It is
 * Serializable, so it can be put into an Intent or a Bundle; its only non-string reference field
 * is an ArrayList, which is itself serializable.
 */
package com.brinovia.news.domain;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @Description: 关注资讯列表项（演出、展览、购物、生活信息）
 */
public class AttentionDataListBean implements Serializable {

	private String ID; // ID
	private String mID; // 标识
	private String typeID; // 类型ID
	private String typeMu;
	private String type; // 类型
	private String name; // 名称
	private String title; // 标题
	private String company; // 公司
	/**
	 * AttentionDataListAdapter strips <p> and </p> from this value before showing it.
	 */
	private String time; // 时间
	private String theatre; // 剧院
	private String address; // 地址
	private String city; // 城区
	private String phone; // 电话
	private String linkman; // 联系人
	private String price; // 价格
	/**
	 * This is kept as text like the other number-like fields, so any arithmetic or sorting on it
	 * needs parsing first.
	 */
	private String distance; // 距离
	private String prompt; // 提示
	private String recommend; // 推荐
	private String A_Content; // 内容
	private String imgURL; // 图片地址
	/**
	 * This is the thumbnail shown in each list row, kept apart from imgURL.
	 */
	private String smallImgURL; // 小图地址
	private ArrayList<String> imageUrl; // 图片列表
	/**
	 * A string rather than a boolean, so callers must compare its value rather than test it as a
	 * flag.
	 */
	private String collection; // 是否收藏
	/**
	 * Defaults to false. It is exposed through isSelected and setSelected, following bean naming
	 * for booleans.
	 */
	private boolean isSelected; // 编辑状态下是否选中

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getmID() {
		return mID;
	}

	public void setmID(String mID) {
		this.mID = mID;
	}

	public String getTypeID() {
		return typeID;
	}

	public void setTypeID(String typeID) {
		this.typeID = typeID;
	}

	public void setTypeMu(String typeMu) {
		this.typeMu = typeMu;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTheatre() {
		return theatre;
	}

	public void setTheatre(String theatre) {
		this.theatre = theatre;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getLinkman() {
		return linkman;
	}

	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getPrompt() {
		return prompt;
	}

	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}

	public String getRecommend() {
		return recommend;
	}

	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}

	public String getA_Content() {
		return A_Content;
	}

	public void setA_Content(String A_Content) {
		this.A_Content = A_Content;
	}

	public String getImgURL() {
		return imgURL;
	}

	public void setImgURL(String imgURL) {
		this.imgURL = imgURL;
	}

	public String getSmallImgURL() {
		return smallImgURL;
	}

	public void setSmallImgURL(String smallImgURL) {
		this.smallImgURL = smallImgURL;
	}

	public ArrayList<String> getImageUrl() {
		return imageUrl;
	}

	/**
	 * Stores the list reference it is given, so later changes the caller makes to that list show
	 * through this bean.
	 */
	public void setImageUrl(ArrayList<String> imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getCollection() {
		return collection;
	}

	public void setCollection(String collection) {
		this.collection = collection;
	}

	/**
	 * The is-prefix getter makes the bean property name "selected", matching setSelected.
	 */
	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
