/*
 * Shows one shopping item's details, its image carousel and its paged comment list, and lets a
 * logged-in user collect the item and post comments. onCreate reads the type and id extras, then
 * background threads call the portal endpoints and post their results to the shared handler, which
 * is the only place the views are filled. Message 1 fills the details and starts page 1 of the
 * comments, 7 lists that page, 8 to 10 finish a load-more, 3 applies a collect toggle and 4 to 6
 * report a posted comment. The handler dismisses the progress dialog on every message. newsPage is
 * advanced by the footer refresh and rolled back when a further page brings nothing.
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
 * Acts as its own click listener for every button and as the footer listener that asks for the
 * next comment page.
 */
public class DetailsShoppingActivity extends Activity implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener {
	private Context mContext = this;
	
	private ImageView sliding_left_imageview;
	private LinearLayout head_view_layout;
	
	private TextView txt_title, txt_theatre_name, txt_time;
	private TextView txt_address, txt_city, txt_phone;
	private TextView txt_content,txt_link;
	
	private ImageView conllection;
	
	/**
	 * Replaced wholesale by the detail thread and read on the main thread only after message 1,
	 * where exactly one element is expected.
	 */
	private List<AttentionDataListBean> dataList = new ArrayList<AttentionDataListBean>();
	
	/**
	 * type and newId come from the launching intent and are sent with every request as typeid and
	 * the item id.
	 */
	String type = "";
	String newId = "";
	
	private CommonProgressDialog progressDialog = null;
	
	//轮播控件及适配器
	private ViewGroup group;
	ChildViewPager homeViewPager;
	ImageDetailsAdapter imageAdapter;
	
	//表示imageviews数组
	private ImageView[] imageViewPics;
	private ImageView imageView;
	//表示当前ViewPager页面位置
	private int currentItem = 0; 
	
	private int reviewType = 1;//评论对象
	private String reviewContent = "";//评论提示文字
	
	String userID = "";
	
	private TextView mReviewBtn;//评论按钮
	
	private View mAddCommentPop;//发布评论PopupWindow
	ImageView mExitPop;//退出
	private TextView reviewTitle;//评论提示
	ImageView mPublishPop;//发表
	private PopupWindow mPopupWindow;//发布评论PopupWindow
	private EditText mPopEdit;
	
	NoRollingListView comment_list;
	MineCommentAdapter newsCommentsAdapter;//我的评论Adapter 对象
	/**
	 * Static, so the list is shared by every instance; page 1 replaces it from a worker thread and
	 * later pages are appended to it on the main thread in message 8.
	 */
	public static List<CommentsGroupBean> commentsGroupList = new ArrayList<CommentsGroupBean>();// 评论数据集合
	private TextView textAddComment,latest_comments_tx,latest_comments_line;//暂无评论、最新评论、最新评论线
	ImageView moveBtn;//缩放按钮
	private ScrollView scrollView1;//总scrollview
	private RelativeLayout title_layout;//标题布局
	private TextView line;//控制缩放起始位置
	PullToRefreshView mPullToRefreshView;
	
	private TextView comment;//评论数
	
	private boolean isMoved = false;//判断是否已经移动

	private int moveY = 0;//评论起始y坐标
	
	public static List<CommentsGroupBean> morList = new ArrayList<CommentsGroupBean>();// morecomment评论数据源
	
	private boolean Moredata = true;
	/**
	 * Page of comments last requested; starts at 1, is reset to 1 after a posted comment and goes
	 * down by one when a further page is empty or fails.
	 */
	private int newsPage = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.details_shopping_activity);
		
		type = getIntent().getStringExtra("type");
		newId = getIntent().getStringExtra("newId");
		
		// Views are looked up before any request starts, because the handler writes into them as
		// soon as a result arrives.
		initView();
		// The browsing footprint is sent only for a logged-in user, since the request carries
		// Constants.uid.
		if(Constants.IS_LOGIN)
			{
			initData();
			}
		initDetailData();//初始化详情数据

	}

	private void initView() {
		scrollView1 = (ScrollView)findViewById(R.id.scrollView1);
		sliding_left_imageview = (ImageView) findViewById(R.id.sliding_left_imageview);
		
		txt_title = (TextView) findViewById(R.id.text_title);
		txt_theatre_name = (TextView) findViewById(R.id.attention_details_detailed_address);
		txt_time = (TextView) findViewById(R.id.attention_details_time);
		txt_address = (TextView) findViewById(R.id.attention_details_address);
		txt_city = (TextView) findViewById(R.id.attention_details_city);
		txt_phone = (TextView) findViewById(R.id.attention_details_phone);
		txt_content = (TextView) findViewById(R.id.attention_details_content);
		txt_link = (TextView) findViewById(R.id.attention_details_link);
		conllection = (ImageView) findViewById(R.id.detail_collection);
		sliding_left_imageview.setOnClickListener(this);
		
		group = (ViewGroup) findViewById(R.id.home_guide_img_layout);
		head_view_layout = (LinearLayout) findViewById(R.id.head_view_layout);
		
		homeViewPager = (ChildViewPager) findViewById(R.id.home_viewpager);

		mReviewBtn = (TextView)findViewById(R.id.reviewBtn);
		// The comment popup content is inflated once here and reused by every popup that
		// initPopupWindow builds, so typed text stays until a successful post clears it.
		mAddCommentPop = LayoutInflater.from(getApplicationContext()).inflate(R.layout.review_popup_view, null);
		mExitPop = (ImageView)mAddCommentPop.findViewById(R.id.add_comment_exit);
		reviewTitle = (TextView)mAddCommentPop.findViewById(R.id.reviewTitle);
		mPublishPop = (ImageView)mAddCommentPop.findViewById(R.id.add_comment_sure);
		mPopEdit = (EditText)mAddCommentPop.findViewById(R.id.add_comment_edit);
		
		//评论列表布局
		comment_list = (NoRollingListView)findViewById(R.id.comment_list);
		comment_list.setFocusable(false);
		textAddComment = (TextView)findViewById(R.id.footer_add_comment);
		latest_comments_tx = (TextView)findViewById(R.id.latest_comments_tx);
		latest_comments_line = (TextView)findViewById(R.id.latest_comments_line);
		moveBtn = (ImageView)findViewById(R.id.moveBtn);
		title_layout = (RelativeLayout) findViewById(R.id.title_layout);
		line = (TextView)findViewById(R.id.line);
		
		//上拉加载更多
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
		// Pull-down refresh stays off; load-more stays off until message 7 finds at least one
		// comment.
		mPullToRefreshView.setEnablePullTorefresh(false);
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		PullToRefreshView.setfootViewColor(getApplicationContext());
		
		comment = (TextView)findViewById(R.id.comment);
		moveBtn.setOnClickListener(this);
		mReviewBtn.setOnClickListener(this);
		mExitPop.setOnClickListener(this);
		mPublishPop.setOnClickListener(this);
		homeViewPager.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {
			@Override
			public void onSingleTouch() {
				// position is the field declared below; nothing in this class assigns it, so it
				// stays 0, the single item the handler shows. The pager page is reduced to an
				// image index, e.g. page 4 with three images opens image 1.
				int positions = homeViewPager.getCurrentItem()
						% dataList.get(position).getImageUrl().size();
				Intent intent = new Intent(getApplicationContext(), ViewImageActivity.class);
				intent.putStringArrayListExtra("extra_str", dataList.get(position).getImageUrl());
				intent.putExtra("extra_image", positions);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The image viewer is started only when the item has at least one image.
				if (dataList.get(position).getImageUrl().size() > 0)
					mContext.startActivity(intent);
			}
		});
	}

	private int position;
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.sliding_left_imageview://返回键
			this.finish();
		break;
		case R.id.reviewBtn://发表评论
			// The hint text is written into the shared popup content before the popup is built and
			// shown.
			reviewType = 2;
			reviewContent = "说点什么";
			reviewTitle.setText(reviewContent);
		// A logged-out user is sent to the login screen instead of seeing the popup.
		if(Constants.IS_LOGIN)
		{
		    initPopupWindow(1);
		    if(mPopupWindow.isShowing())
		    {
		    	mPopupWindow.dismiss();
		    }
		    else
		    {
		    	mPopupWindow.showAtLocation(v,Gravity.BOTTOM,0,0);
		    }
		}else{
			Intent intent = new Intent(getApplicationContext(),LoginActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.moveBtn://缩放
			// The button toggles: the first tap scrolls to 300 pixels above moveY, the screen y of
			// the marker line measured in message 7, and the next tap returns to the top.
			if(isMoved)
			{
				isMoved = false;
				scrollView1.fullScroll(ScrollView.FOCUS_UP);
			}
			else{
				isMoved = true;
				int x = scrollView1.getScrollY();
				scrollView1.scrollTo(x, moveY-300);
			}
			break;
		case R.id.add_comment_exit://退出评论
			// The exit button lives inside the popup, so mPopupWindow already exists when it is
			// tapped.
			if(mPopupWindow.isShowing())
	    	{
	    		mPopupWindow.dismiss();
	    	}
		break;
		case R.id.add_comment_sure://发布评论
			// Only an exactly empty text is refused; text made only of spaces is still posted.
			if("".equals(mPopEdit.getText().toString()))
			{
				Toast.makeText(getApplicationContext(), "请输入评论内容", Toast.LENGTH_SHORT).show();
			}else{
				publishComment(mPopEdit.getText().toString(),newId);
			}
			break;
		}
		
	}
	
	//添加浏览足迹
		private void initData() {
			// The server reply is ignored and no handler message is sent, so a failed footprint
			// request is silent.
			new Thread() {
				public void run() {
					List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
					nameValuePair.add(new BasicNameValuePair("typeid",type));
					nameValuePair.add(new BasicNameValuePair("footid",newId));
					nameValuePair.add(new BasicNameValuePair("uid",Constants.uid));
					HttpUtil.getDataFromServer("http://www.newsportal.example/InsertToSql107/AddMyFoot.aspx", nameValuePair);
					Logger.d("test", "url==http://www.newsportal.example/InsertToSql107/AddMyFoot.aspx"+nameValuePair.toString());
				};
			}.start();

		}
		
		// 收藏或取消收藏
		private void initCollectionData(final int key) {
					// key 0 asks to add the item to the collection and 1 to remove it, as chosen
					// by the click listener from the current flag; the key is echoed back in arg1
					// so message 3 knows which request the result answers.
					new Thread() {
						public void run() {
							List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
							nameValuePair.add(new BasicNameValuePair("typeid",type));
							nameValuePair.add(new BasicNameValuePair("footid",newId));
							nameValuePair.add(new BasicNameValuePair("uid",Constants.uid));
							nameValuePair.add(new BasicNameValuePair("key",String.valueOf(key)));
							StringBuffer sb = HttpUtil.getDataFromServer("http://www.newsportal.example/InsertToSql107/MyfootCollection.aspx", nameValuePair);
							Logger.d("test", "url==http://www.newsportal.example/InsertToSql107/MyfootCollection.aspx"+nameValuePair.toString());
							// With no reply nothing is posted, so the icon stays as it was and no
							// toast appears.
							if (sb != null) {
								Logger.d("aaa", sb.toString());
								String result = ResolveJson.uploadFocusCollectionResultParse(sb.toString());
								Message msg = handler.obtainMessage(3, result);
								msg.arg1 = key;
								handler.sendMessage(msg);
							}
						};
					}.start();
		}

	//获取详情数据
	private void initDetailData() {
		// The dialog is shown here and dismissed by the handler on message 1 or 2, one of which
		// this thread always sends.
		startProgressDialog();
		new Thread() {
			public void run() {
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("typeid",type));
				nameValuePair.add(new BasicNameValuePair("id",newId));
				nameValuePair.add(new BasicNameValuePair("uid",Constants.uid));
				StringBuffer sb = HttpUtil.getDataFromServer("http://www.newsportal.example/InsertToSql202/ShowOne.aspx", nameValuePair);
				Logger.d("test", "url==http://www.newsportal.example/InsertToSql202/ShowOne.aspx"+nameValuePair.toString());
				if (sb != null) {
					Logger.d("aaa", sb.toString());
					// The parsed list replaces the field on this worker thread; message 1 is sent
					// only after the assignment, so the handler sees the new list.
					dataList = ResolveJson.shoppingDetailsParse(sb.toString() );
					handler.sendEmptyMessage(1);
				} else {
					Logger.d("aaa", "sb=null");
					handler.sendEmptyMessage(2);
				}
			};
		}.start();
	}
	
	/**
	 * Reuses a dialog that is still open; stopProgressDialog drops its reference, so the next call
	 * creates a fresh one.
	 */
	private void startProgressDialog(){
        if (progressDialog == null){
            progressDialog = CommonProgressDialog.createDialog(this);
        }
        progressDialog.show();
    }
    private void stopProgressDialog(){
        // The null check lets every handler message call this, including those no dialog was
        // started for.
        if (progressDialog != null){
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
	
	/**
	 * Created on the main thread while the activity is constructed, so its messages run there;
	 * every worker thread in this class hands its result here by message code.
	 */
	private Handler  handler = new Handler(){
		public void handleMessage(android.os.Message msg_r) {
			stopProgressDialog();
			switch (msg_r.what) {
			case 1:
				// Anything other than exactly one parsed item hides the whole content area and
				// leaves the comments unloaded.
				if(dataList!=null&&dataList.size()==1){
					if(dataList.get(0).getImageUrl()!=null&&dataList.get(0).getImageUrl().size()>0){
						showpic();
						head_view_layout.setVisibility(View.VISIBLE);
					}else{
						head_view_layout.setVisibility(View.GONE);
					}
					mPullToRefreshView.setVisibility(View.VISIBLE);
					// Only the title is treated as plain text with its paragraph tags stripped;
					// the content, contact and time go through Html.fromHtml so their markup is
					// rendered.
					txt_title.setText(dataList.get(0).getTitle().replaceAll("<p>", "").replaceAll("</p>", ""));//展示标题
					txt_theatre_name.setText(dataList.get(0).getTheatre());//场馆
					txt_city.setText(dataList.get(0).getCity());//市
					txt_address.setText(dataList.get(0).getAddress());//地址
					txt_phone.setText(dataList.get(0).getPhone());//电话
					txt_content.setText(Html.fromHtml(dataList.get(0).getA_Content()));//简介
					txt_link.setText(Html.fromHtml(dataList.get(0).getLinkman()));//联系人
					txt_time.setText(Html.fromHtml(dataList.get(0).getTime()));//时间
					// Collection flag "0" shows the white icon; any other value shows the red one.
					if("0".equals(dataList.get(0).getCollection()))
					{
						conllection.setImageResource(R.drawable.story_back_white);
					}
					else{
						conllection.setImageResource(R.drawable.red_story_back);
					}
					//收藏处理
					conllection.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(!Constants.IS_LOGIN){
								Intent intent = new Intent(getApplicationContext(),LoginActivity.class);
								startActivity(intent);
							}else{
								// The request direction follows the flag as last updated by
								// message 3, e.g. flag "0" sends key 0, a successful reply sets it
								// to "1", and the next tap sends key 1.
								if("0".equals(dataList.get(0).getCollection()))
								{
									initCollectionData(0);
								}
								else{
									initCollectionData(1);
								}
							}
						}
					});
					// Comments are fetched only after the details load, starting at newsPage,
					// which is still 1 here.
					getNewsCommentList(newId, newsPage);// 获取评论
					
				}else{
					mPullToRefreshView.setVisibility(View.GONE);
				}
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "数据获取失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				// For an add (arg1 0), replies "0" and "2" both mark the item collected and differ
				// only in the toast, and any other reply marks it not collected. For a removal,
				// "0" and "3" clear the mark and any other reply restores it.
				if(msg_r.arg1==0){
					if("0".equals((String)msg_r.obj))
					{
						conllection.setImageResource(R.drawable.red_story_back);
						dataList.get(0).setCollection("1");
						Toast.makeText(getApplicationContext(), "收藏成功", Toast.LENGTH_SHORT).show();
					}else if("2".equals((String)msg_r.obj))
					{
						conllection.setImageResource(R.drawable.red_story_back);
						dataList.get(0).setCollection("1");
						Toast.makeText(getApplicationContext(), "已收藏", Toast.LENGTH_SHORT).show();
					}else{
						conllection.setImageResource(R.drawable.story_back_white);
						dataList.get(0).setCollection("0");
					}
				}else{
					if("0".equals((String)msg_r.obj))
					{
						conllection.setImageResource(R.drawable.story_back_white);
						dataList.get(0).setCollection("0");
						Toast.makeText(getApplicationContext(), "取消收藏", Toast.LENGTH_SHORT).show();
					}else if("3".equals((String)msg_r.obj)){
						conllection.setImageResource(R.drawable.story_back_white);
						dataList.get(0).setCollection("0");
					}
					else{
						conllection.setImageResource(R.drawable.red_story_back);
						dataList.get(0).setCollection("1");
					}
				}
				break;
			case 4:// 提交评论成功
				// Resetting to page 1 makes message 7 replace the static list, so the new comment
				// appears without appending to old pages.
				if(mPopupWindow.isShowing())
		    	{
		    		mPopupWindow.dismiss();
		    	}
				Toast.makeText(mContext, (String)msg_r.obj, Toast.LENGTH_SHORT).show();
				newsPage = 1;
				getNewsCommentList(newId, newsPage);// 获取评论
				mPopEdit.setText("");
				break;
			case 5:// 提交评论失败
				Toast.makeText(getApplicationContext(), (String)msg_r.obj, Toast.LENGTH_SHORT).show();
				break;
			case 6:
				Toast.makeText(getApplicationContext(), "网络不可用，请稍后重试！", Toast.LENGTH_SHORT).show();
				break;
			case 7://更新最评论列表信息
				// A non-empty first page gets a new adapter and enables load-more; an empty one
				// shows the no-comments text and keeps load-more off.
				if(DetailsShoppingActivity.commentsGroupList.size()!=0)
    			{
    				newsCommentsAdapter = new MineCommentAdapter(getApplicationContext(), commentsGroupList);
    				comment_list.setAdapter(newsCommentsAdapter);
    				textAddComment.setVisibility(View.GONE);
    				latest_comments_tx.setVisibility(View.VISIBLE);
    				latest_comments_line.setVisibility(View.VISIBLE);
    				mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
    			}
    			else
    			{
    				textAddComment.setVisibility(View.VISIBLE);
    				latest_comments_tx.setVisibility(View.GONE);
    				latest_comments_line.setVisibility(View.GONE);
    				mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
    			}
				//展示评论数
    			if(!"".equals(Constants.CommentCount)&&!"0".equals(Constants.CommentCount)){
    				comment.setText(Constants.CommentCount);
    				comment.setVisibility(View.VISIBLE);
    			}else{
    				comment.setVisibility(View.GONE);
    			}
    			//获得line的y坐标
    			int[] location = new int[2];
    			// The marker line's on-screen y is taken after the list is filled and depends on
    			// the current scroll; moveBtn scrolls relative to it.
    			line.getLocationOnScreen(location);
    			int y = location[1];
    			moveY = y;
				break;
			case 8://更多评论更新完毕
				Moredata = true;
				// Appends to the same list the adapter holds, so notifying it is enough; the
				// adapter exists because load-more is enabled only when message 7 built it from a
				// non-empty page.
				commentsGroupList.addAll((List<CommentsGroupBean>) msg_r.obj);
				newsCommentsAdapter.notifyDataSetChanged();
				mPullToRefreshView.onFooterRefreshComplete();
				break;
			case 9://更多评论为空
				// Steps the page back so the next pull asks for the same page, e.g. newsPage 2, a
				// pull asks for 3, nothing comes back and newsPage returns to 2, so the next pull
				// asks for 3 again.
				newsPage--;
				mPullToRefreshView.onFooterRefreshComplete();
				break;
			case 10://更新更多评论列表数据出错
				// A failed later page rolls back the same way, and the footer is released so the
				// user can pull again.
				newsPage--;
				mPullToRefreshView.onFooterRefreshComplete();
				break;
	    	}
		}
	};
	
	@Override
	public void onResume() {
		// Paired with the analytics call in onPause so the library can time the visit to this
		// screen.
		super.onResume();
		//用户开始使用程序
		MobclickAgent.onResume(this);
	}


	@Override
	public void onPause() {
		super.onPause();
		//用户结束使用程序 或者界面跳转
		MobclickAgent.onPause(this);
	}
	
	/**
	 * 填充ViewPager页面的适配器
	 */
	void showpic()
	{
		// The indicator dots are rebuilt from scratch, one per image of the shown item, so calling
		// this again does not duplicate them.
		group.removeAllViews();
		// 显示图片的配置
		// 热点个数
		imageViewPics = new ImageView[dataList.get(position).getImageUrl().size() ];
		Display mDisplay = getWindowManager().getDefaultDisplay(); 
		int width = mDisplay.getWidth();  
		mDisplay.getHeight();
		int size;
		// Dot size in pixels: displays narrower than 800 get 20 and wider ones 30, e.g. a
		// 720-pixel display gets 20.
		if(width<500){
			size = 20;
		}else if(width<800){
			size = 20;
		}else{
			size = 30;
		}
		for (int i = 0; i < dataList.get(position).getImageUrl().size(); i++) {
			imageView = new ImageView(getApplicationContext());// 创建一个ImageView
			imageView.setLayoutParams(new ViewGroup.LayoutParams(size, size));// 设置image大小
			imageView.setPadding(10, 0, 30, 0);// 设置间距
			imageView.setTag(i);
			imageViewPics[i] = imageView;
			// The first dot starts focused, matching page 0 of the new adapter.
			if (i == 0)// 第一个背景默认选中
			{
				imageViewPics[i].setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				imageViewPics[i].setBackgroundResource(R.drawable.page_indicator);
			}
			group.addView(imageViewPics[i]);
		}
		imageAdapter = new ImageDetailsAdapter(getApplicationContext(), dataList.get(position).getImageUrl());
		homeViewPager.setAdapter(imageAdapter);
		// 设置ViewPager的滑动监听事件
		homeViewPager.setOnPageChangeListener(new MyPageChangeListener());
		// currentItem gets 5000 modulo the image count, e.g. 2 for three images.
		int item = 5000 % dataList.get(position).getImageUrl().size();
		currentItem = item;
	}
	
	/***
	 * 监听页面位置事件
	 * 
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		private int oldPosition = 0;

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			currentItem = position;
			oldPosition = position;
			// Pages map onto dots by modulo, e.g. page 7 with three images focuses dot 1 and
			// resets the other two.
			int focusIndex = position % imageViewPics.length;
			// 小图标的切换
			for (int i = 0; i < imageViewPics.length; i++) {
				imageViewPics[focusIndex].setBackgroundResource(R.drawable.page_indicator_focused);
				if (focusIndex != i) {
					imageViewPics[i].setBackgroundResource(R.drawable.page_indicator);
				}
			}

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}
	
    
	private void initPopupWindow(int i)
	{
		switch(i)
		{
		case 1://发布评论
			// Built anew on every call around the one shared content view; -2 is WRAP_CONTENT, and
			// the width is then widened to MATCH_PARENT below.
			mPopupWindow = new PopupWindow(mAddCommentPop, -2, -2);
			mPopupWindow.setAnimationStyle(R.style.PupopWindow);
			mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
			mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			// Focusable so the EditText in the popup can take keyboard input; outside touches may
			// dismiss it.
			mPopupWindow.setFocusable(true);
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			break;
		}
	}
	
	
	//***********************************************************网络方法**********************************************************
	
	//***********************************************发表评论***************************************
	
	private void publishComment(final String newsContent,final String newsID)
	{   
		startProgressDialog();
		new Thread()
		{
			public void run() {
				// The network is checked before the request is built; an unavailable network and
				// an empty reply both end in message 6, whose toast text the handler fixes itself.
				if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
					List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
					nameValuePair.add(new BasicNameValuePair("content", newsContent));
					nameValuePair.add(new BasicNameValuePair("newsid", newsID));
					nameValuePair.add(new BasicNameValuePair("uid", Constants.uid));
					nameValuePair.add(new BasicNameValuePair("typeid", type));
					StringBuffer sb = HttpUtil.getDataFromServer(
							"http://www.newsportal.example/InsertToSql108/AddComment.aspx", nameValuePair);
					Logger.d("url", "添加评论==http://www.newsportal.example/InsertToSql108/AddComment.aspx" + nameValuePair.toString());
					if (sb != null) {
						Logger.d("ddd", "sb==" + sb.toString());
						String result = ResolveJson .publishCommentResultParse(sb.toString());
						// Only a parsed result of exactly "true" counts as success; message 4 then
						// closes the popup and reloads page 1 of the comments.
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
				} else {
					Message msg = handler.obtainMessage(6);
					handler.sendMessage(msg);
				}
			};
		}.start();
	}
	
	/**
	 * 获取新闻评论列表
	 */
	private void getNewsCommentList(final String newsID,final int newsPage)
	{
		new Thread()
		{

			@Override
			public void run() {
				// Page 1 replaces commentsGroupList and reports through message 7; later pages go
				// to morList and report 8 with that list, or 9 when it is null or empty.
				if (NetworkUtil.isNetworkAvailable(mContext)) {
					List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
					nameValuePair.add(new BasicNameValuePair("page", String.valueOf(newsPage)));
					nameValuePair.add(new BasicNameValuePair("newsId", newsID));
					nameValuePair.add(new BasicNameValuePair("typeid", type));
					StringBuffer sb = HttpUtil.getDataFromServer( "http://www.newsportal.example/InsertToSql108/Comments.aspx", nameValuePair);
					Logger.d("url", "sb==http://www.newsportal.example/InsertToSql108/Comments.aspx" + nameValuePair.toString());
					if (sb != null) {
						if(1==newsPage)
						{
							Logger.d("ddd", "sb==" + sb.toString());
							commentsGroupList = ResolveJson.mineCommentsParse(sb.toString());
							Message msg = handler.obtainMessage(7);
							handler.sendMessage(msg);
						}
						else
						{
							Logger.d("TAG", "sb==" + sb.toString());
							morList = ResolveJson.mineCommentsParse(sb.toString());
							if(morList==null||morList.isEmpty())
							{
								Moredata = false;
								Message msg = handler.obtainMessage(9);
								handler.sendMessage(msg);
							}
							else
							{
								Message msg = handler.obtainMessage(8, morList);
								handler.sendMessage(msg);
							}
						}
					} else {
						// 网络错误
						if(1!=newsPage)
						{
							// Failures are reported only for later pages, so the footer can be
							// released; a failed first page sends nothing and the comment views
							// keep their state.
							Message msg = handler.obtainMessage(10);
							handler.sendMessage(msg);
						}
					}
				} else if (1 != newsPage) {
					handler.sendEmptyMessage(10);
				}
			};
		}.start();
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view)
	{
		// Advances before fetching; handler messages 9 and 10 undo the step when the page yields
		// nothing.
		newsPage = newsPage+1;
		getNewsCommentList(newId, newsPage);
	}
}
