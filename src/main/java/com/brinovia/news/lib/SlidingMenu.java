/*
 * Slides a content page sideways over a left menu and, in LEFT_RIGHT mode, a right menu. The show
 * and toggle calls go through setState, which jumps straight to that state's offset. Touches are
 * first screened by onInterceptTouchEvent; onTouchEvent then moves the content with the finger and
 * snaps to the nearest state on release. Both paths end in applyOffset, and onLayout re-places the
 * content at currentOffset, so a relayout during a drag or with a menu open keeps its position.
 */
package com.brinovia.news.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brinovia.news.R;
import com.brinovia.news.utils.DensityUtil;

/**
 * 侧滑菜单：左菜单(menu)和右菜单(secondary menu)放在内容下面，内容页左右平移露出菜单。
 * 菜单宽度 = 本控件宽度 - behindOffset。
 * 属性见 R.styleable.SlidingMenu（slidingmenumain 用 behindOffset, touchModeAbove, shadowDrawable, shadowWidth）。
 */
public class SlidingMenu extends ViewGroup {

	/** 只有左菜单 */
	public static final int LEFT = 0;
	/** 左右两个菜单 */
	public static final int LEFT_RIGHT = 2;

	/** 菜单关闭时只有从屏幕边缘开始的拖动能拉出菜单 */
	public static final int TOUCHMODE_MARGIN = 0;
	/** 菜单关闭时内容页任意位置的横向拖动都能拉出菜单 */
	public static final int TOUCHMODE_FULLSCREEN = 1;

	private static final int STATE_CONTENT = 0;
	private static final int STATE_MENU = 1;
	private static final int STATE_SECONDARY = 2;

	private final FrameLayout mMenuFrame, mSecondaryFrame, mContentFrame;
	private int mMode = LEFT;
	private int mState = STATE_CONTENT;
	/**
	 * Width of content left showing when a menu is open; with a 1080-pixel control and 200 here,
	 * each menu is 880 pixels wide.
	 */
	private int mBehindOffset = 0;
	private int mTouchModeAbove = TOUCHMODE_MARGIN;
	private Drawable mShadow, mSecondaryShadow;
	private int mShadowWidth = 0;

	// 拖动
	private final int mTouchSlop, mTouchMargin;
	private float mDownX, mDownY;
	private int mDragStartOffset, mDragOffset;
	private boolean mDragging, mDragAllowed;

	public SlidingMenu(Context context) {
		this(context, null);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlidingMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Width of the edge strip, 48 dp converted to pixels, in which a drag can open a closed
		// menu under TOUCHMODE_MARGIN.
		mTouchMargin = DensityUtil.dip2px(context, 48);
		// 先加菜单，最后加内容，内容画在最上面
		mMenuFrame = new FrameLayout(context);
		mSecondaryFrame = new FrameLayout(context);
		mContentFrame = new FrameLayout(context);
		addView(mMenuFrame);
		addView(mSecondaryFrame);
		addView(mContentFrame);
		setWillNotDraw(false);

		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SlidingMenu);
		mBehindOffset = ta.getDimensionPixelSize(R.styleable.SlidingMenu_behindOffset, 0);
		mTouchModeAbove = ta.getInt(R.styleable.SlidingMenu_touchModeAbove, TOUCHMODE_MARGIN);
		int shadow = ta.getResourceId(R.styleable.SlidingMenu_shadowDrawable, -1);
		if (shadow != -1) {
			mShadow = getResources().getDrawable(shadow);
		}
		mShadowWidth = ta.getDimensionPixelSize(R.styleable.SlidingMenu_shadowWidth, 0);
		ta.recycle();
		updateMenuVisibility(0);
	}

	public void setContent(View view) {
		mContentFrame.removeAllViews();
		mContentFrame.addView(view, new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View v) {
		mMenuFrame.removeAllViews();
		mMenuFrame.addView(v, new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setSecondaryMenu(int res) {
		setSecondaryMenu(LayoutInflater.from(getContext()).inflate(res, null));
	}

	public void setSecondaryMenu(View v) {
		mSecondaryFrame.removeAllViews();
		mSecondaryFrame.addView(v, new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** LEFT 或 LEFT_RIGHT */
	public void setMode(int mode) {
		mMode = mode;
		// Changing the mode closes any open menu, so the content never stays shifted toward a menu
		// the new mode may not have.
		mState = STATE_CONTENT;
		requestLayout();
	}

	/** 右菜单一侧的阴影（画在内容页右边缘外） */
	public void setSecondaryShadowDrawable(int resId) {
		mSecondaryShadow = getResources().getDrawable(resId);
		invalidate();
	}

	public void showMenu() {
		setState(STATE_MENU);
	}

	public void showSecondaryMenu() {
		if (mMode == LEFT_RIGHT) {
			setState(STATE_SECONDARY);
		}
	}

	public void showContent() {
		setState(STATE_CONTENT);
	}

	/** 菜单开着就关上，关着就打开(左)菜单 */
	public void toggle() {
		if (isMenuShowing()) {
			// toggle only ever opens the left menu; the right one must be opened with
			// showSecondaryMenu.
			showContent();
		} else {
			showMenu();
		}
	}

	/** 任意一个菜单开着 */
	public boolean isMenuShowing() {
		return mState != STATE_CONTENT;
	}

	private void setState(int state) {
		mState = state;
		// Clearing mDragging makes currentOffset follow the new state on the next layout instead
		// of a stale drag offset.
		mDragging = false;
		applyOffset(stateOffset());
	}

	private boolean hasRight() {
		return mMode != LEFT;
	}

	private int menuWidth() {
		return Math.max(0, getWidth() - mBehindOffset);
	}

	/** 内容页的水平位移：正数露出左菜单，负数露出右菜单 */
	private int stateOffset() {
		if (mState == STATE_MENU) {
			return menuWidth();
		} else if (mState == STATE_SECONDARY) {
			return -menuWidth();
		}
		return 0;
	}

	private int currentOffset() {
		return mDragging ? mDragOffset : stateOffset();
	}

	private void applyOffset(int offset) {
		// offsetLeftAndRight moves by a delta, so the current left edge is subtracted: going from
		// 0 to 880 shifts by 880, and from 880 to 580 by -300.
		mContentFrame.offsetLeftAndRight(offset - mContentFrame.getLeft());
		updateMenuVisibility(offset);
		invalidate();
	}

	private void updateMenuVisibility(int offset) {
		// Only the menu on the uncovered side stays VISIBLE. An INVISIBLE frame neither draws nor
		// receives touches, so a closed menu cannot react to taps under the content.
		mMenuFrame.setVisibility(View.INVISIBLE);
		mSecondaryFrame.setVisibility(View.INVISIBLE);
		if (offset > 0) {
			mMenuFrame.setVisibility(View.VISIBLE);
		} else if (offset < 0) {
			mSecondaryFrame.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		// Computed from the measured width rather than menuWidth(), because during measuring
		// getWidth() still holds the previous layout's width, 0 before the first.
		int menuWidth = Math.max(0, width - mBehindOffset);
		int h = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		mContentFrame.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), h);
		int m = MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY);
		mMenuFrame.measure(m, h);
		mSecondaryFrame.measure(m, h);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l, height = b - t;
		int menuWidth = menuWidth();
		mMenuFrame.layout(0, 0, menuWidth, height);
		mSecondaryFrame.layout(width - menuWidth, 0, width, height);
		int offset = currentOffset();
		mContentFrame.layout(offset, 0, offset + width, height);
		updateMenuVisibility(offset);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mShadowWidth <= 0) {
			return;
		}
		int left = mContentFrame.getLeft(), right = mContentFrame.getRight();
		if (left > 0 && mShadow != null) {
			mShadow.setBounds(left - mShadowWidth, 0, left, getHeight());
			mShadow.draw(canvas);
		} else if (left < 0 && mSecondaryShadow != null) {
			mSecondaryShadow.setBounds(right, 0, right + mShadowWidth, getHeight());
			mSecondaryShadow.draw(canvas);
		}
	}

	/**
	 * 菜单开着时，按在内容页上的手势归本控件（点一下关菜单，拖动移动内容页）；
	 * 菜单关着时，从边缘（TOUCHMODE_FULLSCREEN 时任意处）开始的横向拖动拉出菜单。
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mDragging = false;
			mDragStartOffset = stateOffset();
			if (isMenuShowing()) {
				// With a menu open, a down on the still-visible strip of content is taken over at
				// once, so children never see a tap meant to close the menu.
				mDragAllowed = mDownX >= mContentFrame.getLeft() && mDownX < mContentFrame.getRight();
				return mDragAllowed;
			}
			// With both menus closed, a drag may start anywhere in TOUCHMODE_FULLSCREEN. Otherwise
			// it must start within mTouchMargin of the left edge, or of the right edge when a
			// right menu exists.
			mDragAllowed = mTouchModeAbove == TOUCHMODE_FULLSCREEN
					|| mDownX < mTouchMargin
					|| (hasRight() && mDownX > getWidth() - mTouchMargin);
			return false;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mDownX;
			if (mDragAllowed && Math.abs(dx) > mTouchSlop
					&& Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
				mDragging = true;
				return true;
			}
			return false;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mDragAllowed) {
			return false;
		}
		float dx = ev.getX() - mDownX;
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			return true;
		case MotionEvent.ACTION_MOVE:
			// Drag detection is repeated here because once ACTION_DOWN was intercepted, later
			// moves skip onInterceptTouchEvent.
			if (!mDragging && Math.abs(dx) > mTouchSlop) {
				mDragging = true;
			}
			if (mDragging) {
				// Finger movement is added to the start offset, then clamped to the menu widths.
				// With 880-pixel menus, a drag of -300 from an open left menu gives 580, and in
				// LEFT mode nothing goes below 0.
				int offset = mDragStartOffset + (int) dx;
				offset = Math.min(offset, menuWidth());
				offset = Math.max(offset, hasRight() ? -menuWidth() : 0);
				mDragOffset = offset;
				applyOffset(offset);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!mDragging) {
				// 菜单开着时点了一下内容页
				showContent();
			} else if (mDragOffset > menuWidth() / 2) {
				// Release snaps past half a menu width: 580 is over 440, so the left menu stays
				// open, while 400 would close it.
				setState(STATE_MENU);
			} else if (mDragOffset < -menuWidth() / 2) {
				// In LEFT mode the clamp keeps mDragOffset at 0 or above, so this branch is
				// reached only when a right menu exists.
				setState(STATE_SECONDARY);
			} else {
				showContent();
			}
			mDragAllowed = false;
			return true;
		}
		return true;
	}
}
