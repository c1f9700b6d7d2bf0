/*
 * Lets the user set a new password for the account whose phone number arrives in the starting
 * Intent's "phone" extra. initView binds the views, opens the keyboard on the first password field
 * and wires clear icons that show only while their field has focus. onClick checks the two entries
 * and calls changePassword, which posts username and password from a background thread. That
 * thread reports back through mHandler, which closes the progress dialog, shows the outcome and,
 * on success, sets PasswordBackActivity.isFinish and finishes.
 */
package com.brinovia.news.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brinovia.news.R;
import com.brinovia.news.utils.HttpUtil;
import com.brinovia.news.utils.Logger;
import com.brinovia.news.utils.NetworkUtil;
import com.brinovia.news.utils.ResolveJson;
import com.brinovia.news.views.CommonProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PasswordResetActivity extends Activity implements View.OnClickListener{
	private TextView phone_num;
	private ImageView delete_phone,delete_re_phone;
	private ImageView sliding_left_imageview;
	private EditText password_input,re_password_input;
	private Button bt_submit;
	/**
	 * Created lazily by startProgressDialog and set back to null by stopProgressDialog, so each
	 * request shows a freshly built dialog.
	 */
	private CommonProgressDialog progressDialog = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password_reset_activity);
		initView();
	}

	private void initView() {
		phone_num = (TextView) findViewById(R.id.phone_num);
		delete_phone = (ImageView) findViewById(R.id.delete_phone);
		delete_re_phone = (ImageView) findViewById(R.id.delete_re_phone);
		sliding_left_imageview=(ImageView)findViewById(R.id.sliding_left_imageview);
		password_input = (EditText) findViewById(R.id.password_input);
		re_password_input = (EditText) findViewById(R.id.re_password_input);
		bt_submit = (Button) findViewById(R.id.bt_submit);
		// This text is later read back and sent as the "username" parameter, so the displayed
		// number is the account being changed.
		phone_num.setText(getIntent().getStringExtra("phone"));
		
		delete_re_phone.setOnClickListener(this);
		delete_phone.setOnClickListener(this);
		sliding_left_imageview.setOnClickListener(this);
		bt_submit.setOnClickListener(this);
		
		// Focus is requested before the soft keyboard is shown so that the keyboard attaches to
		// password_input.
		password_input.setFocusable(true);
		password_input.setFocusableInTouchMode(true);
		password_input.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(password_input, InputMethodManager.SHOW_FORCED);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		
		// Each clear icon is visible only while its own field has focus, so a tap on it always
		// clears the field being edited.
		re_password_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					delete_re_phone.setVisibility(View.VISIBLE);
				}else{
					delete_re_phone.setVisibility(View.GONE);
				}
			}
		});
		password_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					delete_phone.setVisibility(View.VISIBLE);
				}else{
					delete_phone.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sliding_left_imageview:
			finish();
			break;
		case R.id.bt_submit:
			// A password needs at least 6 characters: "abc12" (5) gets the length toast, while
			// "abc123" goes on to the match check.
			if(!"".equals(password_input.getText().toString()) && password_input.length() >= 6){
				if(password_input.getText().toString().equals(re_password_input.getText().toString())){
					// The username is taken from phone_num's current text rather than from the
					// Intent again.
					changePassword(getApplicationContext(),phone_num.getText().toString(),password_input.getText().toString());
				}else{
					Toast.makeText(getApplicationContext(), "请确保密码一致", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(getApplicationContext(), "请输入6-14位密码", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.delete_phone:
			password_input.setText("");
			break;
		case R.id.delete_re_phone:
			re_password_input.setText("");
			break;
		default:
			break;
		}
	}

	private void changePassword(final Context context,final String userName,
			final String passWord) {
		// The dialog is shown on the UI thread before the worker starts; every branch of the
		// worker sends exactly one message, so handleMessage always dismisses it.
		startProgressDialog();
		new Thread(new Runnable() {
			@Override
			public void run() {
				if(NetworkUtil.isNetworkAvailable(context)){
					List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
					nameValuePair.add(new BasicNameValuePair("username",userName));
					nameValuePair.add(new BasicNameValuePair("password",passWord));
					StringBuffer sb=HttpUtil.getDataFromServer("http://www.newsportal.example/updateuser.aspx",nameValuePair);
					Logger.d("dddd", "=http://www.newsportal.example/updateuser.aspx==");
					if(sb!=null){
						Logger.d("dddd", "sb=="+sb.toString());
						String sucess = ResolveJson.uploadResultParse(sb.toString());
						// A result of "0" is success (what 2) and "2" means the user is missing
						// (what 1); any other value, including null, takes the generic failure
						// message.
						if("0".equals(sucess)){
							Message msg = mHandler.obtainMessage(2,"修改成功");
							mHandler.sendMessage(msg);
						}else if("2".equals(sucess)){
							Message msg = mHandler.obtainMessage(1,"用户不存在");
							mHandler.sendMessage(msg);
						}else{
							Message msg = mHandler.obtainMessage(1,"修改失败");
							mHandler.sendMessage(msg);
						}
					}else{
						// A null response from the server gets the same message as a missing
						// network.
						Message msg = mHandler.obtainMessage(1,"网络不可用，请检查后重试");
						mHandler.sendMessage(msg);
					}
				}else{
					Message msg = mHandler.obtainMessage(1,"网络不可用，请检查后重试");
					mHandler.sendMessage(msg);
				}
			}
		}).start();
	}
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so
	 * toasts and finish() run on the UI thread. what 1 only shows msg.obj, while what 2 also ends
	 * the screen.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			stopProgressDialog();
			switch (msg.what) {
			case 1:
				Toast.makeText(getApplicationContext(), (String) msg.obj, Toast.LENGTH_SHORT)
						.show();
				break;
			case 2:
				Toast.makeText(getApplicationContext(), (String) msg.obj, Toast.LENGTH_SHORT)
				.show();
				// Sets the static flag on PasswordBackActivity before this screen closes.
				PasswordBackActivity.isFinish = true;
				finish();
			default:
				break;
			}
		}
	};
	private void startProgressDialog() {
		if (progressDialog == null)
			progressDialog = CommonProgressDialog.createDialog(this);
		progressDialog.show();
	}

	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
}
