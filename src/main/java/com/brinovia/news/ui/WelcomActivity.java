/*
 * Decides on launch whether to show a four-page vertical guide or go straight to the loading
 * screen, and restores or requests the user id. onCreate compares the version code stored in the
 * "news_preferences" preferences with the app's current one. If the stored code is lower, it saves
 * the new code and builds the guide. Otherwise it opens LoadingActivity and finishes. The page
 * listener moves the focused dot as pages change, and the button on the last page opens
 * MainActivity.
 */
package com.brinovia.news.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.brinovia.news.R;
import com.brinovia.news.utils.Constants;
import com.brinovia.news.utils.HttpUtil;
import com.brinovia.news.utils.Logger;
import com.brinovia.news.utils.NetworkUtil;
import com.brinovia.news.utils.ResolveJson;
import com.brinovia.news.utils.Util;
import com.brinovia.news.views.VerticalSlidingView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WelcomActivity extends Activity {

	// 引导界面的布局集合
	private int[] LAYOUTS = { R.layout.welcome_interface_1,
			R.layout.welcome_interface_2, R.layout.welcome_interface_3,
			R.layout.welcome_interface_4 };
	// 四个小点点
	private ImageView point1, point2, point3, point4;
	// 首次进入应用
	private boolean mIsFirst = true;
	// 第四张图片上的按钮
	private ImageView t4_start;
	// 引导界面所有View的集合
	private View[] mViews = new View[LAYOUTS.length];
	// 使用自定义的滑动View，即垂直滑动的View
	private VerticalSlidingView mSlideView;
	private SharedPreferences sharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcom_activity);
		// Loaded first because both the version check and getUid read from these preferences.
		sharedPreferences = getSharedPreferences("news_preferences",
				Context.MODE_PRIVATE);
		// 获得当前的版本号
		int versionCode = Util.getVersionCode(getApplicationContext());
		// Cleared on every launch before the branch, so it is false whichever screen follows.
		Constants.IS_GET_LOADING_DATA = false;
		// 获取uid
		getUid();
		// 根据sp判断是否是第一次根据此版本号来说第一次进入
		// 判断存储的版本号与当前版本号是哪个高
		if (sharedPreferences.getInt("version_code", 0) < versionCode) {
			// 设置版本号
			sharedPreferences.edit().putInt("version_code", versionCode)
					.commit();
			// 进入引导界面
			mSlideView = (VerticalSlidingView) this
					.findViewById(R.id.mojitutourial_sliding_view);
			// The listener must be registered before initViews, which adds the pages to
			// mSlideView, so the dots follow page changes.
			mSlideView.setOnPageScrollListener(new MyPageScrollListener());
			initViews();

		} else {
			// 加载启动界面
			Intent intent = new Intent(getApplicationContext(),
					LoadingActivity.class);
			// Reached when the stored code is equal or higher, e.g. stored 5 and current 5 on a
			// second launch; a fresh install reads the default 0, which is below any positive
			// version code, so it takes the guide branch instead.
			startActivity(intent);
			// Finishing removes this screen, so going back from the loading screen does not return
			// here.
			finish();
		}

	}

	/**
	 * 获得uid
	 */
	private void getUid() {
		// 获得uid
		if ("".equals(sharedPreferences.getString("uid", "")) || "-1".equals(sharedPreferences.getString("uid", ""))) {
			// Without a network nothing is requested and the stored uid stays empty or "-1", so
			// the same check repeats on the next launch.
			if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
				// The request runs off the main thread and onCreate does not wait for it, so
				// navigation may happen before the reply is parsed.
				new Thread() {
					public void run() {
						List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
						nameValuePair.add(new BasicNameValuePair("Type",
								"android"));
						StringBuffer sb = HttpUtil.getDataFromServer(
								"http://www.news.example/AddNUser.aspx", nameValuePair);
						// A null response is dropped silently; otherwise the raw text goes to
						// ResolveJson.unUidParse with the application context.
						if (null != sb) {
							Logger.d("TAG", "sb==" + sb.toString());
							ResolveJson.unUidParse(getApplicationContext(),
									sb.toString());
						}
					};
				}.start();
			} 
		} else {
			// Runs only when a stored uid is present and is neither empty nor "-1", so the "-1"
			// default is not reached here; the profile fields fall back to empty strings.
			Constants.uid = sharedPreferences.getString("uid", "-1");
			Constants.icon = sharedPreferences.getString("icon", "");

			Constants.nickName = sharedPreferences.getString("nickName", "");
			Constants.userName = sharedPreferences.getString("userName", "");
			Constants.phone = sharedPreferences.getString("phoneNum","");
			Logger.d("dddd", "Constants.uid===" + Constants.uid + "===" + Constants.icon + "=nickName==" + Constants.nickName + "=userName=" +  Constants.userName);
		}
	}

	/**
	 * 初始化控件，点点和第四页上图片
	 */
	private void initViews() {
		// 获得四个点
		point1 = (ImageView) findViewById(R.id.point1);
		point2 = (ImageView) findViewById(R.id.point2);
		point3 = (ImageView) findViewById(R.id.point3);
		point4 = (ImageView) findViewById(R.id.point4);

		// Pages are inflated with a null parent, so their size comes from lp when they are added
		// to mSlideView below.
		LayoutInflater inflater = LayoutInflater.from(this);

		// Inflate each layout and add it to the View array.
		// 第一页
		View view1 = inflater.inflate(LAYOUTS[0], null);
		mViews[0] = view1;
		// 第二页
		View view2 = inflater.inflate(LAYOUTS[1], null);
		mViews[1] = view2;
		// 第三页
		View view3 = inflater.inflate(LAYOUTS[2], null);
		mViews[2] = view3;
		// 第四页
		View view4 = inflater.inflate(LAYOUTS[3], null);
		// t4_start is looked up inside view4 rather than the activity layout, because the button
		// exists only in the fourth page.
		mViews[3] = view4;

		// 第四页的图片按钮
		t4_start = (ImageView) view4.findViewById(R.id.t4_start);

		// Set the listener on the fourth screen's button.
		t4_start.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 跳转到MainActivity
				Intent intent = new Intent(getApplicationContext(),
						MainActivity.class);
				startActivity(intent);
				// Finishing the guide keeps back navigation from MainActivity from returning to
				// it.
				finish();
			}
		});

		// Set the sliding layouts.
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		// 设置滑动view
		mSlideView.addView(mViews[0], lp);
		mSlideView.addView(mViews[1], lp);
		mSlideView.addView(mViews[2], lp);
		mSlideView.addView(mViews[3], lp);

	}

	// 页面跳转监听事件
	class MyPageScrollListener implements
			VerticalSlidingView.OnPageScrollListener {
		@Override
		public void onPageChanged(final int pageIndex) {
			// Each case focuses exactly one dot and resets the other three, clearing any earlier
			// highlight; an index outside 0 to 3 leaves the dots unchanged.
			switch (pageIndex) {
			case 0:
				point1.setImageResource(R.drawable.guide_indicator_focused);
				point2.setImageResource(R.drawable.guide_indicator);
				point3.setImageResource(R.drawable.guide_indicator);
				point4.setImageResource(R.drawable.guide_indicator);
				break;
			case 1:
				point1.setImageResource(R.drawable.guide_indicator);
				point2.setImageResource(R.drawable.guide_indicator_focused);
				point3.setImageResource(R.drawable.guide_indicator);
				point4.setImageResource(R.drawable.guide_indicator);
				break;
			case 2:
				point1.setImageResource(R.drawable.guide_indicator);
				point2.setImageResource(R.drawable.guide_indicator);
				point3.setImageResource(R.drawable.guide_indicator_focused);
				point4.setImageResource(R.drawable.guide_indicator);
				break;
			case 3:
				point1.setImageResource(R.drawable.guide_indicator);
				point2.setImageResource(R.drawable.guide_indicator);
				point3.setImageResource(R.drawable.guide_indicator);
				point4.setImageResource(R.drawable.guide_indicator_focused);
				break;
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (mIsFirst) {
			// Turns false on the first focus change and stays false afterwards.
			mIsFirst = false;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning false without calling super skips the default back handling, so the back
			// key does not close this screen.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The push and analytics SDKs are notified here and in onPause, keeping their resume and
		// pause calls paired.
		JPushInterface.onResume(this);
		MobclickAgent.onResume(this); 
		Logger.d("st_log", "we---onResume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		MobclickAgent.onPause(this);
		Logger.d("st_log", "we---onPause");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 清空Activity预加载View的集合
		if (mSlideView != null) {
			// Detaches the page views and drops the array so they can be reclaimed; System.gc
			// below is only a request.
			mSlideView.removeAllViews();
		}
		if (mViews != null) {
			mViews = null;
		}
		System.gc();
	}
}
