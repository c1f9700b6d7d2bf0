/*
 * Carries a user's profile-page data: follow, fan and subscription counts, whether the viewer
 * already follows this user, and the user's feed as NewsBean items. Counts and the follow flag are
 * strings as received, so display needs no conversion but arithmetic does.
 */
package com.brinovia.news.domain;

import java.util.List;

/**
 * @Description: 用户中心：关注数、粉丝数、是否已关注及动态列表
 */
public class UserListInfo {

	private String attention; // 关注数
	private String fans; // 粉丝数
	private String subscribe; // 订阅数
	private String iscare; // 是否已关注
	private List<NewsBean> newsBeans; // 动态列表

	public String getAttention() {
		return attention;
	}

	public void setAttention(String attention) {
		this.attention = attention;
	}

	public String getFans() {
		return fans;
	}

	public void setFans(String fans) {
		this.fans = fans;
	}

	public void setSubscribe(String subscribe) {
		this.subscribe = subscribe;
	}

	public String getIscare() {
		return iscare;
	}

	public void setIscare(String iscare) {
		this.iscare = iscare;
	}

	public List<NewsBean> getNewsBeans() {
		return newsBeans;
	}

	public void setNewsBeans(List<NewsBean> newsBeans) {
		this.newsBeans = newsBeans;
	}
}
