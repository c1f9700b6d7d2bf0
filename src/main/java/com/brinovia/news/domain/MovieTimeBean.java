/*
 * Describes one screening of a film: date, start time, projection type, language and price.
 * CinemaDetailsInfo keeps one list of these per film. Everything is a string, so the price must be
 * parsed before any totals are computed.
 */
package com.brinovia.news.domain;

/**
 * @Description: 电影场次
 */
public class MovieTimeBean {

	private String date; // 日期
	private String time; // 时间
	private String type; // 放映类型
	private String lan; // 语言
	private String price; // 价格

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getLan() {
		return lan;
	}

	public void setLan(String lan) {
		this.lan = lan;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
