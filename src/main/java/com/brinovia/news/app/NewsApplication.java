/*
 * Runs once per process before any activity starts: onCreate initializes the push and share SDKs.
 * The class also holds the last download item passed to setDownloadSuccess.
 */
package com.brinovia.news.app;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.brinovia.news.download.DownloadMovieItem;

/**
 * 应用入口：初始化推送与分享 SDK，并记录下载状态刚刚变化的任务
 */
public class NewsApplication extends Application {

	/** 最近一次状态变化（开始、完成、失败）的下载任务 */
	private DownloadMovieItem downloadSuccess;

	@Override
	public void onCreate() {
		super.onCreate();
		// 推送
		JPushInterface.init(this);
		// 分享
		ShareSDK.initSDK(this);
	}

	/**
	 * 下载任务开始、完成或失败时由 DownloadTask(s) 调用，随后发出 "downloadType" 广播
	 */
	public void setDownloadSuccess(DownloadMovieItem downloadSuccess) {
		this.downloadSuccess = downloadSuccess;
	}
}
