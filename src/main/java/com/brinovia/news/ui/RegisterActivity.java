/*
 * Registers an account either by phone number, confirmed with an SMS code, or by email, and
 * returns the entered name and password to the caller with result code 1001. The register button
 * validates input in a fixed order. In phone mode the code is then submitted to SMSSDK, whose
 * eventHandler callback posts message 3 so that mHandler calls regiest; email mode calls regiest
 * directly. regiest posts to the server on a worker thread and reports back as message 5 (success)
 * or 6 (error text). Sending a code starts a 60-second countdown, and no new code can be requested
 * until it runs out.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.brinovia.news.R;
import com.brinovia.news.utils.Constants;
import com.brinovia.news.utils.HttpUtil;
import com.brinovia.news.utils.Logger;
import com.brinovia.news.utils.NetworkUtil;
import com.brinovia.news.utils.ResolveJson;
import com.brinovia.news.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 注册页面：手机号（短信验证码）或邮箱注册，须同意用户协议。
 * 成功后以 1001 返回 userName、passWord，LoginActivity 用它们填好登录表单
 */
public class RegisterActivity extends Activity implements View.OnClickListener {
	private static final String TAG = "RegisterActivity";
	private static final String REGIEST_URL = "http://news.example/Android/AddUser.aspx";
	private ImageView sliding_left_imageview;
	private TextView txt_title, text_agreement, phone_email_regiest;
	private EditText phonenum_email_input, code_input, password_input;
	private Button send_code, regiest_button;
	private LinearLayout linear_code;
	private CheckBox check_agreement;
	/** true 手机号注册（要验证码），false 邮箱注册 */
	private boolean isPhone = true;
	/** 重新发送验证码的倒计时秒数 */
	private int recLen = 60;
	/**
	 * True while the countdown runs. Taps on send_code are ignored until countDown clears this
	 * flag.
	 */
	private boolean isCounting = false;

	/**
	 * Messages come from SMSSDK callbacks and from the worker thread in regiest. All of them are
	 * handled here on the main thread, so views may be changed in this handler.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 验证码已发送
				Toast.makeText(getApplicationContext(), "发送成功", Toast.LENGTH_SHORT).show();
				isCounting = true;
				// Reset every time a code is sent, so a second send starts counting from 60 again.
				recLen = 60;
				send_code.setTextColor(getResources().getColor(R.color.light_black));
				// The first tick comes after one second; from then on countDown posts itself
				// again.
				mHandler.postDelayed(countDown, 1000);
				break;
			case 2:
				Toast.makeText(getApplicationContext(), R.string.get_sms_code_fail, Toast.LENGTH_SHORT).show();
				break;
			case 3:// 验证码正确，到服务器注册
				// regiest reads the input fields only now, so any edits made after the code was
				// submitted are what gets registered.
				regiest();
				break;
			case 4:
				Toast.makeText(getApplicationContext(), R.string.verify_sms_code_fail, Toast.LENGTH_SHORT).show();
				break;
			case 5:// 注册成功
				Toast.makeText(getApplicationContext(), "注册成功", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				// Sends back the fields as they are at this moment; the login screen fills its
				// form from these two extras.
				intent.putExtra("userName", phonenum_email_input.getText().toString());
				intent.putExtra("passWord", password_input.getText().toString());
				setResult(1001, intent);
				finish();
				break;
			case 6:
				// Turns back on the button that regiest disabled, so the user can try again after
				// any failure.
				regiest_button.setEnabled(true);
				Toast.makeText(getApplicationContext(), String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * Each run decrements before it checks. Starting from 60, the button shows 59 down to 0, one
	 * per second. On the next tick recLen reaches -1, the label goes back to 发送验证码 and sending is
	 * allowed again.
	 */
	private Runnable countDown = new Runnable() {
		@Override
		public void run() {
			recLen--;
			if (recLen < 0) {
				send_code.setText("发送验证码");
				send_code.setTextColor(Color.BLACK);
				isCounting = false;
			} else {
				send_code.setText("重新发送(" + recLen + ")");
				mHandler.postDelayed(this, 1000);
			}
		}
	};

	/**
	 * Only maps SDK results to message codes for mHandler. Getting a code gives 1 or 2, submitting
	 * a code gives 3 or 4, and any other event is ignored.
	 */
	private EventHandler eventHandler = new EventHandler() {
		public void afterEvent(int event, int result, Object data) {
			if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
				mHandler.sendEmptyMessage(result == SMSSDK.RESULT_COMPLETE ? 1 : 2);
			} else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
				mHandler.sendEmptyMessage(result == SMSSDK.RESULT_COMPLETE ? 3 : 4);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regiester_activity);
		SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
		// Registered here and unregistered in onDestroy, so SDK callbacks stop once the activity
		// is gone.
		SMSSDK.registerEventHandler(eventHandler);
		initView();
	}

	private void initView() {
		sliding_left_imageview = (ImageView) findViewById(R.id.sliding_left_imageview);
		txt_title = (TextView) findViewById(R.id.txt_title);
		phonenum_email_input = (EditText) findViewById(R.id.phonenum_email_input);
		linear_code = (LinearLayout) findViewById(R.id.linear_code);
		code_input = (EditText) findViewById(R.id.code_input);
		send_code = (Button) findViewById(R.id.send_code);
		password_input = (EditText) findViewById(R.id.password_input);
		check_agreement = (CheckBox) findViewById(R.id.check_agreement);
		text_agreement = (TextView) findViewById(R.id.text_agreement);
		regiest_button = (Button) findViewById(R.id.regiest_button);
		phone_email_regiest = (TextView) findViewById(R.id.phone_email_regiest);
		txt_title.setText("注册");
		sliding_left_imageview.setOnClickListener(this);
		send_code.setOnClickListener(this);
		text_agreement.setOnClickListener(this);
		regiest_button.setOnClickListener(this);
		phone_email_regiest.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Read once for every case. It holds either a phone number or an email address, depending
		// on isPhone.
		String user = phonenum_email_input.getText().toString();
		switch (v.getId()) {
		case R.id.sliding_left_imageview:
			finish();
			break;
		case R.id.phone_email_regiest:
			// 在手机号注册和邮箱注册之间切换，邮箱注册不需要验证码
			isPhone = !isPhone;
			linear_code.setVisibility(isPhone ? View.VISIBLE : View.GONE);
			phonenum_email_input.setHint(isPhone ? "请输入手机号" : "请输入邮箱");
			phone_email_regiest.setText(isPhone ? "使用邮箱注册" : "使用手机号注册");
			break;
		case R.id.send_code:
			// While the countdown runs, a tap does nothing at all, not even a message.
			if (!isCounting) {
				if (Util.isMobileNum(user)) {
					// Country code 86 is passed with the number. The result arrives later through
					// eventHandler as message 1 or 2.
					SMSSDK.getVerificationCode("86", user);
				} else {
					Toast.makeText(getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.text_agreement:
			Intent intent = new Intent(getApplicationContext(), StatementActivity.class);
			intent.putExtra("type", "1");
			startActivity(intent);
			break;
		case R.id.regiest_button:
			String password = password_input.getText().toString();
			// Checks run in this order and stop at the first failure: the address format for the
			// current mode, then in phone mode a four-digit numeric code, then a password of 6 to
			// 14 characters, then the agreement box. For example, a valid phone and code with a
			// 5-character password shows only the password message.
			if (isPhone ? !Util.isMobileNum(user) : !Util.isEmail(user)) {
				Toast.makeText(getApplicationContext(), isPhone ? "请输入正确的手机号" : "请输入正确的邮箱",
						Toast.LENGTH_SHORT).show();
			} else if (isPhone && (code_input.getText().length() != 4
					|| !Util.isNumeric(code_input.getText().toString()))) {
				Toast.makeText(getApplicationContext(), "请输入正确的验证码", Toast.LENGTH_SHORT).show();
			} else if (password.length() < 6 || password.length() > 14) {
				Toast.makeText(getApplicationContext(), "请输入6-14位的密码", Toast.LENGTH_SHORT).show();
			} else if (!check_agreement.isChecked()) {
				Toast.makeText(getApplicationContext(), "请阅读并同意用户协议", Toast.LENGTH_SHORT).show();
			} else if (isPhone) {
				// 验证码通过后才注册（eventHandler → 3）
				SMSSDK.submitVerificationCode("86", user, code_input.getText().toString());
			} else {
				regiest();
			}
			break;
		}
	}

	/**
	 * 到服务器注册帐号。Status "0" 成功，"1" 帐号已存在
	 */
	private void regiest() {
		// Disabled so that repeated taps can't start several requests. Only message 6 turns it
		// back on; on success the activity finishes instead.
		regiest_button.setEnabled(false);
		final String userName = phonenum_email_input.getText().toString();
		final String passWord = password_input.getText().toString();
		new Thread() {
			public void run() {
				// Checked before the request is built, so an offline device gets a message without
				// any HTTP attempt.
				if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
					mHandler.sendMessage(mHandler.obtainMessage(6, "网络不可用，请检查网络设置！"));
					return;
				}
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("UserName", userName));
				nameValuePair.add(new BasicNameValuePair("Password", passWord));
				nameValuePair.add(new BasicNameValuePair("UserID", Constants.uid));
				StringBuffer sb = HttpUtil.getDataFromServer(REGIEST_URL, nameValuePair);
				Logger.d(TAG, "url==" + REGIEST_URL);
				if (sb != null) {
					Logger.d(TAG, sb.toString());
					String status = ResolveJson.userRegiestParse(sb.toString());
					// Status "0" means the account was created and "1" means it already exists.
					// Any other value, including a null parse result, gets the generic failure
					// message.
					if ("0".equals(status)) {
						mHandler.sendEmptyMessage(5);
					} else if ("1".equals(status)) {
						mHandler.sendMessage(mHandler.obtainMessage(6, "该帐号已注册"));
					} else {
						mHandler.sendMessage(mHandler.obtainMessage(6, "注册失败，请稍后再试"));
					}
				} else {
					mHandler.sendMessage(mHandler.obtainMessage(6, "网络不可用，请稍后再试"));
				}
			}
		}.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes a pending countdown tick, so it cannot touch send_code after the activity is
		// destroyed.
		mHandler.removeCallbacks(countDown);
		SMSSDK.unregisterEventHandler(eventHandler);
	}
}
