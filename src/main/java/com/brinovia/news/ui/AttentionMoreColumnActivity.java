/*
 * Loads grouped list data on a worker thread and shows it in a ListView through
 * AttentionMoreColumnAdapter. onCreate binds the views, reads the la, lo, typeid and url extras,
 * then starts the request. The worker parses the response into attentionInfo and posts message 1,
 * or message 2 when there is no response. On the main thread, the handler closes the progress
 * dialog and builds the adapter from the groups and children, passing the location and type extras
 * through.
 */
package com.brinovia.news.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.brinovia.news.R;
import com.brinovia.news.adapter.AttentionMoreColumnAdapter;
import com.brinovia.news.domain.AttentionChildBean;
import com.brinovia.news.domain.AttentionGroupBean;
import com.brinovia.news.domain.AttentionInfo;
import com.brinovia.news.utils.HttpUtil;
import com.brinovia.news.utils.Logger;
import com.brinovia.news.utils.ResolveJson;
import com.brinovia.news.views.CommonProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 关注首页更多
 * 
 */
public class AttentionMoreColumnActivity extends Activity implements
		View.OnClickListener {

	private ImageView sliding_left_imageview;
	private ListView mlist;
	private AttentionMoreColumnAdapter madapter;
	private CommonProgressDialog progressDialog = null;
	/**
	 * Read from intent extras in onCreate. la, lo and typeid are handed to the adapter rather than
	 * sent with the request.
	 */
	String la, lo, typeid, url;

	/**
	 * Written by the worker thread and read by the handler after message 1, which takes the group
	 * and child lists from it.
	 */
	private AttentionInfo attentionInfo = null;
	private List<AttentionGroupBean> attentionGroupList = null;
	private List<List<AttentionChildBean>> attentionChildList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attention_more_column_activity);
		initView();
		// Read before the request starts, so they are set by the time the handler builds the
		// adapter.
		la = getIntent().getStringExtra("la");
		lo = getIntent().getStringExtra("lo");
		typeid = getIntent().getStringExtra("typeid");
		url = getIntent().getStringExtra("url");
		initColumnListData();
	}

	private void initView() {
		sliding_left_imageview = (ImageView) findViewById(R.id.sliding_left_imageview);
		mlist = (ListView) findViewById(R.id.mlist);
		sliding_left_imageview.setOnClickListener(this);
	}

	private void initColumnListData() {
		startProgressDialog();
		new Thread() {
			public void run() {
				// The list stays empty, so the request carries no parameters.
				List<NameValuePair> nameValuePair = new ArrayList<>();
				StringBuffer sb = HttpUtil.getDataFromServer(
						"http://www.portal.example/InsertToSqls/HomeMaking.aspx",
						nameValuePair);
				Logger.d("test",
						"url==" + "http://www.portal.example/InsertToSqls/HomeMaking.aspx"
								+ nameValuePair.toString());
				if (sb != null) {
					Logger.d("aaa", sb.toString());
					attentionInfo = ResolveJson.attentionMoreColumnParse(sb
							.toString());
					// Sent even when the parser returned null, because the handler checks for
					// that.
					handler.sendEmptyMessage(1);
				} else {
					Logger.d("aaa", "sb=null");
					handler.sendEmptyMessage(2);
				}
			}
		}.start();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sliding_left_imageview:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 使用Handler给个界面更新数据
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("deprecation")
		public void handleMessage(android.os.Message msg) {
			// Closing the dialog first means it goes away on every message, failure included.
			stopProgressDialog();
			switch (msg.what) {
			case 1:
				if (attentionInfo != null) {
					attentionGroupList = attentionInfo.getAttentionGroupList();
					attentionChildList = attentionInfo.getAttentionChildList();
					// The adapter is built only when both lists are non-null and non-empty.
					// Otherwise the list stays without an adapter and no message is shown.
					if (attentionGroupList != null
							&& attentionGroupList.size() > 0
							&& attentionChildList != null
							&& attentionChildList.size() > 0) {
						 Logger.d("aaa", "===" + attentionGroupList.size());
						madapter = new AttentionMoreColumnAdapter(
								getApplicationContext(), attentionGroupList,
								attentionChildList, la, lo, typeid);
						mlist.setAdapter(madapter);
					}
				}
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "数据获取失败，请检查网络后重试",
						Toast.LENGTH_SHORT).show();
				stopProgressDialog();
				break;
			case 3:
				stopProgressDialog();
				break;

			default:
				break;
			}
		};
	};

	/**
	 * 开始加载框
	 */
	private void startProgressDialog() {
		// Created lazily and reset to null when dismissed, so a later start builds a fresh dialog.
		if (progressDialog == null) {
			progressDialog = CommonProgressDialog.createDialog(this);
		}
		progressDialog.show();
	}

	/**
	 * 停止加载框
	 */
	private void stopProgressDialog() {
		// The null check lets it be called more than once per load without effect.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

}
