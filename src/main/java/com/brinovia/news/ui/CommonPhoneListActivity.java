/*
 * Shows a phone list for a category or keyword passed in the intent. onCreate reads "type" and
 * "typeid", sets the title and starts a worker thread that posts results to the server and parses
 * the reply into columnBeans. The handler then dismisses the progress dialog and either installs
 * the adapter (message 1) or shows a failure toast (message 2).
 */
package com.brinovia.news.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brinovia.news.R;
import com.brinovia.news.adapter.CommonPhoneListAdapter;
import com.brinovia.news.domain.CommenPhoneBean;
import com.brinovia.news.utils.HttpUtil;
import com.brinovia.news.utils.Logger;
import com.brinovia.news.utils.ResolveJson;
import com.brinovia.news.views.CommonProgressDialog;
import com.brinovia.news.views.RefresListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 常用电话列表界面
 */
public class CommonPhoneListActivity extends Activity {

	private TextView txt_title;
	private RefresListView mListView;
	private ImageView sliding_left_imageview;
	private CommonProgressDialog progressDialog = null;
	private CommonPhoneListAdapter mAdapter;
	/**
	 * type is both the title text and the request value; typeid only picks the parameter name it
	 * is sent under.
	 */
	private String type = "", typeid = "";
	private List<CommenPhoneBean> columnBeans = null;

	/** 创建Handler对象 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			stopProgressDialog();
			switch (msg.what) {
			case 1:
				// A null or empty result leaves the list with no adapter and shows no message.
				if (columnBeans != null && columnBeans.size() > 0) {
					mAdapter = new CommonPhoneListAdapter(getApplicationContext(), columnBeans);
					mListView.setAdapter(mAdapter);
				}
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "数据获取失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_phone_list_activity);
		type = getIntent().getStringExtra("type");
		typeid = getIntent().getStringExtra("typeid");
		initView();
		initListData();
	}

	private void initView() {
		mListView = (RefresListView) findViewById(R.id.Tianxialistview);
		txt_title = (TextView) findViewById(R.id.txt_title);
		sliding_left_imageview = (ImageView) findViewById(R.id.sliding_left_imageview);
		txt_title.setText(type);
		sliding_left_imageview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initListData() {
		startProgressDialog();
		new Thread() {
			public void run() {
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				// typeid "2" means a keyword search
				if ("2".equals(typeid)) {
					nameValuePair.add(new BasicNameValuePair("key", type));
				} else {
					nameValuePair.add(new BasicNameValuePair("type", type));
				}
				// A null buffer is treated as a failed request and becomes message 2.
				StringBuffer sb = HttpUtil.getDataFromServer("http://news.example/InsertToSql201/PhoneList.aspx", nameValuePair);
				Logger.d("test", "url==http://news.example/InsertToSql201/PhoneList.aspx" + nameValuePair.toString());
				if (sb != null) {
					Logger.d("aaa", sb.toString());
					// Written on the worker thread and read by the handler only after message 1 is
					// posted.
					columnBeans = ResolveJson.commenPhoneListParse(sb.toString());
					handler.sendEmptyMessage(1);
				} else {
					Logger.d("aaa", "sb=null");
					handler.sendEmptyMessage(2);
				}
			};
		}.start();
	}

	private void startProgressDialog() {
		// The dialog is created lazily; stopProgressDialog clears it, so each start makes a new
		// one.
		if (progressDialog == null) {
			progressDialog = CommonProgressDialog.createDialog(this);
		}
		progressDialog.show();
	}

	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

}
