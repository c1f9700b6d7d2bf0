/*
 * Shows the details of one attraction. onCreate binds the views and sets the title from the
 * "title" extra. initListData then fetches JSON from the URL in the "detail" extra on a worker
 * thread. The worker stores the parsed result in bean and posts message 1 (response received) or 2
 * (null response) to mHandler. mHandler runs on the main thread, closes the progress dialog and
 * then either fills the text views or shows a failure toast. Tapping text_more switches the
 * description between its full line count and three lines.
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
import com.brinovia.news.domain.MyTravelBean;
import com.brinovia.news.utils.HttpUtil;
import com.brinovia.news.utils.Logger;
import com.brinovia.news.utils.ResolveJson;
import com.brinovia.news.utils.Util;
import com.brinovia.news.views.CommonProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 旅游app景点详情页面展现
 * 
 */
public class MyTravelAttractionsActivity extends Activity {
	private TextView txt_title;
	private ImageView sliding_left_imageview;
	private CommonProgressDialog progressDialog = null;
	private TextView text_more,abstracts,description,price_attractions,open_time;
	private MyTravelBean bean;
	/**
	 * When true, the next tap on text_more expands the description to all its lines. When false,
	 * the next tap collapses it back to three lines.
	 */
	private boolean text_show = true ; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_travel_attractions_activity);
		initView();
		initListData(getIntent().getStringExtra("detail"));
		
	}

	private void initView() {
		txt_title = (TextView) findViewById(R.id.txt_title);
		text_more = (TextView) findViewById(R.id.text_more);
		abstracts = (TextView) findViewById(R.id.introduce_attractions);
		description = (TextView) findViewById(R.id.detail_attractions);
		price_attractions = (TextView) findViewById(R.id.price_attractions);
		open_time = (TextView) findViewById(R.id.open_time);
		txt_title.setText(getIntent().getStringExtra("title"));
		sliding_left_imageview = (ImageView) findViewById(R.id.sliding_left_imageview);
		sliding_left_imageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		text_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(text_show){
					// getLineCount gives the number of lines the current text lays out to, so
					// fixing the view to that count shows the whole description.
					description.setLines(description.getLineCount());
					text_show = false;
				}else {
					description.setLines(3);
					text_show = true;
				}
				abstracts.setFocusable(true);
				abstracts.setFocusableInTouchMode(true);
				abstracts.requestFocus();
			}
		});
	}

	private void initListData(final String detail) {
		startProgressDialog();
		new Thread() {
			public void run() {
				// The parameter list stays empty, so the request is built from the detail URL
				// alone.
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				StringBuffer sb = HttpUtil.getDataFromServer(
						detail, nameValuePair);
				// 将所得到json字符串传给mHandler

				Logger.d("test", "url==" + detail + nameValuePair.toString());
				if (sb != null) {
					Logger.d("aaa",sb.toString());
					// bean is written here on the worker thread and read in handleMessage.
					// Assigning it before sending message 1 makes it ready when the handler runs.
					// A null parse result is tolerated by the null check in case 1.
					bean = ResolveJson.myTravelDetailParse(sb.toString());
					mHandler.sendEmptyMessage(1);
				} else {
					Logger.d("aaa","sb=null");
					mHandler.sendEmptyMessage(2);
				}
			};
		}.start();
	}
	/**
	 * The handler is created when the activity is constructed on the main thread, so handleMessage
	 * runs there and may touch views. The dialog is closed for every message, success or failure.
	 */
	private android.os.Handler mHandler = new android.os.Handler() {
		public void handleMessage(android.os.Message msg) {
			stopProgressDialog();
			switch (msg.what) {
			case 1:
				if(bean!=null){
					abstracts.setText("      "+bean.getDetail());
					description.setText("      "+bean.getDescription());
					// Every space in the price text becomes a line break. For example, "A B" is
					// shown as A and B on two lines.
					price_attractions.setText(Util.ToDBC(bean.getPrice()).replaceAll(" ", "\n"));
					open_time.setText(Util.ToDBC(bean.getOpenTime()).replaceAll(" ", "\n"));
					Logger.d("aaa", bean.getOpenTime());
				}
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "数据获取失败，请稍后重试",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * An existing dialog is reused. stopProgressDialog nulls the field, so the next call builds a
	 * new dialog.
	 */
	private void startProgressDialog() {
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
