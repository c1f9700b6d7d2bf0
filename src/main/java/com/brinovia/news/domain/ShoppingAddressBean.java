/*
 * Holds one delivery address of a user, split into province, city, county and street line, plus
 * recipient name, phone, email and two status flags. It implements Serializable with only String
 * fields, so it crosses Java serialization whole. Changing a field's name or type changes that
 * serialized form.
 */
package com.brinovia.news.domain;

import java.io.Serializable;

/**
 * @Description: 收货地址
 */
public class ShoppingAddressBean implements Serializable {

	private String ID; // 地址ID
	private String userID; // 用户ID
	private String name; // 收货人
	private String phone; // 电话
	private String email; // 邮箱
	private String province; // 省
	private String city; // 市
	private String county; // 区县
	private String address; // 详细地址
	/**
	 * The default-address flag and the deletion flag below are text, not booleans, so compare them
	 * with the exact strings the server uses; a null value matches none of them.
	 */
	private String isSel; // 是否默认地址
	private String isDel; // 是否删除
	private String addTime; // 添加时间

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCounty() {
		return county;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getIsSel() {
		return isSel;
	}

	public void setIsSel(String isSel) {
		this.isSel = isSel;
	}

	public void setIsDel(String isDel) {
		this.isDel = isDel;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
}
