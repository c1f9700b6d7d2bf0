/*
 * Runs the SMS step of password recovery. The user enters a mobile number and asks SMSSDK to send
 * a code with country code 86, then submits the 4-digit code. SDK results arrive in eventHandler,
 * which only forwards message codes to mHandler so that toasts and navigation run on the main
 * thread. Code 4 (sent) starts a countdown that runnable drives through handler, and isclick
 * blocks another request until the countdown ends. Code 6 (verified) opens PasswordResetActivity
 * with the phone number. The event handler is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.brinovia.news.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.brinovia.news.R;
import com.brinovia.news.utils.Util;

public class PasswordBackActivity extends Activity implements View.OnClickListener{
	ImageView sliding_left_imageview;
	//手机号或者邮箱
	EditText phonenum_email_input, mCodeInput;
	Button mSendCodeBtn;
	Button mBtNext;
	/**
	 * Seconds left before another code may be requested. It is reset to 60 each time a send
	 * succeeds.
	 */
	int recLen = 60;
	/**
	 * True while the countdown runs. Taps on the send button are ignored while it is set.
	 */
	private boolean isclick = false;
	/**
	 * Static flag checked in onResume. When it is true, it is cleared and this activity finishes.
	 */
	public static boolean isFinish = false;
	/**
	 * Message codes: 2 shows the text in msg.obj, 3 means verification failed, 4 means the code
	 * was sent, 5 means sending failed and 6 means the code was verified.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case 2:
				Toast.makeText(getApplicationContext(),
						(String) msg.obj, Toast.LENGTH_SHORT)
						.show();
				break;
			case 3:
				Toast.makeText(getApplicationContext(),
						"验证失败", Toast.LENGTH_SHORT)
						.show();
				break;
			case 4:
				Toast.makeText(getApplicationContext(),
						"发送成功", Toast.LENGTH_SHORT)
						.show();
				isclick = true;
				recLen = 60;
				// The first countdown tick runs one second after the send succeeds.
				handler.postDelayed(runnable, 1000);
				mSendCodeBtn.setClickable(false);
				mSendCodeBtn.setTextColor(getResources().getColor(
						R.color.light_black));
				break;
			case 5:
				Toast.makeText(getApplicationContext(),
						"验证码发送失败", Toast.LENGTH_SHORT)
						.show();
				break;
			case 6:
				Intent intent = new Intent(getApplicationContext(),
						PasswordResetActivity.class);
				intent.putExtra("phone", phonenum_email_input.getText()
						.toString());
				startActivity(intent);
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password_back_activity);
		SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY",
				"YOUR_SMSSDK_APP_SECRET");
		// 注册一个事件回调，用于处理发送验证码和提交验证码的结果,在不使用的时候需要注销 SMSSDK.unregisterEventHandler(eventHandler);
		SMSSDK.registerEventHandler(eventHandler);
		initView();
	}

	private void initView() {
		sliding_left_imageview = (ImageView) findViewById(R.id.sliding_left_imageview);
		phonenum_email_input = (EditText) findViewById(R.id.phonenum_email_input);
		mCodeInput = (EditText) findViewById(R.id.code_input);
		mSendCodeBtn = (Button) findViewById(R.id.send_code);
		mBtNext = (Button) findViewById(R.id.bt_next);
		mBtNext.setOnClickListener(this);
		mSendCodeBtn.setOnClickListener(this);
		sliding_left_imageview.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sliding_left_imageview:
			finish();
			break;
		case R.id.send_code:
			String phoneNum = phonenum_email_input.getText().toString();
			// Only the isclick flag stops a second request during the countdown, since runnable
			// makes the button clickable again on its first tick.
			if (!isclick) {
				if (Util.isMobileNum(phoneNum)) {
					SMSSDK.getVerificationCode("86", phoneNum);
				} else {
					Toast.makeText(getApplicationContext(), "请输入正确的手机号",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.bt_next:
			if (!Util.isMobileNum(phonenum_email_input.getText().toString())) {
				Toast.makeText(getApplicationContext(),
						"请输入正确的手机号", Toast.LENGTH_SHORT).show();
				return;
			}
			// The code must be exactly four characters and numeric. For example, "12a4" and "123"
			// are both rejected before anything is submitted.
			if (mCodeInput.getText().length() != 4
					|| Util.isNumeric(mCodeInput.getText().toString()) == false) {
				Toast.makeText(getApplicationContext(),
						"请输入正确的验证码", Toast.LENGTH_SHORT).show();
				return;
			}
			// The outcome arrives asynchronously in eventHandler as message 6 or 3.
			SMSSDK.submitVerificationCode("86",
					phonenum_email_input.getText().toString(), mCodeInput
							.getText().toString());
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isFinish) {
			// The flag is consumed so that it closes only one instance, once.
			isFinish = false;
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SMSSDK.unregisterEventHandler(eventHandler);
	}

	Handler handler = new Handler();
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Starting from 60, the ticks show 59 down to 0. The tick after that makes recLen -1,
			// which restores the button's label and colour and clears isclick. The countdown
			// therefore lasts about 61 seconds.
			recLen--;
			if (recLen < 0) {
				mSendCodeBtn.setText("发送验证码");
				mSendCodeBtn.setTextColor(Color.BLACK);
				isclick = false;
			} else {
				mSendCodeBtn.setClickable(true);
				mSendCodeBtn.setText("重新发送(" + recLen + ")");
				handler.postDelayed(this, 1000);
			}
		}
	};
	EventHandler eventHandler = new EventHandler() {
		// No view is touched here. Each result becomes a message for mHandler, which runs on the
		// main thread.
		public void afterEvent(int event, int result, Object data) {
			if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
				if (result == SMSSDK.RESULT_COMPLETE) {
					Message msg = mHandler.obtainMessage(6);
					mHandler.sendMessage(msg);
				} else if (result == SMSSDK.RESULT_ERROR) {
					Message msg = mHandler.obtainMessage(3);
					mHandler.sendMessage(msg);
				}
			}
			if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
				if (result == SMSSDK.RESULT_COMPLETE) {
					Message msg = mHandler.obtainMessage(4);
					mHandler.sendMessage(msg);
				} else {
					Message msg = mHandler.obtainMessage(5);
					mHandler.sendMessage(msg);
				}
			}
		}
	};
}
