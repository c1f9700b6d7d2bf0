/*
 * Lets a user register or log in to a camera account with a phone number and password, then swaps
 * this same activity over to a live-video layout. A click on either button first runs checkInput.
 * request then sends the form on a worker thread and reports back through the handler with code 1
 * (registered), 2 (logged in) or 3 (error text in obj). Code 2 calls showVideo, which replaces the
 * content view and starts playback with the accessToken the worker stored. The play button and
 * onDestroy both act on mRealPlayView, which is set only once showVideo has run.
 */
package com.brinovia.news.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brinovia.news.R;
import com.brinovia.news.utils.Constants;
import com.brinovia.news.utils.HttpUtil;
import com.brinovia.news.utils.Logger;
import com.brinovia.news.utils.ResolveJson;
import com.brinovia.news.utils.Util;
import com.videogo.widget.RealPlayView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 萤石云视频：先用手机号和密码注册或登录萤石云帐号（ezviz_regiest_activity），
 * 登录拿到 accessToken 后换成播放页（ezviz_video_activity）看摄像头的实时视频
 */
public class EzvizVideoActivity extends Activity implements View.OnClickListener {
	private static final String TAG = "EzvizVideoActivity";
	private static final String REGIEST_URL = "http://news.example/InsertToSql201/EzvizRegiest.aspx";
	private static final String LOGIN_URL = "http://news.example/InsertToSql201/EzvizLogin.aspx";
	private EditText phoneEdit, passwordEdit;
	private RealPlayView mRealPlayView;
	private Button playButton;
	/**
	 * Stays empty until a login reply is parsed. request treats an empty parse result as a failed
	 * login, and showVideo and the play button pass this value to the player.
	 */
	private String accessToken = "";

	/**
	 * Runs on the main thread, so the worker thread in request hands all UI work to this handler
	 * instead of touching views itself.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 注册成功
				Toast.makeText(getApplicationContext(), "注册成功，请登录", Toast.LENGTH_SHORT).show();
				break;
			case 2:// 登录成功（已离开本页则不再播放）
				// The login reply can arrive after the user has left. Skipping showVideo then
				// avoids inflating a layout and starting playback on a finishing activity.
				if (!isFinishing()) {
					showVideo();
				}
				break;
			case 3:
				Toast.makeText(getApplicationContext(), String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ezviz_regiest_activity);
		((TextView) findViewById(R.id.txt_title)).setText("萤石云视频");
		findViewById(R.id.sliding_left_imageview).setOnClickListener(this);
		phoneEdit = (EditText) findViewById(R.id.editText1);
		passwordEdit = (EditText) findViewById(R.id.editText2);
		((Button) findViewById(R.id.button1)).setOnClickListener(this);
		((Button) findViewById(R.id.button2)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sliding_left_imageview:
			finish();
			break;
		case R.id.button1:// 注册
			if (checkInput()) {
				request(REGIEST_URL, 1);
			}
			break;
		case R.id.button2:// 登录
			if (checkInput()) {
				request(LOGIN_URL, 2);
			}
			break;
		// This id exists only in the video layout, so this case is reached only after showVideo
		// has set mRealPlayView and playButton.
		case R.id.play_btn:
			// Toggles on the player's current state. A tap while playing stops playback and the
			// label becomes 播放; otherwise playback restarts with the stored token and the label
			// becomes 停止.
			if (mRealPlayView.isPlaying()) {
				mRealPlayView.stopRealPlay();
				playButton.setText("播放");
			} else {
				mRealPlayView.startRealPlay(accessToken);
				playButton.setText("停止");
			}
			break;
		}
	}

	private boolean checkInput() {
		if (!Util.isMobileNum(phoneEdit.getText().toString())) {
			Toast.makeText(getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			return false;
		}
		// Counts characters only: five characters are refused and six pass. The content of the
		// password is not checked.
		if (passwordEdit.getText().length() < 6) {
			Toast.makeText(getApplicationContext(), "请输入6位以上的密码", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * what 1 注册（回复 Status "true" 为成功），2 登录（回复里有 accessToken 为成功）
	 */
	private void request(final String url, final int what) {
		// Both fields are read here on the main thread, before the worker starts, so the thread
		// only uses the captured strings.
		final String phone = phoneEdit.getText().toString();
		final String password = passwordEdit.getText().toString();
		new Thread() {
			public void run() {
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("phone", phone));
				nameValuePair.add(new BasicNameValuePair("password", password));
				// Constants.uid is sent with every request, next to the phone number and password.
				nameValuePair.add(new BasicNameValuePair("uid", Constants.uid));
				StringBuffer sb = HttpUtil.getDataFromServer(url, nameValuePair);
				Logger.d(TAG, "url==" + url);
				// A null buffer is reported as no network, whichever of the two requests ran.
				if (sb == null) {
					handler.sendMessage(handler.obtainMessage(3, "网络不可用，请稍后再试"));
				} else if (what == 1) {
					if ("true".equals(ResolveJson.ezvizRegiestResultParse(sb.toString()))) {
						handler.sendEmptyMessage(1);
					} else {
						handler.sendMessage(handler.obtainMessage(3, "注册失败，该手机号可能已注册"));
					}
				} else {
					// The token is stored in the field before the handler is told, so showVideo on
					// the main thread can read it when code 2 arrives.
					accessToken = ResolveJson.ezvizLoginResultParse(sb.toString());
					if (!"".equals(accessToken)) {
						handler.sendEmptyMessage(2);
					} else {
						handler.sendMessage(handler.obtainMessage(3, "登录失败，请检查手机号和密码"));
					}
				}
			}
		}.start();
	}

	/**
	 * 换成播放页并开始播放
	 */
	private void showVideo() {
		// Replaces the whole registration layout. The title and the back arrow must be bound again
		// because the old views are gone.
		setContentView(R.layout.ezviz_video_activity);
		((TextView) findViewById(R.id.txt_title)).setText("萤石云视频");
		findViewById(R.id.sliding_left_imageview).setOnClickListener(this);
		mRealPlayView = (RealPlayView) findViewById(R.id.videoview);
		playButton = (Button) findViewById(R.id.play_btn);
		playButton.setOnClickListener(this);
		mRealPlayView.startRealPlay(accessToken);
		playButton.setText("停止");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null when login never succeeded, because the player view is looked up only in showVideo.
		if (mRealPlayView != null) {
			mRealPlayView.stopRealPlay();
		}
	}
}
