/*
 * Settings page that opens statement pages, shows the app version, checks for updates, and shows
 * or clears the app's internal cache directory. All cache work runs in loadCacheSize on a
 * background thread. That thread optionally deletes, totals the directory with getSize, formats
 * the total with formatSize and posts it to handler. handler updates cacheSize on the main thread,
 * using what 1 for a plain count and 2 for a count after clearing. Clearing is reached only
 * through the confirm button in showCacheDialog.
 */
package com.brinovia.news.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brinovia.news.R;
import com.brinovia.news.utils.Logger;
import com.brinovia.news.utils.Util;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;

/**
 * 设置页面：关于我们、新手导航、法律声明、报纸介绍、加入我们（StatementActivity），
 * 清除缓存（先确认），检查更新，显示版本号
 */
public class SettingActivity extends Activity implements View.OnClickListener {
	private static final String TAG = "SettingActivity";
	private ImageView setting_imageview;
	private TextView cacheSize, EditionNumbner;
	private Dialog cacheDialog;

	/**
	 * msg.obj is always the formatted size string from loadCacheSize; case 2 differs only by the
	 * extra toast.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 缓存大小
				cacheSize.setText(String.valueOf(msg.obj));
				break;
			case 2:// 清除完成
				cacheSize.setText(String.valueOf(msg.obj));
				Toast.makeText(getApplicationContext(), "缓存已清除", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity);
		initView();
		loadCacheSize(false);
	}

	private void initView() {
		setting_imageview = (ImageView) findViewById(R.id.setting_imageview);
		cacheSize = (TextView) findViewById(R.id.cacheSize);
		EditionNumbner = (TextView) findViewById(R.id.EditionNumbner);
		setting_imageview.setOnClickListener(this);
		int[] ids = { R.id.GY_textView, R.id.DH_textView, R.id.SM_textView, R.id.clear_linearlayout,
				R.id.updateLinearLayout, R.id.introduce_textView, R.id.join_textView };
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
		// If the package lookup fails, the version label keeps its layout text and the error is
		// only printed.
		try {
			EditionNumbner.setText("V" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// STATUS_YES is reported as a new version; every other status, including failures, is
		// reported as already up to date.
		UmengUpdateAgent.setUpdateListener(new UmengUpdateAgent.UpdateListener() {
			@Override
			public void onUpdateReturned(int status) {
				Toast.makeText(getApplicationContext(),
						status == UmengUpdateAgent.STATUS_YES ? "发现新版本" : "当前已是最新版本",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_imageview:
			finish();
			break;
		// Each text item maps to a type code that StatementActivity receives as its "type" extra;
		// the code alone selects the page.
		case R.id.GY_textView:// 关于我们（版权声明）
			openStatement("2");
			break;
		case R.id.SM_textView:// 法律声明
			openStatement("3");
			break;
		case R.id.introduce_textView:// 报纸介绍
			openStatement("4");
			break;
		case R.id.join_textView:// 加入我们
			openStatement("5");
			break;
		case R.id.DH_textView:// 新手导航
			openStatement("6");
			break;
		case R.id.clear_linearlayout:
			showCacheDialog();
			break;
		case R.id.updateLinearLayout:
			UmengUpdateAgent.forceUpdate(this);
			break;
		}
	}

	private void openStatement(String type) {
		Intent intent = new Intent(getApplicationContext(), StatementActivity.class);
		intent.putExtra("type", type);
		startActivity(intent);
	}

	/**
	 * 确认清除缓存的对话框（dailog_activity）
	 */
	private void showCacheDialog() {
		cacheDialog = new Dialog(this);
		cacheDialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		cacheDialog.setContentView(R.layout.dailog_activity);
		((TextView) cacheDialog.findViewById(R.id.dailog_name_tipe)).setText("确定要清除缓存吗？");
		((TextView) cacheDialog.findViewById(R.id.dailog_cache_size)).setText("缓存大小：" + cacheSize.getText());
		cacheDialog.findViewById(R.id.dailog_sure_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cacheDialog.dismiss();
				// The dialog is dismissed first, then deletion and the recount run together on one
				// background pass.
				loadCacheSize(true);
			}
		});
		cacheDialog.findViewById(R.id.dailog_canl_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cacheDialog.dismiss();
			}
		});
		cacheDialog.show();
	}

	/**
	 * 在后台算缓存目录的大小；clear 为 true 时先删掉缓存目录里的文件
	 */
	private void loadCacheSize(final boolean clear) {
		new Thread() {
			public void run() {
				// Only the direct children of the app's internal cache directory are passed to
				// Util.delete; the directory itself is kept and measured again.
				File dir = getCacheDir();
				File[] files = dir.listFiles();
				// A null listing skips deletion but still measures and posts, so the label, and
				// after a clear the toast, are always updated.
				if (clear && files != null) {
					for (File file : files) {
						Util.delete(file);
					}
				}
				// After a clear, the posted size is whatever Util.delete left behind, not an
				// assumed zero.
				long size = getSize(dir);
				Logger.d(TAG, "cache size==" + size);
				handler.sendMessage(handler.obtainMessage(clear ? 2 : 1, formatSize(size)));
			}
		}.start();
	}

	/**
	 * Recursive sum: a plain file returns its own length, and a directory whose listing is null
	 * adds nothing.
	 */
	private long getSize(File file) {
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File child : files) {
				size += getSize(child);
			}
		}
		return size;
	}

	/**
	 * Sizes under 1024*1024 bytes show in KB, others in MB, one decimal each: 512000 bytes gives
	 * "500.0KB" and 3145728 bytes gives "3.0MB".
	 */
	private String formatSize(long size) {
		if (size < 1024 * 1024) {
			return String.format("%.1fKB", size / 1024f);
		}
		return String.format("%.1fMB", size / 1024f / 1024f);
	}

	/**
	 * onResume and onPause report this page's start and end to the analytics agent and must stay
	 * paired.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
