/* Stand-in for the JPush SDK's JPushInterface (push service): no push server is reachable, so it
 * only keeps whether push is stopped (isPushStopped reads it); a push receiver puts the message's
 * JSON under EXTRA_EXTRA. openNotification plays the user opening a delivered notification: like
 * the SDK it broadcasts ACTION_NOTIFICATION_OPENED to the app's receiver (nothing while stopped). */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

public class JPushInterface {

	/** 通知附带的 JSON 在 extras 里的键 */
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	/** 用户点开通知时发给应用接收器的广播 */
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

	private static boolean pushStopped = false;

	/**
	 * JPush starts its push service here; this does nothing, and push counts as running until
	 * stopPush.
	 */
	public static void init(Context context) {
	}

	/**
	 * Only sets the flag; JPush also stops its push service.
	 */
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

	/** 用户点开一条推送通知，extras 为消息附带的 JSON */
	public static void openNotification(Context context, String extras) {
		if (pushStopped) {
			return;
		}
		Intent intent = new Intent(ACTION_NOTIFICATION_OPENED);
		intent.addCategory(context.getPackageName());
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_EXTRA, extras);
		context.sendBroadcast(intent);
	}
}
