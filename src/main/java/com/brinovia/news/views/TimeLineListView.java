/*
 * Adds only the two constructors to NoRollingListView, so it inherits that onMeasure and takes the
 * full height of all its rows.
 */
package com.brinovia.news.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 收藏时间轴里一天的收藏列表，嵌在外层列表的一行里，所以同NoRollingListView一样量成全部高度。
 */
public class TimeLineListView extends NoRollingListView {

	public TimeLineListView(Context context) {
		super(context);
	}

	public TimeLineListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
