/*
 * Holds one travel-itinerary item, which may be a route, a day or a scenic spot, with name,
 * description, detail, dining, lodging, opening hours and ticket price. One class serves all three
 * levels, so fields that do not apply to a level stay null unless set. All values are strings
 * passed through unchanged.
 */
package com.brinovia.news.domain;

/**
 * @Description: 旅游行程项（线路、天、景点）
 */
public class MyTravelBean {

	private String name; // 名称
	private String description; // 描述
	private String detail; // 详情
	private String dinning; // 餐饮
	private String accommodation; // 住宿
	private String openTime; // 开放时间
	/**
	 * Ticket price as text, kept exactly as given.
	 */
	private String price; // 门票价格

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getDinning() {
		return dinning;
	}

	public void setDinning(String dinning) {
		this.dinning = dinning;
	}

	public String getAccommodation() {
		return accommodation;
	}

	public void setAccommodation(String accommodation) {
		this.accommodation = accommodation;
	}

	public String getOpenTime() {
		return openTime;
	}

	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
