/*
 * The footer isn't in the layout XML. onFinishInflate appends it as the last child, onMeasure
 * sizes it at the full width, and onLayout moves it just below the view's bottom edge, so only
 * scrollY can reveal it. onInterceptTouchEvent takes over a gesture once canPullUp reports that
 * the content is at its end, and onTouchEvent then scrolls the whole view with the drag.
 * refreshing stays true from the release until onFooterRefreshComplete and blocks new pulls in the
 * meantime.
 */
package com.brinovia.news.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brinovia.news.R;
import com.brinovia.news.utils.DensityUtil;

/**
 * 包住一个列表或ScrollView（布局里的第一个子控件）的纵向LinearLayout，支持上拉加载更多：
 * 内容已到底时再往上拉，底部露出“上拉加载更多”，拉过底栏高度松手就显示“加载中...”并回调
 * OnFooterRefreshListener.onFooterRefresh，调用方取完数据调onFooterRefreshComplete收起底栏。
 * 底栏在代码里搭，放在控件下沿之外，上拉时整个控件往上滚把它露出来。
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnFooterRefreshListener {
		public void onFooterRefresh(PullToRefreshView view);
	}

	/** 底栏文字颜色，setfootViewColor后对所有底栏生效 */
	private static int footTextColor = 0xFF666666;

	private View footerView;
	private ProgressBar footerProgress;
	private TextView footerText;
	private OnFooterRefreshListener onFooterRefreshListener;
	/** 顶部下拉刷新：调用方都把它关掉，也没有头部刷新监听，这里只记下开关 */
	private boolean enablePullTorefresh = true;
	private boolean enablePullLoadMore = true;
	/**
	 * pulling means this gesture has been claimed for the footer; refreshing means a load is
	 * running and the footer is held open.
	 */
	private boolean pulling;
	private boolean refreshing;
	private float lastY;
	private int touchSlop;

	public PullToRefreshView(Context context) {
		this(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		LinearLayout footer = new LinearLayout(context);
		footer.setGravity(Gravity.CENTER);
		footer.setBackgroundColor(0xFFEEEEEE);
		int pad = DensityUtil.dip2px(context, 12);
		footer.setPadding(pad, pad, pad, pad);
		footerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		footerProgress.setVisibility(View.GONE);
		footer.addView(footerProgress);
		footerText = new TextView(context);
		footerText.setPadding(pad, 0, 0, 0);
		footer.addView(footerText);
		footerView = footer;
		setFooterText("上拉加载更多");
	}

	public static void setfootViewColor(Context context) {
		footTextColor = context.getResources().getColor(R.color.black);
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		this.onFooterRefreshListener = listener;
	}

	public void setEnablePullTorefresh(boolean enable) {
		this.enablePullTorefresh = enable;
	}

	public void setEnablePullLoadMoreDataStatus(boolean enable) {
		this.enablePullLoadMore = enable;
	}

	/** true：底栏背景透明，透出下面的界面 */
	public void setTransparent(boolean transparent) {
		// Restores the same opaque grey the constructor set when the argument is false.
		footerView.setBackgroundColor(transparent ? 0x00000000 : 0xFFEEEEEE);
	}

	public void onFooterRefreshComplete() {
		refreshing = false;
		footerProgress.setVisibility(View.GONE);
		setFooterText("上拉加载更多");
		// Scrolling back to 0 puts the footer out of sight below the bottom edge again.
		scrollTo(0, 0);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Added after the inflated children, so getChildAt(0) in canPullUp is still the content.
		addView(footerView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// LinearLayout has already measured the footer with the other children; this measures it
		// again at exactly the view's width and its natural height, which both onLayout and the
		// release threshold use.
		footerView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// super places the footer in normal LinearLayout order, and the next line moves it: in an
		// 800 px tall view a 48 px footer goes to y 800–848, hidden until scrollY is above 0.
		super.onLayout(changed, l, t, r, b);
		// 底栏放在下沿之外
		footerView.layout(0, b - t, r - l, b - t + footerView.getMeasuredHeight());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// lastY is set only on DOWN and is never updated during the drag, so dy here and the
			// scroll in onTouchEvent are both measured from where the gesture started.
			lastY = ev.getY();
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Checked on every MOVE; returning true takes the rest of the gesture from the child,
			// which receives a CANCEL.
			pulling = canPullUp(ev.getY() - lastY);
			break;
		}
		return pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			// Claims the sequence when a DOWN reaches here because no child consumed it, so the
			// following MOVEs keep arriving.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!pulling) {
				// This covers a drag that came straight to this view without passing through
				// interception.
				pulling = canPullUp(ev.getY() - lastY);
			}
			if (pulling) {
				// 阻尼：手指移动距离的一半
				scrollTo(0, (int) Math.max(0, (lastY - ev.getY()) / 2));
				// Example: a 200 px upward drag gives scrollY 100; with a 96 px footer that is
				// past the threshold, so the label switches to the release prompt.
				setFooterText(getScrollY() >= footerView.getMeasuredHeight() ? "松开加载更多" : "上拉加载更多");
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A release at or past the footer height snaps the scroll to exactly that height and
			// starts loading.
			if (pulling && getScrollY() >= footerView.getMeasuredHeight()) {
				refreshing = true;
				scrollTo(0, footerView.getMeasuredHeight());
				footerProgress.setVisibility(View.VISIBLE);
				setFooterText("加载中...");
				// pulling only becomes true through canPullUp, which requires a listener, so a
				// listener was set when this gesture was claimed.
				onFooterRefreshListener.onFooterRefresh(this);
			} else if (!refreshing) {
				// A short pull springs back, but during a load the footer stays at its held
				// position.
				scrollTo(0, 0);
			}
			pulling = false;
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/** 往上拉（dy为负）超过触摸阈值、允许加载更多、没在加载、内容已到底时才算上拉 */
	private boolean canPullUp(float dy) {
		// The drag must go upward by more than touchSlop: with a slop of 16, a dy of -10 is
		// ignored and -20 counts.
		if (dy > -touchSlop || !enablePullLoadMore || refreshing || onFooterRefreshListener == null) {
			return false;
		}
		View content = getChildAt(0);
		// canScrollList(1) is false when the list can't scroll further down, meaning its end is
		// showing; other content uses canScrollVertically(1), and with no child nothing is pulled.
		if (content instanceof AbsListView) {
			return !((AbsListView) content).canScrollList(1);
		}
		return content != null && !content.canScrollVertically(1);
	}

	private void setFooterText(String text) {
		footerText.setText(text);
		// The colour is applied again on every text change, so a later setfootViewColor shows up
		// at the next label update.
		footerText.setTextColor(footTextColor);
	}
}
