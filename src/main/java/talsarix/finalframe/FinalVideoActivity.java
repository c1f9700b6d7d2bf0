/*
 * Plays a video whose location comes from the "path" intent extra, using the Vitamio player.
 * onCreate first makes sure Vitamio is ready on a background task, showing a progress dialog only
 * while it still has to be set up. If that succeeds, initView builds the player and its listeners,
 * and if it fails a failure dialog is shown instead. onConfigurationChanged keeps the video layout
 * after rotation, but only once the view exists.
 */
package talsarix.finalframe;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.R;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.io.IOException;

public class FinalVideoActivity extends Activity {
	private VideoView mVideoView; // 视频播放控件
	private Context mContext;
	private ProgressBar lodingBar;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		mContext = this;
		checkVitamioLibs();
	}
	/**
	 * 检查Libs库文件解压情况
	 */
	private void checkVitamioLibs() {
		new AsyncTask<Void, Void, Void>() {
			private ProgressDialog dialog;
			private boolean ready;

			protected void onPreExecute() {
				super.onPreExecute();
				// Checked on the UI thread so the dialog appears only when work is actually
				// needed; if it is set up already, dialog stays null and is not dismissed later.
				if (!Vitamio.isInitialized(mContext)) {
					dialog = ProgressDialog.show(FinalVideoActivity.this, "",
							"");
					dialog.setCancelable(true);
				}
			};

			@Override
			protected Void doInBackground(Void... params) {
				if (!Vitamio.isInitialized(mContext)) {
					// Setup runs off the UI thread, and its result decides in onPostExecute
					// whether the player is built.
					ready = Vitamio.initialize(FinalVideoActivity.this);
				} else {
					ready = true;
				}
				return null;
			}

			protected void onPostExecute(Void result) {
				if (dialog != null) {
					dialog.dismiss();
				}
				if (ready) {
					initView();
				} else {
					showDialog();
				}
				super.onPostExecute(result);
			};

		}.execute();
	}

	/**
	 * 显示不能初始化对话框
	 */
	private void showDialog() {
		new AlertDialog.Builder(this).setTitle("").setMessage("初始化失败,不能播放")
				.setNegativeButton("", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();
	}

	/**
	 * 初始化视图布局
	 */
	private void initView() {
		setContentView(R.layout.videoview);

		lodingBar = (ProgressBar) findViewById(com.brinovia.news.R.id.progressbar);
		String path = getIntent().getStringExtra("path");
		// Without a path there is nothing to play, so the activity closes right after the toast.
		if (TextUtils.isEmpty(path)) {
			// 判断是否指定播放地址
			Toast.makeText(getApplicationContext(), "请指定播放地址!",
					Toast.LENGTH_SHORT).show();
			finish();
		} else {
			mVideoView = (VideoView) findViewById(R.id.menu_settings);
			mVideoView.setVideoPath(path);
			mVideoView.setVideoQuality(MediaPlayer.VIDEOQUALITY_HIGH);
			/**
			 * 设置播放完成监听
			 */
			mVideoView
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mediaPlayer) {
							Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT)
									.show();
						}

					});
			/**
			 * 设置缓冲变化监听
			 */
			mVideoView.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

						@Override
						public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
						}
					});
			/**
			 * 设置播放开始监听
			 * 
			 */
			mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mediaPlayer) {

					// Hides the loading bar once the player reports it is prepared.
					lodingBar.setVisibility(View.GONE);
					try {
						mediaPlayer.prepare();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						// Placed in finally, so start is called even when prepare throws either
						// exception.
						mediaPlayer.start();
					}
				}
			});
			MediaController controller = new MediaController(this);
			mVideoView.setMediaController(controller);

		}
	}

	/**
	 * 当屏幕方向改变时调用这个方法 重新布局界面,让视频不改变
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// mVideoView stays null when setup failed or no path was given, so the check avoids a
		// crash on rotation.
		if (mVideoView != null) {
			mVideoView.setVideoLayout(1, 0);
		}
		super.onConfigurationChanged(newConfig);
	}
}
