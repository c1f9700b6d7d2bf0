/*
 * A VideoView whose measured size comes from resolveSize on stored video dimensions rather than
 * the superclass's own measuring, and which tells an optional listener each time start or pause is
 * called.
 */
package com.brinovia.news.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 铺满给定空间的VideoView：布局给了确定尺寸（match_parent、全屏）就按那个尺寸，不再按视频比例缩小；
 * 否则用setVideoWidth/Height传入的视频尺寸。开始和暂停会通知PlayPauseListener。
 */
public class FullScreenVideoView extends VideoView {

	public interface PlayPauseListener {
		public void onPlay();

		public void onPause();
	}

	private int videoWidth;
	private int videoHeight;
	private PlayPauseListener playPauseListener;

	public FullScreenVideoView(Context context) {
		super(context);
	}

	public FullScreenVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPlayPauseListener(PlayPauseListener playPauseListener) {
		this.playPauseListener = playPauseListener;
	}

	public void setVideoWidth(int videoWidth) {
		this.videoWidth = videoWidth;
		// Asks for a new layout so that onMeasure picks up the new value; setVideoHeight does the
		// same.
		requestLayout();
	}

	public void setVideoHeight(int videoHeight) {
		this.videoHeight = videoHeight;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// resolveSize returns the spec size for EXACTLY, the smaller of the two for AT_MOST, and
		// the stored value for UNSPECIFIED. With a match_parent width of 1080 and a videoWidth of
		// 640, the width becomes 1080. Before either setter runs, both stored values are 0.
		setMeasuredDimension(resolveSize(videoWidth, widthMeasureSpec), resolveSize(videoHeight, heightMeasureSpec));
	}

	@Override
	public void start() {
		super.start();
		// The listener is called after the superclass has acted, and only if one was set.
		if (playPauseListener != null) {
			playPauseListener.onPlay();
		}
	}

	@Override
	public void pause() {
		super.pause();
		if (playPauseListener != null) {
			playPauseListener.onPause();
		}
	}
}
