package com.brinovia.news.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 横向滚动的栏目条。左右两侧的阴影图提示还能往哪边滚：滚到最左隐藏左阴影，滚到最右隐藏右阴影，
 * 栏目不超过一屏时两边都隐藏。
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {

	private View content;
	private ImageView leftImage;
	private ImageView rightImage;

	public ColumnHorizontalScrollView(Context context) {
		super(context);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 传入栏目内容和两侧阴影。可见宽度取本控件自己的宽度（屏宽减去右边“更多”按钮），
	 * 所以屏宽、更多按钮和栏目外层只是调用方一并传来的。
	 */
	public void setParam(Activity activity, int screenWidth, LinearLayout content, ImageView leftImage,
			ImageView rightImage, LinearLayout llMore, RelativeLayout rlColumn) {
		this.content = content;
		this.leftImage = leftImage;
		this.rightImage = rightImage;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		updateShade(getScrollX());
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		updateShade(l);
	}

	private void updateShade(int scrollX) {
		if (content == null || leftImage == null || rightImage == null) {
			return;
		}
		int hidden = content.getWidth() - getWidth();
		leftImage.setVisibility(hidden > 0 && scrollX > 0 ? View.VISIBLE : View.GONE);
		rightImage.setVisibility(hidden > 0 && scrollX < hidden ? View.VISIBLE : View.GONE);
	}
}
