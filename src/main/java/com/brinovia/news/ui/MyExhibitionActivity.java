/*
 * Loads the column names of one category from the server and shows each as a tappable row. A tap
 * opens the shared list screen with the chosen column, all columns, the device location and the
 * category id. Subclasses change the category by overriding getLayoutId, getTitleText and
 * getTypeid, which onCreate, the worker thread and onClick read. initColumnData fetches on a
 * worker thread and posts 1 (response received) or 2 (no response) to handler, which closes the
 * progress dialog before acting.
 */
package com.brinovia.news.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinovia.news.R;
import com.brinovia.news.utils.DensityUtil;
import com.brinovia.news.utils.HttpUtil;
import com.brinovia.news.utils.Logger;
import com.brinovia.news.utils.ResolveJson;
import com.brinovia.news.views.CommonProgressDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 展览：从服务器取展览的栏目，每个栏目一行，点一个进 AttentionColumnListActivity（typeid "2"），
 * 所有栏目同时作为列表页的分类筛选。MyShoppingActivity（购物，typeid "3"）同样做
 */
public class MyExhibitionActivity extends Activity implements View.OnClickListener {
	private static final String TAG = "MyExhibitionActivity";
	private static final String COLUMN_URL = "http://www.news-portal.example/InsertToSql202/ShowType.aspx";
	private LinearLayout layout_column_view;
	/**
	 * Filled by the worker thread. Every row's click sends this whole list as listobj, so the list
	 * screen can offer all columns as filters.
	 */
	private List<String> columns;
	/**
	 * Latitude and longitude strings from MyLifeStyleActivity.getLocation, read once in onCreate;
	 * index 0 is latitude and 1 is longitude.
	 */
	private String[] location;
	private CommonProgressDialog progressDialog = null;

	/**
	 * Hook methods: the base values give the exhibition screen, and MyShoppingActivity overrides
	 * all three.
	 */
	protected int getLayoutId() {
		return R.layout.my_exhibition_activity;
	}

	protected String getTitleText() {
		return "展览";
	}

	protected String getTypeid() {
		return "2";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		// getLocation falls back to a fixed pair when no fix is known, so location always has two
		// entries.
		location = MyLifeStyleActivity.getLocation(this);
		((TextView) findViewById(R.id.txt_title)).setText(getTitleText());
		findViewById(R.id.sliding_left_imageview).setOnClickListener(this);
		layout_column_view = (LinearLayout) findViewById(R.id.layout_column_view);
		initColumnData();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.sliding_left_imageview) {
			finish();
			return;
		}
		// Every other clicked view that reaches here is a row TextView built in showColumns, so
		// the cast below holds and its text is the column name.
		Intent intent = new Intent(getApplicationContext(), AttentionColumnListActivity.class);
		intent.putExtra("listobj", (Serializable) columns);
		intent.putExtra("type", ((TextView) v).getText().toString());
		intent.putExtra("la", location[0]);
		intent.putExtra("lo", location[1]);
		intent.putExtra("typeid", getTypeid());
		// The list URL is taken from MyShowingActivity, so exhibition, shopping and show lists all
		// query the same address and are told apart by typeid.
		intent.putExtra("url", MyShowingActivity.LIST_URL);
		startActivity(intent);
	}

	private void initColumnData() {
		startProgressDialog();
		new Thread() {
			public void run() {
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				// typeid is sent as a request parameter, so the server returns the columns of this
				// screen's category.
				nameValuePair.add(new BasicNameValuePair("typeid", getTypeid()));
				StringBuffer sb = HttpUtil.getDataFromServer(COLUMN_URL, nameValuePair);
				Logger.d(TAG, "url==" + COLUMN_URL + nameValuePair.toString());
				if (sb != null) {
					Logger.d(TAG, sb.toString());
					columns = ResolveJson.myShowColumnParse(sb.toString());
					handler.sendEmptyMessage(1);
				} else {
					handler.sendEmptyMessage(2);
				}
			}
		}.start();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			stopProgressDialog();
			switch (msg.what) {
			case 1:
				// A null parse result still arrives as message 1, and the rows are then left
				// unchanged.
				if (columns != null) {
					showColumns();
				}
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "数据获取失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	private void showColumns() {
		// Cleared first so that a repeated load does not append duplicate rows.
		layout_column_view.removeAllViews();
		// The padding is given in dp and converted with DensityUtil, so rows keep the same
		// physical size across screen densities.
		int padding = DensityUtil.dip2px(this, 14);
		for (String column : columns) {
			TextView textView = new TextView(this);
			textView.setText(column);
			textView.setTextSize(16);
			textView.setPadding(padding, padding, padding, padding);
			textView.setOnClickListener(this);
			layout_column_view.addView(textView, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}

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
