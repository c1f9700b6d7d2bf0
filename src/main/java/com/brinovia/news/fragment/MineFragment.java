/*
 * Hosts a two-page pager under two tab labels, with a sliding cursor image below the labels that
 * marks the current page. onCreateView runs setup in a fixed order: initView binds the pager and
 * labels and handles the one-time guide overlay, InitImageView measures the cursor and screen, and
 * initviewpager attaches the adapter and page listener. Clicking a label moves the pager. Each
 * page change recolours the two labels and animates the cursor between tab positions derived from
 * the cursor width and the screen width.
 */
package com.brinovia.news.fragment;

import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinovia.news.R;
import com.brinovia.news.adapter.MyFragmentPagerAdapter;

import java.util.ArrayList;

public class MineFragment extends Fragment {
	public static String DOWNLOAD_PATH = "";// 存储主路径
	private View view;
	private ImageView guide;
	private TextView mine_attention, mine_collection;
	/* 滑动cursor */
	private ImageView cursor;

	private ViewPager mViewPager;
	private int bmpW;// 动画图片宽度

	private ArrayList<Fragment> fragmentsList;
	private int currIndex = 0;// 当前页卡编号
	private int offset = 0;// 动画图片偏移量

	private SharedPreferences sharedPreferences;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// InitImageView must run before initviewpager, because the page listener built there reads
		// offset and bmpW once, when it is constructed.
		view = inflater.inflate(R.layout.mine_fragment, container, false);
		initView();
		InitImageView();
		initviewpager();
		return view;
	}

	private void initView() {
		sharedPreferences = getActivity().getSharedPreferences(
				"news_preferences", getActivity().MODE_PRIVATE);
		mViewPager = (ViewPager) view.findViewById(R.id.vPagera);
		mViewPager.setOffscreenPageLimit(1);

		mine_attention = (TextView) view.findViewById(R.id.mine_attention);
		mine_collection = (TextView) view.findViewById(R.id.mine_collection);
		mine_attention.setOnClickListener(new TextViewOnClickListener(0));
		mine_collection.setOnClickListener(new TextViewOnClickListener(1));
		guide = (ImageView) view.findViewById(R.id.guide);
		// The flag is committed as soon as the guide is shown, not when it is dismissed, so the
		// overlay appears on the first creation only, even if the user never taps it.
		if (!sharedPreferences.getBoolean("is_guide_show_4", false)) {
			sharedPreferences.edit().putBoolean("is_guide_show_4", true)
					.commit();
			guide.setVisibility(View.VISIBLE);
			guide.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					guide.setVisibility(View.GONE);
				}
			});
		}
	}

	/**
	 * 初始化ViewPager
	 */
	private void initviewpager() {
		fragmentsList = new ArrayList<Fragment>();
		fragmentsList.add(new MyAttentionFragment());
		fragmentsList.add(new MyCollectionFragment());
		mViewPager.setAdapter(new MyFragmentPagerAdapter(getActivity()
				.getSupportFragmentManager(), fragmentsList));
		mViewPager.setCurrentItem(0);
		mViewPager.setOnPageChangeListener(new ViewPagerOnPageChangeListener());

	}

	private void InitImageView() {
		cursor = (ImageView) view.findViewById(R.id.cursor);
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.a)
				.getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// The screen is split into two equal tabs, and the cursor is centred in the first one; for
		// example, screenW 1080 and bmpW 100 give offset (540 - 100) / 2 = 220.
		offset = (screenW / 2 - bmpW) / 2;

		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);
	}

	/**
	 * 头标点击监听 0为第一个页面，1为第二个页面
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
	};

	/**
	 * 页面变化监听器
	 */
	public class ViewPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * This is fixed when the listener is constructed; it is the width of one tab. With the
		 * example above it is 220 + 100 + 220 = 540, half the screen.
		 */
		int tabDistance = offset + bmpW + offset;

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			Animation animation = null;
			// Only positions 0 and 1 are handled, matching the two fragments added in
			// initviewpager.
			switch (arg0) {
			case 0:
				mine_attention.setTextColor(getResources().getColor(R.color.red));
				mine_collection.setTextColor(getResources().getColor(
						R.color.black));
				animation = new TranslateAnimation(tabDistance, 0, 0, 0);
				break;
			case 1:
				mine_attention.setTextColor(getResources().getColor(
						R.color.black));
				mine_collection.setTextColor(getResources().getColor(R.color.red));
				animation = new TranslateAnimation(offset, tabDistance, 0, 0);
				break;
			}
			currIndex = arg0;
			// setFillAfter keeps the cursor at the animation's end point after the 150 ms slide,
			// instead of snapping back to the matrix position.
			animation.setFillAfter(true);
			animation.setDuration(150);
			cursor.startAnimation(animation);
		}
	}
}
