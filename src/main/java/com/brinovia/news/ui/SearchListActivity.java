/*
 * Searches the server for the keyword passed in the launching intent and lists the matching news.
 * initView starts a thread that posts the keyword and Constants.uid, parses the reply into the
 * static mNewsListContent and posts message 1, or 2 when the reply is null. The handler then
 * builds the adapter or shows a failure toast on the main thread. Tapping a row opens
 * NewsDetailsActivity with the whole result list and the row's position.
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
import android.widget.Toast;

import com.brinovia.news.R;
import com.brinovia.news.adapter.NewsListViewAdapter;
import com.brinovia.news.domain.NewsBean;
import com.brinovia.news.utils.Constants;
import com.brinovia.news.utils.HttpUtil;
import com.brinovia.news.utils.Logger;
import com.brinovia.news.utils.ResolveJson;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SearchListActivity extends Activity {

	/**
	 * Static, so the latest results outlive this activity; the fetch thread replaces it and the
	 * row click passes it to the detail screen.
	 */
	public static List<NewsBean> mNewsListContent = new ArrayList<NewsBean>();
	private SearchListActivity mContext = this;
	private ImageView backImageView;
	private String keyword = "";
	private ListView searchListview;
	private NewsListViewAdapter mAdapter;

	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case 1:
				// An empty result sets no adapter and shows no toast, so the list stays blank.
				if (mNewsListContent.size() > 0) {
					updateView();
				}
				break;
			case 2:
				Toast.makeText(mContext, "数据获取失败，请检查网络后重试", Toast.LENGTH_SHORT)
						.show();
				break;
			}

		}

	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_list_activity);
		// Null when the intent has no "keyword" extra, overwriting the empty default; it is then
		// sent as the "news" parameter.
		keyword = getIntent().getStringExtra("keyword");
		initView();
		
	}

	private void initView() {
		backImageView = (ImageView) findViewById(R.id.search_imageview);
		backImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		new Thread() {

			@Override
			public void run() {
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("news", keyword));
				nameValuePair.add(new BasicNameValuePair("uid", Constants.uid));
				StringBuffer sb = HttpUtil
						.getDataFromServer(
								"http://news.example/Android/Search.aspx",
								nameValuePair);
				Logger.d("url", "url==http://news.example/Android/Search.aspx==" + Constants.uid + "==" + keyword);
				if (sb != null) {
					Logger.println("sb===" + sb);
					mNewsListContent = ResolveJson
							.searcheListParse(sb.toString());
					handler.sendEmptyMessage(1);
				} else {
					handler.sendEmptyMessage(2);
				}
			}

		}.start();
		// Found after the thread starts; the handler touches it only on message 1, which runs on
		// the main thread after onCreate has returned.
		searchListview = (ListView) findViewById(R.id.search_listview);
		searchListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {// 每条新闻item的点击事件

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						NewsBean bean = (NewsBean) parent
								.getItemAtPosition(position);
						// A null item at the tapped position opens nothing.
						if (bean != null) {
							Intent intent = new Intent(mContext,
									NewsDetailsActivity.class);
							// The detail screen gets the whole result list, the tapped position as
							// pageNum, the row's title and id, and listType "2".
							intent.putExtra("listobj",
									(Serializable) mNewsListContent);
							Logger.d("aaa", "position==" + position);
							intent.putExtra("pageNum", position);
							intent.putExtra("title",bean.getTitle());
							intent.putExtra("newsID",bean.getNewsID());
							intent.putExtra("listType", "2");
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
						}
					}
				});

	}

	
	private void updateView() {
		// A new adapter is built around the current static list on each non-empty result.
		mAdapter = new NewsListViewAdapter(mContext, mNewsListContent,
				searchListview);
		searchListview.setAdapter(mAdapter);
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
}
