/*
 * Pages through a fixed number of magazine pages, creating MagazineFragment.newInstance(position)
 * for each page index from 0 to size minus 1.
 */
package com.brinovia.news.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.brinovia.news.magazine.MagazineFragment;

/**
 * 杂志翻页适配器，第position页为MagazineFragment(position)。
 * 页面都是大图，用FragmentStatePagerAdapter只保留附近几页。
 */
public class MagazinePagerAdapter extends FragmentStatePagerAdapter {
	/**
	 * This is fixed at construction, so a different page count needs a new adapter.
	 */
	private final int mSize;

	public MagazinePagerAdapter(FragmentManager fm, int size) {
		super(fm);
		mSize = size;
	}

	@Override
	public int getCount() {
		return mSize;
	}

	@Override
	public Fragment getItem(int position) {
		return MagazineFragment.newInstance(position);
	}
}
