/*
 * Builds one custom Toast up front: a dark, translucent vertical panel with a text line and a
 * 0–100 horizontal bar, centred on the screen. show updates the text and the bar and shows that
 * same Toast again, so repeated calls while sliding reuse one view.
 */
package com.brinovia.news.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brinovia.news.utils.DensityUtil;

/**
 * 播放页滑动调音量时在屏幕中间短暂显示当前音量（百分比和进度条）。
 */
public class VolumnController {

	private Toast toast;
	private ProgressBar progressBar;
	private TextView textView;

	public VolumnController(Context context) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setBackgroundColor(0xCC000000);
		int pad = DensityUtil.dip2px(context, 12);
		layout.setPadding(pad, pad, pad, pad);
		textView = new TextView(context);
		textView.setTextColor(Color.WHITE);
		layout.addView(textView);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(100);
		// The bar's width is twelve times the padding value, so it scales with the same
		// DensityUtil conversion.
		layout.addView(progressBar, new LinearLayout.LayoutParams(pad * 12, LinearLayout.LayoutParams.WRAP_CONTENT));
		toast = new Toast(context);
		toast.setView(layout);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
	}

	/** volume: 0~100 */
	public void show(int volume) {
		// The text shows the value as given, and the ProgressBar keeps its fill within 0 and its
		// max of 100.
		textView.setText("音量 " + volume + "%");
		progressBar.setProgress(volume);
		toast.show();
	}
}
