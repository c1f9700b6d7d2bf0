package com.brinovia.news.domain;

/**
 * @Description: 天气信息，由WeatherAll包装
 */
public class Weatherinfo {

}
