package com.brinovia.news.utils;

import android.util.Log;

/**
 * 日志工具：调试开关打开时输出日志
 */
public class Logger {

	/** 调试开关，发布时改为 false 关闭所有日志 */
	private static final boolean DEBUG = true;

	public static void d(String tag, String msg) {
		if (DEBUG) {
			Log.d(tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (DEBUG) {
			Log.i(tag, msg);
		}
	}

	public static void println(String msg) {
		if (DEBUG) {
			System.out.println(msg);
		}
	}
}
