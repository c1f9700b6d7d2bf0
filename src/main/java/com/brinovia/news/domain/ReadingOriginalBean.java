/*
 * Describes one e-magazine issue for original-layout reading: its ID, title, PDF address, cover
 * image and time added, each stored as a string through a setter.
 */
package com.brinovia.news.domain;

/**
 * @Description: 电子杂志（原版阅读）
 */
public class ReadingOriginalBean {

	private String ID; // ID
	private String title; // 标题
	private String PDFURL; // PDF地址
	private String imgURL; // 封面
	private String addTime; // 时间

	public void setID(String ID) {
		this.ID = ID;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setPDFURL(String PDFURL) {
		this.PDFURL = PDFURL;
	}

	public void setImgURL(String imgURL) {
		this.imgURL = imgURL;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
}
