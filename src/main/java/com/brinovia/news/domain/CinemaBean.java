/*
 * Carries one cinema as a flat record filled field by field: identity, contact and address text,
 * rating and distance, coordinates, a showtime string and a count of films. Every value except the
 * film count stays a string exactly as given. Sorting by rating or distance, or placing the cinema
 * on a map from lat and lng, therefore needs parsing by the caller.
 */
package com.brinovia.news.domain;

/**
 * @Description: 影院
 */
public class CinemaBean {

	private String uid; // 影院ID
	private String name; // 影院名称
	private String address; // 地址
	private String telephone; // 电话
	private String rating; // 评分
	private String distance; // 距离
	private String lat; // 纬度
	private String lng; // 经度
	private String time; // 场次时间
	/**
	 * The only numeric field; it stays 0 until setNum is called.
	 */
	private int num; // 上映影片数量

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getRating() {
		return rating;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}
}
