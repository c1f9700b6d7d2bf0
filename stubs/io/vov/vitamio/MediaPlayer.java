/* Stand-in for Vitamio's MediaPlayer (video player): wraps Android's own android.media.MediaPlayer,
 * which io.vov.vitamio.widget.VideoView hands to the listeners. */
package io.vov.vitamio;

import java.io.IOException;

public class MediaPlayer {

	public static final int VIDEOQUALITY_HIGH = 2;

	private final android.media.MediaPlayer player;

	/**
	 * Vitamio's player is built from a Context and decodes by itself; this one only forwards to
	 * the given Android player.
	 */
	public MediaPlayer(android.media.MediaPlayer player) {
		this.player = player;
	}

	public void prepare() throws IOException {
		player.prepare();
	}

	public void start() {
		player.start();
	}

	public interface OnCompletionListener {
		void onCompletion(MediaPlayer mp);
	}

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(MediaPlayer mp, int percent);
	}

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}
}
