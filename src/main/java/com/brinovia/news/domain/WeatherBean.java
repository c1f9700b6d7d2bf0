/*
 * Serves two kinds of rows with one type. A daily forecast uses date, weather, wind and
 * temperature, while a life index uses title, zs, tipt and des. Which group is filled depends on
 * which LoadingDataInfo list the object came from; the other group stays null unless set.
 */
package com.brinovia.news.domain;

/**
 * @Description: 天气预报（日期、天气、风、温度）或生活指数（标题、指数、描述）
 */
public class WeatherBean {

	private String date; // 日期
	private String weather; // 天气
	private String wind; // 风
	private String temperature; // 温度
	private String title; // 指数名称
	private String zs; // 指数
	private String tipt; // 指数提示
	private String des; // 指数描述

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getWeather() {
		return weather;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}

	public String getWind() {
		return wind;
	}

	public void setWind(String wind) {
		this.wind = wind;
	}

	public String getTemperature() {
		return temperature;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getZs() {
		return zs;
	}

	public void setZs(String zs) {
		this.zs = zs;
	}

	public void setTipt(String tipt) {
		this.tipt = tipt;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}
}
