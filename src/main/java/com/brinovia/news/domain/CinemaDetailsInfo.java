/*
 * Bundles one cinema's details with the films it shows and, for each film, its list of showtimes.
 * All of it is set from outside, and the getters return the same list objects that were stored.
 */
package com.brinovia.news.domain;

import java.util.List;

/**
 * @Description: 影院详情：影院信息、上映影片及各影片场次
 */
public class CinemaDetailsInfo {

	private String uid; // 影院ID
	private String name; // 影院名称
	private String address; // 地址
	private String telephone; // 电话
	private String rating; // 评分
	private String distance; // 距离
	private List<MovieBean> movieBeans; // 上映影片
	/**
	 * Nothing here ties this list to movieBeans, so a caller pairing them by position must keep
	 * both the same length and order; otherwise one film's showtimes land under another.
	 */
	private List<List<MovieTimeBean>> timeBean; // 每部影片的场次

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

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public List<MovieBean> getMovieBeans() {
		return movieBeans;
	}

	public void setMovieBeans(List<MovieBean> movieBeans) {
		this.movieBeans = movieBeans;
	}

	public List<List<MovieTimeBean>> getTimeBean() {
		return timeBean;
	}

	public void setTimeBean(List<List<MovieTimeBean>> timeBean) {
		this.timeBean = timeBean;
	}
}
