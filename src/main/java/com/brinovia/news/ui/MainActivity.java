/*
 * Sets shared state before any UI is built: the login flag from prefs into Constants.IS_LOGIN, the
 * screen width into Constants.SCREENWD, and push on or off from the "push" preference. It then
 * builds the sliding menus, inflates the main layout and wires three tabs to a ViewPager, in that
 * order. InitImageView needs SCREENWD, and the page listener reads offset and bmpW when it is
 * constructed. A tab click only moves the pager; the pager's selection callback then recolours the
 * tabs and slides the cursor, so clicks and swipes share one path. Channel picks from the left
 * menu arrive through onArticleSelected and go to the news page.
 */
package com.brinovia.news.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.brinovia.news.R;
import com.brinovia.news.adapter.MyFragmentPagerAdapter;
import com.brinovia.news.app.SlidingFragmentActivity;
import com.brinovia.news.fragment.DepthFragment;
import com.brinovia.news.fragment.LeftFragment;
import com.brinovia.news.fragment.MineFragment;
import com.brinovia.news.fragment.RightFragment;
import com.brinovia.news.fragment.WorldFragment;
import com.brinovia.news.lib.SlidingMenu;
import com.brinovia.news.utils.BaseTools;
import com.brinovia.news.utils.Constants;
import com.brinovia.news.utils.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 主界面：左菜单(频道 LeftFragment)、右菜单(用户/设置 RightFragment)，
 * 内容为三个页卡：天下(WorldFragment)、深度(DepthFragment)、我的(MineFragment)。
 */
public class MainActivity extends SlidingFragmentActivity implements
		LeftFragment.OnHeadlineSelectedListener {
	private static final String TAG = "MainActivity";
	/** RightFragment 通过它关闭菜单 */
	public static SlidingMenu slidingMenu;

	private SharedPreferences sharedPreferences;
	private ImageView leftAdd, slidingRight, guide;
	private TextView text1, text2, text3;
	/* 滑动cursor */
	private ImageView cursor;
	private ViewPager mViewPager;
	private ArrayList<Fragment> fragmentsList;
	private WorldFragment worldFragment;
	private int bmpW;// 动画图片宽度
	private int offset = 0;// 动画图片偏移量
	private int currIndex = 0;// 当前页卡编号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sharedPreferences = getSharedPreferences("news_preferences", MODE_PRIVATE);
		// 登录状态只在内存里，重启后从 prefs 恢复
		Constants.IS_LOGIN = sharedPreferences.getBoolean("is_login", false);
		Constants.SCREENWD = BaseTools.getWindowsWidth(this);
		// 右菜单的推送开关
		if (sharedPreferences.getBoolean("push", true)) {
			JPushInterface.resumePush(getApplicationContext());
		} else {
			JPushInterface.stopPush(getApplicationContext());
		}
		Logger.d(TAG, "is_login=" + Constants.IS_LOGIN + " screenWd=" + Constants.SCREENWD);

		initSlidingMenu();
		setContentView(R.layout.activity_main);
		initView();
		InitImageView();
		initViewPager();
	}

	private void initSlidingMenu() {
		setBehindContentView(R.layout.left_menu_layout);
		slidingMenu = getSlidingMenu();
		slidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
		slidingMenu.setSecondaryMenu(R.layout.right_menu_layout);
		slidingMenu.setSecondaryShadowDrawable(R.drawable.shadowright);
		// Comes after setBehindContentView and setSecondaryMenu, whose layouts hold the leftMenu
		// and rightMenu containers these fragments go into.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.leftMenu, new LeftFragment())
				.replace(R.id.rightMenu, new RightFragment()).commit();
	}

	private void initView() {
		leftAdd = (ImageView) findViewById(R.id.left_add);
		slidingRight = (ImageView) findViewById(R.id.sliding_right_imageview);
		leftAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle();
			}
		});
		slidingRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 右按钮打开完整的右菜单页（未读反馈、分享应用）；右边缘滑动仍出 RightFragment
				startActivity(new Intent(MainActivity.this, RightActivity.class));
				overridePendingTransition(R.anim.right_in, 0);
			}
		});
		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		text3 = (TextView) findViewById(R.id.text3);
		text1.setOnClickListener(new TextViewOnClickListener(0));
		text2.setOnClickListener(new TextViewOnClickListener(1));
		text3.setOnClickListener(new TextViewOnClickListener(2));
		mViewPager = (ViewPager) findViewById(R.id.vPager);
		guide = (ImageView) findViewById(R.id.guide);
		// 第一次进入显示引导图，点击消失
		if (!sharedPreferences.getBoolean("is_guide_show_1", false)) {
			// The flag is written as soon as the guide is shown, so the guide appears only once
			// even if it is never tapped.
			sharedPreferences.edit().putBoolean("is_guide_show_1", true).commit();
			guide.setVisibility(View.VISIBLE);
			guide.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					guide.setVisibility(View.GONE);
				}
			});
		}
	}

	private void InitImageView() {
		cursor = (ImageView) findViewById(R.id.cursor);
		// The bitmap is decoded here only to read the cursor image's width.
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.a).getWidth();
		// 光标居中在三等分的页卡下面
		offset = (Constants.SCREENWD / 3 - bmpW) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);
	}

	private void initViewPager() {
		worldFragment = new WorldFragment();
		fragmentsList = new ArrayList<Fragment>();
		fragmentsList.add(worldFragment);
		fragmentsList.add(new DepthFragment());
		fragmentsList.add(new MineFragment());
		// List order fixes the indices used by the tabs and setTabColor: 0 news, 1 depth, 2 mine.
		mViewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(),
				fragmentsList));
		mViewPager.setCurrentItem(0);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// The listener is attached after setCurrentItem(0), so the first tab is coloured
		// explicitly here.
		setTabColor(0);
	}

	/** 选中的页卡红色，其余黑色 */
	private void setTabColor(int index) {
		TextView[] tabs = { text1, text2, text3 };
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setTextColor(getResources().getColor(
					i == index ? R.color.red : R.color.black));
		}
	}

	/**
	 * 左菜单选中频道：position 是频道 uri，新闻页切换到该频道，页卡名显示频道名。
	 */
	@Override
	public void onArticleSelected(int position, String title) {
		Logger.d(TAG, "onArticleSelected uri=" + position + " title=" + title);
		// The title replaces only the first tab's label. The pager then returns to that page and
		// the menu closes.
		worldFragment.updateArticleView(position, title);
		text1.setText(title);
		mViewPager.setCurrentItem(0);
		slidingMenu.showContent();
	}

	/**
	 * 头标点击监听
	 */
	class TextViewOnClickListener implements View.OnClickListener {
		private int index = 0;

		public TextViewOnClickListener(int position) {
			index = position;
		}

		@Override
		public void onClick(View v) {
			mViewPager.setCurrentItem(index);
		}
	}

	/**
	 * 页卡切换监听：移动光标，选中的页卡红色
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Computed when the listener is created, after InitImageView has set offset and bmpW. With
		 * the numbers above, 90 * 2 + 60 = 240, one third of the screen.
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量

		@Override
		public void onPageSelected(int arg0) {
			setTabColor(arg0);
			// Runs from the previous tab's x to the new one, e.g. 0 to 480 going from tab 0 to tab
			// 2. currIndex is updated only after the animation is built, because it supplies the
			// start.
			Animation animation = new TranslateAnimation(one * currIndex, one * arg0, 0, 0);
			currIndex = arg0;
			// fillAfter keeps the cursor at the end position, since the image matrix still holds
			// only the initial offset.
			animation.setFillAfter(true);
			animation.setDuration(150);
			cursor.startAnimation(animation);
			if (arg0 == 0) {
				// 回到新闻页时再显示一下读报入口
				worldFragment.refushImage();
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each of these resume calls has a matching pause call in onPause, for push and analytics
		// alike.
		JPushInterface.onResume(this);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		MobclickAgent.onPause(this);
	}
}
