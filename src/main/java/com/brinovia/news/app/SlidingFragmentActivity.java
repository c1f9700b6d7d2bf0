/*
 * Wraps every screen in a SlidingMenu inflated in onCreate. All setContentView overloads route the
 * given view into the menu's content slot, and the SlidingMenu itself becomes the window content
 * on the first call only. The setBehindContentView overloads fill the menu slot, and the toggle,
 * show and back-press methods delegate to the same SlidingMenu. Subclasses must call
 * super.onCreate before any setContentView, because mSlidingMenu is null until then.
 */
package com.brinovia.news.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinovia.news.R;
import com.brinovia.news.lib.SlidingMenu;

/**
 * 带侧滑菜单的 FragmentActivity：窗口内容是 slidingmenumain 里的 SlidingMenu，
 * setContentView 设的是菜单上面的内容页，setBehindContentView 设的是(左)菜单。
 */
public class SlidingFragmentActivity extends FragmentActivity implements SlidingActivityBase {

	private SlidingMenu mSlidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSlidingMenu = (SlidingMenu) LayoutInflater.from(this).inflate(
				R.layout.slidingmenumain, null);
	}

	@Override
	public void setContentView(int id) {
		setContentView(getLayoutInflater().inflate(id, null));
	}

	@Override
	public void setContentView(View v) {
		setContentView(v, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(View v, ViewGroup.LayoutParams params) {
		mSlidingMenu.setContent(v);
		// The menu is attached once; later calls only swap the content view inside the menu that
		// is already attached.
		if (mSlidingMenu.getParent() == null) {
			super.setContentView(mSlidingMenu, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	@Override
	public void setBehindContentView(int id) {
		setBehindContentView(getLayoutInflater().inflate(id, null));
	}

	@Override
	public void setBehindContentView(View v) {
		mSlidingMenu.setMenu(v);
	}

	@Override
	public void setBehindContentView(View v, ViewGroup.LayoutParams params) {
		// The params are applied to the menu view itself before it is handed to the SlidingMenu.
		v.setLayoutParams(params);
		mSlidingMenu.setMenu(v);
	}

	@Override
	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	@Override
	public void toggle() {
		mSlidingMenu.toggle();
	}

	@Override
	public void showContent() {
		mSlidingMenu.showContent();
	}

	@Override
	public void showMenu() {
		mSlidingMenu.showMenu();
	}

	@Override
	public void showSecondaryMenu() {
		mSlidingMenu.showSecondaryMenu();
	}

	/**
	 * 本应用的主题没有标题栏(ActionBar)，菜单总是只放在内容区域下面，所以这里没有要做的。
	 */
	@Override
	public void setSlidingActionBarEnabled(boolean b) {
	}

	/** 菜单开着时返回键先关菜单 */
	@Override
	public void onBackPressed() {
		if (mSlidingMenu.isMenuShowing()) {
			showContent();
			return;
		}
		super.onBackPressed();
	}
}
