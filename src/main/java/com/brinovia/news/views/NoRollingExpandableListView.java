/*
 * An ExpandableListView that measures itself tall enough to show every expanded row at once, so it
 * never scrolls on its own.
 */
package com.brinovia.news.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 不自己滚动的ExpandableListView：量成展开后全部行的总高度，放在ScrollView或列表尾部整体显示。
 */
public class NoRollingExpandableListView extends ExpandableListView {

	public NoRollingExpandableListView(Context context) {
		super(context);
	}

	public NoRollingExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with Integer.MAX_VALUE >> 2, the largest size a MeasureSpec can carry because
		// its top two bits hold the mode, makes the list report the full height of its rows.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
