/*
 * Collects what the launch and weather screens show: current and today's temperature, air-quality
 * index, weather text, driving restriction and a background image, plus three lists. Every scalar
 * is a string passed through unchanged.
 */
package com.brinovia.news.domain;

import java.util.List;

/**
 * @Description: 启动页与天气页数据：温度、空气质量、天气、限行、背景图
 */
public class LoadingDataInfo {

	private String temp; // 当前温度
	private String temp1; // 今日温度
	private String aqi; // 空气质量指数
	private String weather; // 天气
	private String restrictions; // 今日限行
	private String backimg; // 背景图片
	private List<NewsBean> loadingListBeans; // 启动页新闻列表
	/**
	 * Forecast entries, which use WeatherBean's date, weather, wind and temperature fields.
	 */
	private List<WeatherBean> weeksListBeans; // 未来几天天气
	/**
	 * Life-index entries reuse the WeatherBean type but go through its title, zs, tipt and des
	 * fields, so code reading this list should not rely on the forecast fields.
	 */
	private List<WeatherBean> weatherListBeans; // 生活指数

	public String getTemp() {
		return temp;
	}

	public void setTemp(String temp) {
		this.temp = temp;
	}

	public String getTemp1() {
		return temp1;
	}

	public void setTemp1(String temp1) {
		this.temp1 = temp1;
	}

	public String getAqi() {
		return aqi;
	}

	public void setAqi(String aqi) {
		this.aqi = aqi;
	}

	public String getWeather() {
		return weather;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}

	public String getRestrictions() {
		return restrictions;
	}

	public void setRestrictions(String restrictions) {
		this.restrictions = restrictions;
	}

	public String getBackimg() {
		return backimg;
	}

	public void setBackimg(String backimg) {
		this.backimg = backimg;
	}

	public List<NewsBean> getLoadingListBeans() {
		return loadingListBeans;
	}

	public List<WeatherBean> getWeeksListBeans() {
		return weeksListBeans;
	}

	public void setWeeksListBeans(List<WeatherBean> weeksListBeans) {
		this.weeksListBeans = weeksListBeans;
	}

	public List<WeatherBean> getWeatherListBeans() {
		return weatherListBeans;
	}

	public void setWeatherListBeans(List<WeatherBean> weatherListBeans) {
		this.weatherListBeans = weatherListBeans;
	}
}
