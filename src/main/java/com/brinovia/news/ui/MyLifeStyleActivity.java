/*
 * Lists life-info columns fetched from the server, each with up to four sub-category labels, and
 * sends a tapped sub-category to a guide screen, a phone list or the shared life list screen. The
 * worker in initColumnData parses the response into info and posts 1 (response received) or 2 (no
 * response) to handler. showColumns then inflates one row per column and pairs column i with
 * sub-category list i. The exhibition, shopping and show screens also call the static getLocation
 * to get the lat/lng strings they pass on.
 */
package com.brinovia.news.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinovia.news.R;
import com.brinovia.news.domain.MyLifeStyleInfo;
import com.brinovia.news.utils.HttpUtil;
import com.brinovia.news.utils.Logger;
import com.brinovia.news.utils.ResolveJson;
import com.brinovia.news.views.CommonProgressDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 生活资讯：按栏目列出小类（每栏最多 4 个）。点小类进 AttentionColumnLifeListActivity（typeid "4"），
 * "办事指南"进 CommentGuideActivity，"常用电话"进 CommonPhoneClassifyListActivity，"更多"进 AttentionMoreColumnActivity（家政等栏目）
 */
public class MyLifeStyleActivity extends Activity implements View.OnClickListener {
	private static final String TAG = "MyLifeStyleActivity";
	private static final String COLUMN_URL = "http://www.news-portal.example/InsertToSql202/LifeStyle.aspx";
	/** 生活列表的地址，AttentionColumnLifeListActivity 凭它用生活列表的解析 */
	private static final String LIFE_LIST_URL = "http://www.news-portal.example/InsertToSql202/LifeInfoaspx.aspx";
	/**
	 * These sub-category names are matched exactly in openColumn to pick a dedicated screen
	 * instead of the list.
	 */
	private static final String GUIDE = "办事指南";
	private static final String PHONE = "常用电话";
	/**
	 * Four label slots per row, so sub-categories past the fourth are not shown.
	 */
	private static final int[] LITTLE_IDS = { R.id.little_name1, R.id.little_name2, R.id.little_name3,
			R.id.little_name4 };
	private LinearLayout layout_column_view;
	/**
	 * Assigned on the worker thread. showColumns assumes getColumnBeans and getLittleBeans line up
	 * index by index.
	 */
	private MyLifeStyleInfo info;
	private String[] location;
	private CommonProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_life_style_activity);
		location = getLocation(this);
		((TextView) findViewById(R.id.txt_title)).setText("生活资讯");
		((ImageView) findViewById(R.id.sliding_left_imageview)).setOnClickListener(this);
		((TextView) findViewById(R.id.load_more)).setOnClickListener(this);
		layout_column_view = (LinearLayout) findViewById(R.id.layout_column_view);
		initColumnData();
	}

	/**
	 * 当前位置（纬度、经度），各栏目列表按它算距离；没有定位结果时用北京市中心
	 */
	static String[] getLocation(Context context) {
		Location location = null;
		try {
			// Only the network provider's last cached fix is read and no new request is made, so
			// the result can be stale or absent.
			LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (SecurityException e) {
			Logger.d(TAG, "no location permission");
		}
		if (location == null) {
			// Missing permission and no cached fix both end here, so callers always get a
			// two-element array.
			return new String[] { "39.915", "116.404" };
		}
		// Coordinates are returned as strings because callers only put them into intent extras.
		return new String[] { String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()) };
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sliding_left_imageview:
			finish();
			break;
		case R.id.load_more:
			Intent intent = new Intent(getApplicationContext(), AttentionMoreColumnActivity.class);
			intent.putExtra("la", location[0]);
			intent.putExtra("lo", location[1]);
			// typeid "4" marks the life category for the list screens, the same value openColumn
			// sends.
			intent.putExtra("typeid", "4");
			intent.putExtra("url", LIFE_LIST_URL);
			startActivity(intent);
			break;
		}
	}

	private void initColumnData() {
		startProgressDialog();
		new Thread() {
			public void run() {
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				StringBuffer sb = HttpUtil.getDataFromServer(COLUMN_URL, nameValuePair);
				Logger.d(TAG, "url==" + COLUMN_URL);
				if (sb != null) {
					Logger.d(TAG, sb.toString());
					info = ResolveJson.myLifeStyleListParse(sb.toString());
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
				// A null parse result still sends message 1, and nothing is drawn then.
				if (info != null) {
					showColumns();
				}
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "数据获取失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * 每个栏目一行（my_life_style_coulm_item）：栏目名和它的前 4 个小类
	 */
	private void showColumns() {
		// Clearing first keeps rows from being duplicated when columns load again.
		layout_column_view.removeAllViews();
		for (int i = 0; i < info.getColumnBeans().size(); i++) {
			// Inflated with the container as parent but not attached, so the row's layout params
			// apply; addView attaches it at the end of the loop.
			View item = LayoutInflater.from(this).inflate(R.layout.my_life_style_coulm_item, layout_column_view,
					false);
			((TextView) item.findViewById(R.id.column_name)).setText(info.getColumnBeans().get(i));
			// Final because the click listeners below capture it, and it must come from the same
			// index i as the column name above.
			final List<String> littles = info.getLittleBeans().get(i);
			for (int j = 0; j < LITTLE_IDS.length; j++) {
				TextView little = (TextView) item.findViewById(LITTLE_IDS[j]);
				// Unused slots become INVISIBLE rather than GONE, so they keep their space and the
				// labels that are shown stay in place; e.g. 2 sub-categories hide slots 2 and 3.
				if (j >= littles.size()) {
					little.setVisibility(View.INVISIBLE);
					continue;
				}
				final String name = littles.get(j);
				little.setText(name);
				little.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Each label passes its own name plus all sub-categories of its row.
						openColumn(name, littles);
					}
				});
			}
			layout_column_view.addView(item);
		}
	}

	/**
	 * 打开一个小类：列表页把 listobj 的第一项当作当前小类，其余小类用于筛选
	 */
	private void openColumn(String name, List<String> littles) {
		Intent intent;
		// Exact text matches are checked before the generic case, so these two names never reach
		// AttentionColumnLifeListActivity.
		if (GUIDE.equals(name)) {
			intent = new Intent(getApplicationContext(), CommentGuideActivity.class);
			intent.putExtra("type", name);
		} else if (PHONE.equals(name)) {
			intent = new Intent(getApplicationContext(), CommonPhoneClassifyListActivity.class);
		} else {
			// Builds the filter list with the tapped name first and every other sub-category after
			// it in the original order; e.g. tapping "B" in [A, B, C] gives [B, A, C]. Entries
			// equal to the tapped name are skipped, so it appears only once.
			ArrayList<String> columns = new ArrayList<String>();
			columns.add(name);
			for (String little : littles) {
				if (!little.equals(name)) {
					columns.add(little);
				}
			}
			intent = new Intent(getApplicationContext(), AttentionColumnLifeListActivity.class);
			// ArrayList is Serializable, so the cast makes putExtra pick the Serializable
			// overload.
			intent.putExtra("listobj", (Serializable) columns);
			intent.putExtra("url", LIFE_LIST_URL);
			intent.putExtra("la", location[0]);
			intent.putExtra("lo", location[1]);
			intent.putExtra("typeid", "4");
		}
		startActivity(intent);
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
