package com.brinovia.news.utils;

import android.content.Context;

/**
 * 屏幕尺寸与 dp/px 换算
 */
public class DensityUtil {

	/**
	 * dp 转成 px
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 屏幕宽度（px）
	 */
	public static int getWidthInPx(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 屏幕高度（px）
	 */
	public static int getHeightInPx(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
