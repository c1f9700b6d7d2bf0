/*
 * Shows the current user's feedback history as a chat-style list and lets them post a new feedback
 * message. Both network calls run on plain background threads and report back to the single
 * main-thread handler by message code: 1 after an accepted submit, 2 with an error text in obj,
 * and 3 once the history has been parsed into feedbackBeans. An accepted submit clears the input
 * and reloads the history, so the list is refetched after every post. The loading dialog is shown
 * before each request and dismissed by the handler whatever message arrives.
 */
package com.brinovia.news.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brinovia.news.R;
import com.brinovia.news.adapter.ChatAdapter;
import com.brinovia.news.domain.FeedBackBean;
import com.brinovia.news.utils.Constants;
import com.brinovia.news.utils.HttpUtil;
import com.brinovia.news.utils.Logger;
import com.brinovia.news.utils.ResolveJson;
import com.brinovia.news.views.ImageLoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 反馈页面
 */
public class FeedBackActivity extends Activity{
	private FeedBackActivity mContext = this;
	private ImageLoadingDialog dialog;
	private TextView submitButton;//提交按钮
	private EditText contentEditText; //反馈内容
	private ImageView backImageview; //返回按钮
	/**
	 * Filled in by sendMsg on the UI thread before its worker starts, then read by that worker to
	 * build the request.
	 */
	private String content = "";
	private String contact= "";//联系方式
	private ListView mlist;
	private ChatAdapter chatAdapter;
	private List<FeedBackBean> feedbackBeans;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_activity);
		initView();
		// The history is fetched as soon as the screen is created, keyed by the global
		// Constants.uid.
		getListData(Constants.uid);
	}

	private void initView() {
		dialog = new ImageLoadingDialog(this);
		dialog.setCanceledOnTouchOutside(false);
		backImageview = (ImageView) findViewById(R.id.feed_back_imageview);
		backImageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Focus is moved onto the back image so the input field does not take the initial focus.
		backImageview.requestFocus();
		backImageview.setFocusable(true);
		backImageview.setFocusableInTouchMode(true);
		backImageview.requestFocusFromTouch(); 
		submitButton = (TextView)findViewById(R.id.submit_button);
		submitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Only a completely empty string is rejected here, so whitespace-only text still
				// goes to sendMsg.
				if("".equals(contentEditText.getText().toString())){
					Toast.makeText(getApplicationContext(), "请填写反馈意见", Toast.LENGTH_SHORT).show();
				}else{
					sendMsg();
				}
			}
		});
		// Assigned after the submit listener is set, which works because a click can only run once
		// initView has returned.
		contentEditText = (EditText)findViewById(R.id.feed_back_contact);
		mlist = (ListView)findViewById(R.id.mlist);
	}
	 
	private void sendMsg() {
		dialog.show();
		content = contentEditText.getText().toString();
		if("".equals(content)){
			Toast.makeText(mContext, "请填写反馈内容", Toast.LENGTH_SHORT).show();
			return;
		}
		// The timestamp is formatted on the UI thread in the device's local time zone and captured
		// as a final string for the worker.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		final String str = formatter.format(curDate);
		new Thread(){
			public void run() { 
				List<NameValuePair> nameValuePair  =  new  ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("uid", Constants.uid));
				nameValuePair.add(new BasicNameValuePair("content", content));
				nameValuePair.add(new BasicNameValuePair("time", str));
				nameValuePair.add(new BasicNameValuePair("type", "0"));
				StringBuffer	sb = HttpUtil.getDataFromServer("http://www.newsapp.example/InsertToSql203/AddBack.aspx",nameValuePair);
				Logger.d("test","http://www.newsapp.example/InsertToSql203/AddBack.aspx"+nameValuePair.toString());
				if(sb!=null){
					Logger.d("test", sb.toString());
					String res = ResolveJson.resultParse(sb.toString());
					// Only a parsed result of exactly "0" counts as success, and any other value,
					// including null, takes the same failure message as a network error.
					if("0".equals(res)){
						handler.sendEmptyMessage(1);
					}else{
						Message msg = handler.obtainMessage(2, "提交失败，请稍后重试");
						handler.sendMessage(msg); 
					}
					
				}else{
					Message msg = handler.obtainMessage(2, "提交失败，请稍后重试");
					handler.sendMessage(msg);
				}
			}
		}.start();
	}
	
	private void getListData(final String uid){
		dialog.show();
		new Thread(){
			public void run() {
				List<NameValuePair> nameValuePair  =  new  ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("uid", uid));
				StringBuffer	sb = HttpUtil.getDataFromServer("http://www.newsapp.example/InsertToSql203/Backlist.aspx",nameValuePair);
				Logger.d("test","http://www.newsapp.example/InsertToSql203/Backlist.aspx"+nameValuePair.toString());
				if(sb!=null){
					Logger.d("test", sb.toString());
					 // Written on the worker thread and read by the handler's case 3, and it may
					 // be null if parsing fails.
					 feedbackBeans  = ResolveJson.feedBackListParse(sb.toString());
						handler.sendEmptyMessage(3);
				}else{
					Message msg = handler.obtainMessage(2, "数据获取失败，请稍后重试");
					handler.sendMessage(msg);
				}
			}
		}.start();
		
	}
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The dialog is closed first so that success, error and list messages all end the
			// loading state.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			switch (msg.what) {
            case 1://提交成功
            	Toast.makeText(mContext, "反馈信息提交成功", Toast.LENGTH_SHORT).show();
            	contentEditText.setText("");
            	// Reloading shows the dialog again, and the later message 3 closes it.
            	getListData(Constants.uid);
				break; 
			 case 2:
				Toast.makeText(mContext, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
				break;
			 case 3:
				 // A null parse leaves the current list untouched, and otherwise a new adapter is
				 // built over the fresh list each time.
				 if (feedbackBeans!= null) {
					 chatAdapter = new ChatAdapter(getApplicationContext(),feedbackBeans,mlist);
						mlist.setAdapter(chatAdapter);
						chatAdapter.refreshList();
				}
				 
				 break;
			}
		};
	};
	
	@Override
	public void onResume() {
		super.onResume();
		// The analytics session is started here and closed in onPause, so the two calls stay
		// paired.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}
