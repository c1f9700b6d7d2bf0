/*
 * Routes each touch sequence through the row under the finger. On ACTION_DOWN it finds the
 * SlideView at that point and feeds it every later event of the sequence. While the row isn't
 * sliding the list also gets each event. The first time the row reports sliding, the list receives
 * one ACTION_CANCEL and then nothing more until the next DOWN.
 */
package com.brinovia.news.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * 行是SlideView的ListView：把按在某行上的触摸转给那一行，行开始横向滑动后，列表取消自己的
 * 点击和滚动，这一串事件只给那一行。
 */
public class ListViewDel extends ListView {

	private SlideView focusedItemView;
	private boolean sliding;

	public ListViewDel(Context context) {
		super(context);
	}

	public ListViewDel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			sliding = false;
			focusedItemView = null;
			int position = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (position != INVALID_POSITION) {
				// pointToPosition returns an adapter position; subtracting the first visible
				// position turns it into a child index among the views on screen.
				View child = getChildAt(position - getFirstVisiblePosition());
				if (child instanceof SlideView) {
					focusedItemView = (SlideView) child;
				}
			}
		}
		if (focusedItemView == null) {
			return super.dispatchTouchEvent(ev);
		}
		boolean itemSliding = focusedItemView.onRequireTouchEvent(ev);
		// Once the row has taken over, the rest of the sequence is consumed here and never reaches
		// the list.
		if (sliding) {
			return true;
		}
		if (itemSliding) {
			sliding = true;
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.dispatchTouchEvent(cancel);
			cancel.recycle();
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}
}
