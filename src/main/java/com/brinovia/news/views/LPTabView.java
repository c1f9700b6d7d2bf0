/*
 * A horizontal strip of equal-width text tabs with an indicator bar under the selected one.
 * setTitles rebuilds one TextView per title and selects the first. Every way of selecting (a tap,
 * moveLeft, moveRight) goes through select, which stores the index, recolours every tab and
 * invalidates. dispatchDraw then paints the bar under the child at that index. Only a tap notifies
 * OnTabClickListener, so moves driven by page changes don't call back.
 */
package com.brinovia.news.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinovia.news.utils.DensityUtil;

import java.util.List;

/**
 * 等分的标题栏，选中的标题变色，下面画一条指示线。点标题选中它并回调OnTabClickListener；
 * 翻页时调用方用moveLeft/moveRight把选中项挪一格。
 */
public class LPTabView extends LinearLayout {

	private static final int COLOR_NORMAL = 0xFF333333;
	private static final int COLOR_SELECTED = 0xFFD81E06;

	public interface OnTabClickListener {
		public void onClickTab(int index);
	}

	private OnTabClickListener onTabClickListener;
	private int selected;
	private Paint paint = new Paint();
	private int lineHeight;

	public LPTabView(Context context) {
		this(context, null);
	}

	public LPTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
		// Clears the ViewGroup default of skipping its own drawing.
		setWillNotDraw(false);
		paint.setColor(COLOR_SELECTED);
		// lineHeight is the thickness of the bar that dispatchDraw paints along the bottom edge.
		lineHeight = DensityUtil.dip2px(context, 3);
	}

	public void setTitles(List<String> titles) {
		removeAllViews();
		for (int i = 0; i < titles.size(); i++) {
			// Copied into a final local so that each click listener keeps its own tab's index
			// rather than the loop variable.
			final int index = i;
			TextView text = new TextView(getContext());
			text.setText(titles.get(i));
			text.setGravity(Gravity.CENTER);
			text.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					select(index);
					if (onTabClickListener != null) {
						onTabClickListener.onClickTab(index);
					}
				}
			});
			// Zero width with weight 1 splits the strip evenly; four titles on a 400 px strip get
			// 100 px each.
			addView(text, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		// With an empty list there are no children, so selected becomes 0 and dispatchDraw finds
		// no child at that index and draws no bar.
		select(0);
	}

	public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
		this.onTabClickListener = onTabClickListener;
	}

	public void moveLeft() {
		if (selected > 0) {
			select(selected - 1);
		}
	}

	public void moveRight() {
		// The upper bound comes from the child count, so before setTitles has added any tabs
		// moveRight does nothing.
		if (selected < getChildCount() - 1) {
			select(selected + 1);
		}
	}

	private void select(int index) {
		selected = index;
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(i == index ? COLOR_SELECTED : COLOR_NORMAL);
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		View tab = getChildAt(selected);
		if (tab != null) {
			// The bar spans exactly the selected child's left and right edges in the bottom
			// lineHeight pixels, and it is drawn after super so it lies on top of the tabs.
			canvas.drawRect(tab.getLeft(), getHeight() - lineHeight, tab.getRight(), getHeight(), paint);
		}
	}
}
