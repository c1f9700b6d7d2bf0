/*
 * Wraps a single Weatherinfo, set by constructor or setter; toString delegates to it and prints
 * null when it is unset.
 */
package com.brinovia.news.domain;

public class WeatherAll {
	private Weatherinfo weatherinfo;

	public WeatherAll() {
	}

	public WeatherAll(Weatherinfo weatherinfo) {
		this.weatherinfo = weatherinfo;
	}

	public Weatherinfo getWeatherinfo() {
		return weatherinfo;
	}

	public void setWeatherinfo(Weatherinfo weatherinfo) {
		this.weatherinfo = weatherinfo;
	}

	@Override
	public String toString() {
		return "WeatherAll [Weatherinfo=" + weatherinfo + "]";
	}

}
