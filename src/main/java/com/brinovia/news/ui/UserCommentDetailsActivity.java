/*
 * Shows one comment, taken from a list that another user-center screen holds statically and picked
 * by the "position" extra, and loads its replies page by page into a pull-to-refresh list.
 * onCreate chooses the source list from the "type" extra, builds the header and list, fills the
 * header from that comment, wires the clicks and starts the first fetch. Worker threads fetch
 * pages, send praise and post replies over HTTP, then post results to two Handlers that update the
 * shared lists, the paging flag and the page counter on the main thread. A reply popup is rebuilt
 * on every tap and stores its target in fields that the publish click and the success handler read
 * later.
 */
package com.brinovia.news.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brinovia.news.R;
import com.brinovia.news.adapter.UserCenterZanerIconAdapter;
import com.brinovia.news.adapter.UserCommentDetailListAdapter;
import com.brinovia.news.domain.CommentsChildBean;
import com.brinovia.news.domain.NewsBean;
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

public class UserCommentDetailsActivity extends Activity implements
		OnClickListener, OnTouchListener {
	private TextView user_nickname;
	private CornerSmartImageView user_center_icon;
	private CornerSmartImageView user_news_icon;
	private TextView user_comment_nickname;
	private TextView user_comment_reply_content;
	private TextView user_item_new_content;
	private TextView user_item_time;
	private TextView user_item_zan;
	private TextView user_item_bt_reply;
	private ImageButton returnBtn;
	private RefresListView mListView;
	private View footerView;
	private View headerView;
	private Button moreView;
	private ProgressBar progressView;
	private UserCommentDetailListAdapter detailAdapter;
	/**
	 * Replies bound to the list adapter. The first-page fetch replaces this list as a whole, and
	 * later pages and locally posted replies are appended to it.
	 */
	private List<CommentsChildBean> userCommentListBeans = new ArrayList<CommentsChildBean>();
	/**
	 * Holds the page most recently parsed by the load-more thread, until it is passed to mHandler
	 * as the LISTADD payload.
	 */
	private List<CommentsChildBean> morList = new ArrayList<CommentsChildBean>();
	/**
	 * Index into userCommentBeans of the comment this screen shows. The header, every request and
	 * every local update read it.
	 */
	private int posNum;
	
	/**
	 * Message codes shared by both handlers. In the reply handler, LISTADD means the reply failed
	 * and LASTPAGE means there was no network.
	 */
	private final int REFRESH_TEXT = 1; 
	private final int NET_ERROR = 2; 
	private final int OBREFRESH=3;
	private final int LISTADD=4;
	private final int LASTPAGE=5;
	private final int ADD_NET_ERROR=6;
	private PopupWindow mPopupWindow;
	private EditText mPopEdit;
	/**
	 * Paging gate. It must be true for a scroll to the footer to start a page fetch. It is cleared
	 * before each fetch starts and set again by LISTADD or ADD_NET_ERROR.
	 */
	private boolean Moredata = true;
	/**
	 * Last page requested. The load-more thread increments it before building the request, so
	 * after the initial page 1 the next scroll asks for page 2.
	 */
	private int newsPage = 1;
	private View mAddCommentPop;
	/**
	 * Assigned in onCreate to the list object of the calling screen, so changes to praise and
	 * reply counts made here are made on that same list.
	 */
	public static List<NewsBean> userCommentBeans=new ArrayList<NewsBean>();
	/**
	 * Set in onCreate so that finishActivity can close the most recently created instance from
	 * elsewhere.
	 */
	public static UserCommentDetailsActivity instance = null;
	/**
	 * 1 when the popup was opened from the header reply button, 0 when it was opened from a reply
	 * row. Together with uid, it decides whether the reply text gets the "reply to" prefix.
	 */
	private int reviewType=0;
	private GridView gridview;
	private UserCenterZanerIconAdapter adapter;
	private LinearLayout zaner_layout;
	private LinearLayout news_content_layout;
	/**
	 * Prefix plus target nickname, and the ID to reply to. Both are set by initPopupWindow and
	 * read later by the publish click and the success handler.
	 */
	private String reviewContent;
	private String CommentsID;
	/**
	 * User ID of the author being replied to. It is compared with Constants.uid and cleared after
	 * a successful reply.
	 */
	private String uid="";
	/**
	 * Taken from the intent and passed unchanged to the praiser-list screen when the grid is
	 * touched.
	 */
	private String comid="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_comment_details_activity);
		// Defaults to 0 when the extra is absent, which selects the first comment in the source
		// list.
		posNum=getIntent().getIntExtra("position", 0);
		String type=getIntent().getStringExtra("type");
		comid=getIntent().getStringExtra("comid");
		// Only the exact string "1" selects UserCenterActivity's list. Any other value, including
		// null, selects UserCenterOthersActivity's list.
		if("1".equals(type)){
			userCommentBeans=UserCenterActivity.newsBeans;
		}else{
			userCommentBeans=UserCenterOthersActivity.newsBeans;
		}
		instance = this;
		// initView must run first because setViewData and setOnClick use the views it finds. The
		// fetch comes last because its handler uses the adapter and list view.
		initView();
		setViewData();
		setOnClick();
		getListData();
	}
	private void getListData() {
		if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			new Thread() {
				public void run() {
					List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();

					// Always requests page 1. Later pages go through the scroll listener, which
					// uses newsPage.
					nameValuePair.add(new BasicNameValuePair("commentsid",
							userCommentBeans.get(posNum).getCommentsID()));
					nameValuePair.add(new BasicNameValuePair("page", "1"));
					
					StringBuffer sb = HttpUtil.getDataFromServer(
							"http://www.newsfeed.example/InsertToSql/RepeatInfor.aspx",
							nameValuePair);
					if (sb != null) {
						Logger.d("TAG", "sb=="+sb.toString());
							// Replaces the field from the worker thread. REFRESH_TEXT then binds a
							// new adapter to this new list, because the adapter created in
							// initView wraps the earlier list object.
							userCommentListBeans = ResolveJson
									.userCommentListParse(sb.toString());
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
			// With no network, NET_ERROR is posted directly without a thread. Its handler resets
			// newsPage to 0, so the next load-more requests page 1.
			Message msg = mHandler.obtainMessage(NET_ERROR, "网络不太给力，请稍后重试");
			mHandler.sendMessage(msg);
		}
	}

	private void setViewData() {
		user_center_icon.setImageUrl(
				userCommentBeans.get(posNum).getUserImagePath(), R.drawable.before_login_icon,
							R.drawable.before_login_icon);
		// The news thumbnail is shown only when the URL array is non-null and non-empty, and only
		// its first URL is used.
		if(userCommentBeans.get(posNum).getNewsImageUrl()!=null&&userCommentBeans.get(posNum).getNewsImageUrl().length>0){
			user_news_icon.setVisibility(View.VISIBLE);
			user_news_icon.setImageUrl(userCommentBeans.get(posNum).getNewsImageUrl()[0],
					R.drawable.dept1, R.drawable.dept1);
				}else{
					user_news_icon.setVisibility(View.GONE);
				}
		user_comment_nickname.setText(userCommentBeans.get(posNum).getNickName());
		user_comment_reply_content.setText(userCommentBeans.get(posNum).getC_Content());
		user_item_new_content.setText(userCommentBeans.get(posNum).getTitle());
		user_item_time.setText(userCommentBeans.get(posNum).getCommentsTime());
		// The like count shown here is the size of the praiser list, while the like click later
		// shows Comment_Zan. The leading spaces keep the text clear of the left compound drawable.
		user_item_zan.setText("   "+userCommentBeans.get(posNum).getZanUserListBeans().size());
		user_item_bt_reply.setText("   "+userCommentBeans.get(posNum).getComment_Count());
		// "0" is the value the like click stores after liking, so it selects the pressed icon. Any
		// other value shows the normal icon.
		if("0".equals(userCommentBeans.get(posNum).getComOperation())){
			Drawable myImage = getResources().getDrawable(R.drawable.ic_digg_blue_indicator_pressed);
			user_item_zan.setCompoundDrawablesWithIntrinsicBounds(myImage,null,null,null);
		}else{
			Drawable myImage = getResources().getDrawable(R.drawable.ic_digg_blue_indicator_normal);
			user_item_zan.setCompoundDrawablesWithIntrinsicBounds(myImage,null,null,null);
		}
	}

	private void setOnClick() {
		news_content_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(getApplicationContext(),NewsDetailsActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The detail screen receives posNum as "pageNum" together with the news ID, the
				// title and the fixed list type "6".
				intent.putExtra("pageNum",posNum);
				intent.putExtra("title",userCommentBeans.get(posNum).getTitle());
				intent.putExtra("newsID", userCommentBeans.get(posNum).getNewsID());
				intent.putExtra("listType", "6");
				startActivity(intent);
			}
		});
		user_item_zan.setOnClickListener(this);
		user_item_bt_reply.setOnClickListener(this);
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				if(Constants.IS_LOGIN){
					// the list has two leading rows before the first reply
					if (position - 2 < 0) {
						return;
					}
					// Converts the adapter position into an index in userCommentListBeans. For
					// example, a tap on position 3 opens the popup for reply index 1.
					initPopupWindow(position-2,1);
					reviewType=0;
					uid=userCommentListBeans.get(position-2).getUserID();
					// initPopupWindow has just built a new window, so isShowing is false here and
					// the show branch runs.
					if (mPopupWindow.isShowing()) {
						mPopupWindow.dismiss();
					} else {
						mPopupWindow.showAtLocation(mListView,
								Gravity.BOTTOM, 0, 0);
					}
				}else{
					Intent loginIntent=new Intent(getApplicationContext(),LoginActivity.class);
					startActivity(loginIntent);
				}
			}
		});
	}

	private void initView() {
		// 标题
		returnBtn = (ImageButton) findViewById(R.id.return_btn);
		returnBtn.setOnClickListener(this);
		mListView = (RefresListView) findViewById(R.id.Tianxialistview);
		footerView = getLayoutInflater().inflate(R.layout.listview_footer, null);
		moreView = (Button) footerView.findViewById(R.id.listview_foot_more);
		progressView = (ProgressBar) footerView.findViewById(R.id.listview_foot_progress);
		
		headerView = getLayoutInflater().inflate(R.layout.user_comment_detail_header, null);
		zaner_layout=(LinearLayout) headerView.findViewById(R.id.content_layout);
		news_content_layout= (LinearLayout) headerView.findViewById(R.id.news_content_layout);
		user_center_icon=(CornerSmartImageView) headerView.findViewById(R.id.user_center_icon);
		user_news_icon=(CornerSmartImageView) headerView.findViewById(R.id.user_news_icon);
		user_comment_nickname=(TextView) headerView.findViewById(R.id.user_comment_nickname);
		user_comment_reply_content=(TextView) headerView.findViewById(R.id.user_comment_reply_content);
		user_item_new_content=(TextView) headerView.findViewById(R.id.user_item_new_content);
		user_item_time=(TextView) headerView.findViewById(R.id.user_item_time);
		user_item_zan=(TextView) headerView.findViewById(R.id.user_item_zan);
		user_item_bt_reply=(TextView) headerView.findViewById(R.id.user_item_bt_reply);
		gridview=(GridView) headerView.findViewById(R.id.gridView1);
		// The praiser grid gets an adapter only when the list is non-null and non-empty. Otherwise
		// adapter stays null and the like click creates it later.
		if(userCommentBeans.get(posNum).getZanUserListBeans()!=null&&userCommentBeans.get(posNum).getZanUserListBeans().size()!=0){
			adapter=new UserCenterZanerIconAdapter(getApplicationContext(),userCommentBeans.get(posNum).getZanUserListBeans());
			gridview.setAdapter(adapter);
			zaner_layout.setVisibility(View.VISIBLE);
		}else{
			zaner_layout.setVisibility(View.GONE);
		}
		
		// Header and footer are added before setAdapter, which ListView requires on older platform
		// versions.
		mListView.addHeaderView(headerView);
		mListView.addFooterView(footerView);
		
		detailAdapter = new UserCommentDetailListAdapter(getApplicationContext(),
				userCommentListBeans);
		mListView.setAdapter(detailAdapter);
		// Any press on the praiser grid opens the full praiser list; see onTouch.
		gridview.setOnTouchListener(this);
		mListView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Scroll events are forwarded to mListView's own handlers, so it still receives
				// them while this listener is installed.
				mListView.onScrollStateChanged(view, scrollState);
				boolean scrollEnd = false;
				// The footer is the last adapter item, so matching the last visible position means
				// the user has reached the bottom. Any exception leaves scrollEnd false, and no
				// fetch starts.
				try {
					if (view.getPositionForView(footerView) == view.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
				}
				Logger.d("TAG", "==="+scrollEnd+"==="+Moredata);
				if (scrollEnd && Moredata) {
					// Cleared before the thread starts, so further scroll-state changes cannot
					// start another fetch until a handler sets it again.
					Moredata = false;
					moreView.setText(getString(R.string.foot_more_load));
					moreView.setVisibility(View.VISIBLE);
					progressView.setVisibility(View.VISIBLE);
					new Thread(new Runnable() {
						public void run() {
							// Incremented on the worker thread. If the request fails,
							// ADD_NET_ERROR decrements it. For example, a failed page 2 sets it
							// back to 1, and the next scroll asks for page 2 again.
							newsPage+=1;
							List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
							nameValuePair.add(new BasicNameValuePair("commentsid", userCommentBeans.get(posNum).getCommentsID()));
							nameValuePair.add(new BasicNameValuePair("page", String.valueOf(newsPage)));
							StringBuffer sb = HttpUtil.getDataFromServer(
									"http://www.newsfeed.example/InsertToSql/RepeatInfor.aspx",
									nameValuePair);
							Logger.d("TAG", "aa=="+nameValuePair.toString());
							if (sb != null) {
								Logger.d("TAG", "sb=="+sb.toString());
								morList = ResolveJson.userCommentListParse(sb.toString());
								// A null or empty page is treated as the end. Moredata stays
								// false, so no later scroll sends another request.
								if (morList != null && !morList.isEmpty()) {
									Message msg = mHandler
											.obtainMessage(LISTADD, morList);
									mHandler.sendMessage(msg);
								} else {
									Moredata = false;
									Message msg = mHandler
											.obtainMessage(LASTPAGE);
									mHandler.sendMessage(msg);
								}
							} else {
								Logger.d("TAG", "sb==null");
								Message msg = mHandler
										.obtainMessage(ADD_NET_ERROR,
												"网络不可用，请检查网络设置！");
								mHandler.sendMessage(msg);
							}
						}
					}).start();
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				mListView.onScroll(view, firstVisibleItem, visibleItemCount,totalItemCount);
			}
		});
	}
	@Override
	public void onResume() {
		// Reports the resume to the analytics agent before the platform call; onPause reports
		// afterwards.
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_btn:
			finish();
			break;
			case R.id.user_item_bt_reply:
				if(Constants.IS_LOGIN){
					// Type 0 makes the popup address the header comment itself rather than a reply
					// row.
					initPopupWindow(posNum,0);
					reviewType=1;
					uid=userCommentBeans.get(posNum).getUserID();
					if (mPopupWindow.isShowing()) {
						mPopupWindow.dismiss();
					} else {
						mPopupWindow.showAtLocation(v,
								Gravity.BOTTOM, 0, 0);
					}
				}else{
					Intent loginIntent=new Intent(getApplicationContext(),LoginActivity.class);
					startActivity(loginIntent);
				}
				break;
				case R.id.user_item_zan:
					// A like is accepted only from the "-1" state. Any other value shows the
					// already-liked toast and stops.
					if(!"-1".equals(userCommentBeans.get(posNum).getComOperation())){
						Toast.makeText(getApplicationContext(), "您已赞过了", Toast.LENGTH_SHORT).show();
						return;
					}
					// The praise request runs in the background and its response is only logged.
					// The local count, state, icon and praiser grid are updated at once, without
					// waiting for the server.
					setPraiseType(0,posNum,"0");
					// Comment_Zan is parsed as an int, so a non-numeric value throws
					// NumberFormatException here.
					userCommentBeans.get(posNum).setComment_Zan(String.valueOf((Integer.parseInt(userCommentBeans.get(posNum).getComment_Zan())+1)));
					userCommentBeans.get(posNum).setComOperation("0");
					user_item_zan.setText("   "+userCommentBeans.get(posNum).getComment_Zan());
					news_content_layout.setVisibility(View.VISIBLE);
					zaner_layout.setVisibility(View.VISIBLE);
					CommentsChildBean zanUserBean=new CommentsChildBean();
					zanUserBean.setNickName(Constants.nickName);
					zanUserBean.setImagePath(Constants.icon);
					zanUserBean.setUserID(Constants.uid);
					// Appends the current user to the comment's praiser list. The adapter is
					// created at this point if the list was empty when initView ran.
					userCommentBeans.get(posNum).getZanUserListBeans().add(zanUserBean);
					if(userCommentBeans.get(posNum).getZanUserListBeans()!=null&&userCommentBeans.get(posNum).getZanUserListBeans().size()!=0){
						if(adapter==null){
							adapter=new UserCenterZanerIconAdapter(getApplicationContext(), userCommentBeans.get(posNum).getZanUserListBeans());
							gridview.setAdapter(adapter);
						}
						adapter.notifyDataSetChanged();
						Drawable myImage = getResources().getDrawable(R.drawable.ic_digg_blue_indicator_pressed);
						user_item_zan.setCompoundDrawablesWithIntrinsicBounds(myImage,null,null,null);
						zaner_layout.setVisibility(View.VISIBLE);
					}else{
						zaner_layout.setVisibility(View.GONE);
					}
					
					break;
		default:
			break;
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Hides the footer spinner for every message, whatever its type.
			progressView.setVisibility(View.GONE);
			switch (msg.what) {
			case REFRESH_TEXT:
				// An empty or null first page keeps the adapter from initView and leaves Moredata
				// true.
				if (userCommentListBeans==null||userCommentListBeans.size() == 0) {
				} else {
					detailAdapter = new UserCommentDetailListAdapter(getApplicationContext(),
							userCommentListBeans);
					mListView.setAdapter(detailAdapter);
					// A first page with fewer than 15 rows is treated as the only page. For
					// example, 12 replies disable further page fetches.
					if (userCommentListBeans.size() < 15) {
						Moredata = false;
					}
				}
				break;
			case LISTADD:
				// Appending a page enables paging again, so the next scroll to the footer requests
				// the following page.
				Moredata = true;
				userCommentListBeans.addAll((List<CommentsChildBean>) msg.obj);
				detailAdapter.notifyDataSetChanged();
				moreView.setVisibility(View.GONE);
				break;
			case NET_ERROR:
				Toast.makeText(getApplicationContext(), (String) msg.obj,
						Toast.LENGTH_SHORT).show();
				moreView.setVisibility(View.GONE);
				// Resets the counter to 0 without changing Moredata. The next load-more increments
				// it to 1 and requests the first page.
				newsPage = 0;
				break;
			case ADD_NET_ERROR:
				Toast.makeText(getApplicationContext(), (String) msg.obj,
						Toast.LENGTH_SHORT).show();
				moreView.setVisibility(View.GONE);
				Moredata = true;
				newsPage -= 1;
				break;
			case LASTPAGE:
				moreView.setText("最后一页");
				moreView.setVisibility(View.GONE);
				break;
			case OBREFRESH:
				moreView.setVisibility(View.GONE);
				if (userCommentBeans != null) {
					detailAdapter = new UserCommentDetailListAdapter(getApplicationContext(),
							userCommentListBeans);
					mListView.setAdapter(detailAdapter);
					mListView.onRefreshComplete();
					Moredata = true;
					newsPage = 1;
					moreView.setText("加载中...");
					Toast.makeText(getApplicationContext(), "刷新成功",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), "网络不佳",
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Closes the instance most recently created by onCreate, if there is one.
	 */
	public static void finishActivity() {
		if (instance != null) {
			instance.finish();
		}
	}
	/**
	 * Builds a Spanned with the first string in a fixed colour, then two non-breaking spaces and
	 * the second string. The call in the scroll listener uses the resource-ID overload, not this
	 * one.
	 */
	private Spanned getString(String string, String string2){

	      Spanned htmlString =  Html.fromHtml(

	      "<font color=#36648B>" + string + "</font><font>"+"&nbsp;&nbsp;"+ string2 + "</font>"

	      );
	      return htmlString;
	}
	/**
	 * position indexes userCommentBeans and is read on the worker thread. The server response is
	 * only written to the log.
	 */
	private void setPraiseType(int type,int position,String key){
		new Thread(){
			public void run() {
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("key", key));
				nameValuePair.add(new BasicNameValuePair("commentsid", userCommentBeans.get(position).getCommentsID()));
				nameValuePair.add(new BasicNameValuePair("uid", Constants.uid));
				StringBuffer sb = HttpUtil.getDataFromServer(
						"http://www.newsfeed.example/Praise.aspx",
						nameValuePair);
				Logger.d("url", "url==http://www.newsfeed.example/Praise.aspx===="+sb);
			}
		}.start();
	}
	/**
	 * Builds a new popup on every call. With type 0, position indexes userCommentBeans; otherwise
	 * it indexes userCommentListBeans. The chosen entry sets reviewContent and CommentsID.
	 */
	private void initPopupWindow(int position,int type) {
		mAddCommentPop = getLayoutInflater().inflate(
				R.layout.review_popup_view, null);
		mPopupWindow = new PopupWindow(mAddCommentPop,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setAnimationStyle(R.style.PupopWindow);
		mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		mPopupWindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		// A background drawable is set so that the focusable popup closes on an outside touch.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
	
		ImageView mExitPop = (ImageView) mAddCommentPop
				.findViewById(R.id.add_comment_exit);
		TextView reviewTitle=(TextView) mAddCommentPop.findViewById(R.id.reviewTitle);
		ImageView mPublishPop = (ImageView) mAddCommentPop
				.findViewById(R.id.add_comment_sure);
		mPopEdit = (EditText) mAddCommentPop.findViewById(R.id.add_comment_edit);
		// Makes the popup root's background fully transparent.
		mAddCommentPop.getBackground()
				.setAlpha(0);
		if(type==0){
			reviewContent="回复："+userCommentBeans.get(position).getNickName();
			CommentsID=userCommentBeans.get(position).getCommentsID();
		}else{
			reviewContent="回复："+userCommentListBeans.get(position).getNickName();
			CommentsID=userCommentListBeans.get(position).getCommentsID();
		}
		Logger.d("ddd", "reviewContent=="+reviewContent);
		reviewTitle.setText(reviewContent);
		mExitPop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
			}
		});
		mPublishPop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A reply to the header comment by its own author is sent exactly as typed. Every
				// other reply is sent as reviewContent, then ":", then the typed text. For
				// example, replying to a reply row sends the prefix, the nickname, ":" and then
				// the message.
				if(reviewType==1&&Constants.uid.equals(uid)){
					reviewComment(CommentsID,mPopEdit.getText().toString());
				}else{
					reviewComment(CommentsID,reviewContent+":"+mPopEdit.getText().toString());
			}
			}
		});
	}
	/**
	 * The network check runs inside the thread. Results go to the reply handler, not to mHandler.
	 */
	private void reviewComment(final String commentid,final String content) {
		new Thread(){
			public void run() {
				if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
					List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
					nameValuePair.add(new BasicNameValuePair("commentid", commentid));
					nameValuePair.add(new BasicNameValuePair("content", content));
					nameValuePair.add(new BasicNameValuePair("uid", Constants.uid));
					
					StringBuffer sb = HttpUtil.getDataFromServer(
							"http://www.newsfeed.example/InsertToSql/AddCommRepeat.aspx",
							nameValuePair);
					Logger.d("ddd", "URL"+"http://www.newsfeed.example/InsertToSql/AddCommRepeat.aspx=="+commentid+"--"+content+"--"+Constants.uid);
					
					if (sb != null) {
						Logger.d("ddd", "sb=="+sb.toString());
							String result=ResolveJson.publishCommentResultParse(sb.toString());
							// Only the string "true" from the parser counts as success. Any other
							// result, or no response, posts the failure toast.
							if("true".equals(result)){
								Message msg = handler.obtainMessage(OBREFRESH,
										"回复成功");
								handler.sendMessage(msg);
							}else{
								Message msg = handler.obtainMessage(LISTADD,
										"回复失败");
								handler.sendMessage(msg);
							}
					} else {
						Logger.d("ddd", "sb==null");
						Message msg = handler
								.obtainMessage(LISTADD,
										"回复失败");
						handler.sendMessage(msg);
					}
				} else {
					Message msg = handler
							.obtainMessage(LASTPAGE);
					handler.sendMessage(msg);
				}
			}
		}.start();
	}
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case OBREFRESH://评论成功
				if (mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
				Toast.makeText(getApplicationContext(), (String) msg.obj,
						Toast.LENGTH_SHORT).show();
				// The reply count is parsed as an int and incremented locally, then shown in the
				// header further down.
				userCommentBeans.get(posNum).setComment_Count(String.valueOf(Integer.parseInt(userCommentBeans.get(posNum).getComment_Count())+1));
				CommentsChildBean commentsChildBean=new CommentsChildBean();
				// Uses the same rule as the publish click, so the locally added row matches the
				// text that was sent.
				if(reviewType!=1||!Constants.uid.equals(uid))
					commentsChildBean.setC_Content(reviewContent+":"+mPopEdit.getText().toString());
				else
					commentsChildBean.setC_Content(mPopEdit.getText().toString());
					
				commentsChildBean.setNickName(Constants.nickName);
				commentsChildBean.setCommentsID(userCommentBeans.get(posNum).getCommentsID());
				commentsChildBean.setImagePath(Constants.icon);
				// Uses a fixed display label instead of a timestamp, because the row is created
				// locally.
				commentsChildBean.setReplyTime("刚刚");
				// The reply is added both to the source comment's repeat list and to this screen's
				// list, so both views stay in step.
				userCommentBeans.get(posNum).getRepeatListBeans().add(commentsChildBean);
				userCommentListBeans.add(commentsChildBean);
				// Cleared only after the row text has been built from it, so this step must stay
				// after the row is built.
				mPopEdit.setText("");
				user_item_bt_reply.setText("   "+userCommentBeans.get(posNum).getComment_Count());
				detailAdapter.notifyDataSetChanged();
				// Resets the target so the next popup starts from the reply-row defaults.
				uid="";
				reviewType=0;
				break;
				case LISTADD://评论失败
					Toast.makeText(getApplicationContext(), (String) msg.obj,
							Toast.LENGTH_SHORT).show();
					break;
			case LASTPAGE:
				Toast.makeText(getApplicationContext(), "网络不太给力，请稍后重试",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Any ACTION_DOWN on the grid opens the praiser-list screen. The method returns the
		// activity's own onTouchEvent result; when that is false, the grid still receives the
		// event.
		boolean consumed = super.onTouchEvent(event);    
        switch (event.getAction()) { 
        case MotionEvent.ACTION_DOWN: 
        	Intent intent=new Intent(getApplicationContext(),UserZanerActivity.class);
        	intent.putExtra("comid", comid);
        	startActivity(intent);
            break;                     
        } 
        return consumed; 
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
