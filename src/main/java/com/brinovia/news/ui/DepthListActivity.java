/*
 * Shows a paged list of news for one type, named by the title, tid and typeid extras of the
 * starting intent. The initial load, pull-to-refresh and load-more each call News.aspx on a worker
 * thread with uid, page and newsType. Each then posts a code to mHandler, which changes the views
 * on the main thread: 1 is the first page, 2 a failure, 3 a refreshed page, 4 an appended page and
 * 5 an empty page. Shared state is the static mList, the newsPage counter and the Moredata flag,
 * which gates load-more. Tapping an item opens NewsDetailsActivity.
 */
package com.brinovia.news.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brinovia.news.R;
import com.brinovia.news.adapter.DepthListAdapter;
import com.brinovia.news.database.DeptDataBaseService;
import com.brinovia.news.domain.NewsBean;
import com.brinovia.news.utils.Constants;
import com.brinovia.news.utils.HttpUtil;
import com.brinovia.news.utils.Logger;
import com.brinovia.news.utils.ResolveJson;
import com.brinovia.news.views.CommonProgressDialog;
import com.brinovia.news.views.RefresListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DepthListActivity extends Activity {

	private RefresListView listView;
	private ImageView backImageView;
	private TextView titleTextView;

	private DepthListAdapter adapter;

	/**
	 * Static, so it outlives this instance; the initial load and refresh replace it, and load-more
	 * appends to it.
	 */
	public static List<NewsBean> mList = new ArrayList<NewsBean>();
	private CommonProgressDialog mProgressDialog;
	private DeptDataBaseService deptService;

	private String title, tid, typeid;

	private DepthListActivity mContext = this;
	private Button moreView;
	private View footerView;
	private ProgressBar progress;

	// 控制一开始不能上拉加载的问题
	private boolean Moredata = true;
	// 加载更多的新闻页数
	private int newsPage = 1;

	private List<NewsBean> morList = new ArrayList<NewsBean>();
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			dissmissDialog();
			switch (msg.what) {
			case 1:
				// The first page is shown only if parsing produced items; otherwise a toast is
				// shown.
				if (mList != null && mList.size() > 0) {
					updateView();
					// Fewer than 5 items is treated as the only page: the footer is hidden and
					// load-more is disabled, so with 3 items, scrolling to the footer does
					// nothing.
					if (mList.size() < 5) {
						progress.setVisibility(View.GONE);
						moreView.setVisibility(View.GONE);
						Moredata = false;
					}
				} else
					Toast.makeText(mContext, "数据获取失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				// Code 2 serves both initial or refresh failures, where arg1 is 0, and load-more
				// failures, where arg1 is 1.
				listView.onRefreshComplete();
				moreView.setVisibility(View.GONE);
				// For example, a failed request for page 3 rolls newsPage back to 2, so the next
				// scroll to the footer asks for page 3 again.
				if (msg.arg1 == 1) {
					// A failed page is asked for again on the next load-more.
					newsPage--;
					progress.setVisibility(View.GONE);
					Moredata = true;
				}
				Toast.makeText(mContext, "数据获取失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				if (mList != null) {
					// A successful refresh rebuilds the adapter and resets newsPage to 1, so the
					// next load-more asks for page 2.
					adapter = new DepthListAdapter(mContext, mList);
					listView.setAdapter(adapter);
					listView.onRefreshComplete();
					Moredata = true;
					newsPage = 1;
					Toast.makeText(mContext, "刷新成功", Toast.LENGTH_SHORT).show();
					if (mList.size() < 5) {
						progress.setVisibility(View.GONE);
						moreView.setVisibility(View.GONE);
						Moredata = false;
					}
				} else {
					Toast.makeText(mContext, "网络不佳", Toast.LENGTH_SHORT).show();
				}
				break;
			case 4:
				Moredata = true;
				if (mList != null) {
					// The page arrives in msg.obj from the load-more worker and is appended before
					// the adapter is notified.
					mList.addAll((List<NewsBean>) msg.obj);
				}
				adapter.notifyDataSetChanged();
				moreView.setVisibility(View.GONE);
				break;
			case 5:
				// An empty page hides the footer; Moredata was already cleared by the worker, so
				// load-more stays off until a refresh sets it again.
				progress.setVisibility(View.GONE);
				moreView.setVisibility(View.GONE);
				break;
			}
		};
	};

	private void updateView() {
		adapter = new DepthListAdapter(mContext, mList);
		listView.setAdapter(adapter);

		deptService = new DeptDataBaseService(mContext);
		// Stores the first item's title, with apostrophes removed, against tid; mList is non-empty
		// here because case 1 checks it first.
		deptService.updateById(mList.get(0).getTitle().replaceAll("'", ""), tid);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.depth_list_activity);
		initView();
	};

	private void setOnPull() {
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Forwarded so that RefresListView still receives scroll events while this
				// listener is installed.
				listView.onScrollStateChanged(view, scrollState);
				int n = -1;
				boolean flag = false;
				try {
					// Load-more fires only when scrolling changes state with the footer as the
					// last visible row; if the lookup throws, flag stays false and nothing loads.
					n = view.getPositionForView(footerView);
					if (n == view.getLastVisiblePosition()) {
						flag = true;
					}
				} catch (Exception e) {

				}
				Logger.d("TAG", "===" + flag + "===" + Moredata);

				if (flag && Moredata) {
					// Cleared before the worker starts, so further scroll events cannot start a
					// second load-more until the handler sets the flag again.
					Moredata = false;
					moreView.setText(getResources().getString(R.string.foot_more_load));
					moreView.setVisibility(View.GONE);
					progress.setVisibility(View.VISIBLE);
					new Thread(new Runnable() {

						@Override
						public void run() {
							// The page is advanced on the worker before the request is built, so
							// the first load-more asks for page 2.
							newsPage++;
							List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
							nameValuePair.add(new BasicNameValuePair("uid", Constants.uid));
							nameValuePair.add(new BasicNameValuePair("page", String.valueOf(newsPage)));
							nameValuePair.add(new BasicNameValuePair("newsType", typeid));
							StringBuffer sb = HttpUtil.getDataFromServer("http://news.example/Android/News.aspx", nameValuePair);
							if (sb != null) {
								Logger.d("TAG", "sb==" + sb.toString());
								morList = ResolveJson.depthListParse(sb.toString());
								// A null or empty parse ends paging through code 5.
								if (morList == null || morList.isEmpty()) {
									Moredata = false;
									Message msg = mHandler.obtainMessage(5);
									mHandler.sendMessage(msg);
								} else {
									Message msg = mHandler.obtainMessage(4, morList);
									mHandler.sendMessage(msg);
								}
							} else {
								Logger.d("TAG", "sb==null");
								// arg1 = 1 marks this as a load-more failure, so case 2 rolls
								// newsPage back.
								Message msg = mHandler.obtainMessage(2, 1, 0, "网络不可用，请检查网络设置！");
								mHandler.sendMessage(msg);
							}
						}
					}).start();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				listView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		});
		listView.setonRefreshListener(new RefresListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				new Thread(new Runnable() {

					@Override
					public void run() {
						List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
						nameValuePair.add(new BasicNameValuePair("uid", Constants.uid));
						nameValuePair.add(new BasicNameValuePair("page", "1"));
						nameValuePair.add(new BasicNameValuePair("newsType", typeid));
						StringBuffer sb = HttpUtil.getDataFromServer("http://news.example/Android/News.aspx", nameValuePair);
						if (sb != null) {
							Logger.println("===" + sb.toString());
							// Refresh always asks for page 1 and replaces the whole list; case 3
							// then rebuilds the adapter from it.
							mList = ResolveJson.depthListParse(sb.toString());
							mHandler.sendEmptyMessage(3);
						} else
							mHandler.sendEmptyMessage(2);
					}
				}).start();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				NewsBean bean = (NewsBean) arg0.getItemAtPosition(position);
				if (bean != null) {
					Intent intent = new Intent(mContext, NewsDetailsActivity.class);
					// The list position is sent less one, so tapping position 1 sends pageNum 0.
					intent.putExtra("pageNum", position - 1);
					intent.putExtra("listType", "5");
					intent.putExtra("title", bean.getTitle());
					intent.putExtra("newsID", bean.getNewsID());
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			}
		});
	}

	private void initView() {
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		tid = intent.getStringExtra("tid");
		typeid = intent.getStringExtra("typeid");

		titleTextView = ((TextView) findViewById(R.id.depth_list_title));
		titleTextView.setText(title);

		listView = (RefresListView) findViewById(R.id.depth_listview);
		// The footer is added before any adapter is set, which older Android versions require for
		// footer views.
		footerView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.listview_footer, null);
		moreView = (Button) footerView.findViewById(R.id.listview_foot_more);
		progress = (ProgressBar) footerView.findViewById(R.id.listview_foot_progress);
		listView.addFooterView(footerView);

		backImageView = (ImageView) findViewById(R.id.depth_list_imageview);
		backImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// The dialog is shown before the first request, and every handler message dismisses it.
		startProgressDialog();
		initData();
		setOnPull();
	}

	private void initData() {
		new Thread() {
			public void run() {
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("uid", Constants.uid));
				nameValuePair.add(new BasicNameValuePair("page", "1"));
				nameValuePair.add(new BasicNameValuePair("newsType", typeid));
				StringBuffer sb = HttpUtil.getDataFromServer("http://news.example/Android/News.aspx", nameValuePair);
				Logger.d("url", "==http://news.example/Android/News.aspx---" + nameValuePair.toString());
				if (sb != null) {
					Logger.println("===" + sb.toString());
					mList = ResolveJson.depthListParse(sb.toString());
					mHandler.sendEmptyMessage(1);
				} else {
					mHandler.sendEmptyMessage(2);
				}
			}
		}.start();
	}

	public void startProgressDialog() {
		// Built lazily, because dissmissDialog drops the reference after dismissing.
		if (mProgressDialog == null) {
			mProgressDialog = CommonProgressDialog.createDialog(this);
		}
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	public void dissmissDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
