/*
 * Every child is measured to exactly this view's size and laid out one below another, so page i
 * covers y from i times the height; scrollY decides which page shows. onInterceptTouchEvent claims
 * a drag that moves past touchSlop, and onTouchEvent makes the content follow the finger. On
 * release, snapToPage picks the target page from the whole drag distance and a Scroller animates
 * there, applied frame by frame in computeScroll. currentPage changes, and the listener hears
 * about it, as soon as the snap starts.
 */
package com.brinovia.news.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewConfiguration;
import android.widget.Scroller;

/**
 * 竖着翻页的容器：每个子View占满整个控件，按添加顺序自上而下排成第0、1、2…页。
 * 上下拖动超过四分之一屏翻到下一页/上一页，否则弹回；翻页后回调OnPageScrollListener.onPageChanged。
 */
public class VerticalSlidingView extends ViewGroup {

	public interface OnPageScrollListener {
		public void onPageChanged(int pageIndex);
	}

	private Scroller scroller;
	private OnPageScrollListener onPageScrollListener;
	private int currentPage;
	private float downY;
	private float lastY;
	private boolean dragging;
	private int touchSlop;

	public VerticalSlidingView(Context context) {
		this(context, null);
	}

	public VerticalSlidingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnPageScrollListener(OnPageScrollListener onPageScrollListener) {
		this.onPageScrollListener = onPageScrollListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(width, height);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int height = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(0, i * height, r - l, (i + 1) * height);
		}
		// When the size changes, for example on rotation, the current page's offset is set again
		// so the page lines up with the new height.
		if (changed) {
			scrollTo(0, currentPage * height);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			lastY = downY;
			// If a snap animation is still running, the new touch is claimed at once so the page
			// can be caught mid-flight.
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			// Only y is checked, so any drag more than touchSlop away from DOWN vertically claims
			// the gesture.
			if (Math.abs(ev.getY() - downY) > touchSlop) {
				dragging = true;
			}
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float y = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			// Returning true keeps events coming when no child took the DOWN.
			return true;
		case MotionEvent.ACTION_MOVE:
			// Scrolling is clamped between the first and last pages: with 3 pages of 800 px,
			// scrollY stays within 0..1600.
			int maxScroll = Math.max(0, (getChildCount() - 1) * getHeight());
			// lastY starts at the DOWN point set during interception, so the first MOVE handled
			// here also covers the distance travelled before the gesture was claimed; moving the
			// finger up 30 px adds 30 to scrollY.
			int scrollY = (int) (getScrollY() + lastY - y);
			scrollTo(0, Math.max(0, Math.min(maxScroll, scrollY)));
			lastY = y;
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			float dy = downY - y;
			int page = currentPage;
			// The change depends on the whole drag from DOWN, not on the scroll position: with 800
			// px pages the threshold is 200, so a 250 px upward drag goes forward one page and a
			// 150 px drag snaps back.
			if (dy > getHeight() / 4) {
				page++;
			} else if (dy < -getHeight() / 4) {
				page--;
			}
			snapToPage(page);
			dragging = false;
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private void snapToPage(int page) {
		// Clamped, so a drag past either end just snaps back; with no children the range is 0..-1
		// and page becomes 0.
		page = Math.max(0, Math.min(getChildCount() - 1, page));
		int scrollY = getScrollY();
		int dy = page * getHeight() - scrollY;
		// The duration is 1 ms per pixel of distance.
		scroller.startScroll(0, scrollY, 0, dy, Math.abs(dy));
		invalidate();
		// The listener fires once, when the snap begins, and only when the page really changes.
		if (page != currentPage) {
			currentPage = page;
			if (onPageScrollListener != null) {
				onPageScrollListener.onPageChanged(page);
			}
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}
}
