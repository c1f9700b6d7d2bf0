/*
 * Reacts only to the broadcast sent when a user taps a JPush notification. It forwards every extra
 * of that broadcast unchanged to PushDetailActivity, so the detail screen reads the news id
 * itself. Any other action is ignored.
 */
package com.brinovia.news.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.brinovia.news.utils.Logger;

/**
 * 推送接收器：用户点开 JPush 通知后打开推送新闻详情，通知的 extras（EXTRA_EXTRA 里是 {"newsid": ...}）原样带过去
 */
public class PushReceiver extends BroadcastReceiver {
	private static final String TAG = "PushReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Bundle bundle = intent.getExtras();
			Logger.d(TAG, "打开通知：" + bundle.getString(JPushInterface.EXTRA_EXTRA));
			Intent detail = new Intent(context, PushDetailActivity.class);
			// Copies all extras, including the JSON string logged above, so the detail activity
			// sees the same keys the notification carried.
			detail.putExtras(bundle);
			// 从接收器启动页面需要新任务
			detail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(detail);
		}
	}
}
