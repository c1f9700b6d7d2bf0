/*
 * Lists in-depth articles of the type given in the launch intent. Pages are fetched from the
 * server on worker threads, and the results are applied on the main thread through the handler.
 * The first load and pull-to-refresh both fetch page 1 and replace the shared static list;
 * scrolling to the footer fetches the next page and appends it. Moredata and newsPage carry the
 * paging state between scroll callbacks, refreshes and handler messages. A successful first load
 * also writes the newest title into the local database under the tid extra, and tapping a row
 * opens the article view.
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
import com.brinovia.news.adapter.DepthWebListAdapter;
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

public class DepthWebListActivity extends Activity {
	/**
	 * Kept as a field so the inner classes can pass the activity as a context.
	 */
	private DepthWebListActivity mContext = this;
	private TextView titleTextView;
	private RefresListView listView;
	private ImageView backImageView;
	private DepthWebListAdapter adapter;
	/**
	 * Static and public, so every instance and any other class share it. Worker threads replace it
	 * on load and refresh; load-more appends to it on the main thread.
	 */
	public static List<NewsBean> mList = new ArrayList<NewsBean>();
	// 区分深度文章类型的标示
	private String typeid;
	private String tid;
	private String title;
	private DeptDataBaseService deptService;
	private View footerView;
	// 上拉加载更多的View和进度条
	private Button moreView;
	private ProgressBar progressView;
	/**
	 * Gate for load-more. It is false while a page is in flight and once the server has no more
	 * pages.
	 */
	private boolean Moredata = true;
	private CommonProgressDialog mProgressDialog;
	/**
	 * The last page loaded. It is incremented before each load-more request and reset to 1 by a
	 * refresh.
	 */
	private int newsPage = 1;
	/**
	 * Holds the latest load-more reply; it is written on the worker thread.
	 */
	private List<NewsBean> morList = new ArrayList<NewsBean>();
	/**
	 * Every message first shows the footer and closes the progress dialog, and the cases then hide
	 * the footer again where needed. what 1 is the first load, 2 a failed request, 3 a refresh, 4
	 * an appended page and 5 an empty page.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 设置上拉拉加载更多的View可见
			moreView.setVisibility(View.VISIBLE);
			// 设置进度条可见
			progressView.setVisibility(View.VISIBLE);
			dissmissDialog();
			switch (msg.what) {
			case 1:
				if (mList != null && mList.size() > 0) {
					updateView();
					// A list of fewer than 5 items is treated as complete, so load-more is turned
					// off. Example: 3 items hide the footer and set Moredata to false, while 12
					// items keep it on.
					if (mList.size() < 5) {
						progressView.setVisibility(View.GONE);
						moreView.setVisibility(View.GONE);
						Moredata = false;
					}
				} else {
					Toast.makeText(mContext, "数据获取失败，请检查网络后重试",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				listView.onRefreshComplete();
				progressView.setVisibility(View.GONE);
				moreView.setVisibility(View.GONE);
				Toast.makeText(mContext, "数据获取失败，请检查网络后重试", Toast.LENGTH_SHORT)
						.show();
				break;
			case 3:
				if (mList != null) {
					adapter = new DepthWebListAdapter(mContext, mList);
					listView.setAdapter(adapter);
					listView.onRefreshComplete();
					// A refresh restarts paging at page 1, so the next load-more asks for page 2.
					Moredata = true;
					newsPage = 1;
					if (mList.size() < 5) {
						progressView.setVisibility(View.GONE);
						moreView.setVisibility(View.GONE);
						Moredata = false;
					}
					Toast.makeText(mContext, "刷新成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext, "网络不佳", Toast.LENGTH_SHORT).show();
				}
				break;
			// 更多数据加载完毕更新UI
			case 4:
				// The items were already added to mList on the UI thread; this only tells the
				// adapter.
				Moredata = true;
				adapter.notifyDataSetChanged();
				break;
			// 最后一页数据
			case 5:
				moreView.setText("最后一页");
				Moredata = false;
				progressView.setVisibility(View.GONE);
				break;
			}
		}
	};

	/**
	 * Rebinds the adapter, then stores the first item's title, with single quotes removed, against
	 * tid in the local database. It is only called when mList holds at least one item.
	 */
	private void updateView() {
		adapter = new DepthWebListAdapter(mContext, mList);
		listView.setAdapter(adapter);
		deptService = new DeptDataBaseService(mContext);
		deptService.updateById(mList.get(0).getTitle().replaceAll("'", ""), tid);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.depth_list_activity);
		initView();
	}

	private void setOnPull() {
		/**
		 * 滑动监听
		 */
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				listView.onScrollStateChanged(view, scrollState);// 刷新listview必须加上这一行
				boolean scrollEnd = false;
				// The list counts as scrolled to the end only when the footer is the last visible
				// row. Any exception from the lookup leaves scrollEnd false.
				try {
					if (view.getPositionForView(footerView) == view
							.getLastVisiblePosition())
						// 判断是否滚动到底部
						scrollEnd = true;
				} catch (Exception e) {
				}
				Logger.d("TAG", "===" + scrollEnd + "===" + Moredata);
				if (scrollEnd && Moredata) {
					// Cleared before the thread starts, so later scroll stops cannot start a
					// second request for the same page.
					Moredata = false;
					// 设置最后一个footView为加载提示文字
					moreView.setText(DepthWebListActivity.this
							.getString(R.string.foot_more_load));
					// 设置加载更多的文字可见
					moreView.setVisibility(View.VISIBLE);
					// 设置进度条可见
					progressView.setVisibility(View.VISIBLE);
					// Captures the current list, so a page that arrives after a refresh has
					// replaced mList is dropped instead of being appended to the new list.
					final List<NewsBean> pageList = mList;
					new Thread(new Runnable() {
						@Override
						public void run() {
							// The page number rises even if the request then fails, so a later
							// load-more asks for the page after it.
							newsPage = newsPage + 1;
							List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
							nameValuePair.add(new BasicNameValuePair("uid",
									Constants.uid));
							nameValuePair.add(new BasicNameValuePair("page",
									String.valueOf(newsPage)));
							nameValuePair.add(new BasicNameValuePair(
									"newsType", typeid));
							StringBuffer sb = HttpUtil.getDataFromServer(
									"http://www.news-portal.example/Android/News.aspx",
									nameValuePair);
							if (sb != null) {
								Logger.d("TAG", "sb==" + sb.toString());
								morList = ResolveJson
										.depthListParse(sb.toString());
								if (morList != null && !morList.isEmpty()) {
									final List<NewsBean> page = morList;
									// Appends on the main thread, then calls handleMessage
									// directly so the adapter update runs in the same pass.
									mHandler.post(new Runnable() {
										@Override
										public void run() {
											if (pageList == mList) {
												mList.addAll(page);
												mHandler.handleMessage(mHandler.obtainMessage(4));
											}
										}
									});
								} else {
									// An empty or unparsable page ends paging and shows the
									// last-page label.
									Moredata = false;
									Message msg = mHandler.obtainMessage(5);
									mHandler.sendMessage(msg);
								}
							} else {
								Logger.d("TAG", "sb==null");
								Message msg = mHandler
										.obtainMessage(2, "网络不可用，请检查网络设置！");
								mHandler.sendMessage(msg);
							}
						}
					}).start();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// 将滚动事件转交给刷新列表
				listView.onScroll(view, firstVisibleItem, visibleItemCount,
						totalItemCount);
			}
		});
		// 自定义头部刷新
		listView.setonRefreshListener(new RefresListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// 设置最后一个footView的文本为加载提示
				moreView.setText(DepthWebListActivity.this
						.getString(R.string.foot_more_load));
				new Thread(new Runnable() {
					@Override
					public void run() {
						List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
						nameValuePair.add(new BasicNameValuePair("uid",
								Constants.uid));
						nameValuePair.add(new BasicNameValuePair("page", "1"));
						nameValuePair.add(new BasicNameValuePair("newsType",
								typeid));
						StringBuffer sb = HttpUtil.getDataFromServer(
								"http://www.news-portal.example/Android/News.aspx",
								nameValuePair);
						// The parsed list replaces mList even when it is null. Case 3 then chooses
						// between rebuilding the list and showing a warning.
						if (sb != null) {
							Logger.println("===" + sb.toString());
							mList = ResolveJson
									.depthListParse(sb.toString());
							mHandler.sendEmptyMessage(3);
						} else {
							mHandler.sendEmptyMessage(2);
						}
					}
				}).start();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The footer was added without data, so tapping it gives null here and nothing
				// opens.
				NewsBean bean = (NewsBean) parent.getItemAtPosition(position);
				if (bean != null) {
					Intent intent = new Intent(mContext,
							DetailsWebNewsActivity.class);
					// pageNum is the row position minus one, and listType is always "5" for this
					// list.
					intent.putExtra("pageNum", position - 1);
					intent.putExtra("listType", "5");
					intent.putExtra("title", bean.getTitle());
					intent.putExtra("newsID", bean.getNewsID());
					intent.putExtra("url", bean.getURl());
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
		titleTextView = (TextView) findViewById(R.id.depth_list_title);
		titleTextView.setText("深度·" + title);
		listView = (RefresListView) findViewById(R.id.depth_listview);

		// 设置加载更多的view和进度条
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The footer holds the load-more button and the spinner that the handler shows and hides.
		footerView = inflater.inflate(R.layout.listview_footer, null);
		moreView = (Button) footerView.findViewById(R.id.listview_foot_more);
		progressView = (ProgressBar) footerView
				.findViewById(R.id.listview_foot_progress);
		listView.addFooterView(footerView);
		backImageView = (ImageView) findViewById(R.id.depth_list_imageview);
		backImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		// The dialog is shown before the first fetch and closed by whichever message that fetch
		// sends.
		startProgressDialog();
		initData();
		setOnPull();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		new Thread() {
			@Override
			public void run() {
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("uid", Constants.uid));
				nameValuePair.add(new BasicNameValuePair("page", "1"));
				nameValuePair.add(new BasicNameValuePair("newsType", typeid));
				StringBuffer sb = HttpUtil.getDataFromServer(
						"http://www.news-portal.example/Android/News.aspx",
						nameValuePair);
				Logger.d("url", "==http://www.news-portal.example/Android/News.aspx---"
						+ nameValuePair.toString());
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

	/**
	 * Creates the dialog only if none exists, and shows it if it is hidden.
	 */
	public void startProgressDialog() {
		if (mProgressDialog == null) {
			mProgressDialog = CommonProgressDialog.createDialog(this);
		}
		if (!mProgressDialog.isShowing())
			mProgressDialog.show();
	}

	public void dissmissDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
			// Dropping the reference makes the next startProgressDialog build a fresh dialog.
			mProgressDialog = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * 页面统计 log
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
