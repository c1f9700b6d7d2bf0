/*
 * Shows one attention-item detail record with its image carousel and dot indicators, a collect
 * toggle and a paged comment list, and lets a logged-in user post comments. Every network call
 * runs on its own worker thread and reports back through the single handler by message code, so
 * all view changes happen on the main thread. onCreate reads type and newId from the intent, and
 * every request sends these two fields. The detail reply (code 1) fills the views and then
 * requests the first comment page (code 7). Footer refreshes fetch later pages (codes 8 to 10),
 * and a posted comment (code 4) reloads page one.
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
 * 详情界面
 * 
 */
public class AttentionDetailsOtherActivity extends Activity implements
		View.OnClickListener,PullToRefreshView.OnFooterRefreshListener  {

	/** 上下文 */
	private Context mContext=this;
	/** 返回 */
	private ImageView sliding_left_imageview;

	/**
	 * Filled from the first detail record when code 1 arrives; all are set as plain text except
	 * the content, which goes through HTML parsing.
	 */
	private TextView txt_title,txt_company,txt_type,txt_city,txt_address,txt_linkman,txt_phone,txt_content;
	
	/**
	 * Collect toggle icon; its image follows the collection flag of the detail record, white for
	 * "0" and red for any other value.
	 */
	private ImageView conllection;

	/**
	 * Holds one dot ImageView per carousel image; showpic clears it before rebuilding the dots.
	 */
	private ViewGroup group;

	/** 存储数据的ArrayList */
	private List<AttentionDataListBean> dataList = new ArrayList<AttentionDataListBean>();
	
	/**
	 * Type id from the intent extra; sent as typeid with the footprint, collect, detail,
	 * comment-post and comment-list requests.
	 */
	String	type = "";

	/**
	 * Record id from the intent; sent as footid, id, newsid or newsId depending on the request.
	 */
	String	newId = "";

	/** 进度条 */
	private CommonProgressDialog progressDialog = null;

	/**
	 * Indicator dots in the same order as the image URLs, so a page index modulo this length picks
	 * the dot to highlight.
	 */
	private ImageView[] imageViewPics;
	/**
	 * Set to 5000 modulo the image count in showpic, and to each selected page after that.
	 */
	private int currentItem = 0;

	private TextView mReviewBtn;
	/**
	 * Set to 2 when the review button opens the popup.
	 */
	private int reviewType = 1;
	private String reviewContent = "";
	ImageView mExitPop;
	private TextView reviewTitle;
	ImageView mPublishPop;
	private EditText mPopEdit;
	/**
	 * Popup content, inflated once in initView; its exit, publish, title and edit views are looked
	 * up from it, and every PopupWindow that initPopupWindow builds wraps this same view.
	 */
	private View mAddCommentPop;
	private PopupWindow mPopupWindow;
	NoRollingListView comment_list;
	private TextView textAddComment;
	MineCommentAdapter newsCommentsAdapter;// 评论列表的适配器
	ImageDetailsAdapter imageAdapter;// 大图片的ViewPager的屏幕滑动适配器
	ChildViewPager homeViewPager;// 大图片的ViewPager
	private LinearLayout head_view_layout;
	
	private TextView latest_comments_line,latest_comments_tx;
	
	private RelativeLayout title_layout;
	// 评论列表的集合
	public static List<CommentsGroupBean> commentsGroupList = new ArrayList<CommentsGroupBean>();
	/**
	 * Static like commentsGroupList, so both lists are shared by every instance of this activity;
	 * morList holds only the most recently fetched later page.
	 */
	public static List<CommentsGroupBean> morList = new ArrayList<CommentsGroupBean>();
	String userID = "";

	private TextView line;
	/**
	 * Toggle state for moveBtn: false means the next tap jumps toward the comments, true means it
	 * returns to the top.
	 */
	private boolean isMoved = false;
	/**
	 * Screen y of the line view, captured when comment page one is shown (code 7).
	 */
	private int moveY = 0;
	/** 向上箭头按钮 */
	ImageView moveBtn;
	private ScrollView scrollView1;
	private TextView comment;
	
	/**
	 * Set false by the worker when a later page comes back empty, and true again when a page
	 * brings data.
	 */
	private boolean Moredata = true;
	PullToRefreshView mPullToRefreshView;// 下拉刷新

	/**
	 * Page to request next; raised before a footer load and lowered again on codes 9 and 10, so an
	 * empty or failed page is requested again on the next pull.
	 */
	private int newsPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attention_details_other_activity);
		// Both extras are read before initView and the requests, because every request thread
		// reads these fields.
		type = getIntent().getStringExtra("type");
		newId = getIntent().getStringExtra("newId");
		initView();
		// The footprint is recorded only for logged-in users, since it is sent with Constants.uid;
		// the detail request runs either way.
		if (Constants.IS_LOGIN) {
			initData();// 上传足迹
		}
		initDetailData();// 详情数据
	}

	/**
	 * 控件实例化
	 */
	private void initView() {
		scrollView1 = (ScrollView)findViewById(R.id.scrollView1);

		sliding_left_imageview=(ImageView) findViewById(R.id.sliding_left_imageview);
		txt_title = (TextView) findViewById(R.id.text_title);
		txt_company = (TextView) findViewById(R.id.attention_details_company);
		txt_type = (TextView) findViewById(R.id.attention_details_type);
		txt_city = (TextView) findViewById(R.id.attention_details_city);
		txt_address = (TextView) findViewById(R.id.attention_details_address);
		txt_linkman = (TextView) findViewById(R.id.attention_details_linkman);
		txt_phone = (TextView) findViewById(R.id.attention_details_phone);
		txt_content = (TextView) findViewById(R.id.attention_details_content);
		conllection = (ImageView) findViewById(R.id.detail_collection);
		
		sliding_left_imageview.setOnClickListener(this);
		group = (ViewGroup) findViewById(R.id.home_guide_img_layout);
		head_view_layout= (LinearLayout) findViewById(R.id.head_view_layout);
		homeViewPager = (ChildViewPager) findViewById(R.id.home_viewpager);
		mReviewBtn = (TextView) findViewById(R.id.reviewBtn);
		// Inflated with the application context and no parent, so the popup content exists before
		// any PopupWindow is created around it.
		mAddCommentPop = LayoutInflater
				.from(getApplicationContext()).inflate(
						R.layout.review_popup_view, null);// 初始化PopupWindow布局
		mExitPop = (ImageView) mAddCommentPop.findViewById(R.id.add_comment_exit);
		reviewTitle = (TextView) mAddCommentPop.findViewById(R.id.reviewTitle);
		mPublishPop = (ImageView) mAddCommentPop.findViewById(R.id.add_comment_sure);
		mPopEdit = (EditText) mAddCommentPop.findViewById(R.id.add_comment_edit);
		comment_list = (NoRollingListView)findViewById(R.id.comment_list);
		// Keeps the embedded list from taking focus, so the surrounding ScrollView does not jump
		// to it when it is filled.
		comment_list.setFocusable(false);
		textAddComment = (TextView)findViewById(R.id.footer_add_comment);// 没有评论时屏幕中央的提示语句
		latest_comments_tx= (TextView)findViewById(R.id.latest_comments_tx);
		latest_comments_line= (TextView)findViewById(R.id.latest_comments_line);
		moveBtn = (ImageView)findViewById(R.id.moveBtn);
		title_layout = (RelativeLayout)findViewById(R.id.title_layout);
		line = (TextView)findViewById(R.id.line);
		
		mPullToRefreshView=(PullToRefreshView)findViewById(R.id.pull_refresh_view);
		// Only footer load-more is used, and it stays off until the first comment page shows there
		// is at least one comment (code 7).
		mPullToRefreshView.setEnablePullTorefresh(false);//没有顶部刷新
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		PullToRefreshView.setfootViewColor(getApplicationContext());
		
		comment = (TextView)findViewById(R.id.comment);
		moveBtn.setOnClickListener(this);
		mReviewBtn.setOnClickListener(this);
		mExitPop.setOnClickListener(this);
		mPublishPop.setOnClickListener(this);
		
		
		// A single tap on the carousel opens the full-screen viewer at the tapped image, passing
		// the whole URL list.
		homeViewPager.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {
			public void onSingleTouch() {
				// The pager's page index is reduced modulo the image count; with 4 images, page 6
				// opens image 2.
				int posi=homeViewPager.getCurrentItem() % dataList.get(position).getImageUrl().size();
				Intent intent = new Intent(getApplicationContext(), ViewImageActivity.class);
				intent.putStringArrayListExtra("extra_str",dataList.get(position).getImageUrl());
				intent.putExtra("extra_image", posi);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The viewer starts only when the record has at least one image URL.
				if(dataList.get(position).getImageUrl().size()>0){
						mContext.startActivity(intent);
					}
				}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sliding_left_imageview:
			finish();
			break;
		case R.id.reviewBtn:
			reviewType = 2;
			// The popup title is reset to the prompt text before each showing.
			reviewContent = "说点什么";
			reviewTitle.setText(reviewContent);
			if (Constants.IS_LOGIN) {
				// A new PopupWindow around the same content view is built on every tap, so the
				// settings in initPopupWindow are applied each time.
				initPopupWindow(1);// 初始化PopupWindow布局
				if (mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				} else {
					mPopupWindow.showAtLocation(v,Gravity.BOTTOM, 0, 0);// 显示PopupWindow布局
				}
			} else {
				// Users who are not logged in go to the login screen instead of the popup.
				Intent intent = new Intent(getApplicationContext(),LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.moveBtn:
			// Alternates between the top of the page and a vertical offset 300 pixels above moveY;
			// with moveY at 1200 the target is 900.
			if (isMoved) {
				isMoved = false;
				scrollView1.fullScroll(ScrollView.FOCUS_UP);
			} else {
				isMoved = true;
				scrollView1.scrollTo(scrollView1.getScrollY(), moveY-300);
			}
			break;
		case R.id.add_comment_exit:// PopupWindow布局里的返回按钮
			if (mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			}
			break;
		case R.id.add_comment_sure:// PopupWindow布局里的发送按钮
			// Only an exactly empty string is rejected; whitespace-only text is posted.
			if ("".equals(mPopEdit.getText().toString())) {
				Toast.makeText(getApplicationContext(), "请输入评论内容", Toast.LENGTH_SHORT).show();
			} else {
				// newId is passed as the news id that the comment belongs to.
				publishComment(mPopEdit.getText().toString(), newId);
			}
			break;
		default:
			break;
		}

	}

	/**
	 *  足迹（type必传）
	 */
	private void initData() {
		// The reply is neither read nor reported, so no handler message follows this request.
		new Thread() {
			public void run() {
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("typeid", type));
				nameValuePair.add(new BasicNameValuePair("footid", newId));
				nameValuePair.add(new BasicNameValuePair("uid", Constants.uid));
				HttpUtil.getDataFromServer("http://api.news.example/InsertToSql107/AddMyFoot.aspx",nameValuePair);

				Logger.d("test", "url==http://api.news.example/InsertToSql107/AddMyFoot.aspx" + nameValuePair.toString());
				
			};
		}.start();
	}
	/**
	 *  添加我的收藏(type,uid,footid,key必传)
	 */
	private void initCollectionData(final int key) {
		// key 0 asks the server to add the collection and 1 asks it to remove it. The parsed
		// result is posted as code 3 with key in arg1, so the handler knows which action the
		// result answers. A null reply posts nothing and leaves the icon as it was.
		new Thread() {
			public void run() {
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("typeid", type));
				nameValuePair.add(new BasicNameValuePair("footid", newId));
				nameValuePair.add(new BasicNameValuePair("uid", Constants.uid));
				nameValuePair.add(new BasicNameValuePair("key", String.valueOf(key)));
				StringBuffer sb = HttpUtil.getDataFromServer("http://api.news.example/InsertToSql107/MyfootCollection.aspx",nameValuePair);

				Logger.d("test", "url==http://api.news.example/InsertToSql107/MyfootCollection.aspx" + nameValuePair.toString());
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
	/**
	 *  获取详情数据（type，id必传 ）
	 */
	private void initDetailData() {
		// The dialog shown here is dismissed by the handler on whichever message arrives next.
		startProgressDialog();
		new Thread() {
			public void run() {
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("typeid", type));
				nameValuePair.add(new BasicNameValuePair("id", newId));
				nameValuePair.add(new BasicNameValuePair("uid", Constants.uid));
				StringBuffer sb = HttpUtil.getDataFromServer("http://api.news.example/InsertToSql202/ShowOne.aspx",nameValuePair);

				Logger.d("test", "url==http://api.news.example/InsertToSql202/ShowOne.aspx" + nameValuePair.toString());
				if (sb != null) {
					Logger.d("aaa", sb.toString());
					// dataList is replaced on the worker thread before message 1 is sent, so the
					// handler reads the new list.
					dataList = ResolveJson.lifeStyledetailsParse(sb.toString());
					handler.sendEmptyMessage(1);
				} else {
					Logger.d("aaa", "sb=null");
					// A null reply posts code 2, which only shows a network failure toast and
					// leaves the views unfilled.
					handler.sendEmptyMessage(2);
				}
			};
		}.start();

	}

	/**
	 * 启动进度条
	 */
	private void startProgressDialog() {
		// Reuses the dialog if one is still open; stopProgressDialog nulls the field, so the next
		// call creates a fresh dialog.
		if (progressDialog == null) {
			progressDialog = CommonProgressDialog.createDialog(this);
		}
		progressDialog.show();
	}

	/**
	 * 停止进度条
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
		// The analytics session is resumed here and paused in onPause, so the two calls stay
		// paired over the activity's lifecycle.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 显示图片
	 */
	void showpic() {
		// Clears the old dots so that a second call does not append a second set.
		group.removeAllViews();
		// One dot per image URL of the record at position; position is never assigned in this
		// class, so it stays 0, which is the only record the handler accepts.
		imageViewPics = new ImageView[dataList.get(position).getImageUrl().size()];
		Display mDisplay = getWindowManager().getDefaultDisplay();
		int W = mDisplay.getWidth();
		mDisplay.getHeight();
		int size;
		// Screens narrower than 800 pixels get 20-pixel dots and wider ones get 30; a 720-pixel
		// screen gets 20.
		if (W < 500) {
			size = 20;
		} else if (W < 800) {
			size = 20;
		} else {
			size = 30;
		}

		for (int i = 0; i < dataList.get(position).getImageUrl().size(); i++) {
			imageView = new ImageView(getApplicationContext());
			imageView.setLayoutParams(new ViewGroup.LayoutParams(size, size));
			imageView.setPadding(10, 0, 30, 0);
			imageView.setTag(i);// 设置标记
			imageViewPics[i] = imageView;
			// The first dot starts focused to match the first page.
			if (i == 0) {
				imageViewPics[i]
						.setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				imageViewPics[i]
						.setBackgroundResource(R.drawable.page_indicator);
			}
			group.addView(imageViewPics[i]); // 利用addView方法，将所创建的控件加到对应的容器中
		}
		imageAdapter = new ImageDetailsAdapter(getApplicationContext(), dataList.get(position).getImageUrl());
		homeViewPager.setAdapter(imageAdapter);
		homeViewPager.setOnPageChangeListener(new MyPageChangeListener());
		
		// With 3 images, 5000 % 3 gives a currentItem of 2.
		int item = 5000 % dataList.get(position).getImageUrl().size();
		currentItem = item;
	}

	/**
	 * 指示图片监听器
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		private int oldPosition = 0;

		public void onPageScrollStateChanged(int state) {
		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		/**
		 * Maps the page index onto a dot by modulo, so with 3 dots page 7 highlights dot 1; that
		 * dot is set to focused and every other dot to plain.
		 */
		public void onPageSelected(int position) {
			currentItem = position;
			oldPosition = position;
			int indicatorIndex = position % imageViewPics.length;
			for (int i = 0; i < imageViewPics.length; i++) {
				imageViewPics[indicatorIndex]
						.setBackgroundResource(R.drawable.page_indicator_focused);// 选中时的指示的小圆点
				if (indicatorIndex != i) {
					imageViewPics[i]
							.setBackgroundResource(R.drawable.page_indicator);// 消除圆点指示
				}
			}

		}

	}

	/**
	 * Only case 1 builds a window; any other argument leaves mPopupWindow unchanged.
	 */
	private void initPopupWindow(int i) {
		switch (i) {
		case 1:
			mPopupWindow = new PopupWindow(mAddCommentPop,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	        mPopupWindow.setAnimationStyle(R.style.PupopWindow);
	        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
	        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			mPopupWindow.setFocusable(true);
			mPopupWindow.setOutsideTouchable(true);
			// A background drawable is set so that touches outside the popup and the back key
			// dismiss it.
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			// These sizes replace the WRAP_CONTENT width and height passed to the constructor.
			mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			break;

		default:
			break;
		}
	}
	/**
	 * Index into dataList that showpic and the carousel tap use; nothing assigns it here, so it
	 * keeps its default.
	 */
	private int position;
	private ImageView imageView;
	/**
	 * Created on the main thread while the activity is constructed, so messages from the worker
	 * threads are handled on that thread.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			// Every message dismisses the progress dialog first, including comment-list and
			// collect results.
			stopProgressDialog();
			switch (msg.what) {
			case 1:
					// The detail is shown only when the parse yields exactly one record; any other
					// count, or a null list, hides the content view.
					if (dataList != null && dataList.size() == 1) {
						// The carousel header appears only when there is at least one image URL,
						// which also keeps the modulo in showpic away from a zero count.
						if(dataList.get(0).getImageUrl()!=null && dataList.get(0).getImageUrl().size()>0){
							showpic();// 显示图片
							head_view_layout.setVisibility(View.VISIBLE);
						}else{
							head_view_layout.setVisibility(View.GONE);
						}
						mPullToRefreshView.setVisibility(View.VISIBLE);
						// Paragraph tags are stripped from the title because it is set as plain
						// text.
						txt_title.setText(dataList.get(0).getTitle().replaceAll("<p>", "").replaceAll("</p>", ""));
						txt_company.setText(dataList.get(0).getCompany());
						txt_type.setText(dataList.get(0).getType());
						txt_city.setText(dataList.get(0).getCity());
						txt_address.setText(dataList.get(0).getAddress());
						txt_linkman.setText(dataList.get(0).getLinkman());
						txt_phone.setText(dataList.get(0).getPhone());
						txt_content.setText(Html.fromHtml(dataList.get(0).getA_Content()));
						
						if("0".equals(dataList.get(0).getCollection())){
							conllection.setImageResource(R.drawable.story_back_white);
						}else{
							conllection.setImageResource(R.drawable.red_story_back);
						}
						
						// The listener reads the collection flag at tap time, so after a code 3
						// update the next tap sends the opposite key.
						conllection.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if(!Constants.IS_LOGIN){
									Intent intent =new Intent(getApplicationContext(), LoginActivity.class);
									 startActivity(intent);
								}else{
									if("0".equals(dataList.get(0).getCollection())){
										initCollectionData(0);
									}else{
										initCollectionData(1);
									}
								}
							}
						});
						
						/**
						 * 请求第一页的新闻评论数据
						 */
						getNewsCommentList(newId, newsPage);
					} else {
						mPullToRefreshView.setVisibility(View.GONE);
					}

					break;
				case 2:
					Toast.makeText(getApplicationContext(), "数据获取失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
					break;
				case 3:
					// arg1 carries the key from initCollectionData: 0 means an add was requested,
					// anything else a remove.
					if(msg.arg1 == 0){
						// For an add, "0" means added and "2" already collected, and both show
						// red; any other result shows the item as not collected.
						if ("0".equals((String) msg.obj)) {
							conllection.setImageResource(R.drawable.red_story_back);
							dataList.get(0).setCollection("1");
							Toast.makeText(getApplicationContext(), "收藏成功", Toast.LENGTH_SHORT).show();
						} else if("2".equals((String) msg.obj)){
							conllection.setImageResource(R.drawable.red_story_back);
							dataList.get(0).setCollection("1");
							Toast.makeText(getApplicationContext(), "已收藏", Toast.LENGTH_SHORT).show();
						}else{
							conllection.setImageResource(R.drawable.story_back_white);
							dataList.get(0).setCollection("0");
						}
					}else{
						// For a remove, "0" and "3" both leave the item not collected; any other
						// result shows it as collected.
						if ("0".equals((String) msg.obj)) {
							conllection.setImageResource(R.drawable.story_back_white);
							dataList.get(0).setCollection("0");
							Toast.makeText(getApplicationContext(), "取消收藏", Toast.LENGTH_SHORT).show();
						} else if("3".equals((String) msg.obj)){
							conllection.setImageResource(R.drawable.story_back_white);
							dataList.get(0).setCollection("0");
						}else{
							conllection.setImageResource(R.drawable.red_story_back);
							dataList.get(0).setCollection("1");
						}
					}
					break;
				case 4:// 发布评论成功
					// mPopupWindow exists here because a comment can only be posted from the
					// popup.
					if (mPopupWindow.isShowing()){
                        mPopupWindow.dismiss();
					}
					Toast.makeText(mContext, (String) msg.obj,Toast.LENGTH_SHORT).show();
                    /**
                     * 重新请求第一页评论数据
                     */
					newsPage = 1;
					// Page one is requested again, which replaces commentsGroupList and rebuilds
					// the adapter under code 7.
					getNewsCommentList(newId, newsPage);
					// The draft is cleared only after success; on code 5 the text stays so the
					// user can try again.
					mPopEdit.setText("");
					break;
				case 5:// 评论失败
					Toast.makeText(getApplicationContext(), (String) msg.obj, Toast.LENGTH_SHORT).show();
					break;
				case 6:// 网络不可用
					// The fixed text is shown whatever msg.obj holds, so both publishComment paths
					// that send code 6 show the same toast.
					Toast.makeText(getApplicationContext(),"网络不可用，请稍后重试！", Toast.LENGTH_SHORT).show();
					break;
				case 7:// 评论列表数据请求成功
					// A non-empty first page gets a new adapter and turns on footer loading; an
					// empty one shows the prompt and turns footer loading off.
					if (commentsGroupList.size() != 0) {
						newsCommentsAdapter = new MineCommentAdapter(getApplicationContext(),commentsGroupList);
						comment_list.setAdapter(newsCommentsAdapter);
						textAddComment.setVisibility(View.GONE);// 隐藏评论提示语
						latest_comments_tx.setVisibility(View.VISIBLE);
						latest_comments_line.setVisibility(View.VISIBLE);
						mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
					} else {
						textAddComment.setVisibility(View.VISIBLE);// 显示评论提示语
						latest_comments_tx.setVisibility(View.GONE);
						latest_comments_line.setVisibility(View.GONE);
						mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
					}
					// The count badge is hidden when the count in Constants is empty or "0".
					if("".equals(Constants.CommentCount)||"0".equals(Constants.CommentCount)){
						comment.setVisibility(View.GONE);
					}else{
						comment.setText(Constants.CommentCount);
						comment.setVisibility(View.VISIBLE);
					}
					// The screen y of the line view is read after the list is bound and stored in
					// moveY for the moveBtn jump.
					int[] location = new int[2];  
			        line.getLocationOnScreen(location);  
			        int y =location[1];
			        moveY = y;
					break;
				case 8://加载更多
					Moredata = true;
					// Later pages are appended to the shared list; newsCommentsAdapter was created
					// by code 7 for page one, so page one must have loaded first.
					commentsGroupList.addAll((List<CommentsGroupBean>) msg.obj);
					
					newsCommentsAdapter.notifyDataSetChanged();
					mPullToRefreshView.onFooterRefreshComplete();
					break;
				case 9:// 没有更多数据
					// Undoes the increment from onFooterRefresh so that the same page is requested
					// next time.
					newsPage--;
					mPullToRefreshView.onFooterRefreshComplete();
					break;
				case 10:// 请求失败
					newsPage--;
					mPullToRefreshView.onFooterRefreshComplete();
					break;
				default:
					break;
				}
		};
	};
	/**
	 * 发布评论
	 */
	private void publishComment(final String newsContent,final String newsID){
		startProgressDialog();
		new Thread(){
			public void run() {
				// Without a network, code 6 is sent at once and no request is made.
				if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
					List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
					nameValuePair.add(new BasicNameValuePair("content",newsContent));
					nameValuePair.add(new BasicNameValuePair("newsid",newsID));
					nameValuePair.add(new BasicNameValuePair("uid",Constants.uid));
					nameValuePair.add(new BasicNameValuePair("typeid", type));
				
			        StringBuffer sb = HttpUtil.getDataFromServer("http://api.news.example/InsertToSql108/AddComment.aspx", nameValuePair);
			        Logger.d("url", "添加评论==http://api.news.example/InsertToSql108/AddComment.aspx" + nameValuePair.toString());
			        // A null reply is also reported as code 6.
			        if (sb != null) {
			            Logger.d("ddd", "sb==" + sb.toString());
			            String result = ResolveJson.publishCommentResultParse(sb.toString());
			            // Only the parsed string "true" counts as success; anything else posts
			            // code 5.
			            if("true".equals(result)){
			            	Message msg = handler.obtainMessage(4, "评论成功");
				            handler.sendMessage(msg);
			            }else{
			            	Message msg = handler.obtainMessage(5, "评论失败");
				            handler.sendMessage(msg);
			            }
			        } else {
			            Logger.d("ddd", "sb==null");
			            Message msg = handler.obtainMessage(6, "网络不可用，请稍后重试！");
			            handler.sendMessage(msg);
			        }
				}else{
					Message msg = handler.obtainMessage(6);
		            handler.sendMessage(msg);
				}
				
			};
		}.start();
	}
	/**
	 * 评论列表详情数据请求
	 * @param newsID
	 * @param newsPage
	 */
	private void getNewsCommentList(final String newsID, final int newsPage){
		new Thread() {
			public void run() {
				// For page one, a missing network or a null reply sends no message, so the
				// previous list and prompt stay as they are; later pages send code 10 so that
				// newsPage is rolled back.
				if (NetworkUtil.isNetworkAvailable(mContext)) {
					List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
					nameValuePair.add(new BasicNameValuePair("page", String.valueOf(newsPage)));
					nameValuePair.add(new BasicNameValuePair("newsId", newsID));
					nameValuePair.add(new BasicNameValuePair("typeid", type));
				
			        StringBuffer sb = HttpUtil.getDataFromServer("http://api.news.example/InsertToSql108/Comments.aspx", nameValuePair);
			        Logger.d("url", "sb==http://api.news.example/InsertToSql108/Comments.aspx" + nameValuePair.toString());
			        if (sb != null) {
			        	// Page one replaces commentsGroupList; later pages go through morList and
			        	// the handler appends them.
			        	if(1 == newsPage){//第一页
				            Logger.d("ddd", "sb==" + sb.toString());
				            commentsGroupList = ResolveJson.mineCommentsParse(sb.toString());
				            Message msg = handler.obtainMessage(7);
				            handler.sendMessage(msg);
			        	}else{
			        		//加载更多数据
			        		Logger.d("TAG", "sb==" + sb.toString());
			        		morList = ResolveJson.mineCommentsParse(sb.toString());
			        		// A null or empty later page marks the end of the data with code 9.
			        		if(morList != null && !morList.isEmpty()){
			        			Message msg = handler.obtainMessage(8, morList);
			        			handler.sendMessage(msg);
			        		}else{
			        			Moredata = false;
			        			Message msg = handler.obtainMessage(9);
			        			handler.sendMessage(msg);
			        		}
			        	}
			        } else {
			        	if(1 != newsPage){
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
	
	// 加载更多
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page is raised before the request, and codes 9 and 10 lower it again, so newsPage
		// ends up as the last page that loaded.
		newsPage++;
		getNewsCommentList(newId, newsPage);
	}
	
}
