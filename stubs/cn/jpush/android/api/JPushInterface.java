/* Stand-in for the JPush SDK's JPushInterface (push service): no push server is reachable, so it
 * only keeps whether push is stopped (isPushStopped reads it); a push receiver puts the message's
 * JSON under EXTRA_EXTRA. */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	/** 通知附带的 JSON 在 extras 里的键 */
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private static boolean pushStopped = false;

	public static void init(Context context) {
	}

	public static void stopPush(Context context) {
		pushStopped = true;
	}

	public static void resumePush(Context context) {
		pushStopped = false;
	}

	public static boolean isPushStopped(Context context) {
		return pushStopped;
	}

	/** 页面统计，这里不记录 */
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
