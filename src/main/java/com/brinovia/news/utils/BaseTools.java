package com.brinovia.news.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 窗口相关工具
 */
public class BaseTools {

	/**
	 * 屏幕宽度（px）
	 */
	public static int getWindowsWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
}
