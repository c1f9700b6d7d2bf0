/* Stand-in for the Ezviz (萤石云) cloud-camera SDK's live-video player (the camera stream service, which these
 * machines cannot reach). startRealPlay takes the access token the app got for the account and would show that
 * account's camera live; here it draws a plain placeholder saying whether it plays. It keeps the token it was
 * handed and the playing state, so a caller (a test) can read them. */
package com.videogo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class RealPlayView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String accessToken;
	private boolean playing;

	public RealPlayView(Context context) {
		super(context);
	}

	public RealPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startRealPlay(String accessToken) {
		this.accessToken = accessToken;
		playing = true;
		invalidate();
	}

	public void stopRealPlay() {
		playing = false;
		invalidate();
	}

	public boolean isPlaying() {
		return playing;
	}

	public String getAccessToken() {
		return accessToken;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.BLACK);
		paint.setColor(Color.WHITE);
		paint.setTextSize(28);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(playing ? "实时视频播放中" : "视频已停止", getWidth() / 2f, getHeight() / 2f, paint);
	}
}
