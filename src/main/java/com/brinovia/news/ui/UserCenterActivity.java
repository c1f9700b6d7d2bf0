/*
 * Shows the signed-in user's home page: a list header with nickname, avatar, following and
 * follower counts, above a pull-to-refresh list of the user's news that loads more rows page by
 * page from one server page. onCreate builds the views, fills the header from Constants, then asks
 * for page 1 on a background thread. Worker threads fetch, parse and store userInfo, newsBeans,
 * morList, newsPage and Moredata, then post a message to mHandler, which updates every view on the
 * UI thread. Scrolling onto the footer loads the next page, and pull-to-refresh reloads page 1 and
 * resets paging.
 */
package com.brinovia.news.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinovia.news.R;
import com.brinovia.news.adapter.UserCenterListAdapter;
import com.brinovia.news.domain.NewsBean;
import com.brinovia.news.domain.UserListInfo;
import com.brinovia.news.smartimage.CornerSmartImageView;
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

/**
 * 用户中心 Activity;
 * 
 */
public class UserCenterActivity extends Activity implements View.OnClickListener {

	private ImageButton returnBtn,managementUser ;
	/** 刷新的ListView **/
	private RefresListView mListView;
	private View headerView, footerView;
	private CornerSmartImageView icon;
	private TextView user_nickname, user_attention, user_fans, tx_prompt;
	private RelativeLayout relativeLayout1;
	private UserListInfo userInfo;// 接收用户信息和新闻列表的对象

	/** 自定义数据列表适配器 **/
	private UserCenterListAdapter userCenterListAdapter;

	/** Handler 消息类型 **/
	private final int REFRESH_TEXT = 1, NET_ERROR = 2, OBREFRESH = 3,
			LISTADD = 4, LASTPAGE = 5, ADD_NET_ERROR = 6;
	/**
	 * Holds the last page fetched by the load-more thread; it reaches the handler as the LISTADD
	 * payload.
	 */
	private List<NewsBean> morList = new ArrayList<NewsBean>();
	/**
	 * Replaced by a new list object on each page-1 load, so any adapter built around the previous
	 * list must be rebuilt, as REFRESH_TEXT and OBREFRESH do.
	 */
	public static List<NewsBean> newsBeans;

	private Button moreView;
	private ProgressBar progressView;
	// 判断ListView是否还有剩余的数据
	private boolean Moredata = true;
	// 保存新闻的页数，默认为1，线程里会先进行+1
	private int newsPage = 1;
	/**
	 * Set in onCreate so the static finishActivity can close this screen from elsewhere.
	 */
	public static UserCenterActivity instance = null;

	private SharedPreferences sharedPreferences;// 首选项参数；

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_center_layout);
		// The order matters: initView finds the views that setViewData fills, and getListData
		// comes last because its handler messages touch those views.
		instance = this;
		// An empty list gives the adapter made in initView a non-null list before any data
		// arrives.
		newsBeans = new ArrayList<NewsBean>();
		initView();
		setViewData();
		getListData();
	}

	/** 获取ListView列表数据内容；包括个人信息和新闻列表 **/
	private void getListData() {
		// Without a network no thread is started; the NET_ERROR message is posted straight away
		// instead.
		if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			new Thread() {
				public void run() {
					List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
					nameValuePair.add(new BasicNameValuePair("uid",
							Constants.uid));
					nameValuePair.add(new BasicNameValuePair("userid",
							Constants.uid));
					// The first load always asks for page 1, whatever newsPage holds.
					nameValuePair.add(new BasicNameValuePair("page", "1"));
					StringBuffer sb = HttpUtil.getDataFromServer(
							"http://www.news-portal.example/InsertToSql/MyHomepage.aspx", nameValuePair);
					// A null response is treated as a network failure.
					if (sb != null) {
						Logger.d("TAG", "sb==" + sb.toString());
						// userInfo and newsBeans are written on this worker thread and read by
						// mHandler only after the message is delivered.
						userInfo = ResolveJson.userListParse(sb.toString());
						newsBeans = userInfo.getNewsBeans();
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
			Message msg = mHandler.obtainMessage(NET_ERROR, "网络不太给力，请稍后重试");
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * 设置View显示内容
	 */
	private void setViewData() {

		// Provisional values; onResume overwrites the nickname and icon from preferences.
		user_nickname.setText(Constants.nickName);
		icon.setImageUrl(Constants.icon);
		// "--" stays as the count until REFRESH_TEXT brings server values.
		user_attention.setText(getString("关注", "--"));
		user_fans.setText(getString("粉丝", "--"));
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		returnBtn = (ImageButton) findViewById(R.id.return_btn);
		managementUser = (ImageButton) findViewById(R.id.btn_management_user);
		tx_prompt = (TextView) findViewById(R.id.tx_prompt);

		// 创建底部视图
		footerView = getLayoutInflater().inflate(R.layout.listview_footer, null);
		moreView = (Button) footerView.findViewById(R.id.listview_foot_more);
		progressView = (ProgressBar) footerView
				.findViewById(R.id.listview_foot_progress);

		returnBtn.setOnClickListener(this);
		managementUser.setOnClickListener(this);
		relativeLayout1 = (RelativeLayout) findViewById(R.id.relativeLayout1);

		mListView = (RefresListView) findViewById(R.id.Tianxialistview);

		// 创建listview 的头部view;
		headerView = getLayoutInflater().inflate(
				R.layout.user_center_layout_header, null);
		icon = (CornerSmartImageView) headerView
				.findViewById(R.id.user_center_icon);
		user_nickname = (TextView) headerView.findViewById(R.id.user_nickname);
		user_attention = (TextView) headerView
				.findViewById(R.id.user_attention);
		user_fans = (TextView) headerView.findViewById(R.id.user_fans);
		user_attention.setOnClickListener(this);
		user_fans.setOnClickListener(this);

		// Header and footer are added before setAdapter, which older ListView versions require.
		mListView.addHeaderView(headerView);
		mListView.addFooterView(footerView);
		userCenterListAdapter = new UserCenterListAdapter(
				getApplicationContext(), newsBeans, mListView);
		mListView.setAdapter(userCenterListAdapter);
		// 刷新界面
		mListView.setonRefreshListener(new RefresListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Same page-1 request as getListData, but it posts OBREFRESH so the handler also
				// ends the refresh animation and resets paging.
				if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
					new Thread(new Runnable() {
						@Override
						public void run()// 刷新数据时候走的方法
						{
							List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
							nameValuePair.add(new BasicNameValuePair("uid",
									Constants.uid));
							nameValuePair.add(new BasicNameValuePair("userid",
									Constants.uid));
							nameValuePair.add(new BasicNameValuePair("page", "1"));
							StringBuffer sb = HttpUtil.getDataFromServer(
									"http://www.news-portal.example/InsertToSql/MyHomepage.aspx", nameValuePair);
							if (sb != null) {
								Logger.d("TAG", "sb==" + sb.toString());
								userInfo = ResolveJson.userListParse(sb
										.toString());
								newsBeans = userInfo.getNewsBeans();
								Message msg = mHandler.obtainMessage(OBREFRESH);
								mHandler.sendMessage(msg);
							} else {
								Logger.d("TAG", "sb==null");
								Message msg = mHandler.obtainMessage(NET_ERROR,
										"网络不太给力，请稍后重试");
								mHandler.sendMessage(msg);
							}
						}
					}).start();
				} else {
					Message msg = mHandler.obtainMessage(NET_ERROR,
							"网络不太给力，请稍后重试");
					mHandler.sendMessage(msg);
				}
			}
		});
		/* 滚动 */
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Forwards the event so the list's own pull-to-refresh handling still sees scroll
				// state changes.
				mListView.onScrollStateChanged(view, scrollState);
				boolean scrollEnd = false;
				// getPositionForView gives an invalid position while the footer is off screen, so
				// it only equals the last visible position once the footer shows; any exception
				// counts as not at the end.
				try {
					Logger.d("TAG", "==="
							+ view.getPositionForView(footerView)
							+ "==="
							+ view.getLastVisiblePosition());
					// 如果positionOfItem()的值等于lastVisiblePosition
					// 那么这个item就应该是最后一个item，也就是底部View。
					if (view.getPositionForView(footerView) == view
							.getLastVisiblePosition()) {
						scrollEnd = true;
					}
				} catch (Exception e) {
					scrollEnd = false;
				}

				Logger.d("TAG", "===" + scrollEnd + "===" + Moredata);

				// Moredata is cleared before the thread starts so further scroll events cannot
				// launch a second request; LISTADD or ADD_NET_ERROR set it back.
				if (scrollEnd && Moredata) {
					Moredata = false;
					// 正在读取更多
					moreView.setText(getString(R.string.foot_more_load));
					// 显示
					moreView.setVisibility(View.VISIBLE);
					progressView.setVisibility(View.VISIBLE);
					// 在此处进行数据读取
					new Thread(new Runnable() {
						@Override
						public void run() {
							// The page number rises before the request; if it fails, ADD_NET_ERROR
							// lowers it again, e.g. 1 becomes 2 for the request and returns to 1
							// so the retry asks for page 2 again.
							newsPage += 1;
							List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
							nameValuePair.add(new BasicNameValuePair("uid",
									Constants.uid));
							nameValuePair.add(new BasicNameValuePair("userid",
									Constants.uid));
							nameValuePair.add(new BasicNameValuePair("page",
									String.valueOf(newsPage)));
							StringBuffer sb = HttpUtil.getDataFromServer(
									"http://www.news-portal.example/InsertToSql/MyHomepage.aspx", nameValuePair);
							Logger.d("TAG", "aa==" + nameValuePair.toString());
							if (sb != null) {
								Logger.d("TAG", "sb==" + sb.toString());
								userInfo = ResolveJson.userListParse(sb
										.toString());
								morList = userInfo.getNewsBeans();
								// A null or empty page means the end: LASTPAGE is posted and
								// Moredata stays false, so scrolling stops requesting.
								if (morList != null && !morList.isEmpty()) {
									// The rows travel with LISTADD and are appended on the UI
									// thread, so that notifyDataSetChanged finds them in the list
									// the adapter already holds.
									Message msg = mHandler.obtainMessage(LISTADD, morList);
									mHandler.sendMessage(msg);
								} else {
									Moredata = false;
									Message msg = mHandler
											.obtainMessage(LASTPAGE);
									mHandler.sendMessage(msg);
								}
							} else {
								// A failed load-more posts ADD_NET_ERROR rather than NET_ERROR so
								// that paging can be rolled back.
								Logger.d("TAG", "sb==null");
								Message msg = mHandler.obtainMessage(
										ADD_NET_ERROR, "网络不可用，请检查网络设置！");
								mHandler.sendMessage(msg);
							}
						}
					}).start();

				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// 根据滑动位置切换标题栏背景
				mListView.onScroll(view, firstVisibleItem, visibleItemCount,
						totalItemCount);
				// Past the header the title bar gets its background; on position 1 it switches
				// only once the scroll offset passes the header height minus the bar height; at
				// the top it is transparent.
				if (firstVisibleItem > 1) {
					relativeLayout1.setBackgroundResource(R.drawable.part2);
				} else if (firstVisibleItem == 1) {
					if ((getScrollY() - headerView.getHeight()) < (headerView
							.getHeight() - relativeLayout1.getMeasuredHeight())) {
						relativeLayout1.setBackgroundResource(0);
					} else {
						relativeLayout1.setBackgroundResource(R.drawable.part2);
					}
				} else
					relativeLayout1.setBackgroundResource(0);
			}
		});
	}

	/**
	 * Estimates the list's vertical offset by assuming every row above has the height of the first
	 * visible child: position 2, height 100, top -30 gives 30 + 200 = 230. Returns 0 when the list
	 * has no children.
	 */
	public int getScrollY() {
		View c = mListView.getChildAt(0);
		if (c == null) {
			return 0;
		}
		int firstVisiblePosition = mListView.getFirstVisiblePosition();
		int top = c.getTop();
		return -top + firstVisiblePosition * c.getHeight();
	}

	/**
	 * 刷新View
	 */
	@Override
	public void onResume() {
		// Read on every resume, so values saved to preferences while another screen was in front
		// appear on return.
		sharedPreferences = getSharedPreferences(
				"news_preferences", Activity.MODE_PRIVATE);
		// Falls back to an empty nickname here, while setViewData uses Constants.nickName.
		user_nickname.setText(sharedPreferences.getString("nickName",""));
		icon.setImageUrl(sharedPreferences.getString("icon", Constants.icon));

		// Redraws rows that may have changed while the screen was hidden.
		if (userCenterListAdapter != null) {
			userCenterListAdapter.notifyDataSetChanged();
		}
		MobclickAgent.onResume(this);// 统计时长(友盟统计)
		super.onResume();
	}

	/**
	 * 处理单击事件
	 */
	public void onClick(View v) {
		Intent intent;
		intent = new Intent();
		switch (v.getId()) {
		case R.id.return_btn:
			finish();
			break;
		case R.id.btn_management_user:
			intent.setClass(getApplicationContext(),
					UserManagementActivity.class);
			startActivity(intent);
			break;
		// Following and followers open the same screen, differing only in "type" ("1" or "0"); the
		// counts come from the last fetch, or "0" before any fetch has succeeded.
		case R.id.user_attention: 
			intent.setClass(getApplicationContext(), UserCareFunsActivity.class);
			intent.putExtra("type", "1");
			intent.putExtra("uid", Constants.uid);
			if (userInfo != null) {
				intent.putExtra("care", userInfo.getAttention());
				intent.putExtra("funs", userInfo.getFans());
			} else {
				intent.putExtra("care", "0");
				intent.putExtra("funs", "0");
			}
			startActivity(intent);
			break;
		case R.id.user_fans:
			intent.setClass(getApplicationContext(), UserCareFunsActivity.class);
			intent.putExtra("type", "0");
			intent.putExtra("uid", Constants.uid);
			if (userInfo != null) {
				intent.putExtra("care", userInfo.getAttention());
				intent.putExtra("funs", userInfo.getFans());
			} else {
				intent.putExtra("care", "0");
				intent.putExtra("funs", "0");
			}
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * Does nothing if the screen was never created.
	 */
	public static void finishActivity() {
		if (instance != null) {
			instance.finish();
		}
	}

	/**
	 * 处理View更新数据的Handler;
	 */
	private Handler mHandler = new Handler() {
		// Runs on the UI thread, so every view change from the worker threads goes through here.
		@Override
		public void handleMessage(Message msg) {
			// The footer progress bar is hidden for every message type.
			progressView.setVisibility(View.GONE);
			switch (msg.what) {
			case REFRESH_TEXT:
				// Counts are only replaced when the server returned them, leaving "--" otherwise.
				if (userInfo.getAttention() != null) {// 服务器有数据返回则显示;
					user_attention.setText(getString("关注",
							userInfo.getAttention()));
				}
				if (userInfo.getFans() != null) {
					user_fans.setText(getString("粉丝", userInfo.getFans()));
				}
				if (newsBeans == null || newsBeans.size() == 0) {// 暂时没有数据可读取
					tx_prompt.setVisibility(View.VISIBLE);
					Moredata = false;
				} else {// 数据加载到了界面,tx_prompt不显示;
					// A new adapter is needed because newsBeans now points to the parsed list,
					// while the old adapter still holds the empty list from onCreate.
					userCenterListAdapter = new UserCenterListAdapter(
							getApplicationContext(), newsBeans, mListView);
					mListView.setAdapter(userCenterListAdapter);
					// Fewer than 5 rows means no next page: with 3 rows Moredata becomes false and
					// scrolling to the footer never requests page 2.
					if (newsBeans.size() < 5) {// 数据量小于5条则没有更多数据;
						Moredata = false;
					}
					tx_prompt.setVisibility(View.GONE);
				}

				break;
			case NET_ERROR:
				// Also ends a pull-to-refresh animation if one is running.
				mListView.onRefreshComplete();
				Toast.makeText(getApplicationContext(), (String) msg.obj,
						Toast.LENGTH_SHORT).show();
				moreView.setVisibility(View.GONE);
				break;
			case OBREFRESH:
				// 不要忘记更改Moredata的值，否则再也不能执行上拉刷新操作
				// 隐藏footer
				moreView.setVisibility(View.GONE);
				// With no list, paging is reset but the rows on screen are left unchanged.
				if (newsBeans == null) {
					mListView.onRefreshComplete();
					Moredata = false;
					newsPage = 1;
					// 加载到第一页;
					moreView.setText("加载中...");
				} else {
					userCenterListAdapter = new UserCenterListAdapter(
							getApplicationContext(), newsBeans, mListView);
					mListView.setAdapter(userCenterListAdapter);
					mListView.onRefreshComplete();
					if (newsBeans.size() < 5) {// 数据量小于5条则没有更多数据;
						Moredata = false;
					} else
						Moredata = true;
					// Back to 1 so the next load-more asks for page 2.
					newsPage = 1;
					// 加载到第一页;
					moreView.setText("加载中...");
					Toast.makeText(getApplicationContext(), "刷新成功",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case LISTADD:
				// Re-enables loading so the next scroll onto the footer fetches the following
				// page.
				Moredata = true;
				newsBeans.addAll((List<NewsBean>) msg.obj);
				userCenterListAdapter.notifyDataSetChanged();
				moreView.setVisibility(View.GONE);
				break;
			case LASTPAGE:
				// Moredata was already cleared by the worker thread, so this page stays the last
				// one until a refresh.
				moreView.setText("最后一页");
				moreView.setVisibility(View.GONE);
				break;
			case ADD_NET_ERROR:
				mListView.onRefreshComplete();
				Toast.makeText(getApplicationContext(), (String) msg.obj,
						Toast.LENGTH_SHORT).show();
				moreView.setVisibility(View.GONE);
				// Re-enables loading and undoes the page increment, so the failed page is
				// requested again.
				Moredata = true;
				newsPage -= 1;
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 生成带颜色的标签和数值文本;
	 * 
	 * @param str
	 * @param num
	 * @return
	 */
	private Spanned getString(String str, String num) {
		// Wraps the label and the value in two differently coloured font tags with two
		// non-breaking spaces between; ("粉丝", "12") renders the label in one colour and the count
		// in the other.
		Spanned sp = Html.fromHtml("<font color=#36648B>" + str
				+ "</font><font color=#414141>&nbsp;&nbsp;" + num
				+ "</font>");
		return sp;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the MobclickAgent.onResume call in onResume.
		MobclickAgent.onPause(this);// 统计时长(友盟统计)
	}

}
