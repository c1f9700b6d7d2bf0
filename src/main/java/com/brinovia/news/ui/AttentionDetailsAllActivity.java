/*
 * Shows the detail page for one followed item. onCreate reads the type and newId extras, posts a
 * footprint record when the user is logged in, and loads the detail on a background thread. Every
 * background request (detail, collection toggle, comment upload, comment pages) ends by sending a
 * numbered message to the shared handler, which runs on the main thread, dismisses the progress
 * dialog and updates the views. A successful detail load fills the text fields, builds the image
 * carousel when images exist, wires the collection icon and requests comment page 1. Footer pulls
 * request later pages, and newsPage is rolled back when a page comes back empty or fails.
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
import android.view.ViewGroup.LayoutParams;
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
 * Acts as its own click listener for the back, review, move, popup exit and publish buttons, and
 * as the footer listener that drives comment paging.
 */
public class AttentionDetailsAllActivity extends Activity implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener{

	private Context mContext = this;
	
	private TextView txt_title,txt_company,txt_type,txt_city,txt_address,txt_linkman,txt_phone,txt_content;
	/**
	 * Replaced as a whole by the detail parse on a worker thread. The handler treats it as valid
	 * only when it holds exactly one entry, and later reads use index 0 or position.
	 */
	private List<AttentionDataListBean> dataList = new ArrayList<AttentionDataListBean>();
	/**
	 * Both values come from the launching Intent and are sent as typeid and as footid, id or
	 * newsId in every request. getStringExtra yields null when an extra is absent.
	 */
	String type = "";
	String newId = "";
	/**
	 * Created lazily by startProgressDialog and set back to null by stopProgressDialog, so each
	 * show after a dismissal builds a fresh dialog.
	 */
	private CommonProgressDialog progressDialog = null;
	private ImageView sliding_left_imageview;
	private ImageView conllection;

	private View mAddCommentPop;//添加评论视图
	private PopupWindow mPopupWindow;//添加评论的弹出式窗口
	ImageView mExitPop,moveBtn;//弹出式窗口的退出按钮,跳转按钮
	RelativeLayout title_layout;
	ImageView mPublishPop;//评论发布按钮
	private TextView mReviewBtn,reviewTitle;
	private EditText mPopEdit;
	private TextView textAddComment;/**添加评论按钮*/
	private TextView latest_comments_tx;//最新评论
	private TextView latest_comments_line;//最新评论下划线
	
	/** 图片商品详情(轮播图) start **/
	ChildViewPager homeViewPager;
	private ImageView[] imageViewPics;
	private ImageView imageView;
	private ViewGroup group;
	/**
	 * Index into dataList used by the carousel and its touch handler. It is never reassigned in
	 * this class, so it stays 0, the index of the single entry the handler accepts.
	 */
	private int position;
	ImageDetailsAdapter imageAdapter;
	/**
	 * Seeded by showpic with 5000 modulo the image count (3 images give 2) and overwritten by the
	 * page listener on every selection.
	 */
	private int currentItem = 0;
	private LinearLayout head_view_layout;
	/** 图片商品详情 end **/
	
	private int reviewType = 1;//点击评论类型(1:评论标题，2:评论内容)
	private String reviewContent = "";//评论标题内容
	
	String userID = "";
	
	/**
	 * isMoved toggles the move button between the comment area and the top of the page. moveY is
	 * the screen y of the line view, captured when comment page 1 arrives, and stays 0 until then.
	 */
	private boolean isMoved = false;
	private int moveY = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attention_details_other_activity);
		type = getIntent().getStringExtra("type");
		newId = getIntent().getStringExtra("newId");
		
		// initView has to run before any request starts, because the handler writes straight into
		// the views it looks up.
		initView();//初始化视图
		// The footprint record is posted only for logged-in users; the detail is fetched either
		// way and always sends Constants.uid.
		if(Constants.IS_LOGIN){//用户已登录
			initData();
		}
		initDetailData();//获取关注e生活详情数据
	}
	
	private ScrollView scrollView1;
	NoRollingListView comment_list;
	MineCommentAdapter newsCommentsAdapter;
	PullToRefreshView mPullToRefreshView;//下拉刷新
	private TextView comment,line;//评论数
	/**
	 * These lists are static, so they outlive this activity and are shared by every instance. Page
	 * 1 replaces commentsGroupList, and later pages are appended to it through message 8.
	 */
	public static List<CommentsGroupBean> commentsGroupList = new ArrayList<CommentsGroupBean>();
	/**加载更多的组数据列表*/
	public static List<CommentsGroupBean> morList = new ArrayList<CommentsGroupBean>();
	/**初始化视图*/
	private void initView() {
		scrollView1 = (ScrollView)findViewById(R.id.scrollView1);
		sliding_left_imageview = (ImageView)findViewById(R.id.sliding_left_imageview);
		txt_title = (TextView)findViewById(R.id.text_title);
		txt_company = (TextView)findViewById(R.id.attention_details_company);
		txt_type = (TextView)findViewById(R.id.attention_details_type);
		txt_city = (TextView)findViewById(R.id.attention_details_city);
		txt_address = (TextView)findViewById(R.id.attention_details_address);
		txt_linkman = (TextView)findViewById(R.id.attention_details_linkman);
		txt_phone = (TextView)findViewById(R.id.attention_details_phone);
		txt_content = (TextView)findViewById(R.id.attention_details_content);
		conllection = (ImageView)findViewById(R.id.detail_collection);
		sliding_left_imageview.setOnClickListener(this);
		group = (ViewGroup)findViewById(R.id.home_guide_img_layout);
		head_view_layout=(LinearLayout) findViewById(R.id.head_view_layout);
		homeViewPager = (ChildViewPager)findViewById(R.id.home_viewpager);
		
		mReviewBtn = (TextView)findViewById(R.id.reviewBtn);
		// Only the popup's content view is inflated here; the PopupWindow around it is built each
		// time the review button is clicked.
		mAddCommentPop = LayoutInflater.from(getApplicationContext()).inflate(R.layout.review_popup_view, null);
		mExitPop = (ImageView)mAddCommentPop.findViewById(R.id.add_comment_exit);
		reviewTitle = (TextView)mAddCommentPop.findViewById(R.id.reviewTitle);
		mPublishPop = (ImageView)mAddCommentPop.findViewById(R.id.add_comment_sure);
		mPopEdit = (EditText)mAddCommentPop.findViewById(R.id.add_comment_edit);
		
		comment_list = (NoRollingListView)findViewById(R.id.comment_list);
		comment_list.setFocusable(false);
		textAddComment = (TextView)findViewById(R.id.footer_add_comment);
		latest_comments_tx = (TextView)findViewById(R.id.latest_comments_tx);
		latest_comments_line = (TextView)findViewById(R.id.latest_comments_line);
		moveBtn = (ImageView)findViewById(R.id.moveBtn);
		title_layout = (RelativeLayout)findViewById(R.id.title_layout);
		line = (TextView)findViewById(R.id.line);
		mPullToRefreshView = (PullToRefreshView)findViewById(R.id.pull_refresh_view);
	    // Pull-to-refresh is off entirely. Load-more stays off until message 7 finds at least one
	    // comment, so onFooterRefresh cannot fire before the first page is in.
	    mPullToRefreshView.setEnablePullTorefresh(false);
	    mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
	    mPullToRefreshView.setOnFooterRefreshListener(this);
	    PullToRefreshView.setfootViewColor(getApplicationContext());//设置下拉刷新的颜色
	    comment = (TextView)findViewById(R.id.comment);//评论数
	    
		moveBtn.setOnClickListener(this);
		mReviewBtn.setOnClickListener(this);
		mExitPop.setOnClickListener(this);
		mPublishPop.setOnClickListener(this);
		
		/** 图片商品详情图片点击 start **/
		homeViewPager.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {
			@Override
			public void onSingleTouch() {
				// The pager index is reduced modulo the image count so that it maps back to a real
				// image; with 3 images, page 5 opens image 2.
				int positions = homeViewPager.getCurrentItem()%(dataList.get(position).getImageUrl().size());
				Intent intent = new Intent(getApplicationContext(),ViewImageActivity.class);
				intent.putStringArrayListExtra("extra_str", dataList.get(position).getImageUrl());
				intent.putExtra("extra_image", positions);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				//获取到当前点击的图片
				if(dataList.get(position).getImageUrl().size()>0)
				{
				mContext.startActivity(intent);
				}
			}
		});
		/** 图片商品详情图片点击 end **/
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sliding_left_imageview://返回上一级
			finish();
			break;
		case R.id.reviewBtn://评论标题或内容
			// The review button always prepares a content comment (type 2) with a fixed prompt as
			// the popup title, whether or not the user is logged in.
			reviewType = 2;
			reviewContent = "说点什么";
			reviewTitle.setText(reviewContent);
			if(Constants.IS_LOGIN){//用户已登录
				// A new PopupWindow is built on every click, so isShowing is normally false here,
				// and the popup is shown at the bottom of the clicked view's window.
				initPopupWindow(1);
				if(mPopupWindow.isShowing()){
					mPopupWindow.dismiss();
				}else{
					//第一个参数表示父视图,第二个参数表示View的对齐方式,第三个是x方向的偏移量,第四个表示y方向的偏移量。
					mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				}
			}else{
				Intent intent = new Intent(getApplicationContext(),LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.moveBtn://页面跳转
			// Toggles between the top of the page and a y of moveY minus 300. Until message 7 has
			// run, moveY is 0 and the target y is -300.
			if(isMoved){
				isMoved = false;
				scrollView1.fullScroll(ScrollView.FOCUS_UP); 
			}else{
				isMoved = true;
				scrollView1.scrollTo(scrollView1.getScrollY(), moveY-300);
			}
			break;
		// These buttons live inside the popup's view, so they can only be clicked once the review
		// button has created mPopupWindow.
		case R.id.add_comment_exit://消除弹出窗口
			if(mPopupWindow.isShowing()){
				mPopupWindow.dismiss();
			}
			break;
		case R.id.add_comment_sure://添加评论内容
			// Only an exactly empty string is rejected; text made only of whitespace is sent as it
			// is.
			if("".equals(mPopEdit.getText().toString())){
				Toast.makeText(getApplicationContext(), "请输入评论内容", Toast.LENGTH_SHORT).show();
			}else{
				publishComment(mPopEdit.getText().toString(), newId);
			}
			break;
		default:
			break;
		}
	}
	
	/**添加足迹记录*/
	private void initData()
	{
		// The request is fire-and-forget: the response is not read and no handler message is sent,
		// so a failure leaves no visible trace.
		new Thread()
		{
			public void run() 
			{
				List<NameValuePair> nameValuePair =new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("typeid", type));
				nameValuePair.add(new BasicNameValuePair("footid", newId));
				nameValuePair.add(new BasicNameValuePair("uid", Constants.uid));
				HttpUtil.getDataFromServer("http://www.newsportal.example/InsertToSql107/AddMyFoot.aspx", nameValuePair);
				Logger.d("test", "url==http://www.newsportal.example/InsertToSql107/AddMyFoot.aspx"+nameValuePair.toString());
			}

		}.start();
	}
	
	/** 足迹收藏接口 **/
	private void initCollectionData(final int key)
	{
		// Key 0 asks to collect and key 1 asks to cancel. The key is sent to the server and also
		// copied into arg1 of message 3, so the handler knows which result codes to interpret. A
		// null response sends nothing, and the icon keeps its current state.
		new Thread()
		{
			public void run() 
			{
				List<NameValuePair> nameValuePair =new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("typeid", type));
				nameValuePair.add(new BasicNameValuePair("footid", newId));
				nameValuePair.add(new BasicNameValuePair("uid", Constants.uid));
				nameValuePair.add(new BasicNameValuePair("key", String.valueOf(key)));
				StringBuffer sb = HttpUtil.getDataFromServer("http://www.newsportal.example/InsertToSql107/MyfootCollection.aspx", nameValuePair);
				Logger.d("test", "url==http://www.newsportal.example/InsertToSql107/MyfootCollection.aspx"+nameValuePair.toString());
				if (sb != null) {//如果结果不为空则进行解析
					Logger.d("aaa",sb.toString());
					//解析收藏接口返回的结果
					String result = ResolveJson.uploadFocusCollectionResultParse(sb.toString());
					Message msg = handler.obtainMessage(3,result);
					msg.arg1 = key;
					handler.sendMessage(msg);
				}
			}

		}.start();
	}
	
	/** 根据传递过来的type和ID来获取到对应的内容 **/
	private void initDetailData() {
		// The dialog shown here is dismissed by whatever message the handler receives first,
		// because handleMessage stops it unconditionally.
		startProgressDialog();//显示等待框
		new Thread()
		{
			public void run() 
			{
				List<NameValuePair> nameValuePair =new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("typeid", type));
				nameValuePair.add(new BasicNameValuePair("id", newId));
				nameValuePair.add(new BasicNameValuePair("uid", Constants.uid));
				StringBuffer sb = HttpUtil.getDataFromServer("http://www.newsportal.example/InsertToSql202/ShowOne.aspx", nameValuePair);
				Logger.d("test", "url==http://www.newsportal.example/InsertToSql202/ShowOne.aspx"+nameValuePair.toString());
				if (sb != null) {//如果结果不为空则进行解析
					Logger.d("aaa",sb.toString());
					//解析dataList
					dataList = ResolveJson.lifeStyledetailsParse(sb.toString());
					handler.sendEmptyMessage(1);
				}else{
					Logger.d("aaa","sb=null");
					handler.sendEmptyMessage(2);
				}
				
			}

		}.start();
	}
	
	/** 显示等待框 **/
	private void startProgressDialog()
	{
		// An existing dialog is reused, so overlapping requests share one dialog, and the first
		// reply to arrive closes it.
		if (progressDialog == null)
		{
			progressDialog = CommonProgressDialog.createDialog(this);
		}
		progressDialog.show();
	}

	
	/**
	 * Created as a field on the main thread, so it is bound to the main looper and all view
	 * updates run there. Codes: 1 detail loaded, 2 detail failed, 3 collection result with the key
	 * in arg1, 4 and 5 upload result, 6 no network, 7 comment page 1, 8 more comments, 9 empty
	 * page, 10 failed page.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			stopProgressDialog();//停止一个等待框
			switch (msg.what) {
			case 1:
				// A list that is null, empty or holds several entries hides the comment area and
				// shows no toast.
				if(dataList!=null&&dataList.size()==1){//一切正常
					if(dataList.get(0).getImageUrl()!=null&&dataList.get(0).getImageUrl().size()>0){
						showpic();
						head_view_layout.setVisibility(View.VISIBLE);
					}else{
						head_view_layout.setVisibility(View.GONE);
					}
					 mPullToRefreshView.setVisibility(View.VISIBLE);
					// Literal p tags are stripped from the title, while the content goes through
					// Html.fromHtml so that its markup is rendered.
					txt_title.setText(dataList.get(0).getTitle().replaceAll("<p>", "").replaceAll("</p>", ""));
					txt_company.setText(dataList.get(0).getCompany());
					txt_type.setText(dataList.get(0).getType());
					txt_city.setText(dataList.get(0).getCity());
					txt_address.setText(dataList.get(0).getAddress());
					txt_linkman.setText(dataList.get(0).getLinkman());
					txt_phone.setText(dataList.get(0).getPhone());
					//将HTML内容转换后显示在TextView中
					txt_content.setText(Html.fromHtml(dataList.get(0).getA_Content()));
					
					// Only the string "0" means not collected; any other value, including null,
					// shows the collected icon.
					if("0".equals(dataList.get(0).getCollection())){
						conllection.setImageResource(R.drawable.story_back_white);
					}else{
						conllection.setImageResource(R.drawable.red_story_back);
					}
					
					conllection.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							if(!Constants.IS_LOGIN){//用户未登录
								Intent intent = new Intent(getApplicationContext(),LoginActivity.class);
								startActivity(intent);
							}else{
								if("0".equals(dataList.get(0).getCollection())){//条目点击了未收藏
									initCollectionData(0);//收藏e生活
									
								}else{//条目点击了已收藏
									initCollectionData(1);//取消收藏e生活
								}
							}
						}
					});
					// Comments are requested only after a valid detail, using the current
					// newsPage, which is 1 on the first load.
					getNewsCommentList(newId,newsPage);//获取评论列表
				}else{//其他原因
					mPullToRefreshView.setVisibility(View.GONE);
				}
				break;
			case 2://网络异常
				Toast.makeText(getApplicationContext(), "数据获取失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
				break;
			case 3://收藏与取消收藏
				// For a collect request (arg1 0), "0" means collected and "2" means already
				// collected, and any other result resets to not collected. For a cancel request,
				// "0" and "3" both end as not collected, and anything else keeps it collected. The
				// local flag is updated as well, so the next click sends the right key.
				if(msg.arg1==0){
					if("0".equals((String)msg.obj)){//收藏成功
						conllection.setImageResource(R.drawable.red_story_back);
						dataList.get(0).setCollection("1");
						Toast.makeText(getApplicationContext(), "收藏成功", Toast.LENGTH_SHORT).show();
					}else if("2".equals((String)msg.obj)){
						conllection.setImageResource(R.drawable.red_story_back);
						dataList.get(0).setCollection("1");
						Toast.makeText(getApplicationContext(), "已收藏", Toast.LENGTH_SHORT).show();
					}else{
						conllection.setImageResource(R.drawable.story_back_white);
						dataList.get(0).setCollection("0");
					}
				}else{
					if("0".equals((String)msg.obj)){//取消成功
						conllection.setImageResource(R.drawable.story_back_white);
						dataList.get(0).setCollection("0");
						Toast.makeText(getApplicationContext(), "取消收藏", Toast.LENGTH_SHORT).show();
					}else if("3".equals((String)msg.obj)){//已取消
						conllection.setImageResource(R.drawable.story_back_white);
						dataList.get(0).setCollection("0");
					}else{//取消失败
						conllection.setImageResource(R.drawable.red_story_back);
						dataList.get(0).setCollection("1");
					}
				}
				break;
			case 4://评论上传成功
				if(mPopupWindow.isShowing()){
					mPopupWindow.dismiss();
				}
				Toast.makeText(mContext, (String)msg.obj, Toast.LENGTH_SHORT).show();
				// After a successful post the list is reloaded from page 1, which replaces
				// commentsGroupList and rebuilds the adapter in message 7.
				newsPage = 1;
				getNewsCommentList(newId,newsPage);
				mPopEdit.setText("");
				break;
			case 5://评论上传失败
				Toast.makeText(getApplicationContext(), (String)msg.obj, Toast.LENGTH_SHORT).show();
				break;
			case 6://连接服务器失败
				Toast.makeText(getApplicationContext(), "网络不可用，请稍后重试！", Toast.LENGTH_SHORT).show();
				break;
			case 7://评论第一页下载成功
				// Load-more is enabled only when the first page has comments. Otherwise the
				// add-comment prompt is shown instead of the latest-comments header.
				if(commentsGroupList.size()!=0){//有评论记录
					newsCommentsAdapter = new MineCommentAdapter(getApplicationContext(), commentsGroupList);
					comment_list.setAdapter(newsCommentsAdapter);
					
					textAddComment.setVisibility(View.GONE);
					latest_comments_tx.setVisibility(View.VISIBLE);
					latest_comments_line.setVisibility(View.VISIBLE);
					mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
				}else{//无任何评论记录
					textAddComment.setVisibility(View.VISIBLE);
					latest_comments_tx.setVisibility(View.GONE);
					latest_comments_line.setVisibility(View.GONE);
					mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
				}
				
				if(!"".equals(Constants.CommentCount)&&!"0".equals(Constants.CommentCount)){
					comment.setText(Constants.CommentCount);
					comment.setVisibility(View.VISIBLE);
				}else{
					comment.setVisibility(View.GONE);
				}
				
				// The line view's screen y is measured now, so it depends on the current scroll
				// position; the move button later scrolls relative to it.
				int[] location = new int[2];
				
				line.getLocationOnScreen(location);
				int y = location[1];
				moveY = y;
				break;
			case 8:
				Moredata = true;
				// The new page is appended to the shared list the adapter already holds, so
				// notifyDataSetChanged is enough; this relies on message 7 having created the
				// adapter.
				commentsGroupList.addAll((List<CommentsGroupBean>) msg.obj);
				newsCommentsAdapter.notifyDataSetChanged();
				mPullToRefreshView.onFooterRefreshComplete();
				break;
			case 9:
				// On an empty page, newsPage is stepped back so the next footer pull asks for the
				// same page again. For example, an empty page 3 returns newsPage to 2, and the
				// next pull retries 3.
				newsPage = newsPage-1;
				mPullToRefreshView.onFooterRefreshComplete();
				break;
			case 10:
				// Same rollback as message 9, for a null response or no network on a page after
				// the first.
				newsPage = newsPage-1;
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}
	};
	
	/** 结束一个等待框 **/
	private void stopProgressDialog() {
		// Nulling the field after dismiss makes repeated calls harmless and makes the next
		// startProgressDialog create a new dialog.
		if (progressDialog != null)
		{
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Starts analytics session tracking; it is paired with the onPause call below.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	
	/** 展示轮播图片 **/
	void showpic()
	{
		// Old indicator dots are cleared first so that repeated calls do not stack them. Then one
		// dot is added per image, and the first dot is drawn as selected.
		group.removeAllViews();
		//有多少张图片，就建立多少个图片点
		imageViewPics = new ImageView[dataList.get(position).getImageUrl().size()];
		Display mDisplay = getWindowManager().getDefaultDisplay();
		int W = mDisplay.getWidth();
		int H = mDisplay.getHeight();
		int size;
		// Dots are 20 px on screens narrower than 800 px and 30 px otherwise; the first two
		// branches give the same size.
		if(W<500){
			size = 20;
		}else if(W<800){
			size = 20;
		}else{
			size = 30;
		}
		//为每张图片生成一个指示点
		for(int i=0; i< dataList.get(position).getImageUrl().size(); i++){
			//使用代码生成一个ImageView
			imageView = new ImageView(getApplicationContext());
			imageView.setLayoutParams(new LayoutParams(size , size));
			imageView.setPadding(10, 0, 30, 0);
			imageView.setTag(i);
			//将ImageView也做一个集合
			imageViewPics[i] = imageView;
			
			if(i == 0){//默认选中第一张图片
				imageViewPics[i].setBackgroundResource(R.drawable.page_indicator_focused);
			}else{
				imageViewPics[i].setBackgroundResource(R.drawable.page_indicator);
			}
			group.addView(imageViewPics[i]);
		}

		imageAdapter = new ImageDetailsAdapter(getApplicationContext(),dataList.get(position).getImageUrl());
		homeViewPager.setAdapter(imageAdapter);
		homeViewPager.setOnPageChangeListener(new MyPageChangeListener());
		
		//设置一个最大数让其能够向左转动轮播图
		int item = 5000 % dataList.get(position).getImageUrl().size();
		
		currentItem =  item;
	}
	
	//当ViewPager中页面的状态发生改变时调用
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		private int oldPosition = 0;
		//页面滑动状态改变时调用
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		//页面滚动时调用
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		/**页面被选中
		 * @param position 对应切换到的页面的索引*/
		@Override
		public void onPageSelected(int position) {
			currentItem = position;
			oldPosition = position;
			// Pager positions may exceed the image count, so the modulo maps them onto dots; with
			// 3 dots, page 7 lights dot 1 and clears the other two.
			int indicatorIndex = position % imageViewPics.length;
			//获取到最新的位置的ImageView，并把它改为选中的图片
			for(int i =0; i<imageViewPics.length; i++) {
				imageViewPics[indicatorIndex].setBackgroundResource(R.drawable.page_indicator_focused);
				if(indicatorIndex != i)//不是当前选中的imageview设置为未选中的状态
					imageViewPics[i].setBackgroundResource(R.drawable.page_indicator);
			}
		}
	}
	
	/**
	 * 初始化弹出评论窗口
	 */
	private void initPopupWindow(int i){
		switch (i) {
		case 1:
			// Only code 1 builds a window; any other value leaves mPopupWindow as it was. The
			// second setSoftInputMode call replaces the first, so the resize mode is the one in
			// effect. Focus lets the EditText take input, and the background together with outside
			// touch lets a tap outside dismiss the popup.
			mPopupWindow = new PopupWindow(mAddCommentPop,
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			mPopupWindow.setAnimationStyle(R.style.PupopWindow);
			mPopupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
		    mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);  
		    mPopupWindow.setFocusable(true);
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mPopupWindow.setWidth(LayoutParams.MATCH_PARENT);
			mPopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
			break;
		}
	}
	
	/**评论上传**/
	private void publishComment(final String newsContent,final String newsID){
		startProgressDialog();
		new Thread(){
			@Override
			public void run() {
				// Network availability is checked on the worker thread before the request is
				// built. No network and a null response both lead to message 6, whose toast
				// ignores msg.obj.
				if(NetworkUtil.isNetworkAvailable(getApplicationContext())){//网络可用
					List<NameValuePair> nameValuePair =new ArrayList<NameValuePair>();
					nameValuePair.add(new BasicNameValuePair("content", newsContent));
					nameValuePair.add(new BasicNameValuePair("newsid", newsID));
					nameValuePair.add(new BasicNameValuePair("uid", Constants.uid));
					nameValuePair.add(new BasicNameValuePair("typeid", type));
					StringBuffer sb = HttpUtil.getDataFromServer("http://www.newsportal.example/InsertToSql108/AddComment.aspx", nameValuePair);
					Logger.d("url", "添加评论==http://www.newsportal.example/InsertToSql108/AddComment.aspx"+nameValuePair.toString());
					if (sb != null) {//如果结果不为空则进行解析
						Logger.d("ddd","sb=="+sb.toString());
						//解析sb为json格式的String类型进行请求，返回数据的解析
						
						String result = ResolveJson.publishCommentResultParse(sb.toString());
						//根据返回的结果判断评论是否成功
						if("true".equals(result)){//上传成功
							// Only a parsed result of exactly "true" counts as success; every
							// other parsed value is reported as a failure through message 5.
							Message msg = handler.obtainMessage(4,"评论成功");
							handler.sendMessage(msg);
						}else{//上传失败
							Message msg = handler.obtainMessage(5,"评论失败");
							handler.sendMessage(msg);
						}
					}else{
						Logger.d("ddd","sb==null");
						Message msg = handler.obtainMessage(6,"网络不可用，请稍后重试！");
						handler.sendMessage(msg);
					}
				}else{//网络崩溃
					Message msg = handler.obtainMessage(6);
					handler.sendMessage(msg);
				}
			}
		}.start();
	}
	
	/**获取评论列表**/
	private void getNewsCommentList(final String newsID,final int newsPage){
		// The page parameter hides the newsPage field, so the thread uses the value captured at
		// call time. Page 1 always replaces commentsGroupList, even with an empty result, and
		// sends 7. Later pages send 8 with items, 9 when the page is empty, and 10 on a null
		// response or no network. A failed page 1 sends nothing, so the list and header keep their
		// previous state.
		new Thread(){
			@Override
			public void run() {
				if(NetworkUtil.isNetworkAvailable(mContext)){//网络可用
					List<NameValuePair> nameValuePair =new ArrayList<NameValuePair>();
					nameValuePair.add(new BasicNameValuePair("page", String.valueOf(newsPage)));
					nameValuePair.add(new BasicNameValuePair("newsId", newsID));
					nameValuePair.add(new BasicNameValuePair("typeid", type));
					StringBuffer sb = HttpUtil.getDataFromServer("http://www.newsportal.example/InsertToSql108/Comments.aspx", nameValuePair);
					Logger.d("url","sb==http://www.newsportal.example/InsertToSql108/Comments.aspx"+nameValuePair.toString());
					if (sb != null) {//如果结果不为空则进行解析
						if(1==newsPage){
							Logger.d("ddd","sb=="+sb.toString());
							//解析sb为json格式的String类型进行请求，返回数据的解析
							commentsGroupList = ResolveJson.mineCommentsParse(sb.toString());
							Message msg = handler.obtainMessage(7);
							handler.sendMessage(msg);
						}else{
							Logger.d("TAG", "sb=="+sb.toString());
							morList = ResolveJson.mineCommentsParse(sb.toString());
							if(morList!=null&&!morList.isEmpty()){
								Message msg = handler.obtainMessage(8, morList);
								handler.sendMessage(msg);
							}else{
								Moredata = false;
								Message msg = handler.obtainMessage(9);
								handler.sendMessage(msg);
							}
						}
					}else{
						if(1!=newsPage){
							Message msg = handler.obtainMessage(10);
							handler.sendMessage(msg);
						}
					}
				}else if(1!=newsPage){
					handler.sendEmptyMessage(10);
				}
			}
		}.start();
	}

	/**
	 * Starts at 1. It is raised before each footer request, lowered again on an empty or failed
	 * page, and reset to 1 after a successful comment post.
	 */
	private int newsPage = 1;// 新闻页码
	private boolean Moredata = true;//判断是否还有更多数据
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The counter is raised before the request is made, so the handler can roll it back if the
		// page turns out empty or fails.
		newsPage++;
		getNewsCommentList(newId,newsPage);
	}
	
}
