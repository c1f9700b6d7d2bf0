/*
 * Lists the users who liked one comment, identified by the "comid" intent extra, paging through
 * the server with "comid" and "page" parameters. getListData fetches page one into zanerListBeans,
 * and scrolling the footer into view fetches the next page. Worker threads only post message codes
 * to mHandler, which updates the list, footer and flags on the main thread. Moredata gates
 * load-more: it is cleared when a request starts and set again after a page arrives or a request
 * fails, but stays false after a short first page or an empty page. Tapping a row opens either the
 * current user's own centre or another user's centre.
 */
package com.brinovia.news.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.brinovia.news.R;
import com.brinovia.news.adapter.UserZanerListAdapter;
import com.brinovia.news.domain.CommentsChildBean;
import com.brinovia.news.utils.Constants;
import com.brinovia.news.utils.HttpUtil;
import com.brinovia.news.utils.Logger;
import com.brinovia.news.utils.NetworkUtil;
import com.brinovia.news.utils.ResolveJson;
import com.brinovia.news.views.RefresListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UserZanerActivity extends Activity implements View.OnClickListener {
	/**
	 * Scroll callbacks are forwarded to it below as well as being handled here.
	 */
	private RefresListView mListView;// 点赞用户列表
	private ImageButton returnBtn;
	private ProgressBar progressView;
	private Button moreView;
	private UserZanerListAdapter mlistAdapter;
	private View footerView;
	private String comid="";
	/**
	 * Replaced by the page-one result, then appended to by LISTADD; the adapter is built on this
	 * list, so notifyDataSetChanged shows the added rows.
	 */
	private List<CommentsChildBean> zanerListBeans = new ArrayList<CommentsChildBean>();
	private List<CommentsChildBean> morList = new ArrayList<CommentsChildBean>();
	// 用于加载状态的常量
	private final int REFRESH_TEXT = 1;// 刷新列表
	private final int NET_ERROR = 2;// 网络错误
	private final int OBREFRESH = 3;// 刷新
	private final int LISTADD = 4;// 更多加载完成
	private final int LASTPAGE = 5;// 最后一页
	private final int ADD_NET_ERROR = 6;// 更多加载 网络错误
	private boolean Moredata = true;// 是否有更多数据，默认为true
	/**
	 * Last page requested; raised on the worker thread before each load-more and lowered again on
	 * ADD_NET_ERROR.
	 */
	private int newsPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_zaner_activity);
		Intent intent=getIntent();
		comid=intent.getStringExtra("comid");
		initView();
		getListData();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		returnBtn = (ImageButton) findViewById(R.id.return_btn);
		returnBtn.setOnClickListener(this);
		mListView = (RefresListView) findViewById(R.id.Tianxialistview);
		footerView = getLayoutInflater().inflate(R.layout.listview_footer, null);
		moreView = (Button) footerView.findViewById(R.id.listview_foot_more);
		progressView = (ProgressBar) footerView
				.findViewById(R.id.listview_foot_progress);
		// Added here, before mHandler sets the adapter.
		mListView.addFooterView(footerView);
		// 滑动加载更多
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 滚动时
				mListView.onScrollStateChanged(view, scrollState);
				// 当滚动到最后一行
				boolean scrollEnd = false;
				// Any exception while locating the footer leaves scrollEnd false, so nothing
				// loads.
				try {
					if (view.getPositionForView(footerView) == view
							.getLastVisiblePosition()) {
						scrollEnd = true;// 判断是否滚动到底部
					}
				} catch (Exception e) {
				}

				Logger.d("TAG", "===" + scrollEnd + "===" + Moredata);
				// Both conditions are needed; Moredata is cleared at once so further scroll events
				// cannot start parallel loads.
				if (scrollEnd && Moredata) {
					// 加载更多数据
					Moredata = false;
					moreView.setText(getString(R.string.foot_more_load));
					moreView.setVisibility(View.VISIBLE);
					progressView.setVisibility(View.VISIBLE);
					new Thread(new Runnable() {
						public void run() {
							newsPage++;
							List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
							nameValuePair.add(new BasicNameValuePair("comid",
									comid));
							nameValuePair
									.add(new BasicNameValuePair("page", String
											.valueOf(newsPage)));
							StringBuffer sb = HttpUtil.getDataFromServer(
									"http://www.news-portal.example/InsertToSql/ComZan.aspx", nameValuePair);
							Logger.d("TAG", "aa==" + nameValuePair.toString());
							if (sb != null) {
								Logger.d("TAG", "sb==" + sb.toString());
								morList = ResolveJson
										.userZanerListParse(sb.toString());
								// A null or empty page counts as the end, and Moredata stays false
								// so no further loads start.
								if (morList != null && !morList.isEmpty()) {
									Message msg = mHandler
											.obtainMessage(LISTADD, morList);
									mHandler.sendMessage(msg);
								} else {// 没有更多数据
									Moredata = false;
									Message msg = mHandler
											.obtainMessage(LASTPAGE);
									mHandler.sendMessage(msg);
								}
							} else {
								Logger.d("TAG", "sb==null");
								// A failed request keeps the page counter raised until mHandler
								// lowers it.
								Message msg = mHandler.obtainMessage(
										ADD_NET_ERROR, "网络不可用，请检查网络设置！");
								mHandler.sendMessage(msg);
							}
						}
					}).start();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Forwarded so the refresh list keeps tracking scroll position.
				mListView.onScroll(view, firstVisibleItem, visibleItemCount,
						totalItemCount);
			}

		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Position 0 and the footer row never open a user page.
				if (position != 0) {
					if (arg1 == footerView) {
						return;
					}
					CommentsChildBean data = (CommentsChildBean) arg0
							.getItemAtPosition(position);
					if (data != null) {
						String uid =data.getUserID();
						String nickname=data.getNickName();
						String icon=data.getImagePath();
						String content=data.getC_Content();
						Intent intent = new Intent();
						// Compares with the current user's id in Constants.uid: a match opens
						// UserCenterActivity, anything else UserCenterOthersActivity.
						if(Constants.uid.equals(uid)){
							intent.setClass(getApplicationContext(),
									UserCenterActivity.class);
						}else{
							intent.setClass(getApplicationContext(),
									UserCenterOthersActivity.class);
						}
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("uid", uid);
						intent.putExtra("nickname", nickname);
						intent.putExtra("icon", icon);
						intent.putExtra("content", content);
						startActivity(intent);

					}
				}
			}
		});
	}
	
	/**
	 * 获取点赞用户列表
	 */
	private void getListData() {
		// An empty comid skips loading, leaving the list empty.
		if (!"".equals(comid)) {
			// The offline case is decided before any thread starts and is reported straight away
			// as NET_ERROR.
			if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
				new Thread() {
					@Override
					public void run() {
						List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
						nameValuePair.add(new BasicNameValuePair("comid", comid));
						// The first page is always "1", which matches the initial newsPage.
						nameValuePair.add(new BasicNameValuePair("page", "1"));
						StringBuffer sb = HttpUtil.getDataFromServer(
								"http://www.news-portal.example/InsertToSql/ComZan.aspx", nameValuePair);
						if (sb != null) {
							Logger.d("TAG", "sb==" + sb.toString());
							// The parse result replaces the list and may be null; REFRESH_TEXT
							// handles that.
							zanerListBeans = ResolveJson.userZanerListParse(sb
									.toString());
							Message msg = mHandler.obtainMessage(REFRESH_TEXT);
							mHandler.sendMessage(msg);
						} else {
							Logger.d("TAG", "sb==null");
							Message msg = mHandler.obtainMessage(NET_ERROR,
									"网络不太给力，请稍后重试");
							mHandler.sendMessage(msg);
						}
					}
				}.start();
			} else {
				Message msg = mHandler.obtainMessage(NET_ERROR, "请检查网络连接后重试");
				mHandler.sendMessage(msg);
			}

		}
	}
	// 使用Handler更新界面数据
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The footer spinner is hidden for every message.
			progressView.setVisibility(View.GONE);
			switch (msg.what) {
			case REFRESH_TEXT:
				if(zanerListBeans!=null&&zanerListBeans.size()!=0){
					mlistAdapter = new UserZanerListAdapter(
							getApplicationContext(), zanerListBeans);
					mListView.setAdapter(mlistAdapter);
					// A first page under 15 rows is taken as the whole list: 9 rows stop paging,
					// while 15 rows let the next scroll request page 2.
					if (zanerListBeans.size() < 15) {
						Moredata = false;
					}
				}else{
					// With no rows no adapter is set and paging stays off.
					Moredata = false;	
				}
				
				break;
			case NET_ERROR:
				Toast.makeText(getApplicationContext(), (String) msg.obj,
						Toast.LENGTH_SHORT).show();
				moreView.setVisibility(View.GONE);
				break;
			case LISTADD://加载更多
				zanerListBeans.addAll((List<CommentsChildBean>) msg.obj);
				// Re-enables load-more for the next scroll.
				Moredata = true;
				mlistAdapter.notifyDataSetChanged();
				moreView.setVisibility(View.GONE);
				break;
			case LASTPAGE://最后一页
				// The text is set but the button is hidden; Moredata stays false, so paging stops.
				moreView.setText("最后一页");
				moreView.setVisibility(View.GONE);
				break;
			case ADD_NET_ERROR:
				Toast.makeText(getApplicationContext(), (String) msg.obj,
						Toast.LENGTH_SHORT).show();
				moreView.setVisibility(View.GONE);
				// Restores both, so the next scroll requests the same page again: a failed page 2
				// drops newsPage back to 1, and the retry asks for 2.
				Moredata = true;
				newsPage--;
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		// Only the return button is handled.
		switch (v.getId()) {
		case R.id.return_btn:
			finish();
			break;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Analytics sessions are bracketed by this pair of calls in onResume and onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
