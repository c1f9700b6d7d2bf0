package com.brinovia.news.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brinovia.news.R;
import com.brinovia.news.utils.DensityUtil;

/**
 * 网络请求时显示的“加载中”对话框：转圈加一行字，界面在代码里搭。
 */
public class CommonProgressDialog extends Dialog {

	public CommonProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CommonProgressDialog createDialog(Context context) {
		CommonProgressDialog dialog = new CommonProgressDialog(context, R.style.common_dialog_style);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setBackgroundColor(0xCC000000);
		int pad = DensityUtil.dip2px(context, 16);
		layout.setPadding(pad, pad, pad, pad);
		layout.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText("加载中...");
		text.setTextColor(Color.WHITE);
		layout.addView(text);
		dialog.setContentView(layout);
		return dialog;
	}
}
