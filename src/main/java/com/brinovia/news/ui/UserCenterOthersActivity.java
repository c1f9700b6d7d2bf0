/*
 * Shows another user's homepage: a header with nickname, avatar, follow and fan counts and a
 * follow toggle, above a pull-to-refresh list of that user's news items. onCreate reads the
 * profile's uid, nickname and icon from the launching Intent, builds the views, fills the header
 * with placeholders, then fetches page 1. Every request (first load, pull refresh, next page,
 * follow toggle) runs on its own Thread and reports back only through mHandler. mHandler alone
 * updates the views and the shared newsBeans list, page counter and Moredata flag. A successful
 * follow toggle triggers a full reload of page 1, so the header shows the server's new state.
 */
package com.brinovia.news.ui;

import android.app.Activity;
import android.content.Context;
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
import com.brinovia.news.adapter.UserCenterOtherListAdapter;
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

public class UserCenterOthersActivity extends Activity implements View.OnClickListener{

	private TextView user_nickname;
	private CornerSmartImageView icon;
	private View headerView;
	private View footerView;

	private RefresListView mListView;
	private ImageButton returnBtn;
	private ImageButton managementUser;
	private TextView user_attention;
	private TextView user_fans;
	private TextView tx_prompt;
	private TextView text_care;
	private  RelativeLayout relativeLayout1;
	private Button moreView;
	private ProgressBar progressView;
	private  SharedPreferences sharedPreferences;
	private    String iconpath="";
    /**
     * Holds the last page fetched by the scroll loader; it is handed to mHandler as msg.obj with
     * LISTADD.
     */
    private List<NewsBean>  morList=new ArrayList<NewsBean>();
    private String nickname="";
    private String uid="";

	/**
	 * Message codes for mHandler; each background request posts exactly one of them, or none when
	 * a follow request gets no body.
	 */
	private final int REFRESH_TEXT = 1;
	private final int NET_ERROR = 2;
	private final int OBREFRESH = 3;
	private final int LISTADD = 4;
	private final int LASTPAGE = 5;
	private final int ADD_NET_ERROR = 6;
	private final int CARE_FRIEND = 7;
	
	private UserListInfo userInfo;

	/**
	 * Last page number requested: raised on the loader thread before each next-page request,
	 * lowered again on ADD_NET_ERROR and reset to 1 on pull refresh.
	 */
	private int newsPage = 1;
	/**
	 * Gate for scroll loading. It is cleared when a load starts, set again on LISTADD or
	 * ADD_NET_ERROR, and stays false after LASTPAGE or when a full load returns fewer than 5
	 * items.
	 */
	private boolean Moredata = true;	
	/**
	 * Points at the most recently created instance so finishActivity can close it from other
	 * classes.
	 */
	public static  UserCenterOthersActivity  instance=null;
	private UserCenterOtherListAdapter userCenterListAdapter;
	/**
	 * Static list that full loads replace with a new object and LISTADD appends to.
	 */
	public static List<NewsBean> newsBeans ;
	private  String content="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_center_layout);
		uid=getIntent().getStringExtra("uid");
		nickname=getIntent().getStringExtra("nickname");
		iconpath=getIntent().getStringExtra("icon");
		 content=getIntent().getStringExtra("content");
		instance=this;
		// Created before initView so the adapter built there gets a non-null, empty list.
		newsBeans=new ArrayList<NewsBean>();
		initView();
		// setViewData needs the header views that initView inflates; the counts show "--" until
		// REFRESH_TEXT arrives.
		setViewData();
		getListData();
	}
	private void getListData() {
		// Without a network, NET_ERROR is posted straight from the calling thread and no request
		// is made.
		if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {// 判断网络是否可用
			new Thread() {
				@Override
				public void run() {
					List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
					nameValuePair.add(new BasicNameValuePair("uid", uid));
					// The profile's uid goes in "uid" and the logged-in user's Constants.uid in
					// "userid"; the reply carries the iscare value used for the follow label.
					nameValuePair.add(new BasicNameValuePair("userid", Constants.uid));
					nameValuePair.add(new BasicNameValuePair("page", "1"));
					StringBuffer sb = HttpUtil.getDataFromServer(
							"http://www.news-portal.example/InsertToSql/MyHomepage.aspx", nameValuePair);
					if (sb != null) {
						Logger.d("TAG", "sb==" + sb.toString());
						userInfo = ResolveJson.userListParse(sb.toString());
						// Replaced on the worker thread; the adapter keeps the old list until
						// REFRESH_TEXT builds a new one.
						newsBeans= userInfo.getNewsBeans();
						Message msg = mHandler.obtainMessage(REFRESH_TEXT);
						mHandler.sendMessage(msg);
					} else {
						Logger.d("TAG", "sb==null");
						Message msg = mHandler.obtainMessage(NET_ERROR,"网络不太给力，请稍后重试");
						mHandler.sendMessage(msg);
					}
				}
			}.start();
		}else{
			Message msg = mHandler.obtainMessage(NET_ERROR,"网络不太给力，请稍后重试");
			mHandler.sendMessage(msg);
		}
		
	}	
	private void setViewData() {
		user_nickname.setText(nickname);
	   // Passes before_login_icon for both drawable arguments.
	   icon.setImageUrl(iconpath,R.drawable.before_login_icon,R.drawable.before_login_icon);
		user_attention.setText(getString("关注", "--"));
		user_fans.setText(getString("粉丝", "--"));
	}
	private void initView(){
		returnBtn=(ImageButton)findViewById(R.id.return_btn);
		managementUser=(ImageButton)findViewById(R.id.btn_management_user);
		tx_prompt=(TextView)findViewById(R.id.tx_prompt);
		footerView = getLayoutInflater().inflate(R.layout.listview_footer, null);
		moreView = (Button) footerView.findViewById(R.id.listview_foot_more);
		progressView = (ProgressBar) footerView.findViewById(R.id.listview_foot_progress);
		returnBtn.setOnClickListener(this);
		managementUser.setOnClickListener(this);
		// Viewing one's own profile hides the report button; any other profile shows it with the
		// pwd image.
		if (uid.equals(Constants.uid)) {
			managementUser.setVisibility(View.GONE);
		}else{
			managementUser.setImageResource(R.drawable.pwd);
			managementUser.setVisibility(View.VISIBLE);
		}
		relativeLayout1=(RelativeLayout)findViewById(R.id.relativeLayout1);
		mListView = (RefresListView) findViewById(R.id.Tianxialistview);
		headerView = getLayoutInflater().inflate(
				R.layout.user_center_layout_header, null);
		text_care  = (TextView)  headerView.findViewById(R.id.text_care);
		 icon = (CornerSmartImageView) headerView.findViewById(R.id.user_center_icon);
		user_nickname = (TextView) headerView.findViewById(R.id.user_nickname);
		user_attention = (TextView) headerView.findViewById(R.id.user_attention);
		user_fans = (TextView) headerView.findViewById(R.id.user_fans);
		text_care.setOnClickListener(this);
		user_attention.setOnClickListener(this);
		user_fans.setOnClickListener(this);
		// Header and footer are added before setAdapter, which older ListView versions require.
		mListView.addHeaderView(headerView);
		mListView.addFooterView(footerView);
		userCenterListAdapter = new UserCenterOtherListAdapter(
				this.getApplicationContext(),
				newsBeans,mListView);
		mListView.setAdapter(userCenterListAdapter);
		// Pull refresh sends the same page-1 request as getListData but posts OBREFRESH, which
		// also resets paging.
		mListView.setonRefreshListener(new RefresListView.OnRefreshListener() {
					public void onRefresh() {
						if (NetworkUtil
								.isNetworkAvailable(getApplicationContext())) {
							new Thread(new Runnable() {
								public void run() {
									List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
									nameValuePair.add(new BasicNameValuePair("uid", uid));
									nameValuePair.add(new BasicNameValuePair("userid", Constants.uid));
									nameValuePair.add(new BasicNameValuePair("page", "1"));
									StringBuffer sb = HttpUtil.getDataFromServer(
											"http://www.news-portal.example/InsertToSql/MyHomepage.aspx", nameValuePair);
									if (sb != null) {
										Logger.d("TAG", "sb==" + sb.toString());
										userInfo = ResolveJson.userListParse(sb.toString());
										newsBeans= userInfo.getNewsBeans();
										Message msg = mHandler.obtainMessage(OBREFRESH);
										mHandler.sendMessage(msg);
									} else {
										Logger.d("TAG", "sb==null");
										Message msg = mHandler.obtainMessage(NET_ERROR,"网络不太给力，请稍后重试");
										mHandler.sendMessage(msg);
									}

								}
							}).start();
						} else {
							Message msg = mHandler.obtainMessage(NET_ERROR,"网络不太给力，请稍后重试");
							mHandler.sendMessage(msg);
						}
					}
				});

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {// 实现监听显示到底则加载更多的功能
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						// Forwards the event so RefresListView's own scroll handling keeps working
						// alongside the loader below.
						mListView.onScrollStateChanged(view, scrollState);
						boolean scrollEnd = false;
						// The list counts as at its end when the footer's position equals the last
						// visible position; if the lookup throws, scrollEnd stays false.
						try {
							if (view.getPositionForView(footerView) == view
									.getLastVisiblePosition())
								scrollEnd = true;
						} catch (Exception e) {
						}
						Logger.d("TAG", "===" + scrollEnd + "===" + Moredata);
						if (scrollEnd &&Moredata) {// 判断滚动到底部
							// Cleared before the thread starts so repeated idle events at the
							// bottom cannot start a second parallel load.
							Moredata = false;
							moreView.setText(getString(R.string.foot_more_load));
							moreView.setVisibility(View.VISIBLE);
							progressView.setVisibility(View.VISIBLE);
							new Thread(new Runnable() {
								public void run() {// runable实现更多一页的数据加载
									// After the first load newsPage is 1, so the first scroll to
									// the end requests page 2.
									newsPage++;
									List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
									nameValuePair.add(new BasicNameValuePair("uid", uid));
									nameValuePair.add(new BasicNameValuePair("userid", Constants.uid));
									nameValuePair.add(new BasicNameValuePair("page",String.valueOf(newsPage)));
									StringBuffer sb = HttpUtil.getDataFromServer(
											"http://www.news-portal.example/InsertToSql/MyHomepage.aspx", nameValuePair);
									Logger.d("TAG", "aa==" +nameValuePair.toString());
									if (sb != null) {
										Logger.d("TAG", "sb==" + sb.toString());
								userInfo=ResolveJson.userListParse(sb.toString());
								 morList=userInfo.getNewsBeans();
										// A null or empty page marks the end: LASTPAGE is posted
										// and Moredata stays false.
										if (morList != null&& !morList.isEmpty()) {
											Message msg = mHandler.obtainMessage(LISTADD, morList);
											mHandler.sendMessage(msg);
										} else {
											Moredata = false;
											Message msg = mHandler.obtainMessage(LASTPAGE);
											mHandler.sendMessage(msg);
										}
									} else {
										Logger.d("TAG", "sb==null");
										Message msg = mHandler.obtainMessage(ADD_NET_ERROR,"网络不可用，请检查网络设置！");
										mHandler.sendMessage(msg);
									}
								}
							}).start();
						}
					}

					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						mListView.onScroll(view, firstVisibleItem,
								visibleItemCount, totalItemCount);
						// Tints the title bar relativeLayout1. It is blue once the header has
						// scrolled away and transparent near the top; with a 600px header and a
						// 100px bar, row 1 turns it blue when getScrollY() is at least 1100.
						if (firstVisibleItem > 1) {
							relativeLayout1
							.setBackgroundColor(getResources().getColor(
									R.color.blue));
						} else if (firstVisibleItem == 1
								&&(getScrollY()-headerView.getHeight())>=headerView.getHeight()-relativeLayout1.getMeasuredHeight()) {
							relativeLayout1
							.setBackgroundColor(getResources().getColor(
									R.color.blue));
						} else {
							relativeLayout1
							.setBackgroundColor(getResources().getColor(
									R.color.transparent));
						}
							
						}

				});
	
	}
	/**
	 * Estimates the list's scroll offset as first visible position times the first child's height
	 * plus how far that child sits above the top. All rows are taken to be as tall as that child,
	 * e.g. position 2, height 300, top -50 gives 650; an empty list gives 0.
	 */
	public   int getScrollY() {
		View c = mListView.getChildAt(0);
		if (c == null) {
			return 0;
		}
		int firstVisiblePosition = mListView.getFirstVisiblePosition();
		int top = c.getTop();
		return -top + firstVisiblePosition * c.getHeight();
		}
	
	/**
	 * Re-applies nickname and icon and redraws the list each time the screen returns to the front,
	 * then reports the resume to the analytics agent before super.
	 */
	public void onResume() {
		sharedPreferences = getSharedPreferences("news_preferences", Context.MODE_PRIVATE);
		user_nickname.setText(nickname);
		icon.setImageUrl(iconpath);
		if (userCenterListAdapter!=null) {
			userCenterListAdapter.notifyDataSetChanged();
		}
		MobclickAgent.onResume(this);
		super.onResume();
	}	
	public void onClick(View view) {
		Intent intent=new Intent();
		switch (view.getId()) {
		case R.id.return_btn:
			finish();	
			break;
			// Opens the report screen for this profile, with the uid sent as commentId and type
			// "2".
			case R.id.btn_management_user:
				intent.setClass(getApplicationContext(), ReportActivity.class);
				intent.putExtra("commentId", uid);
				intent.putExtra("type", "2");
				startActivity(intent);
				break;
				// The attention and fans branches differ only in type "1" versus "0". The counts
				// are passed as strings, and "0" is passed when the page has not loaded yet.
				case R.id.user_attention:
					intent.setClass(getApplicationContext(), UserCareFunsActivity.class);
					intent.putExtra("type", "1");
					intent.putExtra("uid", uid);
					if (userInfo!=null) {
						intent.putExtra("care",userInfo.getAttention());
						intent.putExtra("funs",userInfo.getFans());
					}else{
						intent.putExtra("care","0");
						intent.putExtra("funs","0");
					}
					startActivity(intent);
					break;
				case R.id.user_fans:
					intent.setClass(getApplicationContext(), UserCareFunsActivity.class);
					intent.putExtra("type", "0");
					intent.putExtra("uid", uid);
					if (userInfo!=null) {
						intent.putExtra("care",userInfo.getAttention());
						intent.putExtra("funs",userInfo.getFans());
					}else{
						intent.putExtra("care","0");
						intent.putExtra("funs","0");
					}
					startActivity(intent);
					break;	
					case R.id.text_care:
						// Compares the displayed text: the labels shown for iscare "1" and "2"
						// send key "0", any other label sends "1". They must stay identical to the
						// texts set in REFRESH_TEXT.
						if ("相互关注".equals(text_care.getText().toString())||"已关注".equals(text_care.getText().toString())) {
							setCare("0");
						}else{
							setCare("1");
						}
						break;
		default:
			break;
		}
		
	}
	/**
	 * Created on the main thread during field setup, so handleMessage runs on the UI thread; it
	 * hides the footer progress bar for every message first.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			progressView.setVisibility(View.GONE);
			switch (msg.what) {
			case REFRESH_TEXT:
				if (userInfo.getAttention()!=null) {
					user_attention.setText(getString("关注", userInfo.getAttention()));
				}
				if (userInfo.getFans()!=null) {
					user_fans.setText(getString("粉丝", userInfo.getFans()));
				}
				// Maps iscare "0", "1" and "2" to three labels; any other non-null value makes the
				// label visible without changing its text.
				if (userInfo.getIscare()!=null) {
				   text_care.setVisibility(View.VISIBLE);
					if ("0".equals(userInfo.getIscare())) {
						text_care.setText("关注");
					}else if ("1".equals(userInfo.getIscare())) {
						text_care.setText("已关注");
					}else if ("2".equals(userInfo.getIscare())) {
						text_care.setText("相互关注");
					}
				  }
				// A new adapter is built because the worker swapped the list object. Fewer than 5
				// items are treated as the only page, and an empty result shows tx_prompt.
				if (null!=newsBeans&&newsBeans.size()!=0) {
					userCenterListAdapter = new UserCenterOtherListAdapter(getApplicationContext(),
							newsBeans,mListView);
					mListView.setAdapter(userCenterListAdapter);
					if (newsBeans.size() < 5) {
						Moredata = false;
					} 
					tx_prompt.setVisibility(View.GONE);
				}else{	
					tx_prompt.setVisibility(View.VISIBLE);
					Moredata = false;				
				}
				break;
	
			case LISTADD:
				// Appends into the list the current adapter holds, so notifyDataSetChanged is
				// enough here.
				newsBeans.addAll((List<NewsBean>) msg.obj);
				Moredata = true;
				userCenterListAdapter.notifyDataSetChanged();
				moreView.setVisibility(View.GONE);
				break;
			case LASTPAGE:
				// Moredata was already cleared on the worker thread, so scroll loading stays off.
				moreView.setText("最后一页");
				moreView.setVisibility(View.GONE);
				break;
			case OBREFRESH:
				moreView.setVisibility(View.GONE);
				if (newsBeans != null) {
					userCenterListAdapter = new UserCenterOtherListAdapter(getApplicationContext(),
							newsBeans,mListView);
					mListView.setAdapter(userCenterListAdapter);
					mListView.onRefreshComplete();
					if (newsBeans.size() < 5) {
						Moredata = false;
					} else {
						Moredata = true;
					}
					// Paging restarts, so the next scroll to the end requests page 2.
					newsPage = 1;
					moreView.setText("加载中...");
					Toast.makeText(getApplicationContext(), "刷新成功",
							Toast.LENGTH_SHORT).show();
				} else {
					mListView.onRefreshComplete();
					Moredata = false;
					newsPage = 1;
					moreView.setText("加载中...");
				}
				break;
			case NET_ERROR:
				// Ends any running pull refresh and leaves Moredata unchanged.
				mListView.onRefreshComplete();
				Toast.makeText(getApplicationContext(), (String) msg.obj,
						Toast.LENGTH_SHORT).show();
				moreView.setVisibility(View.GONE);
			
				break;
			case ADD_NET_ERROR:
				mListView.onRefreshComplete();
				Toast.makeText(getApplicationContext(), (String) msg.obj,
						Toast.LENGTH_SHORT).show();
				moreView.setVisibility(View.GONE);
				Moredata = true;
				// Rolls the counter back so the next scroll to the end retries the same page; a
				// failed request for page 3 leaves newsPage at 2.
				newsPage = newsPage - 1;
				break;
		
				case CARE_FRIEND:
				String result  = (String) msg.obj;
				// Only the result "true" reloads page 1 to refresh the counts and the follow
				// label; other results change nothing on screen.
				if ("true".equals(result)) {
					getListData();
				}
				break;
				
			default:
				break;
			}
		}
	};
	/**
	 * Sends the viewer as "uid" and this profile as "careid"; onClick passes key "0" when already
	 * following and "1" otherwise. With no network or no reply, no message is posted.
	 */
	private void setCare(final String key) {
		if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {// 判断网络是否可用
			new Thread(new Runnable() {
				public void run() {
					List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
					nameValuePair.add(new BasicNameValuePair("uid",Constants.uid));
					nameValuePair.add(new BasicNameValuePair("careid", uid));
					nameValuePair.add(new BasicNameValuePair("key",key));
					StringBuffer sb = HttpUtil.getDataFromServer("http://www.news-portal.example/InsertToSql/Care.aspx", nameValuePair);
					Logger.d("TAG", "sb==http://www.news-portal.example/InsertToSql/Care.aspx"+nameValuePair.toString());
					if (sb != null) {
						Logger.d("TAG", "sb==" + sb.toString());
						String result=ResolveJson.careFriendParse(sb.toString());
						Message msg = mHandler.obtainMessage(CARE_FRIEND,result);
						mHandler.sendMessage(msg);
					}
				}
			}).start();
		}
	}
	public static void finishActivity() {
		if (instance != null) {
			instance.finish();
		}
	}
	/**
	 * Builds a two-colour label for the header: the label text in one colour, two non-breaking
	 * spaces, then the value in a second colour; it overloads the Activity getString used for the
	 * footer text.
	 */
	private Spanned getString(String string,String content) {
		return Html.fromHtml("<font color=#36648B>"+string+"</font>" +"<font color=#414141>&nbsp;&nbsp;"+content+"</font>");
	}
	
	/**
	 * Reports the pause to the analytics agent after super, matching the call in onResume.
	 */
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}


	
}
