/*
 * Adds a horizontal ProgressBar as a child pinned to the top of the WebView and installs a
 * WebChromeClient that copies load progress into it. Calling setWebChromeClient again later
 * replaces this client, and the bar stops updating.
 */
package com.brinovia.news.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.brinovia.news.utils.DensityUtil;

/**
 * 顶部带一条加载进度条的WebView，页面加载完进度条隐藏。
 */
@SuppressWarnings("deprecation")
public class ProgressWebView extends WebView {

	private ProgressBar progressbar;

	public ProgressWebView(Context context) {
		this(context, null);
	}

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		int height = DensityUtil.dip2px(context, 3);
		// WebView positions its children with AbsoluteLayout params: full width, the height from
		// dip2px(context, 3), at x 0 and y 0.
		addView(progressbar, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, height, 0, 0));
		setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar hides; any lower value makes it visible again, so the next page
				// load brings it back.
				if (newProgress == 100) {
					progressbar.setVisibility(View.GONE);
				} else {
					progressbar.setVisibility(View.VISIBLE);
					progressbar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}
}
