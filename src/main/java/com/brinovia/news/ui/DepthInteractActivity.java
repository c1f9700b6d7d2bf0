/*
 * Lists depth-interaction topics fetched from the server and opens the chosen topic in either a
 * web list or a native list. onCreate wires the views and starts the fetch on a background thread.
 * That thread stores the parsed beans in depthChildList and posts 1 or 2 to handler. On the main
 * thread, handler closes the progress dialog and then either sets the adapter or shows a toast.
 * Item clicks read the bean back from the adapter at the tapped position.
 */
package com.brinovia.news.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brinovia.news.R;
import com.brinovia.news.adapter.DepthInteractAdapter;
import com.brinovia.news.domain.DepthChildBean;
import com.brinovia.news.utils.HttpUtil;
import com.brinovia.news.utils.Logger;
import com.brinovia.news.utils.ResolveJson;
import com.brinovia.news.views.CommonProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * @Description: 深度互动界面
 */
public class DepthInteractActivity extends Activity{
	private TextView txt_title;
	private ImageView sliding_left_imageview;
	private ListView mListView;
	private CommonProgressDialog progressDialog = null;
	private List<DepthChildBean> depthChildList;
	private DepthInteractAdapter mAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.depth_interact_activity);
		initview();
		initListData();
	}
	
	private void initview(){
		sliding_left_imageview = (ImageView) findViewById(R.id.sliding_left_imageview);
		mListView = (ListView) findViewById(R.id.mlist);
		sliding_left_imageview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// An ISHtml value of 1 opens DepthWebListActivity; any other value, null included,
				// opens DepthListActivity. Both receive the same tid, typeid and title extras.
				DepthChildBean mbean = (DepthChildBean) arg0.getItemAtPosition(arg2);
				Intent intent = new Intent();
				if("1".equals(mbean.getISHtml())){//h5界面
					intent.setClass(getApplicationContext(), DepthWebListActivity.class);
					intent.putExtra("tid", mbean.getTid());
					intent.putExtra("typeid", mbean.getTypeid());
					intent.putExtra("title", mbean.getTitle());
					startActivity(intent);
				}else{
					intent.setClass(getApplicationContext(), DepthListActivity.class);
					intent.putExtra("tid", mbean.getTid());
					intent.putExtra("typeid", mbean.getTypeid());
					intent.putExtra("title", mbean.getTitle());
					startActivity(intent);
				}
			}
		});
	}
	
	/**
	 * The request carries an empty parameter list. A null response posts 2; otherwise the parsed
	 * list is stored before 1 is posted, and handler decides whether it is empty.
	 */
	private void initListData() {
		startProgressDialog();
		new Thread(){
			public void run() {
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				StringBuffer sb = HttpUtil.getDataFromServer("http://news.example/InsertToSql202/Subscribe.aspx", nameValuePair);	
				Logger.d("test", "url==http://news.example/InsertToSql202/Subscribe.aspx"+nameValuePair.toString());
				
				if (sb != null)
				{
					Logger.d("aaa", sb.toString());
					depthChildList = ResolveJson.depthInteractParse(sb.toString());
					handler.sendEmptyMessage(1);
				}else{
					Logger.d("aaa", "sb=null");
					handler.sendEmptyMessage(2);
				}
			};
		}.start();
	}
	
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			stopProgressDialog();
			switch(msg.what){
				case 1:
					// A response that parses to null or to no items shows the same failure toast
					// as a failed request.
					if(null!=depthChildList && depthChildList.size()>0){
						mAdapter = new DepthInteractAdapter(getApplicationContext(), depthChildList);
						mListView.setAdapter(mAdapter);
					}else{
						Toast.makeText(getApplicationContext(), "数据获取失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
					}
					break;
				case 2:
					Toast.makeText(getApplicationContext(), "数据获取失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
					break;
			}
		};
	};

	/**
	 * Creates the dialog on first use; stopProgressDialog clears the reference, so each fetch gets
	 * a fresh dialog.
	 */
	private void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CommonProgressDialog.createDialog(DepthInteractActivity.this);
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
