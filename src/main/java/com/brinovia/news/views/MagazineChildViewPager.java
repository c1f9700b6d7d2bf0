/*
 * On DOWN it asks the parent not to intercept, so this pager gets the drag first. On each MOVE, a
 * drag heading past either end lets the parent intercept again, so the outer pager can turn its
 * page.
 */
package com.brinovia.news.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 杂志页里的子ViewPager，外面还有一层翻页的ViewPager。子页没翻到头时自己处理横向拖动，
 * 在第一页右拖或最后一页左拖时把手势交给外层。
 */
public class MagazineChildViewPager extends ViewPager {

	private float downX;

	public MagazineChildViewPager(Context context) {
		super(context);
	}

	public MagazineChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			// With no adapter last is 0, so any drag on item 0 is handed over. dx is measured from
			// the DOWN point, not from the previous move, so the overall direction of the drag
			// decides.
			int last = getAdapter() == null ? 0 : getAdapter().getCount() - 1;
			if ((dx > 0 && getCurrentItem() == 0) || (dx < 0 && getCurrentItem() >= last)) {
				getParent().requestDisallowInterceptTouchEvent(false);
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
