/*
 * A GridView that always measures to the full height of all its rows, so it never scrolls inside
 * its parent.
 */
package com.brinovia.news.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不自己滚动的GridView：量成所有行的总高度，放在ScrollView或列表项里整体显示。
 */
public class NoRollingGridView extends GridView {

	public NoRollingGridView(Context context) {
		super(context);
	}

	public NoRollingGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's height spec is replaced by AT_MOST of the largest size a MeasureSpec can
		// hold, so GridView measures every row.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
