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
 * 提交或拉取数据时盖在界面上的等待框：转圈加“请稍候...”。
 */
public class ImageLoadingDialog extends Dialog {

	public ImageLoadingDialog(Context context) {
		super(context, R.style.ImageloadingDialogStyle);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setBackgroundColor(0xCC000000);
		int pad = DensityUtil.dip2px(context, 16);
		layout.setPadding(pad, pad, pad, pad);
		layout.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText("请稍候...");
		text.setTextColor(Color.WHITE);
		layout.addView(text);
		setContentView(layout);
	}
}
