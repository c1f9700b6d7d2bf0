/* Stand-in for Vitamio's VideoView (video view): Android's own android.widget.VideoView, with the
 * Vitamio listener types passed on to Android's player. */
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends android.widget.VideoView {

	private MediaPlayer.OnPreparedListener preparedListener;
	private MediaPlayer.OnBufferingUpdateListener bufferingListener;

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(android.media.MediaPlayer mp) {
				final MediaPlayer player = new MediaPlayer(mp);
				mp.setOnBufferingUpdateListener(new android.media.MediaPlayer.OnBufferingUpdateListener() {
					@Override
					public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
						if (bufferingListener != null) {
							bufferingListener.onBufferingUpdate(player, percent);
						}
					}
				});
				if (preparedListener != null) {
					preparedListener.onPrepared(player);
				}
			}
		});
	}

	/** Android 的播放器自己选解码质量 */
	public void setVideoQuality(int quality) {
	}

	/** Android 的 VideoView 总是按比例缩放到视图内，这里只重新布局 */
	public void setVideoLayout(int layout, float aspectRatio) {
		requestLayout();
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
		preparedListener = listener;
	}

	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
		bufferingListener = listener;
	}

	public void setOnCompletionListener(final MediaPlayer.OnCompletionListener listener) {
		super.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(android.media.MediaPlayer mp) {
				// Each callback gets a new wrapper, so this is not the same object as the one
				// passed to onPrepared, unlike Vitamio, which passes its one player.
				listener.onCompletion(new MediaPlayer(mp));
			}
		});
	}
}
