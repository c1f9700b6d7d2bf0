/*
 * Holds one subscribable channel: its title, an int channel number and whether the user has
 * subscribed, which starts false until setSelected(true).
 */
package com.brinovia.news.domain;

/**
 * @Description: 订阅频道
 */
public class SubscribeBean {

	private String title; // 频道名称
	private int uri; // 频道编号
	private boolean isSelected; // 是否已订阅

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getUri() {
		return uri;
	}

	public void setUri(int uri) {
		this.uri = uri;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
