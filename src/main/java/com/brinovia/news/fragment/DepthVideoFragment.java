/*
 * An activity that pairs a tab strip (LPTabView) with a ViewPager of video pages. It builds seven
 * column titles, then creates one VideoFragment per title. Tab taps set the pager's page directly.
 * Swipes are reported through MyPageChangeListener, which steps the tab indicator left or right.
 * An isScroll flag keeps a tab tap from also stepping the indicator.
 */
package com.brinovia.news.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.brinovia.news.R;
import com.brinovia.news.adapter.NewsViewPagerAdapter;
import com.brinovia.news.views.LPTabView;

import java.util.ArrayList;
import java.util.List;

public class DepthVideoFragment extends FragmentActivity{
	
	// 标题数据
	private List<String> titleList = new ArrayList<String>();
	
	// LPTabView
	private LPTabView lpTabView;
	private ViewPager viewPager;
	
	// Adapter
	private NewsViewPagerAdapter adapter;
	
	private ImageView backImageView;
	
	// PageChangeListener
	private MyPageChangeListener myPageChangeListener = new MyPageChangeListener();
	
	private List<Fragment> fragments = new ArrayList<Fragment>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initColumnData has to run before initView, because both the tab titles and the number of
		// pages come from titleList.
		setContentView(R.layout.depth_video_fragment);
		initColumnData();
		initView();
	}

	private void initView() {
		
		backImageView = (ImageView) findViewById(R.id.depth_list_imageview);
		backImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Tab
		lpTabView = (LPTabView) findViewById(R.id.activity_main_lptab);
		// Tab count equals titleList size, and it matches the fragment count built below.
		lpTabView.setTitles(titleList);
		// 友好刷新
		lpTabView.postInvalidate();
		// LPTab点击事件
		lpTabView.setOnTabClickListener(new LPTabView.OnTabClickListener() {

			@Override
			public void onClickTab(int index) {
				// 别理我啊,我自己滚动就行了
				myPageChangeListener.isScroll = false;
				// viewPager is assigned later in this method, but it is read only when a tab is
				// tapped, by which point it is set.
				viewPager.setCurrentItem(index);
			}
		});
		for (int i = 0; i < titleList.size(); i++) {
			VideoFragment fragmentNews = VideoFragment
					.newInstance(String.valueOf(i + 1));
			fragments.add(fragmentNews);
		}
		adapter = new NewsViewPagerAdapter(getSupportFragmentManager(),
				fragments);
		viewPager = (ViewPager) findViewById(R.id.activity_main_news_tab_viewpager);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(myPageChangeListener);
	}

	private void initColumnData() {
		titleList.add("热点");
		titleList.add("资讯");
		titleList.add("生活");
		titleList.add("文化");
		titleList.add("记录片");
		titleList.add("微电影");
		titleList.add("公开课");
		
	}
	public class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		/** 当前页面偏移量*/
		private int currentIndex = 0;
		/** 是否主动滚动*/
		private boolean isScroll = true;

		@Override
		public void onPageScrollStateChanged(int state) {
		}
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// Any scroll callback sets isScroll back, so later swipes step the indicator again.
			isScroll = true;
		}
		@Override
		public void onPageSelected(int position) {
			if (isScroll) {
				// Compares the new page with the last one; for example, going from 2 to 3 moves
				// the indicator right, and from 3 to 2 moves it left.
				if (position > currentIndex) {
					lpTabView.moveRight();
				} else {
					lpTabView.moveLeft();
				}
			}
			// Updated even when the step was skipped, so the next comparison starts from the page
			// actually shown.
			currentIndex = position;
		}

	}

	
}
