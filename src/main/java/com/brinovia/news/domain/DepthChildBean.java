/*
 * Represents one depth column a user can subscribe to: image, ids, title, description, subscriber
 * count and a web-page flag, plus a type and a group name. The eight-argument constructor fills
 * everything except type and typeName, which stay null until their setters run. The empty
 * constructor leaves every field at its default, so isSelected starts false.
 */
package com.brinovia.news.domain;

/**
 * @Description: 深度栏目（订阅项），分组时只用typeid和typeName
 */
public class DepthChildBean {

	private String url; // 图片路径
	private String tid; // 栏目ID
	private String title; // 栏目名称
	private String desc; // 栏目简介
	private String typeid; // 栏目类型ID
	private boolean isSelected; // 是否已订阅
	private String count; // 订阅数
	/**
	 * Held as a string; per the note, only "1" marks a web column, so test it with
	 * "1".equals(getISHtml()), which also copes with null.
	 */
	private String ISHtml; // 是否网页栏目："1"为网页
	private String type; // 栏目类型
	private String typeName; // 分组名称

	public DepthChildBean() {
	}

	public DepthChildBean(String url, String tid, String title, String desc,
			String typeid, boolean isSelected, String count, String ISHtml) {
		this.url = url;
		this.tid = tid;
		this.title = title;
		this.desc = desc;
		this.typeid = typeid;
		this.isSelected = isSelected;
		this.count = count;
		this.ISHtml = ISHtml;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getTypeid() {
		return typeid;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getISHtml() {
		return ISHtml;
	}

	public void setISHtml(String ISHtml) {
		this.ISHtml = ISHtml;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}
