/*
 * Serves a caller-built list of fragments as ViewPager pages, so the page count and order follow
 * that list exactly. getItem only returns instances that already exist.
 */
package com.brinovia.news.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 视频栏目ViewPager适配器，每个栏目一个Fragment
 */
public class NewsViewPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;

	public NewsViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
