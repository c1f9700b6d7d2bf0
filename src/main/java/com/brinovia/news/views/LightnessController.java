/*
 * Converts between a 0–255 lightness and the window's 0–1 screenBrightness attribute: the getter
 * multiplies by 255, and the setter clamps the value and divides by 255.
 */
package com.brinovia.news.views;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * 播放页的亮度调节，取值0~255。只改当前窗口的亮度，不动系统设置；
 * 窗口还没设过亮度时读系统亮度。
 */
public class LightnessController {

	public static int getLightness(Activity activity) {
		float brightness = activity.getWindow().getAttributes().screenBrightness;
		// A negative value means the window has no override, so the system setting is read
		// instead, with 255 as the fallback; a window value of 0.5 gives 127.
		if (brightness >= 0) {
			return (int) (brightness * 255);
		}
		return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
	}

	/** 超出0~255的值取边界；最低留1，0会让窗口回到系统亮度 */
	public static void setLightness(Activity activity, int lightness) {
		lightness = Math.max(1, Math.min(255, lightness));
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.screenBrightness = lightness / 255f;
		activity.getWindow().setAttributes(lp);
	}
}
