/*
 * Acts as a timed closing page. It hides the skip label, optionally loads a remote background from
 * Constants.LOADING_BG_URL and plays R.anim.a2 on the image. When the animation ends, message 2 is
 * posted to run 5 seconds later. That message opens MainActivity with CLEAR_TOP and SINGLE_TOP and
 * finishes this page. Tapping the image or destroying the activity clears isAnima, so the delayed
 * message then does nothing. Umeng analytics is told about each resume and pause.
 */
package com.brinovia.news.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.brinovia.news.R;
import com.brinovia.news.smartimage.SmartImageView;
import com.brinovia.news.utils.Constants;
import com.umeng.analytics.MobclickAgent;

public class OverPageActivity extends Activity {
	private SmartImageView imageView;
	private Bitmap mBitmap;
	private Matrix mMatrix;
	private Animation animation;
	float timess;
	private TextView skip;
	/**
	 * Gate for the delayed navigation. It stays true unless the user taps the image or the
	 * activity is destroyed.
	 */
	private boolean isAnima = true;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				if (isAnima) {
					Intent intent = new Intent(getApplicationContext(),
							MainActivity.class);
					// 回到已有的主界面，不再叠一个新的
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
					finish();
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_activity);
		skip = (TextView) findViewById(R.id.skip);
		skip.setVisibility(View.GONE);
		imageView = (SmartImageView) findViewById(R.id.im);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				isAnima = false;
				finish();
			}
		});
		getBackImg();
	}

	private void getBackImg() {
		// An empty URL keeps whatever image the layout already shows. The animation starts either
		// way.
		if (!"".equals(Constants.LOADING_BG_URL))
			imageView.setImageUrl(Constants.LOADING_BG_URL);
		setdata();
	}

	private void setdata() {
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.a2);
		imageView.startAnimation(anim);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				Message message = mHandler.obtainMessage(2);
				// The wait is counted from the end of the animation, so the total time before
				// navigation is the animation's length plus 5000 ms.
				mHandler.sendMessageDelayed(message, 5000l);
			}
		});
	}

	private Animation getAnimation() {
		MAnimation animation = new MAnimation();
		animation.setDuration(5000l);
		animation.setRepeatMode(Animation.REVERSE);
		return animation;
	}

	/**
	 * Each frame adds to the matrix's existing translation. While the interpolated time rises, it
	 * shifts left by timess times the progress. When the time falls, as under REVERSE repeat, it
	 * shifts right by 3 times the progress. For example, at a progress of 0.5 with timess 10, the
	 * image moves 5 pixels left.
	 */
	public class MAnimation extends Animation {
		private float pre = 0;

		@Override
		protected void applyTransformation(float interpolatedTime,
				Transformation t) {
			if (pre < interpolatedTime) {
				pre = interpolatedTime;
				mMatrix.postTranslate(-(timess * interpolatedTime), 0);
			} else {
				pre = interpolatedTime;
				mMatrix.postTranslate((3 * interpolatedTime), 0);
			}
			imageView.setImageMatrix(mMatrix);
			imageView.invalidate();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the flag here stops a still-queued message 2 from opening MainActivity after
		// this page is gone.
		isAnima = false;
	}
}
