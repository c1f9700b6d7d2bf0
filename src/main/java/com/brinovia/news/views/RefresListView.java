/*
 * Adds pull-down refresh to a ListView using a header row whose top padding is normally minus its
 * own height, which hides it. onTouchEvent tracks a pull only while a refresh listener is set and
 * the first visible position is 0, which onScroll keeps current. The drag distance divided by
 * RATIO becomes the header's padding. changeState maps each state to its label, spinner and
 * padding. Every event is still passed to super, so the list scrolls normally alongside the pull.
 */
package com.brinovia.news.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brinovia.news.utils.DensityUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新的ListView。构造时加一个自己的头部（所以调用方算位置时要减掉这1个header），头部平时藏在
 * 顶部之外；列表在最顶上时往下拉把它拉出来，拉过头部高度松手就进入“正在刷新...”并回调
 * OnRefreshListener.onRefresh，调用方刷新完调onRefreshComplete收起。
 * 本控件把自己设为OnScrollListener来知道是否在最顶上；调用方换了滚动监听就要把onScroll/
 * onScrollStateChanged转过来。加载更多由调用方用自己的footer做。
 */
public class RefresListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		public void onRefresh();
	}

	/**
	 * RELEASE_TO_REFRESH: pulled past the header height; PULL_TO_REFRESH: header partly shown;
	 * REFRESHING: header held fully open until onRefreshComplete; DONE: idle and hidden.
	 */
	private static final int RELEASE_TO_REFRESH = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int DONE = 3;
	/** 头部移动距离 = 手指移动距离 / RATIO */
	private static final int RATIO = 3;

	private LinearLayout headView;
	private TextView tipsTextView;
	private TextView lastUpdatedTextView;
	private ProgressBar progressBar;
	private int headHeight;
	private int state = DONE;
	/**
	 * recording means a pull began at the top, and startY is where it began; offsets are measured
	 * from that point, not from DOWN.
	 */
	private boolean recording;
	private int startY;
	/**
	 * Counts the header as position 0, so 0 means the header row is the first visible row.
	 */
	private int firstItemIndex;
	private OnRefreshListener refreshListener;

	public RefresListView(Context context) {
		this(context, null);
	}

	public RefresListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		int pad = DensityUtil.dip2px(context, 10);
		LinearLayout row = new LinearLayout(context);
		row.setGravity(Gravity.CENTER);
		row.setPadding(pad, pad, pad, pad);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		progressBar.setVisibility(View.GONE);
		row.addView(progressBar);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setGravity(Gravity.CENTER);
		texts.setPadding(pad, 0, 0, 0);
		tipsTextView = new TextView(context);
		tipsTextView.setText("下拉刷新");
		texts.addView(tipsTextView);
		lastUpdatedTextView = new TextView(context);
		lastUpdatedTextView.setTextSize(12);
		texts.addView(lastUpdatedTextView);
		row.addView(texts);

		headView = new LinearLayout(context);
		headView.setGravity(Gravity.CENTER);
		headView.addView(row);
		// Measured once with UNSPECIFIED specs before it is attached; headHeight is fixed from
		// then on and sets both the hidden padding and the release threshold.
		headView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headHeight = headView.getMeasuredHeight();
		// A negative top padding equal to the height pushes the row's content fully above its top,
		// so the header takes no visible space.
		headView.setPadding(0, -headHeight, 0, 0);
		addHeaderView(headView);
		setOnScrollListener(this);
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void onRefreshComplete() {
		// The completion time is stamped before hiding, using SimpleDateFormat's default locale
		// and time zone.
		lastUpdatedTextView.setText("最近更新:" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		changeState(DONE);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		firstItemIndex = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (refreshListener != null) {
			int y = (int) event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A DOWN away from the top starts nothing, but recording can still begin on a MOVE
				// once the list has scrolled back to position 0.
				if (firstItemIndex == 0) {
					recording = true;
					startY = y;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// Starting here lets a drag that scrolled the list back to the top turn into a
				// pull, measured from the point where the top was reached.
				if (!recording && firstItemIndex == 0) {
					recording = true;
					startY = y;
				}
				// While a refresh is running, moves leave the header alone; it stays fully open.
				if (recording && state != REFRESHING) {
					// Example: with RATIO 3 and a 60 px header, a 150 px drag gives offset 50 and
					// padding -10 (pull state); 180 px gives offset 60 and padding 0 (release
					// state).
					int offset = (y - startY) / RATIO;
					if (offset > 0) {
						headView.setPadding(0, offset - headHeight, 0, 0);
						changeState(offset >= headHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
					} else if (state != DONE) {
						// Dragging back to or above the start point hides the header again.
						changeState(DONE);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Only a release past the threshold starts a refresh; a partial pull is dropped,
				// and DONE or REFRESHING are left as they are.
				if (state == RELEASE_TO_REFRESH) {
					changeState(REFRESHING);
					refreshListener.onRefresh();
				} else if (state == PULL_TO_REFRESH) {
					changeState(DONE);
				}
				recording = false;
				break;
			}
		}
		// Always passed on, so the list keeps scrolling and handling clicks even during a pull.
		return super.onTouchEvent(event);
	}

	private void changeState(int newState) {
		state = newState;
		switch (state) {
		case RELEASE_TO_REFRESH:
			tipsTextView.setText("松开刷新");
			break;
		case PULL_TO_REFRESH:
			tipsTextView.setText("下拉刷新");
			break;
		case REFRESHING:
			// Padding 0 shows exactly the header's full height for as long as the refresh runs.
			headView.setPadding(0, 0, 0, 0);
			progressBar.setVisibility(View.VISIBLE);
			tipsTextView.setText("正在刷新...");
			break;
		case DONE:
			headView.setPadding(0, -headHeight, 0, 0);
			progressBar.setVisibility(View.GONE);
			tipsTextView.setText("下拉刷新");
			break;
		}
	}
}
