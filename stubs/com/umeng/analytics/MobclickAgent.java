/* Stand-in for Umeng's MobclickAgent (usage analytics): there is no analytics service, so the
 * page start/stop calls record nothing. */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
