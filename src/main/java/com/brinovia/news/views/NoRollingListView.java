/*
 * A ListView that always measures to the combined height of all its rows, so its parent does all
 * the scrolling.
 */
package com.brinovia.news.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不自己滚动的ListView：量成所有行的总高度，放在ScrollView里整体跟着滚。
 */
public class NoRollingListView extends ListView {

	public NoRollingListView(Context context) {
		super(context);
	}

	public NoRollingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's height spec is dropped and replaced with AT_MOST of the largest size a
		// MeasureSpec can encode, so every row is measured.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
