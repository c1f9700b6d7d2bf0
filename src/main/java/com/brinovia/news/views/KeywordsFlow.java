package com.brinovia.news.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Random;
import java.util.Vector;

/**
 * 搜索页的关键词云：feedKeyword放入关键词，go2Show把它们做成随机大小、颜色、位置的TextView，
 * 带动画飞入（1 由小放大，2 由大缩回）。点一个词回调setOnItemClickListener给的监听，v 就是那个TextView。
 * 每个词占一行，横向位置随机，所以不会互相盖住。
 */
public class KeywordsFlow extends FrameLayout {

	private static final int[] COLORS = { 0xFFE74C3C, 0xFF3498DB, 0xFF27AE60, 0xFFE67E22, 0xFF8E44AD, 0xFF555555 };

	private Vector<String> keywords = new Vector<String>();
	private long duration = 800;
	private View.OnClickListener itemClickListener;
	private Random random = new Random();
	/** 每个子TextView在可用横向空间里的位置比例 */
	private float[] xRatios = new float[0];

	public KeywordsFlow(Context context) {
		super(context);
	}

	public KeywordsFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setOnItemClickListener(View.OnClickListener listener) {
		this.itemClickListener = listener;
	}

	public void feedKeyword(String keyword) {
		keywords.add(keyword);
	}

	public Vector<String> getKeywords() {
		return keywords;
	}

	/** 清空关键词（已显示的词留到下次go2Show） */
	public void rubKeywords() {
		keywords.clear();
	}

	public void go2Show(int animType) {
		removeAllViews();
		xRatios = new float[keywords.size()];
		for (int i = 0; i < keywords.size(); i++) {
			TextView text = new TextView(getContext());
			text.setText(keywords.get(i));
			text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14 + random.nextInt(9));
			text.setTextColor(COLORS[random.nextInt(COLORS.length)]);
			text.setOnClickListener(itemClickListener);
			xRatios[i] = random.nextFloat();
			addView(text, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

			float from = animType == 1 ? 0f : 2f;
			AnimationSet set = new AnimationSet(true);
			set.addAnimation(new AlphaAnimation(0f, 1f));
			set.addAnimation(new ScaleAnimation(from, 1f, from, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
					ScaleAnimation.RELATIVE_TO_SELF, 0.5f));
			set.setDuration(duration);
			text.startAnimation(set);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int count = getChildCount();
		if (count == 0) {
			return;
		}
		int width = right - left - getPaddingLeft() - getPaddingRight();
		int rowHeight = (bottom - top - getPaddingTop() - getPaddingBottom()) / count;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			int x = getPaddingLeft() + (int) (Math.max(0, width - w) * xRatios[i]);
			int y = getPaddingTop() + rowHeight * i + Math.max(0, rowHeight - h) / 2;
			child.layout(x, y, x + w, y + h);
		}
	}
}
