/*
 * Shows a search screen where up to ten keywords, fetched from a server on a background thread or
 * taken from a built-in list when the fetch returns null, can be tapped, or a term typed, to open
 * SearchListActivity with that keyword. The fetch thread sets keywordsList and posts message 1 or
 * 2 to the handler, which fills the KeywordsFlow on the main thread. The refresh label and a
 * shake, listened for from onCreate until onDestroy, clear the flow and refill it from the same
 * list.
 */
package com.brinovia.news.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brinovia.news.R;
import com.brinovia.news.utils.HttpUtil;
import com.brinovia.news.utils.Logger;
import com.brinovia.news.utils.ResolveJson;
import com.brinovia.news.utils.ShakeDetector;
import com.brinovia.news.views.KeywordsFlow;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;

public class SearchAvtivity extends Activity implements View.OnClickListener {

	private ImageView backImageView;
	private EditText keyEditText;
	private ImageView submitmageView;
	private KeywordsFlow keywordsFlow;
	private ShakeDetector shakeDetector;
	private TextView search_refresh;
	/**
	 * Replaced by the fetch thread and read by the handler, the refresh click and the shake
	 * listener; it starts empty, so a refresh before the fetch ends adds no keywords.
	 */
	private List<String> keywordsList = new ArrayList<String>();

	/**
	 * Fallback keywords copied into keywordsList when the fetch returns null.
	 */
	public static final String[] keywords = { "北京地铁7号线虎坊桥", "今夏北京用水屡次接近极限",
			"北京市", "先进管理模式", "虞美人", "北京最短公交线", "图片揭秘王全安嫖娼被抓", "五百万水资源", "速冻包子",
			"北苑", "月饼券开办公发票", "好莱坞艳照门：黑客入侵", "电脑", "西客站乞讨老人", "羊驼", "最佳赏月处",
			"美军向伊北部发动两波空袭", "外国留学生", "高速免费", "雨水", "重奖背后的势利与谬赏",
			"20岁女盗窃犯自述", "动漫", "皇帝的珠宝商", "电影", "最牛私家厕所", "福喜相关责任人被控制", "东莞公务员",
			"高官落马", "地产", "2亿美元换绿卡", "豪车进出一桌高达上万元", "女孩", "中国广告赚亿元",
			"雾霾", "让孩子们动起来", "官员要肖像权其实是要特权", "冰桶挑战", "国土督察", "卫生" };

	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				// A reply that parses to an empty list shows no keywords and, unlike case 2, adds
				// no fallback.
				if (keywordsList.size() > 0) {
					SearchAvtivity.feedKeywordsFlow(keywordsFlow, keywordsList);
					keywordsFlow.go2Show(1);
				}
				break;
			case 2:
				// keywords could not be loaded, fall back to the built-in list
				for (int i = 0; i < keywords.length; i++) {
					keywordsList.add(keywords[i]);
				}
				SearchAvtivity.feedKeywordsFlow(keywordsFlow, keywordsList);
				keywordsFlow.go2Show(1);
				break;
			}

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_activity);
		initView();
		shake();
	}

	private void initView() {
		keywordsFlow = (KeywordsFlow) findViewById(R.id.frameLayout1);
		keywordsFlow.setDuration(800l);
		keywordsFlow.setOnItemClickListener(this);

		backImageView = (ImageView) findViewById(R.id.search_imageview);
		submitmageView = (ImageView) findViewById(R.id.search_submit);
		search_refresh = (TextView) findViewById(R.id.search_refresh);
		submitmageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only a field that is exactly empty is refused; the text is trimmed only when
				// sent, so a field holding only spaces passes this check.
				if ("".equals(keyEditText.getText().toString())) {
					Toast.makeText(getApplicationContext(), "请输入搜索内容。",
							Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(getApplicationContext(),
							SearchListActivity.class);
					intent.putExtra("keyword", keyEditText.getText().toString()
							.trim());
					startActivity(intent);
					keyEditText.setText("");
				}
			}
		});
		search_refresh.setOnClickListener(this);
		backImageView.setOnClickListener(this);
		// keyEditText is looked up after the submit listener is set; this works because the
		// listener reads it only when clicked, after initView has returned.
		keyEditText = (EditText) findViewById(R.id.search_key);
		new Thread() {

			@Override
			public void run() {
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				StringBuffer sb = HttpUtil
						.getDataFromServer(
								"http://news.example/InsertToSql/Keyword.aspx",
								nameValuePair);
				Logger.d("url", "url==http://news.example/InsertToSql/Keyword.aspx");
				if (sb != null) {
					Logger.println("sb===" + sb);
					// Replaces the whole list with the parsed result before posting message 1, so
					// the handler feeds the flow from the new list.
					keywordsList = ResolveJson
							.searcheKeyWordParse(sb.toString());
					handler.sendEmptyMessage(1);
				} else {
					handler.sendEmptyMessage(2);
				}
			}

		}.start();
	}

	@Override
	public void onClick(View v) {
		if (v == backImageView) {
			finish();
		} else if (v == search_refresh) {
			keywordsFlow.rubKeywords();
			feedKeywordsFlow(keywordsFlow, keywordsList);
			keywordsFlow.go2Show(2);

		} else if (v instanceof TextView) {
			String keyword = ((TextView) v).getText().toString();
			Intent intent = new Intent(getApplicationContext(),
					SearchListActivity.class);
			intent.putExtra("keyword", keyword);
			startActivity(intent);
			keyEditText.setText("");
		}
	}

	// picks random keywords from the list until the flow holds 10 distinct ones, or all of them
	// when the list has fewer
	private static void feedKeywordsFlow(KeywordsFlow keywordsFlow,
			List<String> list) {
		// The loop ends when the flow holds 10 keywords or every distinct entry of the list. An
		// empty list adds nothing.
		int target = Math.min(10, new HashSet<String>(list).size());
		// Counting distinct entries keeps the loop from running forever on a list with duplicates:
		// for ["a", "a", "b"] the target is 2, not 3.
		while (keywordsFlow.getKeywords().size() < target) {
			Random random = new Random();
			// nextInt needs a positive bound; the loop body runs only when target is above 0, so
			// the list is non-empty here.
			int ran = random.nextInt(list.size());
			String tmp = list.get(ran);
			if (!keywordsFlow.getKeywords().contains(tmp)) {
				keywordsFlow.feedKeyword(tmp);
			}

		}

	}

	private void shake() {
		shakeDetector = new ShakeDetector(this);
		// An exception from start or from registering is caught, and the screen then works without
		// shake refresh.
		try {
			shakeDetector.start();
			shakeDetector
					.registerOnShakeListener(new ShakeDetector.OnShakeListener() {

						@Override
						public void onShake() {
							keywordsFlow.rubKeywords();
							SearchAvtivity.feedKeywordsFlow(keywordsFlow,
									keywordsList);
							keywordsFlow.go2Show(2);

						}
					});
		} catch (Exception e) {
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPause so the analytics agent records when this screen is shown and left.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Stops the detector from shake(); it is created before the try, so it is non-null here
		// even if start threw.
		shakeDetector.stop();
		super.onDestroy();
	}
}
