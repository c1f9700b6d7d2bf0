/*
 * A horizontal row holding a full-width content frame with a fixed-width delete holder placed past
 * its right edge; opening the row means scrolling this view's own content left by up to
 * holderWidth. ListViewDel feeds touches into onRequireTouchEvent, which follows the finger once a
 * drag is clearly horizontal. On release it animates to fully open or fully shut through the
 * Scroller, and computeScroll applies the animated position each frame. The listener gets status 1
 * when a slide starts, and 0 or 2 when an animation toward shut or open begins.
 */
package com.brinovia.news.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.brinovia.news.R;
import com.brinovia.news.utils.DensityUtil;

/**
 * 可左滑出“删除”按钮的列表项。内容放在R.id.view_content里，删除区是它右边屏幕外的R.id.holder，
 * 左滑把整行往左滚出删除区。触摸由ListViewDel转给onRequireTouchEvent。
 * 状态通过OnSlideListener报告：0 收起，1 开始滑动，2 已展开。
 */
public class SlideView extends LinearLayout {

	public static final int SLIDE_STATUS_OFF = 0;
	public static final int SLIDE_STATUS_START_SCROLL = 1;
	public static final int SLIDE_STATUS_ON = 2;

	public interface OnSlideListener {
		public void onSlide(View view, int status);
	}

	private FrameLayout viewContent;
	private int holderWidth;
	private Scroller scroller;
	private OnSlideListener onSlideListener;
	private float lastX;
	private float downX;
	private float downY;
	private boolean sliding;

	public SlideView(Context context) {
		this(context, null);
	}

	public SlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
		scroller = new Scroller(context);
		// The holder's width is also the limit on how far the row can scroll in
		// onRequireTouchEvent.
		holderWidth = DensityUtil.dip2px(context, 80);

		viewContent = new FrameLayout(context);
		viewContent.setId(R.id.view_content);
		// MATCH_PARENT gives the content the whole row width, so the holder added next sits past
		// the right edge until the row scrolls.
		addView(viewContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		FrameLayout holder = new FrameLayout(context);
		holder.setId(R.id.holder);
		holder.setBackgroundColor(Color.RED);
		TextView delete = new TextView(context);
		delete.setText("删除");
		delete.setTextColor(Color.WHITE);
		holder.addView(delete, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		addView(holder, new LinearLayout.LayoutParams(holderWidth, LayoutParams.MATCH_PARENT));
	}

	public void setContentView(View view) {
		// Adds into the content frame; calling this twice stacks both views inside the frame.
		viewContent.addView(view);
	}

	public void setOnSlideListener(OnSlideListener onSlideListener) {
		this.onSlideListener = onSlideListener;
	}

	/** 收起删除区 */
	public void shrink() {
		// A row that is already shut is left alone, so no status is sent for it.
		if (getScrollX() != 0) {
			smoothScrollTo(0);
		}
	}

	/**
	 * ListViewDel把按在本行上的触摸事件转过来。横向拖动时返回true，表示这一串事件归本行处理。
	 */
	public boolean onRequireTouchEvent(MotionEvent event) {
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Stops an open or close animation that is still running, so the finger takes over
			// from the current position.
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			downX = x;
			downY = event.getY();
			sliding = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// A slide starts once the horizontal distance from DOWN is more than twice the
			// vertical distance and more than 10 px: 30 across and 12 down starts one, while 30
			// across and 16 down does not.
			if (!sliding && Math.abs(x - downX) > 2 * Math.abs(event.getY() - downY) && Math.abs(x - downX) > 10) {
				sliding = true;
				notifySlide(SLIDE_STATUS_START_SCROLL);
			}
			if (sliding) {
				// lastX is the previous event's x, so each MOVE scrolls by the finger's latest
				// step; moving left 20 px raises scrollX by 20, clamped to 0..holderWidth.
				int scrollX = (int) (getScrollX() - (x - lastX));
				scrollTo(Math.max(0, Math.min(holderWidth, scrollX)), 0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// With holderWidth 240 the cut-off is 120: a release at scrollX 121 opens the row, and
			// one at 120 shuts it.
			if (sliding) {
				// 拉出超过一半就展开，否则收起
				smoothScrollTo(getScrollX() > holderWidth / 2 ? holderWidth : 0);
			}
			break;
		}
		// Updated for every action, including DOWN, so the first MOVE's step is measured from the
		// DOWN point.
		lastX = x;
		// Stays true until the next DOWN resets it, so ListViewDel keeps the rest of the sequence
		// away from the list.
		return sliding;
	}

	private void smoothScrollTo(int destX) {
		int scrollX = getScrollX();
		// The duration is 3 ms per pixel: shutting from 240 takes 720 ms, and a zero distance
		// gives a zero-length animation.
		scroller.startScroll(scrollX, 0, destX - scrollX, 0, Math.abs(destX - scrollX) * 3);
		invalidate();
		// The status reports the destination as soon as the animation starts, not when it
		// finishes.
		notifySlide(destX == 0 ? SLIDE_STATUS_OFF : SLIDE_STATUS_ON);
	}

	private void notifySlide(int status) {
		if (onSlideListener != null) {
			onSlideListener.onSlide(this, status);
		}
	}

	@Override
	public void computeScroll() {
		// computeScrollOffset returns true while the animation runs, and postInvalidate keeps
		// frames coming until it ends.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}
}
