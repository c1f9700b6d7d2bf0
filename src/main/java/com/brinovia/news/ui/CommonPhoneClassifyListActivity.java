/*
 * Shows three fixed phone categories as tabs over a ViewPager, with one PhoneFragment per title in
 * the same order, so tab index and page index coincide. currentIndex is shared between the tab
 * listener and the page listener. A tab click updates it before moving the pager, so the page
 * callback sees no change and leaves the tab strip alone. A swipe finds a difference and shifts
 * the strip one step.
 */
package com.brinovia.news.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.brinovia.news.R;
import com.brinovia.news.adapter.NewsViewPagerAdapter;
import com.brinovia.news.fragment.PhoneFragment;
import com.brinovia.news.views.LPTabView;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用电话：LPTabView 页卡 + 每页一个 PhoneFragment（页卡名即电话类别，"交通出行"列出小类）。
 * 由生活资讯（MyLifeStyleActivity）的"常用电话"打开
 */
public class CommonPhoneClassifyListActivity extends FragmentActivity {

	private List<String> titleList = new ArrayList<String>();
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private LPTabView lpTabView;
	private ViewPager viewPager;
	private int currentIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_phone_classify_list_activity);
		titleList.add("交通出行");
		titleList.add("公共服务");
		titleList.add("生活服务");
		((TextView) findViewById(R.id.txt_title)).setText("常用电话");
		findViewById(R.id.sliding_left_imageview).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lpTabView = (LPTabView) findViewById(R.id.activity_main_lptab);
		lpTabView.setTitles(titleList);
		lpTabView.setOnTabClickListener(new LPTabView.OnTabClickListener() {

			@Override
			public void onClickTab(int index) {
				currentIndex = index;
				// currentIndex must be set before setCurrentItem, because the page-selected
				// callback compares the new position against it.
				viewPager.setCurrentItem(index);
			}
		});
		// Fragments follow titleList order, so page i shows the category named on tab i.
		for (String title : titleList) {
			fragments.add(PhoneFragment.newInstance(title));
		}
		viewPager = (ViewPager) findViewById(R.id.activity_main_news_tab_viewpager);
		viewPager.setAdapter(new NewsViewPagerAdapter(getSupportFragmentManager(), fragments));
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// 滑动翻页时页卡跟着挪一格（点页卡时它已选中）
				if (position > currentIndex) {
					lpTabView.moveRight();
				} else if (position < currentIndex) {
					lpTabView.moveLeft();
				}
				currentIndex = position;
			}
		});
	}
}
