/*
 * Holds a city name, two text fields and three list fields nested one, two and three levels deep,
 * all reached through plain getters and setters with no logic linking the levels.
 */
package com.brinovia.news.domain;

import java.util.ArrayList;
import java.util.List;

public class MyTravelInfo {
	String abstracts;
	String description;
	String cityname;
	/**
	 * The three list fields start as empty ArrayLists, so their getters return non-null lists
	 * until a setter stores another reference, which may be null. Getters hand out the live list,
	 * so a caller who adds to it changes this object.
	 */
	List<MyTravelBean> travelFatherBean = new ArrayList<MyTravelBean>();
	List<List<MyTravelBean>> travelGroupBean = new ArrayList<List<MyTravelBean>>();
	List<List<List<MyTravelBean>>> travelChildBean = new ArrayList<List<List<MyTravelBean>>>();
	public String getAbstracts() {
		return abstracts;
	}
	public void setAbstracts(String abstracts) {
		this.abstracts = abstracts;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getCityname() {
		return cityname;
	}
	public void setCityname(String cityname) {
		this.cityname = cityname;
	}
	public List<MyTravelBean> getTravelFatherBean() {
		return travelFatherBean;
	}
	public void setTravelFatherBean(List<MyTravelBean> travelFatherBean) {
		this.travelFatherBean = travelFatherBean;
	}
	public List<List<MyTravelBean>> getTravelGroupBean() {
		return travelGroupBean;
	}
	public void setTravelGroupBean(List<List<MyTravelBean>> travelGroupBean) {
		this.travelGroupBean = travelGroupBean;
	}
	public List<List<List<MyTravelBean>>> getTravelChildBean() {
		return travelChildBean;
	}
	public void setTravelChildBean(List<List<List<MyTravelBean>>> travelChildBean) {
		this.travelChildBean = travelChildBean;
	}
	
	

}
