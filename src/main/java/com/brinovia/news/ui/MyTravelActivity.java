/*
 * Fetches one city's travel data, shows the city name and summary, and lists the distinct trip
 * lengths. initListData runs the request on a worker thread, which parses the response into info
 * and posts 1 only for a non-null result. The handler then copies the plan, day and spot lists
 * into the static fields and groups plan indexes by trip length into planList. A tapped row's
 * position is passed to MyTravelPlanActivity and equals that row's index in planList. A city
 * change through CityListActivity (1000/1001) reloads and replaces all of it.
 */
package com.brinovia.news.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brinovia.news.R;
import com.brinovia.news.adapter.MytravelAdapter;
import com.brinovia.news.domain.MyTravelBean;
import com.brinovia.news.domain.MyTravelInfo;
import com.brinovia.news.utils.Constants;
import com.brinovia.news.utils.HttpUtil;
import com.brinovia.news.utils.Logger;
import com.brinovia.news.utils.ResolveJson;
import com.brinovia.news.views.CommonProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 我的旅行：一个城市的简介和按天数分组的行程（一日游、二日游…）。点一个天数进入
 * MyTravelPlanActivity（该天数下的各个方案）。行程放在下面四个静态表里，供行程各页面读取
 */
public class MyTravelActivity extends Activity {
	private static final String TAG = "MyTravelActivity";
	/** 每个天数分组里的方案，值是 travelFatherBean 的下标 */
	public static List<List<Integer>> planList = new ArrayList<List<Integer>>();
	/** 方案：name 是天数（如 "三日游"），description 是方案说明 */
	public static List<MyTravelBean> travelFatherBean = new ArrayList<MyTravelBean>();
	/** 每个方案的每一天 */
	public static List<List<MyTravelBean>> travelGroupBean = new ArrayList<List<MyTravelBean>>();
	/** 每个方案每一天的景点 */
	public static List<List<List<MyTravelBean>>> travelChildBean = new ArrayList<List<List<MyTravelBean>>>();
	private String city = "北京";
	private ImageView sliding_left_imageview;
	private TextView my_address, travel_city, travel_abstract;
	private ListView mlist;
	/**
	 * Distinct trip-length names in first-seen order. Row i of the list shows daysList[i], and its
	 * plans are in planList[i].
	 */
	private List<String> daysList = new ArrayList<String>();
	private MyTravelInfo info;
	private CommonProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_travel_activity);
		initView();
		initListData();
	}

	private void initView() {
		sliding_left_imageview = (ImageView) findViewById(R.id.sliding_left_imageview);
		my_address = (TextView) findViewById(R.id.my_address);
		travel_city = (TextView) findViewById(R.id.travel_city);
		travel_abstract = (TextView) findViewById(R.id.travel_abstract);
		mlist = (ListView) findViewById(R.id.mlist);
		my_address.setText(city);
		sliding_left_imageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 换城市
		my_address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(getApplicationContext(), CityListActivity.class), 1000);
			}
		});
		mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getApplicationContext(), MyTravelPlanActivity.class);
				// The row position equals the index into daysList and planList, because the
				// adapter is built from exactly these two lists.
				intent.putExtra("position", position);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1000 && resultCode == 1001) {
			// Reached only for a city picked in CityListActivity. The new city shows at once,
			// while the old static lists stay until the reload succeeds.
			city = data.getStringExtra("result");
			my_address.setText(city);
			initListData();
		}
	}

	private void initListData() {
		startProgressDialog();
		// day=all asks for every trip length in one request, and the city goes into the location
		// parameter.
		final String url = "http://api.map.baidu.com/telematics/v3/travel_city?location=" + city
				+ "&day=all&ak=" + Constants.key + "&output=json";
		new Thread() {
			public void run() {
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				StringBuffer sb = HttpUtil.getDataFromServer(url, nameValuePair);
				Logger.d(TAG, "url==" + url);
				if (sb != null) {
					Logger.d(TAG, sb.toString());
					info = ResolveJson.myTravelListParse(sb.toString());
					// Unlike the other list screens, a null parse result is reported as failure
					// here, so case 1 can use info without a null check.
					handler.sendEmptyMessage(info != null ? 1 : 2);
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
				// All static lists are replaced inside the handler on the UI thread, in the same
				// message that rebuilds the grouping.
				travelFatherBean = info.getTravelFatherBean();
				travelGroupBean = info.getTravelGroupBean();
				travelChildBean = info.getTravelChildBean();
				// 同一天数的方案归为一组，组的顺序就是天数第一次出现的顺序
				daysList = new ArrayList<String>();
				planList = new ArrayList<List<Integer>>();
				// Worked example: plan names [一日游, 二日游, 一日游] give daysList [一日游, 二日游] and planList
				// [[0, 2], [1]].
				for (int i = 0; i < travelFatherBean.size(); i++) {
					String days = travelFatherBean.get(i).getName();
					if (!daysList.contains(days)) {
						daysList.add(days);
						planList.add(new ArrayList<Integer>());
					}
					// indexOf finds this name's group whether it was just added or seen before, so
					// each index lands in exactly one group.
					planList.get(daysList.indexOf(days)).add(i);
				}
				travel_city.setText(info.getCityname());
				travel_abstract.setText(info.getAbstracts());
				// Each successful load sets a new adapter instead of updating an existing one.
				mlist.setAdapter(new MytravelAdapter(getApplicationContext(), daysList, planList));
				break;
			case 2:
				// Covers both no response and a response that could not be parsed.
				Toast.makeText(getApplicationContext(), "数据获取失败，请稍后重试", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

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
