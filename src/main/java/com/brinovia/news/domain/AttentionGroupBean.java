/*
 * Carries one group of followed columns as four plain strings (ID, name, icon URL, group type)
 * that callers set one by one; nothing is validated, defaulted or derived.
 */
package com.brinovia.news.domain;

/**
 * @Description: 关注栏目分组
 */
public class AttentionGroupBean {

	private String ID; // 分组ID
	private String name; // 分组名称
	private String imgURL; // 分组图标
	private String groudType; // 分组类型

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImgURL() {
		return imgURL;
	}

	public void setImgURL(String imgURL) {
		this.imgURL = imgURL;
	}

	public void setGroudType(String groudType) {
		this.groudType = groudType;
	}
}
