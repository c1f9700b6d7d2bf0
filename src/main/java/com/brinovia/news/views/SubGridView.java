/*
 * Adds only the two constructors to NoRollingGridView, so it inherits that onMeasure and always
 * takes the full height of its rows.
 */
package com.brinovia.news.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 订阅/深度页的栏目格子，放在ScrollView里，所以同NoRollingGridView一样量成全部高度。
 */
public class SubGridView extends NoRollingGridView {

	public SubGridView(Context context) {
		super(context);
	}

	public SubGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
