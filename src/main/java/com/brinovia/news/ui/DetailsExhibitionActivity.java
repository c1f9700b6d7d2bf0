/*
 * Shows one exhibition entry, chosen by the "type" and "newId" intent extras, with a swipeable
 * picture strip, text details, a collect toggle and a paged comment list. Each server call runs on
 * its own worker thread and reports back through the single main-thread handler using message
 * codes. Codes 1 and 2 answer the detail load, 3 answers collect or uncollect, 4 to 6 answer
 * comment publishing, and 7 to 10 answer comment pages. A successful detail load (code 1) is what
 * fills the views, wires the collect button and requests comment page 1, so nothing else appears
 * before it. Footer pulls advance newsPage, and an empty or failed page rolls it back.
 */
package com.brinovia.news.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.brinovia.news.R;
import com.brinovia.news.adapter.ImageDetailsAdapter;
import com.brinovia.news.adapter.MineCommentAdapter;
import com.brinovia.news.domain.AttentionDataListBean;
import com.brinovia.news.domain.CommentsGroupBean;
import com.brinovia.news.utils.Constants;
import com.brinovia.news.utils.HttpUtil;
import com.brinovia.news.utils.Logger;
import com.brinovia.news.utils.NetworkUtil;
import com.brinovia.news.utils.ResolveJson;
import com.brinovia.news.views.ChildViewPager;
import com.brinovia.news.views.CommonProgressDialog;
import com.brinovia.news.views.NoRollingListView;
import com.brinovia.news.views.PullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 展览详情
 */
public class DetailsExhibitionActivity extends Activity implements View.OnClickListener,PullToRefreshView.OnFooterRefreshListener{

	private TextView txt_title,txt_content,txt_address,txt_phone,txt_theatre_name,txt_time,txt_price;
	private ScrollView scrollView1;
	private ImageView sliding_left_imageview,
	conllection;  //收藏
	/**
	 * Replaced as a whole by the detail parser on the worker thread; the handler only proceeds
	 * when it holds exactly one entry, and later code reads that single entry.
	 */
	private List<AttentionDataListBean> dataList=new ArrayList<AttentionDataListBean>(); 
	private ImageView imageView;// 动的点点
	ImageView moveBtn;
	/**
	 * One indicator dot per picture, rebuilt by showpic; the page listener indexes it modulo its
	 * length.
	 */
	private ImageView[] imageViewPics;
	/**
	 * Never assigned in this class, so it stays 0 and always selects the same single entry as
	 * index 0 does.
	 */
	private int position;
	private int groupPosition;
	private ViewGroup group;
	private LinearLayout head_view_layout;
	ChildViewPager homeViewPager;
	ImageDetailsAdapter imageAdapter;
	private Context mContext = this;
	String type = "";
	String newId = "";
	private CommonProgressDialog progressDialog = null;
	private TextView mReviewBtn;
	private PopupWindow mPopupWindow;
	private View mAddCommentPop;
	ImageView mExitPop,mPublishPop;
	private TextView reviewTitle;
	
	private int currentItem = 0; // 当前图片的索引号
	private int reviewType = 1;
	private EditText mPopEdit;
	private String reviewContent = "";
	String userID = "";
	/**
	 * Toggles moveBtn between jumping down toward the comments and returning to the top.
	 */
	private boolean isMoved=false;
	NoRollingListView comment_list;
	/**
	 * Static, so they are shared by every instance; page 1 replaces commentsGroupList and later
	 * pages append to it, and the adapter built in case 7 holds this same list.
	 */
	public static List<CommentsGroupBean> commentsGroupList = new ArrayList<CommentsGroupBean>();
	public static List<CommentsGroupBean> morList = new ArrayList<CommentsGroupBean>();
	MineCommentAdapter newsCommentsAdapter;
	private TextView textAddComment;
	private TextView latest_comments_tx;
	private TextView latest_comments_line;
	/**
	 * Screen y of the line view, measured when comment page 1 arrives; moveBtn scrolls to 300
	 * above it.
	 */
	private int moveY=0;
	PullToRefreshView mPullToRefreshView;
	private boolean Moredata = true;
	/**
	 * Current comment page, starting at 1; raised before a load-more request and lowered again in
	 * cases 9 and 10, so the next pull asks for the same page.
	 */
	private int newsPage = 1;
	private RelativeLayout title_layout;
	private TextView comment;
	private TextView line;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.details_exhibition_activity);
		// Both extras go into every request as typeid and id or newsId; getStringExtra gives null
		// when an extra is absent.
		type = getIntent().getStringExtra("type");
		newId=getIntent().getStringExtra("newId");
		initView();
		// The browsing footprint is sent only for a logged-in user because the request carries
		// Constants.uid.
		if(Constants.IS_LOGIN){
			initData();//添加浏览足迹
		}
		// Shows the progress dialog; any handler message dismisses it.
		initDetailData();
	}
	
	private void initView(){
		scrollView1 = (ScrollView) findViewById(R.id.scrollView1);
		sliding_left_imageview = (ImageView)findViewById(R.id.sliding_left_imageview);
		txt_title = (TextView)findViewById(R.id.text_title);
		txt_theatre_name = (TextView) findViewById(R.id.attention_details_theatre_name);
		txt_time = (TextView) findViewById(R.id.attention_details_time);
		txt_address = (TextView) findViewById(R.id.attention_details_address);
		txt_phone = (TextView) findViewById(R.id.attention_details_phone);
		txt_content = (TextView) findViewById(R.id.attention_details_content);
		txt_price = (TextView) findViewById(R.id.attention_details_price);
		conllection = (ImageView) findViewById(R.id.detail_collection);
		sliding_left_imageview.setOnClickListener(this);
		group = (ViewGroup) findViewById(R.id.home_guide_img_layout);
		head_view_layout=(LinearLayout) findViewById(R.id.head_view_layout);
		homeViewPager = (ChildViewPager) findViewById(R.id.home_viewpager);
		
		mReviewBtn = (TextView) findViewById(R.id.reviewBtn);
		// Inflated once and reused; every press of reviewBtn wraps this same view in a new
		// PopupWindow.
		mAddCommentPop = LayoutInflater.from(getApplicationContext()).inflate(R.layout.review_popup_view, null);
		mExitPop = (ImageView) mAddCommentPop.findViewById(R.id.add_comment_exit);
		reviewTitle = (TextView) mAddCommentPop.findViewById(R.id.reviewTitle);
		mPublishPop = (ImageView) mAddCommentPop.findViewById(R.id.add_comment_sure);
		mPopEdit = (EditText) mAddCommentPop.findViewById(R.id.add_comment_edit);
		
		comment_list = (NoRollingListView) findViewById(R.id.comment_list);
		comment_list.setFocusable(false);
		textAddComment = (TextView) findViewById(R.id.footer_add_comment);
		latest_comments_tx = (TextView) findViewById(R.id.latest_comments_tx);
		latest_comments_line = (TextView) findViewById(R.id.latest_comments_line);
		moveBtn = (ImageView)findViewById(R.id.moveBtn);
		title_layout=(RelativeLayout) findViewById(R.id.title_layout);
		line = (TextView) findViewById(R.id.line);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
		// Pull-down is off for good; load-more starts off and case 7 enables it only when comments
		// exist.
		mPullToRefreshView.setEnablePullTorefresh(false);
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		PullToRefreshView.setfootViewColor(getApplicationContext());
		
		comment = (TextView) findViewById(R.id.comment);
		moveBtn.setOnClickListener(this);
		mReviewBtn.setOnClickListener(this);
		mExitPop.setOnClickListener(this);
		mPublishPop.setOnClickListener(this);
		
		homeViewPager.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {
			
			@Override
			public void onSingleTouch() {
				// Reduces the pager position to a picture index, e.g. pager item 7 with 3 pictures
				// opens picture 1 in the viewer.
				int positions = homeViewPager.getCurrentItem() % dataList.get(position).getImageUrl().size();
				Intent intent = new Intent(getApplicationContext(), ViewImageActivity.class);
				intent.putStringArrayListExtra("extra_str", dataList.get(position).getImageUrl());
				intent.putExtra("extra_image", positions);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				if (dataList.get(position).getImageUrl().size() > 0)
					mContext.startActivity(intent);
			}
		});
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sliding_left_imageview:
			finish();
			break;
			
		case R.id.reviewBtn:			//说点什么
			reviewType = 2;
			reviewContent = "说点什么";	  
			reviewTitle.setText(reviewContent);
			// A logged-out user is sent to the login screen instead of getting the comment popup.
			if (Constants.IS_LOGIN) {
				// A new window is built on every press and then shown anchored to the bottom of
				// the screen.
				initPopupWindow(1);
				if (mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				} else {
					mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				}
			}else{	//没登陆，直接跳转到登陆页面
				Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
				startActivity(intent);
			}
			break;
		case  R.id.moveBtn:
			// The first press scrolls toward the comment area using moveY from case 7; the next
			// press returns to the top.
			if(isMoved){
				isMoved = false;
				scrollView1.fullScroll(ScrollView.FOCUS_UP);
			}else{
				isMoved=true;
				scrollView1.scrollTo(scrollView1.getScrollY(), moveY-300);
			}
			break;			
		case R.id.add_comment_exit:  // 弹出菜单的退出按钮
			if (mPopupWindow.isShowing())
				mPopupWindow.dismiss();
			break;
		case R.id.add_comment_sure: //“发送”按钮
			// Only an exactly empty input is rejected locally, before any network call;
			// whitespace-only text is sent.
			if("".equals(mPopEdit.getText().toString())){
				Toast.makeText(getApplicationContext(), "请输入评论内容", Toast.LENGTH_SHORT).show();
			}else{
				publishComment(mPopEdit.getText().toString(),newId);
			}
			break;

		default:
			break;
		}
	}
	
	//添加浏览足迹
	private void initData(){
		// The request is sent and forgotten: the response is ignored and no handler message
		// follows.
		new Thread(){
			public void run() {
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("typeid", type));
				nameValuePair.add(new BasicNameValuePair("footid", newId));
				nameValuePair.add(new BasicNameValuePair("uid", Constants.uid));
				HttpUtil.getDataFromServer("http://www.news-portal.example/InsertToSql107/AddMyFoot.aspx",nameValuePair);	
				Logger.d("test","url==http://www.news-portal.example/InsertToSql107/AddMyFoot.aspx"+nameValuePair.toString());	
			};
		}.start();
	}
	
	// 收藏数据
	private void initCollectionData(final int key) {
		// key 0 asks to collect and key 1 asks to uncollect, as chosen by the collect button
		// listener.
		new Thread(){
			public void run() {
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("typeid", type));
				nameValuePair.add(new BasicNameValuePair("footid", newId));
				nameValuePair.add(new BasicNameValuePair("uid", Constants.uid));
				nameValuePair.add(new BasicNameValuePair("key", String.valueOf(key)));
				StringBuffer sb=HttpUtil.getDataFromServer("http://www.news-portal.example/InsertToSql107/MyfootCollection.aspx",nameValuePair);
					Logger.d("test","url==http://www.news-portal.example/InsertToSql107/MyfootCollection.aspx"+nameValuePair.toString());
					// A null response sends no message, so the icon keeps its state and no toast
					// shows.
					if (sb!=null) {
						Logger.d("aaa", sb.toString());
						String result = ResolveJson.uploadFocusCollectionResultParse(sb.toString());
						Message msg = handler.obtainMessage(3, result);
						// arg1 carries the key so case 3 knows whether the result string answers a
						// collect or an uncollect.
						msg.arg1 = key;
						handler.sendMessage(msg);
				}
			}
			
		}.start();
	}
	
	// 访问网络数据
	private void initDetailData() {
		// Runs on the main thread before the worker starts; the handler dismisses the dialog on
		// both outcomes.
		startProgressDialog();
		new Thread() {
			public void run() {
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("typeid", type));
				nameValuePair.add(new BasicNameValuePair("id", newId));
				nameValuePair.add(new BasicNameValuePair("uid", Constants.uid));
				StringBuffer sb = HttpUtil.getDataFromServer("http://www.news-portal.example/InsertToSql202/ShowOne.aspx",nameValuePair);
				Logger.d("test","url==http://www.news-portal.example/InsertToSql202/ShowOne.aspx"+nameValuePair.toString());
				if (sb != null) {
					Logger.d("aaa", sb.toString());
					// Assigned on the worker thread; message 1 then reads it on the main thread.
					dataList = ResolveJson.exhibitionDetailsParse(sb.toString());
					handler.sendEmptyMessage(1);
				} else {
					Logger.d("aaa", "sb=null");
					// A null response leads to the network-failure toast in case 2.
					handler.sendEmptyMessage(2);
				}
			};
		}.start();
	}
	
	/**
	 * Created in a field initializer on the main thread, so its messages run there and may touch
	 * views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message dismisses the dialog, including collect and comment results;
			// stopProgressDialog tolerates a dialog that is already null.
			stopProgressDialog();
			switch (msg.what) {
			case 1:
				// Anything other than exactly one entry hides the whole content and skips the
				// comment load.
				if (dataList == null || dataList.size() != 1) {
					mPullToRefreshView.setVisibility(View.GONE);
					break;
				}

				// The picture strip and its dots are built only when the entry has at least one
				// image URL.
				if(dataList.get(0).getImageUrl()!=null&&dataList.get(0).getImageUrl().size()>0){
					showpic();				
					head_view_layout.setVisibility(View.VISIBLE);
				}else{
					head_view_layout.setVisibility(View.GONE);
				}
				mPullToRefreshView.setVisibility(View.VISIBLE);
				// Literal paragraph tags are stripped from the title, while content and time are
				// rendered as HTML.
				txt_title.setText(dataList.get(0).getTitle().replaceAll("<p>", "").replaceAll("</p>", ""));
				txt_theatre_name.setText(dataList.get(0).getTheatre());
				txt_address.setText(dataList.get(0).getAddress());
				txt_price.setText(dataList.get(0).getPrice());
				txt_phone.setText(dataList.get(0).getPhone());
				txt_content.setText(Html.fromHtml(dataList.get(0).getA_Content()));
				txt_time.setText(Html.fromHtml(dataList.get(0).getTime()));		
				
				// A collection flag of "0" means not collected (white icon); any other value shows
				// the red icon.
				if ("0".equals(dataList.get(0).getCollection())) {
					conllection.setImageResource(R.drawable.story_back_white);
				} else {
					conllection.setImageResource(R.drawable.red_story_back);
				}
				// The flag is re-read at click time, so it follows the updates made in case 3; "0"
				// sends key 0 to collect, anything else sends key 1.
				conllection.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!Constants.IS_LOGIN) {
							Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
							startActivity(intent);
						} else {
							if ("0".equals(dataList.get(0).getCollection())) {
								initCollectionData(0);
							} else {
								initCollectionData(1);
							}
						}
					}
				});
				// The first comment page is requested only after the details succeed.
				getNewsCommentList(newId, newsPage);
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "数据获取失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				// For a collect, "0" (done) and "2" (already collected) both leave it collected;
				// any other result shows it uncollected.
				if (msg.arg1 == 0) { // 收藏
					if ("0".equals((String) msg.obj)) {
						conllection.setImageResource(R.drawable.red_story_back);
						dataList.get(0).setCollection("1");
						Toast.makeText(getApplicationContext(), "收藏成功", Toast.LENGTH_SHORT).show();
					} else if ("2".equals((String) msg.obj)) { // 已收藏
						conllection.setImageResource(R.drawable.red_story_back);
						dataList.get(0).setCollection("1");
						Toast.makeText(getApplicationContext(), "已收藏", Toast.LENGTH_SHORT).show();
					} else {
						conllection.setImageResource(R.drawable.story_back_white);
						dataList.get(0).setCollection("0");
					}

				} else { // 取消
					if ("0".equals((String) msg.obj)) {
						conllection.setImageResource(R.drawable.story_back_white);
						dataList.get(0).setCollection("0");
						Toast.makeText(getApplicationContext(), "取消收藏", Toast.LENGTH_SHORT).show();
					} else if ("3".equals((String) msg.obj)) {// 已取消
						conllection.setImageResource(R.drawable.story_back_white);
						dataList.get(0).setCollection("0");
					} else {
						conllection.setImageResource(R.drawable.red_story_back);
						dataList.get(0).setCollection("1");
					}
				}	
						
				break;		
			case 4: // 发表评论成功
				if (mPopupWindow.isShowing())
					mPopupWindow.dismiss();
				Toast.makeText(mContext, (String) msg.obj, Toast.LENGTH_SHORT).show();
				// Resetting to page 1 makes the reload replace the list instead of appending.
				newsPage = 1;
				getNewsCommentList(newId, newsPage); // 评论成功、刷新评论列表
				mPopEdit.setText(""); // 清空输入框
				
				break;
			case 5: // 发表评论失败
				Toast.makeText(getApplicationContext(), (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			case 6: // 网络不可用
				Toast.makeText(getApplicationContext(), "网络不可用，请稍后重试！", Toast.LENGTH_SHORT).show();
				break;		
			case 7:			
				// A new adapter is built on the freshly replaced static list, and load-more is
				// enabled only when the list has entries.
				if (commentsGroupList.size() != 0) {
					newsCommentsAdapter = new MineCommentAdapter(getApplicationContext(),commentsGroupList);
					comment_list.setAdapter(newsCommentsAdapter);	
					textAddComment.setVisibility(View.GONE);
					latest_comments_tx.setVisibility(View.VISIBLE);
					latest_comments_line.setVisibility(View.VISIBLE);
					mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
				} else {
					textAddComment.setVisibility(View.VISIBLE);
					latest_comments_tx.setVisibility(View.GONE);
					latest_comments_line.setVisibility(View.GONE);
					mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
				}
				
				// The count badge is hidden when the count is empty or "0".
				if(!"".equals(Constants.CommentCount)&&!"0".equals(Constants.CommentCount)){
					comment.setText(Constants.CommentCount);
					comment.setVisibility(View.VISIBLE);
				}else{
					comment.setVisibility(View.GONE);
				}
				int[] location = new int[2];
				// Screen coordinates, so the value depends on the scroll position at the moment
				// page 1 arrives.
				line.getLocationOnScreen(location);//获得控件相对与屏幕左上角的坐标   
				int y =location[1];
				moveY=y;
				break;
			case 8:								
				Moredata = true;
				// Appends to the list backing the adapter; the adapter exists because load-more is
				// enabled only after case 7 has built it.
				commentsGroupList.addAll((List<CommentsGroupBean>) msg.obj); // 添加加载的新闻评论list
				newsCommentsAdapter.notifyDataSetChanged();
				mPullToRefreshView.onFooterRefreshComplete();
				break;
			case 9:									
				// An empty later page rolls the page number back, so the next pull requests the
				// same page again.
				newsPage--;
				mPullToRefreshView.onFooterRefreshComplete();
				
				break;
			case 10:									
				// A failed later page (no network or null response) rolls back the same way.
				newsPage--;
				mPullToRefreshView.onFooterRefreshComplete();
				break;
			}
		}
	};

	private void startProgressDialog() {
		// A dialog is created lazily; since stopProgressDialog clears the field, each start after
		// a stop makes a new one.
		if (progressDialog == null) {
			progressDialog = CommonProgressDialog.createDialog(this);
		}
		progressDialog.show();
	}

	/**
	 * Stop progress dialog.
	 */
	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Analytics session calls paired with onPause below.
		MobclickAgent.onResume(this);
	}
	
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	void showpic() {
		// Clears the dots of an earlier build before adding new ones.
		group.removeAllViews();
		imageViewPics = new ImageView[dataList.get(position).getImageUrl().size()];
		Display mDisplay = getWindowManager().getDefaultDisplay();
		int width = mDisplay.getWidth();
		mDisplay.getHeight();
		
		// Dot size in pixels by screen width, e.g. width 720 gives 20 and width 1080 gives 30.
		int size=0;
		if(width<500){
			size=20;
		}else if(width>=500&&width<800){
			size=20;
		}else if(width>=800){
			size=30;
		}
		
		for (int i = 0; i < dataList.get(position).getImageUrl().size(); i++) {
			imageView = new ImageView(getApplicationContext());
			imageView.setLayoutParams(new ViewGroup.LayoutParams(size, size));
			imageView.setPadding(10, 0, 30, 0);
			imageView.setTag(i);
			imageViewPics[i] = imageView;
			// The first dot starts focused to match the first picture.
			if (i == 0) {
				imageViewPics[i].setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				imageViewPics[i].setBackgroundResource(R.drawable.page_indicator);
			}
			group.addView(imageViewPics[i]);
		}
		imageAdapter=new ImageDetailsAdapter(getApplicationContext(), dataList.get(position).getImageUrl());
		homeViewPager.setAdapter(imageAdapter);
		homeViewPager.setOnPageChangeListener(new MyPageChangeListener());
		// Wraps 5000 into the picture range, e.g. 3 pictures give 5000 % 3 = 2.
		int item = 5000 % dataList.get(position).getImageUrl().size();
		currentItem = item;
	}
	
	private void initPopupWindow(int popupType) {
		switch (popupType) {
		case 1:
			// Only popupType 1 builds a window; any other value leaves mPopupWindow unchanged.
			mPopupWindow = new PopupWindow(mAddCommentPop, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			mPopupWindow.setAnimationStyle(R.style.PupopWindow);
			mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		    mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			mPopupWindow.setFocusable(true);
			// Together with the background drawable set next, this lets a tap outside the popup or
			// the back key close it.
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			// Replaces the WRAP_CONTENT width from the constructor so the popup spans the screen.
			mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			break;
		default:
			break;
		}
	}
	
	// 发表评论
	private void publishComment(final String newsContent, final String newsID) {
		// Shown before the thread starts; messages 4, 5 and 6 all dismiss it.
		startProgressDialog();
		new Thread() {

			public void run() {
				// When offline, message 6 is sent without text; case 6 shows its own fixed text
				// anyway.
				if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
					List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
					nameValuePair.add(new BasicNameValuePair("content", newsContent));
					nameValuePair.add(new BasicNameValuePair("newsid", newsID));
					nameValuePair.add(new BasicNameValuePair("uid", Constants.uid));
					nameValuePair.add(new BasicNameValuePair("typeid", type));
					StringBuffer sb = HttpUtil.getDataFromServer("http://www.news-portal.example/InsertToSql108/AddComment.aspx",nameValuePair);
						Logger.d("url","添加评论==http://www.news-portal.example/InsertToSql108/AddComment.aspx"+nameValuePair.toString());
						if (sb != null) {
							Logger.d("ddd", "sb==" + sb.toString());
							String result = ResolveJson.publishCommentResultParse(sb.toString());

							// Only the exact string "true" counts as success; any other parse
							// result reports failure.
							if ("true".equals(result)) {
								Message msg = handler.obtainMessage(4,"评论成功");
								handler.sendMessage(msg);
							} else {
								Message msg = handler.obtainMessage(5,"评论失败");
								handler.sendMessage(msg);
							}
						} else {
							Logger.d("ddd", "sb==null");
							Message msg = handler.obtainMessage(6,"网络不可用，请稍后重试！");
							handler.sendMessage(msg);
						}
				} else{// 网络不可用
					Message msg = handler.obtainMessage(6);
					handler.sendMessage(msg);
					
				}
			}
		}.start();
	}
	
	// 获取评论列表
		private void getNewsCommentList(final String newsID, final int newsPage) {
			new Thread() {
				public void run() {
					// Offline on page 1 sends nothing and leaves the current list; offline on a
					// later page sends message 10 to roll back.
					if(NetworkUtil.isNetworkAvailable(mContext)){
						List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
						nameValuePair.add(new BasicNameValuePair("page", String.valueOf(newsPage)));
						nameValuePair.add(new BasicNameValuePair("newsId", newsID));
						nameValuePair.add(new BasicNameValuePair("typeid", type));
						StringBuffer sb=HttpUtil.getDataFromServer("http://www.news-portal.example/InsertToSql108/Comments.aspx",nameValuePair);
						Logger.d("url","sb==http://www.news-portal.example/InsertToSql108/Comments.aspx"+nameValuePair.toString());
						
						if (sb != null) {
							// Page 1 replaces the static list and rebuilds the adapter in case 7;
							// later pages go through morList to case 8 or 9.
							if (1 == newsPage) { // 加载最新的几条
								Logger.d("ddd", "sb==" + sb.toString());
								commentsGroupList = ResolveJson.mineCommentsParse(sb.toString());
								Message msg = handler.obtainMessage(7);
								handler.sendMessage(msg);
							} else {// 更多评论
								Logger.d("TAG", "sb==" + sb.toString());
								morList = ResolveJson.mineCommentsParse(sb.toString());

								// A null or empty later page sends message 9, ending that pull
								// without adding anything.
								if (morList == null || morList.isEmpty()) { // 加载更多没有了
									Moredata = false;
									Message msg = handler.obtainMessage(9);
									handler.sendMessage(msg);
								} else { // 加载更多
									Message msg = handler.obtainMessage(8, morList);
									handler.sendMessage(msg);
								}
							}
						} else if (1 != newsPage) {
							Message msg = handler.obtainMessage(10);
							handler.sendMessage(msg);
						}
								
					} else if (1 != newsPage) {
						handler.sendEmptyMessage(10);
					}
				}
			}.start();
		}
		
		@Override
		public void onFooterRefresh(PullToRefreshView view) {
			// The page number goes up before the request; cases 9 and 10 undo it when the page
			// brings nothing.
			newsPage++; // 设置最新的某页新闻资讯
			getNewsCommentList(newId, newsPage); //获取评论列表
		}
		
		/**
		 * 页面监听类
		 * 当ViewPager中页面的状态发生改变时调用
		 */
		private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

			/**
			 * Tracks the last selected page.
			 */
			private int oldPosition = 0;

			@Override
			public void onPageSelected(int position) {
				currentItem = position;
				oldPosition = position;
				
				
				// Maps the pager position to a dot, e.g. position 5000 with 3 dots gives index 2,
				// which becomes the focused dot while every other dot is reset.
				int index=position % imageViewPics.length;
				for (int i = 0; i < imageViewPics.length; i++) {
					imageViewPics[index].setBackgroundResource(R.drawable.page_indicator_focused);
					if (index != i) {
						imageViewPics[i].setBackgroundResource(R.drawable.page_indicator);
					}
				}
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}

			@Override
			public void onPageScrolled(int positons, float arg1, int arg2) {
				
			}
		}

}
