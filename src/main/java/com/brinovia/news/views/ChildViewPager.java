package com.brinovia.news.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 嵌在列表或ScrollView里的轮播ViewPager。它拦截所有触摸，所以页里的图片收不到点击；
 * 手指几乎没动就抬起算一次单击，交给OnSingleTouchListener。横向拖动时父控件不得拦截，
 * 纵向拖动交还给父控件滚动。
 */
public class ChildViewPager extends ViewPager {

	public interface OnSingleTouchListener {
		public void onSingleTouch();
	}

	private OnSingleTouchListener onSingleTouchListener;
	private float downX;
	private float downY;
	private int touchSlop;

	public ChildViewPager(Context context) {
		this(context, null);
	}

	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
		this.onSingleTouchListener = onSingleTouchListener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float dx = ev.getX() - downX;
		float dy = ev.getY() - downY;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// 纵向为主的拖动让父控件去滚动
			if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
				getParent().requestDisallowInterceptTouchEvent(false);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop && onSingleTouchListener != null) {
				onSingleTouchListener.onSingleTouch();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
