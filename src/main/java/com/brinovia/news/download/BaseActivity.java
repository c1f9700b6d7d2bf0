/*
 * Base activity for download screens. It stores a Context only when setmContext is called, so
 * getmContext returns null until a subclass sets it.
 */
package com.brinovia.news.download;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * 下载相关界面的基类：保存界面的 Context，子类在 initView 中找控件、在 onClick 中处理点击
 */
public class BaseActivity extends Activity {

	private Context mContext;

	public Context getmContext() {
		return mContext;
	}

	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * 初始化控件，子类覆盖
	 */
	public void initView() {
	}

	/**
	 * 处理点击，子类覆盖
	 */
	public void onClick(View view) {
	}
}
