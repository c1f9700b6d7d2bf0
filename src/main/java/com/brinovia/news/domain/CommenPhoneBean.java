/*
 * Holds one common-phone entry: its category name and icon, the number's title and the number
 * itself. All are strings, which keeps leading zeros and separators in the number intact.
 */
package com.brinovia.news.domain;

/**
 * @Description: 常用电话
 */
public class CommenPhoneBean {

	private String name; // 分类名称
	private String imageUrl; // 分类图标
	private String title; // 电话名称
	private String phoneCode; // 电话号码

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPhoneCode() {
		return phoneCode;
	}

	public void setPhoneCode(String phoneCode) {
		this.phoneCode = phoneCode;
	}
}
