/*
 * Shows one news article at a time and lets the reader swipe between neighbouring articles of a
 * list that another screen already holds in a static field. onCreate picks that list from the
 * listType extra, then getContentView builds a page: it parses the article HTML through
 * getDeatilsList into text, heading and image rows and starts a background comment download. Every
 * network action (vote, collect, comment, reply, comment list) runs on a plain Thread and reports
 * back through handler by message code, which updates views on the main thread. The view fields
 * always point at the most recently built page, so handler results land on whichever page is
 * current.
 */
package com.brinovia.news.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lidroid.xutils.HttpUtils;
import com.brinovia.news.R;
import com.brinovia.news.adapter.CollectionChildAdapter;
import com.brinovia.news.adapter.NewsCommentsAdapter;
import com.brinovia.news.adapter.NewsDeatilsAdapter;
import com.brinovia.news.adapter.UserCenterListAdapter;
import com.brinovia.news.adapter.UserCenterOtherListAdapter;
import com.brinovia.news.domain.CommentsChildBean;
import com.brinovia.news.domain.CommentsGroupBean;
import com.brinovia.news.domain.CommentsInfo;
import com.brinovia.news.domain.DeatilsBean;
import com.brinovia.news.domain.NewsBean;
import com.brinovia.news.fragment.WorldFragment;
import com.brinovia.news.utils.Constants;
import com.brinovia.news.utils.HttpUtil;
import com.brinovia.news.utils.Logger;
import com.brinovia.news.utils.NetworkUtil;
import com.brinovia.news.utils.ResolveJson;
import com.brinovia.news.utils.Util;
import com.brinovia.news.utils.Utility;
import com.brinovia.news.views.NoRollingExpandableListView;
import com.brinovia.news.views.RefresListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Acts as its own click and touch listener: onClick dispatches on view id for every button of the
 * page and of both popups, and onTouch turns horizontal swipes on the article and comment lists
 * into page changes.
 */
public class NewsDetailsActivity extends Activity implements OnClickListener, OnTouchListener {

	/**
	 * Vote state of the page on screen, copied from the item's operation value. "-1" means no vote
	 * yet and is the only value that lets the praise or step-on buttons send a vote; "0" and "1"
	 * mark praise and step-on. Being static, it is shared by every instance of this activity.
	 */
	public static String isPraise = ""; // 当前新闻是否点赞过
	/**
	 * Top-level comments of the current article, replaced wholesale by getNewsCommentList on a
	 * worker thread and read by the click listeners and the handler; commentsChildList holds the
	 * replies under the same group index. Being static, the last loaded list outlives the
	 * activity.
	 */
	public static List<CommentsGroupBean> commentsGroupList = new ArrayList<CommentsGroupBean>();

	private static final int FLING_MIN_DISTANCE = 100;
	private SharedPreferences sharedPreferences;
	private HttpUtils hu;
	private Context mContext;
	private ImageView mShareBtn, mCollectionBtn;
	private ImageView mSetBtn, mReviewBtn;
	private ImageView mReturnBtn, guide;
	private SeekBar mSeekBar;
	private RadioButton mSuperBtn, mBigBtn, mNormalBtn, mSmallBtn, mdetailsFooterPraise, mdetailsFooterStepOn;
	private PopupWindow mPopupWindow;
	private LayoutInflater mInflater;
	private View mSetPopupView, mAddCommentPop, footerView, headerView;
	private RelativeLayout mMainLayot;
	private RefresListView mListView;
	private NoRollingExpandableListView comment_list;
	private ViewFlipper viewFlipper;
	private NewsDeatilsAdapter newsDeatilsAdapter;
	private NewsCommentsAdapter newsCommentsAdapter;
	private EditText mPopEdit;
	private TextView detailsTime, detailsTitle,detailsWriter;
	private TextView latest_comments_tx, latest_comments_line, textAddComment;
	private TextView reviewTitle;
	private ImageView mExitPop, mPublishPop;
	/**
	 * Rows produced by getDeatilsList; getSrc appends image rows to this same list, so it has to
	 * be reset before each parse.
	 */
	private List<DeatilsBean> resultLists = new ArrayList<DeatilsBean>();
	private DeatilsBean deatilsBean = new DeatilsBean();
	private GestureDetector gestureDetector = null;
	/**
	 * Articles to page through. This is the other screen's list object itself, not a copy, so vote
	 * and comment counts written here are seen there too.
	 */
	private List<NewsBean> detialsLists = new ArrayList<NewsBean>();
	/**
	 * Image addresses in article order, rebuilt by every getDeatilsList call with non-empty
	 * content and handed to NewsDeatilsAdapter.
	 */
	private ArrayList<String> imageUrls = new ArrayList<String>();
	private int mScreenWidth, mScrennHeight;
	private int pageNum = 0;  // 新闻页数
	/**
	 * basePageNum is the index the activity opened at; swiping back past it finishes the activity,
	 * so items before it are never shown here.
	 */
	private int basePageNum = 0; // 基础页数
	/**
	 * textSize is the article body size read from preferences; the title is drawn with two more.
	 */
	private int textSize, mNoSlidex, mSlideX;
	private ProgressBar classifyProgressBar;
	private String praiseResult = "", type = "";
	private String newsId, typeNews; // 新闻ID
	/**
	 * Read by handler case 2 after a successful vote: 0 raises the praise count, 1 the step-on
	 * count. The starting 3 matches neither branch, so nothing is counted until setPraiseType
	 * succeeds.
	 */
	private int praiseType = 3; // 点赞状态，0或1
	/**
	 * add_comment_sure reads this to choose between reviewComment and publishComment.
	 */
	private int reviewType = 1; // 回复类型 1 对评论回复2 对文章评论
	/**
	 * Target comment of a reply, set by the group and child click listeners before the reply popup
	 * opens.
	 */
	private String CommentsID = "";
	/**
	 * Reply popup title such as "回复：nick"; for a reply to another user it is also prefixed to the
	 * posted text.
	 */
	private String reviewContent = "";
	/**
	 * Author of the group comment last clicked; add_comment_sure compares it with Constants.uid to
	 * decide whether the reply text gets the prefix.
	 */
	private String userID = "";
	private CommentsInfo commentInfo;
	private List<List<CommentsChildBean>> commentsChildList = new ArrayList<List<CommentsChildBean>>();

	/**
	 * Reads the list type and start index from the intent, prepares the views shared by all pages,
	 * then adds the first page to the flipper.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewflipper_details);
		mContext = this;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		mScreenWidth = wm.getDefaultDisplay().getWidth();
		mScrennHeight = wm.getDefaultDisplay().getHeight();
		hu = new HttpUtils();
		Intent intent = getIntent();
		type = intent.getStringExtra("listType");
		typeNews = getIntent().getStringExtra("typeNews");
		// Maps listType "0" to "8" onto the static lists kept by the calling screens. A caller
		// must pass one of these types and an in-range pageNum: any other type leaves the empty
		// default list, and the get call for newsId below throws.
		if ("0".equals(type)) {
			detialsLists = WorldFragment.newsBeansList;
		} else if ("1".equals(type)) {
			detialsLists = WorldFragment.shufflingPicBeans;
		} else if ("2".equals(type)) {
			detialsLists = SearchListActivity.mNewsListContent;
		} else if ("3".equals(type)) {
			detialsLists = CollectionChildAdapter.allMList;
		} else if ("4".equals(type)) {
			detialsLists = LoadingActivity.loadingListBeans;
		} else if ("5".equals(type)) {
			detialsLists = DepthListActivity.mList;
		} else if ("6".equals(type)) {
			detialsLists = UserCenterListAdapter.mNewsListContent;
		} else if ("7".equals(type)) {
			detialsLists = UserCommentDetailsActivity.userCommentBeans;
		} else if ("8".equals(type)) {
			detialsLists = UserCenterOtherListAdapter.mNewsListContent;
		}

		Logger.d("aaa", "size==" + detialsLists.size());
		// Both counters start at the opened index; pageNum then moves with swipes while
		// basePageNum stays as the lower bound. Example: opened at 3 in a list of 5, pages 3 and 4
		// are reachable.
		basePageNum = intent.getIntExtra("pageNum", 0);
		pageNum = basePageNum;
		newsId = detialsLists.get(pageNum).getNewsID();
		// initViews has to run first, because getContentView uses the progress bar, flipper, popup
		// title view and textSize that it sets up.
		initViews();
		viewFlipper.addView(getContentView(pageNum));
	}

	/**
	 * Builds the pieces shared by all pages: the progress bar, the flipper, both popup views with
	 * their buttons, the saved text size and the brightness slider, and shows the one-time guide
	 * image.
	 */
	private void initViews() {
		classifyProgressBar = (ProgressBar) findViewById(R.id.classify_pb);
		viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper_page);
		sharedPreferences = getSharedPreferences("news_preferences", MODE_PRIVATE);
		textSize = sharedPreferences.getInt("textSize", Constants.TEXT_SIZE_NORMAL);
		mSetPopupView = LayoutInflater.from(mContext).inflate(R.layout.set_popup_view, null);
		mAddCommentPop = LayoutInflater.from(mContext).inflate(R.layout.review_popup_view, null);
		mExitPop = (ImageView) mAddCommentPop.findViewById(R.id.add_comment_exit);
		reviewTitle = (TextView) mAddCommentPop.findViewById(R.id.reviewTitle);
		mPublishPop = (ImageView) mAddCommentPop.findViewById(R.id.add_comment_sure);
		mPopEdit = (EditText) mAddCommentPop.findViewById(R.id.add_comment_edit);
		mSeekBar = (SeekBar) mSetPopupView.findViewById(R.id.seekBar);
		// Scale 0 to 255, the same range as the system screen brightness setting.
		mSeekBar.setMax(255);
		mSuperBtn = (RadioButton) mSetPopupView.findViewById(R.id.superBtn);
		mBigBtn = (RadioButton) mSetPopupView.findViewById(R.id.bigBtn);
		mNormalBtn = (RadioButton) mSetPopupView.findViewById(R.id.normalBtn);
		mSmallBtn = (RadioButton) mSetPopupView.findViewById(R.id.smallBtn);
		mExitPop.setOnClickListener(this);
		mPublishPop.setOnClickListener(this);

		mSuperBtn.setOnClickListener(this);
		mBigBtn.setOnClickListener(this);
		mNormalBtn.setOnClickListener(this);
		mSmallBtn.setOnClickListener(this);

		// Checks the radio button matching the saved size; a stored value equal to none of the
		// four constants leaves all four unchecked.
		if (textSize == Constants.TEXT_SIZE_SUPER) {
			mSuperBtn.setChecked(true);
		} else if (textSize == Constants.TEXT_SIZE_BIG) {
			mBigBtn.setChecked(true);
		} else if (textSize == Constants.TEXT_SIZE_NORMAL) {
			mNormalBtn.setChecked(true);
		} else if (textSize == Constants.TEXT_SIZE_SMALL) {
			mSmallBtn.setChecked(true);
		}

		// Starts the slider at the current system brightness, or at 255 when the setting is
		// absent.
		int normal = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
		mSeekBar.setProgress(normal);

		guide = (ImageView) findViewById(R.id.guide);

		// The flag is saved before the guide is shown, so the guide appears only on the first
		// opening ever, even if the user leaves without tapping it.
		if (!sharedPreferences.getBoolean("is_guide_show_3", false)) {
			sharedPreferences.edit().putBoolean("is_guide_show_3", true).commit();
			guide.setVisibility(View.VISIBLE);
		}

		guide.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				guide.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Inflates a fresh page for the item at position and rebinds every page field (lists, footer,
	 * buttons, header texts) to the new views, so after a swipe all listeners and handler cases
	 * act on the new page. It fills the article through setContentViewData and starts loading
	 * comments; the caller adds the returned view to the flipper.
	 */
	private View getContentView(int position) {
		View comtentVeiw = new View(this);
		comtentVeiw = mInflater.inflate(R.layout.news_details_layout, null);
		footerView = mInflater.inflate(R.layout.details_footer_layout, null);
		latest_comments_tx = (TextView) footerView.findViewById(R.id.latest_comments_tx);
		latest_comments_line = (TextView) footerView.findViewById(R.id.latest_comments_line);
		comment_list = (NoRollingExpandableListView) footerView.findViewById(R.id.comment_list);
		textAddComment = (TextView) footerView.findViewById(R.id.footer_add_comment);
		textAddComment.setOnClickListener(this);

		comment_list.setCacheColorHint(0);// 在拖动ListView的时候防止cache背影为黑色的。
		comment_list.setGroupIndicator(null);// 去掉默认带的箭头
		// Tapping a top-level comment opens the reply popup aimed at that comment, or the login
		// screen when nobody is logged in.
		comment_list.setOnGroupClickListener(new OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// When Util.isFastDoubleClick reports true, returning false hands the click back
				// to the list's default group handling instead of opening a reply.
				if (Util.isFastDoubleClick()) {
					return false;
				} else {
					reviewType = 1;
					userID = commentsGroupList.get(groupPosition).getUserID();
					reviewContent = "回复：" + commentsGroupList.get(groupPosition).getNickName();
					reviewTitle.setText(reviewContent);
					CommentsID = commentsGroupList.get(groupPosition).getCommentsID();
					if (Constants.IS_LOGIN) {
						initPopupWindow(1);
						if (mPopupWindow.isShowing()) {
							mPopupWindow.dismiss();
						} else {
							mPopupWindow.showAtLocation(mMainLayot, Gravity.BOTTOM, 0, 0);
						}
					} else {
						Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
						startActivity(intent);
					}
					// Returning true consumes the click, so groups stay expanded the way handler
					// case 1 left them.
					return true;
				}

			}
		});

		comment_list.setOnChildClickListener(new OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				if (Util.isFastDoubleClick()) {
					return false;
				} else {
					// Child index 2 opens NewsCommentsActivity with the group index; every other
					// child starts a reply to that child's comment.
					if (childPosition == 2) { // 回复评论
						if (Constants.IS_LOGIN) {
							Intent intent = new Intent(getApplicationContext(), NewsCommentsActivity.class);
							intent.putExtra("position", groupPosition);
							startActivity(intent);
						} else {
							Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
							startActivity(intent);
						}
					} else { // 回复回复
						// Only the reply type, title and CommentsID change here; userID keeps the
						// value from the last group click.
						reviewType = 1;
						reviewContent = "回复：" + commentsChildList.get(groupPosition).get(childPosition).getNickName();
						CommentsID = commentsChildList.get(groupPosition).get(childPosition).getCommentsID();
						Logger.d("ddd", "reviewContent==" + reviewContent);
						reviewTitle.setText(reviewContent);
						if (Constants.IS_LOGIN) {
							initPopupWindow(1);
							if (mPopupWindow.isShowing()) {
								mPopupWindow.dismiss();
							} else {
								mPopupWindow.showAtLocation(mMainLayot, Gravity.BOTTOM, 0, 0);
							}
						} else {
							Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
							startActivity(intent);
						}
					}
					// Returning false leaves the child click to the list's default handling as
					// well.
					return false;
				}
			}

		});

		mdetailsFooterPraise = (RadioButton) footerView.findViewById(R.id.details_footer_praise);
		mdetailsFooterPraise.setOnClickListener(this);
		mdetailsFooterStepOn = (RadioButton) footerView.findViewById(R.id.details_footer_step_on);
		mdetailsFooterStepOn.setOnClickListener(this);

		mMainLayot = (RelativeLayout) comtentVeiw.findViewById(R.id.mainLayout);
		mSetBtn = (ImageView) comtentVeiw.findViewById(R.id.setBtn);
		mReviewBtn = (ImageView) comtentVeiw.findViewById(R.id.reviewBtn);
		mShareBtn = (ImageView) comtentVeiw.findViewById(R.id.shareBtn);
		mReturnBtn = (ImageView) comtentVeiw.findViewById(R.id.returnBtn);
		mCollectionBtn = (ImageView) comtentVeiw.findViewById(R.id.collectionBtn);
		mReviewBtn.setOnClickListener(this);
		mCollectionBtn.setOnClickListener(this);
		mReturnBtn.setOnClickListener(this);
		mShareBtn.setOnClickListener(this);
		mSetBtn.setOnClickListener(this);
		mListView = (RefresListView) comtentVeiw.findViewById(R.id.deatilslistView);

		// Both lists feed onTouch, so a swipe anywhere on the article or its comments changes
		// pages.
		comment_list.setOnTouchListener(this);
		mListView.setOnTouchListener(this);

		Utility.setListViewHeightBasedOnChildren(comment_list);
		headerView = mInflater.inflate(R.layout.details_header_layout, null);
		detailsTitle = (TextView) headerView.findViewById(R.id.details_title);
		detailsTime = (TextView) headerView.findViewById(R.id.details_time);
		detailsWriter =(TextView)headerView.findViewById(R.id.details_writer);
		// Header and footer are added before setContentViewData sets the adapter; ListView on
		// older platform versions accepts header views only before an adapter is set.
		mListView.addHeaderView(headerView);
		mListView.addFooterView(footerView);
		setContentViewData(position);
		// Uses pageNum rather than position; every caller passes pageNum, so both name the same
		// item.
		getNewsCommentList(detialsLists.get(pageNum).getNewsID());
		return comtentVeiw;
	}

	/**
	 * Binds the item's vote state, counts, time, title and writer to the current page, then parses
	 * its HTML body into rows for a new NewsDeatilsAdapter.
	 */
	private void setContentViewData(int position) {

		isPraise = detialsLists.get(position).getOperation();
		// Only the pressed icon of an existing vote is swapped in; "-1" keeps both default icons.
		if ("1".equals(isPraise)) {
			Drawable myImage = getResources().getDrawable(R.drawable.bad_news_press);
			mdetailsFooterStepOn.setCompoundDrawablesWithIntrinsicBounds(null, myImage, null, null);
		} else if ("0".equals(isPraise)) {
			Drawable myImage = getResources().getDrawable(R.drawable.good_news_press);
			mdetailsFooterPraise.setCompoundDrawablesWithIntrinsicBounds(null, myImage, null, null);
		}
		Logger.d("json", "2===Operation==" + detialsLists.get(position).getOperation());
		Logger.d("json", "2==getZan==" + detialsLists.get(position).getZan());
		Logger.d("json", "2==getUnZan==" + detialsLists.get(position).getUnZan());
		mdetailsFooterPraise.setText(detialsLists.get(position).getZan());
		mdetailsFooterStepOn.setText(detialsLists.get(position).getUnZan());

		detailsTime.setText(detialsLists.get(position).getIssueTime());
		detailsTitle.setText(detialsLists.get(position).getTitle());
		detailsTitle.setTextSize(textSize+2);
		detailsWriter.setText(detialsLists.get(position).getWriter());
		// Arguments are evaluated left to right, so getDeatilsList has already replaced imageUrls
		// when the field is read as the next argument.
		newsDeatilsAdapter = new NewsDeatilsAdapter(getApplicationContext(), getDeatilsList(detialsLists.get(position).getNewsContent()), imageUrls,
				textSize);
		mListView.setAdapter(newsDeatilsAdapter);
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
	}

	/**
	 * Builds a new PopupWindow on every call: 1 wraps the comment and reply view, 2 the text size
	 * and brightness view. Both content views are the ones inflated once in initViews, so typed
	 * text and slider position carry over between openings.
	 */
	private void initPopupWindow(int i) {
		switch (i) {
		case 1:
			mPopupWindow = new PopupWindow(mAddCommentPop, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			mPopupWindow.setAnimationStyle(R.style.PupopWindow);
			// 跟随输入法
			mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
			mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			break;
		case 2:
			mPopupWindow = new PopupWindow(mSetPopupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			mPopupWindow.setAnimationStyle(R.style.PupopWindowAnimImageScale);
			break;

		default:
			break;
		}
		// A background drawable together with focus lets the popup close on an outside touch or
		// the back key, and lets its EditText receive keyboard input.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setFocusable(true);
		mPopupWindow.getContentView();
	}

	/**
	 * Dispatches every button of the page and of both popups by view id; only the current page's
	 * buttons are wired, because getContentView rebinds the fields for each new page.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.returnBtn:
			finish();
			break;
		case R.id.shareBtn:
			Logger.d("url", "typeNews=="+typeNews);
			String url = "";
			// Items with typeNews "1001" share their own URL; all others share a page address
			// built from the item ID. A null or empty title image falls back to a fixed logo
			// image.
			if(!"1001".equals(typeNews)){
				url = "http://www.photo-portal.example/viewnews-"+detialsLists.get(pageNum).getID()+".html";
			}else{
				url = detialsLists.get(pageNum).getURl();
			}
			String imageUrl = "";
			if(detialsLists.get(pageNum).getImageTitle() == null||"".equals(detialsLists.get(pageNum).getImageTitle())){
				imageUrl = "http://www.news-portal.example/bwjsh.png";
			}else{
				imageUrl =detialsLists.get(pageNum).getImageTitle();
			}
			showShare(detialsLists.get(pageNum).getTitle(), url ,imageUrl);
			break;
		case R.id.reviewBtn:
			// Article comment: sets type 2 and the prompt title before opening the popup;
			// add_comment_sure later relies on both.
			reviewType = 2;
			reviewContent = "说点什么";
			reviewTitle.setText(reviewContent);
			if (Constants.IS_LOGIN) {
				initPopupWindow(1);
				if (mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				} else {
					mPopupWindow.showAtLocation(mMainLayot, Gravity.BOTTOM, 0, 0);
				}
			} else {
				Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.footer_add_comment:
			// Opens the same comment popup from the footer prompt, or the login screen when logged
			// out.
			reviewType = 2;
			if (Constants.IS_LOGIN) {
				initPopupWindow(1);
				if (mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				} else {
					mPopupWindow.showAtLocation(mMainLayot, Gravity.BOTTOM, 0, 0);
				}
			} else {
				Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.collectionBtn:
			// Collecting needs a logged-in user; the request is sent for the current item's news
			// ID.
			if (Constants.IS_LOGIN) {
				addNewsCollection(detialsLists.get(pageNum).getNewsID());
			} else {
				Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
				startActivity(intent);
			}

			break;
		case R.id.setBtn:
			initPopupWindow(2);
			if (mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
				break;
			} else {
				mPopupWindow.showAtLocation(mMainLayot, Gravity.BOTTOM, 0, 0);
			}
			// A new listener replaces the previous one each time the settings popup opens;
			// brightness is applied only when the finger lifts off the slider, not while it moves.
			mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					int tmpInt = mSeekBar.getProgress();
					// Values below 80 are raised to 80, so the slider can never set the screen
					// darker than 80 of 255.
					if (tmpInt < 80) {
						tmpInt = 80;
					}
					// Writes the system-wide setting, which needs the platform's settings-write
					// permission, then reads it back; when the setting is absent the read returns
					// -1.
					Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, tmpInt);
					tmpInt = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
					WindowManager.LayoutParams wl = NewsDetailsActivity.this.getWindow().getAttributes();
					// Scales to the window's 0..1 range: progress 40 is raised to 80, giving 80 /
					// 255 ≈ 0.31. A read-back of -1 gives a negative value, which the range check
					// skips, leaving the window brightness unchanged.
					float tmpFloat = Float.valueOf(tmpInt) / 255;
					if (tmpFloat > 0 && tmpFloat <= 1) {
						wl.screenBrightness = tmpFloat;
					}
					NewsDetailsActivity.this.getWindow().setAttributes(wl);
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				}
			});

			break;
		case R.id.normalBtn:
			// Each size button saves the size, rebuilds the adapter from a fresh parse of the
			// current item and resizes the title. Only the page on screen is redrawn; pages built
			// later pick up the new textSize themselves.
			sharedPreferences.edit().putInt("textSize", Constants.TEXT_SIZE_NORMAL).commit();
			textSize = Constants.TEXT_SIZE_NORMAL;
			newsDeatilsAdapter = new NewsDeatilsAdapter(getApplicationContext(), getDeatilsList(detialsLists.get(pageNum).getNewsContent()),
					imageUrls, textSize);
			mListView.setAdapter(newsDeatilsAdapter);
			detailsTitle.setTextSize(textSize+2);
			break;
		case R.id.smallBtn:
			sharedPreferences.edit().putInt("textSize", Constants.TEXT_SIZE_SMALL).commit();
			textSize = Constants.TEXT_SIZE_SMALL;
			newsDeatilsAdapter = new NewsDeatilsAdapter(getApplicationContext(), getDeatilsList(detialsLists.get(pageNum).getNewsContent()),
					imageUrls, textSize);
			mListView.setAdapter(newsDeatilsAdapter);
			detailsTitle.setTextSize(textSize+2);
			break;
		case R.id.bigBtn:
			sharedPreferences.edit().putInt("textSize", Constants.TEXT_SIZE_BIG).commit();
			textSize = Constants.TEXT_SIZE_BIG;
			newsDeatilsAdapter = new NewsDeatilsAdapter(getApplicationContext(), getDeatilsList(detialsLists.get(pageNum).getNewsContent()),
					imageUrls, textSize);
			mListView.setAdapter(newsDeatilsAdapter);
			detailsTitle.setTextSize(textSize+2);
			break;
		case R.id.superBtn:
			sharedPreferences.edit().putInt("textSize", Constants.TEXT_SIZE_SUPER).commit();
			textSize = Constants.TEXT_SIZE_SUPER;
			newsDeatilsAdapter = new NewsDeatilsAdapter(getApplicationContext(), getDeatilsList(detialsLists.get(pageNum).getNewsContent()),
					imageUrls, textSize);
			mListView.setAdapter(newsDeatilsAdapter);
			detailsTitle.setTextSize(textSize+2);
			break;
		case R.id.add_comment_exit:
			if (mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			}
			break;

		case R.id.add_comment_sure:
			// Only an empty box is rejected; whitespace passes. When the target group comment's
			// author is the current user the text is sent as typed, otherwise the title is
			// prefixed, e.g. title "回复：nick" and text "ok" send "回复：nick:ok".
			if (reviewType == 1) {
				if ("".equals(mPopEdit.getText().toString())) {
					Toast.makeText(getApplicationContext(), "请输入回复内容", Toast.LENGTH_SHORT).show();
				} else {
					Logger.d("ddd", "aa==" + reviewContent + ":" + mPopEdit.getText().toString());
					if (Constants.uid.equals(userID)) {
						reviewComment(CommentsID, mPopEdit.getText().toString());
					} else {
						reviewComment(CommentsID, reviewContent + ":" + mPopEdit.getText().toString());
					}
				}

			} else if (reviewType == 2) {
				if ("".equals(mPopEdit.getText().toString())) {
					Toast.makeText(getApplicationContext(), "请输入评论内容", Toast.LENGTH_SHORT).show();
				} else {
					publishComment(mPopEdit.getText().toString(), detialsLists.get(pageNum).getNewsID());
				}
			}

			break;
		case R.id.details_footer_praise:
			// Votes go out only while isPraise is "-1"; a successful vote sets it to "0", so a
			// second tap on either button does nothing.
			if ("-1".equals(isPraise)) { // 未点赞
				setPraiseType(0, pageNum, "0");
			}
			break;
		case R.id.details_footer_step_on:
			if ("-1".equals(isPraise)) { // 未点赞
				setPraiseType(1, pageNum, "1");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Sends a praise (key "0") or step-on (key "1") vote for the item at position on a worker
	 * thread. On a "true" result it blocks further votes and records type for handler case 2,
	 * which raises the count; a null response sends no message, and no network sends code 5.
	 */
	private void setPraiseType(final int type, final int position, final String key) {
		new Thread() {
			public void run() {
				if (NetworkUtil.isNetworkAvailable(mContext)) {
					List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
					nameValuePair.add(new BasicNameValuePair("key", key));
					nameValuePair.add(new BasicNameValuePair("newsid", detialsLists.get(position).getNewsID()));
					nameValuePair.add(new BasicNameValuePair("uid", Constants.uid));
					Logger.d("TAG", "url==http://www.news-portal.example/InsertToSql/NewsPraise.aspx" + nameValuePair.toString());
					StringBuffer sb = HttpUtil.getDataFromServer("http://www.news-portal.example/InsertToSql/NewsPraise.aspx", nameValuePair);
					Logger.d("url", "url==http://www.news-portal.example/InsertToSql/NewsPraise.aspx====" + nameValuePair.toString());
					if (sb != null) {
						Logger.d("TAG", "sb==" + sb.toString());
						praiseResult = ResolveJson.newsPraiseParse(sb.toString());
						Logger.d("TAG", "aaaa==" + praiseResult);
						if ("true".equals(praiseResult)) {
							isPraise = "0";
							praiseType = type;
						}
						Message msg = handler.obtainMessage(2, praiseResult);
						handler.sendMessage(msg);
					} else {
						Logger.d("TAG", "sb==null");
					}
				} else {
					Message msg = handler.obtainMessage(5);
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * Runs on the main thread and applies worker results by msg.what: 1 comments loaded, 2 vote
	 * result, 3 comment or reply posted, 4 toast of msg.obj, 5 network unavailable. Every message,
	 * including the empty one sent when the comment list cannot load, hides the progress bar
	 * first.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (classifyProgressBar != null) {
				classifyProgressBar.setVisibility(View.GONE);
			}
			switch (msg.what) {
			case 1:
				Logger.d("ssss", "====" + deatilsBean.getContent());
				// With comments, every group is expanded so replies show under each, and the
				// section header replaces the add-comment prompt; with none, only the prompt
				// shows.
				if (commentsGroupList.size() != 0) {
					newsCommentsAdapter = new NewsCommentsAdapter(getApplicationContext(), commentsGroupList, commentsChildList);
					comment_list.setAdapter(newsCommentsAdapter);
					for (int i = 0; i < commentsGroupList.size(); i++) {
						comment_list.expandGroup(i);
					}
					textAddComment.setVisibility(View.GONE);
					latest_comments_tx.setVisibility(View.VISIBLE);
					latest_comments_line.setVisibility(View.VISIBLE);
				} else {
					textAddComment.setVisibility(View.VISIBLE);
					latest_comments_tx.setVisibility(View.GONE);
					latest_comments_line.setVisibility(View.GONE);
				}

				break;
			case 2:
				Logger.d("TAG", "msg.arg1==" + (String) msg.obj);
				if ("true".equals((String) msg.obj)) {

					if (praiseType == 0) {
						// Counts are kept as strings, so the increment parses, adds one and writes
						// back into the shared item, e.g. "12" becomes "13". The operation is
						// stored too, so rebuilding this page later shows the pressed icon.
						detialsLists.get(pageNum).setZan(String.valueOf(Integer.parseInt(detialsLists.get(pageNum).getZan()) + 1));
						detialsLists.get(pageNum).setOperation("0");
						mdetailsFooterPraise.setText(detialsLists.get(pageNum).getZan());
						Drawable myImage = getResources().getDrawable(R.drawable.good_news_press);
						mdetailsFooterPraise.setCompoundDrawablesWithIntrinsicBounds(null, myImage, null, null);
					} else if (praiseType == 1) {
						detialsLists.get(pageNum).setUnZan(String.valueOf(Integer.parseInt(detialsLists.get(pageNum).getUnZan()) + 1));
						detialsLists.get(pageNum).setOperation("1");
						mdetailsFooterStepOn.setText(detialsLists.get(pageNum).getUnZan());
						Drawable myImage = getResources().getDrawable(R.drawable.bad_news_press);
						mdetailsFooterStepOn.setCompoundDrawablesWithIntrinsicBounds(null, myImage, null, null);
					}
				}
				break;
			case 3:
				// After a successful post: close the popup, raise the stored comment count by one,
				// reload the comment list from the server and clear the input for the next post.
				if (mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
				Toast.makeText(mContext, (String) msg.obj, Toast.LENGTH_SHORT).show();
				detialsLists.get(pageNum).setCommentsCount(String.valueOf(Integer.parseInt(detialsLists.get(pageNum).getCommentsCount()) + 1));
				getNewsCommentList(detialsLists.get(pageNum).getNewsID());
				mPopEdit.setText("");
				break;
			case 5:
				Toast.makeText(getApplicationContext(), "网络不可用，请稍后重试！", Toast.LENGTH_SHORT).show();
				break;
			case 4:
				Toast.makeText(getApplicationContext(), (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	// 点击收藏
	private void addNewsCollection(final String newsId) {
		// A parsed result of "0" means added and "2" already collected; any other value reports
		// failure. A null response sends no message, so the user sees nothing.
		new Thread() {
			public void run() {
				if (NetworkUtil.isNetworkAvailable(mContext)) {
					List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
					nameValuePair.add(new BasicNameValuePair("newsid", newsId));
					nameValuePair.add(new BasicNameValuePair("uid", Constants.uid));
					StringBuffer sb = HttpUtil.getDataFromServer("http://www.news-portal.example/Android/AddCollection.aspx", nameValuePair);
					Logger.d("url", "url==http://www.news-portal.example/Android/AddCollection.aspx=" + newsId + "==" + Constants.uid);
					if (sb != null) {
						Logger.d("TAG", "sb==" + sb.toString());
						String result = ResolveJson.newsCollectionParse(sb.toString());
						if ("0".equals(result)) {
							Message msg = handler.obtainMessage(4, "收藏成功");
							handler.sendMessage(msg);
						} else if ("2".equals(result)) {
							Message msg = handler.obtainMessage(4, "已收藏");
							handler.sendMessage(msg);
						} else {
							Message msg = handler.obtainMessage(4, "收藏失败");
							handler.sendMessage(msg);
						}
					} else {
						Logger.d("TAG", "sb==null");
					}
				} else {
					Message msg = handler.obtainMessage(5);
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	// 点击回复
	private void reviewComment(final String commentid, final String content) {
		// Shows the progress bar on the main thread before the worker starts; every outcome below
		// sends a message, and handler hides the bar on any message.
		classifyProgressBar.setVisibility(View.VISIBLE);
		new Thread() {
			public void run() {
				if (NetworkUtil.isNetworkAvailable(mContext)) {
					List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
					nameValuePair.add(new BasicNameValuePair("commentid", commentid));
					nameValuePair.add(new BasicNameValuePair("content", content));
					nameValuePair.add(new BasicNameValuePair("uid", Constants.uid));
					StringBuffer sb = HttpUtil.getDataFromServer("http://www.news-portal.example/InsertToSql/AddCommRepeat.aspx", nameValuePair);
					Logger.d("ddd", "URLhttp://www.news-portal.example/InsertToSql/AddCommRepeat.aspx==" + commentid + "--" + content + "--" + Constants.uid);
					if (sb != null) {
						Logger.d("ddd", "sb==" + sb.toString());
						String result = ResolveJson.publishCommentResultParse(sb.toString());
						// Success goes through code 3, which also reloads comments; a failed
						// result and a null response both show the failure toast through code 4.
						if ("true".equals(result)) {
							Message msg = handler.obtainMessage(3, "回复成功");
							handler.sendMessage(msg);
						} else {
							Message msg = handler.obtainMessage(4, "回复失败");
							handler.sendMessage(msg);
						}
					} else {
						Logger.d("ddd", "sb==null");
						Message msg = handler.obtainMessage(4, "回复失败");
						handler.sendMessage(msg);
					}
				} else {
					Message msg = handler.obtainMessage(5);
					handler.sendMessage(msg);
				}

			}
		}.start();
	}

	// 点击评论
	private void publishComment(final String newsContent, final String newsID) {
		// Posts a new top-level comment on newsID, with the same progress bar handling as
		// reviewComment. A null response reports through code 5, the network-unavailable toast.
		classifyProgressBar.setVisibility(View.VISIBLE);
		new Thread() {
			public void run() {
				if (NetworkUtil.isNetworkAvailable(mContext)) {
					List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
					nameValuePair.add(new BasicNameValuePair("content", newsContent));
					nameValuePair.add(new BasicNameValuePair("newsid", newsID));
					nameValuePair.add(new BasicNameValuePair("uid", Constants.uid));
					StringBuffer sb = HttpUtil.getDataFromServer("http://www.news-portal.example/AddComment.aspx", nameValuePair);
					if (sb != null) {
						Logger.d("ddd", "sb==" + sb.toString());
						String result = ResolveJson.publishCommentResultParse(sb.toString());
						if ("true".equals(result)) {
							Message msg = handler.obtainMessage(3, "评论成功");
							handler.sendMessage(msg);
						} else {
							Message msg = handler.obtainMessage(4, "评论失败");
							handler.sendMessage(msg);
						}
					} else {
						Logger.d("ddd", "sb==null");
						Message msg = handler.obtainMessage(5, "网络不可用，请稍后重试！");
						handler.sendMessage(msg);
					}
				} else {
					Message msg = handler.obtainMessage(5);
					handler.sendMessage(msg);
				}

			}
		}.start();
	}

	/**
	 * Fetches only the first page of comments for newsID and replaces both comment lists from the
	 * worker thread before posting code 1; the adapter is built later in handler. A null response
	 * sends nothing, and no network sends an empty message that only hides the progress bar.
	 */
	private void getNewsCommentList(final String newsID) {
		new Thread() {
			public void run() {
				if (NetworkUtil.isNetworkAvailable(mContext)) {
					List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
					nameValuePair.add(new BasicNameValuePair("page", "1"));
					nameValuePair.add(new BasicNameValuePair("newsID", newsID));
					nameValuePair.add(new BasicNameValuePair("uid", Constants.uid));
					StringBuffer sb = HttpUtil.getDataFromServer("http://www.news-portal.example/Android/Comments.aspx", nameValuePair);
					Logger.d("url", "sb==http://www.news-portal.example/Android/Comments.aspx" + nameValuePair.toString());
					if (sb != null) {
						Logger.d("ddd", "sb==" + sb.toString());
						commentInfo = ResolveJson.newsCommentsParse(sb.toString());
						commentsChildList = commentInfo.getCommentsChildList();
						commentsGroupList = commentInfo.getCommentsGroupList();
						Message msg = handler.obtainMessage(1);
						handler.sendMessage(msg);

					} else {
						Logger.d("ddd", "sb==null");
					}
				} else {
					Message msg = handler.obtainMessage();
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * Turns an article's HTML into display rows: type "1" image, "2" emphasised text (followed by
	 * a closing strong, h4, h5 or span tag), "3" plain text. It resets resultLists and, for
	 * non-empty input, imageUrls, because getSrc appends to both fields. Empty input yields an
	 * empty list.
	 */
	private List<DeatilsBean> getDeatilsList(String str) {
		resultLists = new ArrayList<DeatilsBean>();
		if (!"".equals(str)) {
			List resultList = getContext(str);
			imageUrls = new ArrayList<String>();
			Iterator iterator = resultList.iterator();
			while (iterator.hasNext()) {
				String[] strarray = ((String) iterator.next()).split("<");
				if (strarray.length != 1) {
					for (int i = 0; i < strarray.length; i++) {

						if (strarray[i].startsWith("img") || strarray[i].startsWith("IMG")) {

							getSrc(strarray[i]);
						}

						// Text rows come only from non-empty text before the first "<"; the tag
						// that follows it picks heading or plain style.
						if (i != 0 && !"".equals(strarray[0])) {
							if (strarray[1].contains("/strong") || strarray[1].contains("/STRONG")) {
								DeatilsBean deatilsBean = new DeatilsBean();
								deatilsBean.setContent(strarray[0]);
								deatilsBean.setType("2");
								resultLists.add(deatilsBean);
							} else if (strarray[1].contains("/h4") || strarray[1].contains("/H4")) {
								DeatilsBean deatilsBean = new DeatilsBean();
								deatilsBean.setContent(strarray[0]);
								deatilsBean.setType("2");
								resultLists.add(deatilsBean);
							} else if (strarray[1].contains("/h5") || strarray[1].contains("/H5")) {
								DeatilsBean deatilsBean = new DeatilsBean();
								deatilsBean.setContent(strarray[0]);
								deatilsBean.setType("2");
								resultLists.add(deatilsBean);
							} else if (strarray[1].contains("/span") || strarray[1].contains("/SPAN")) {
								DeatilsBean deatilsBean = new DeatilsBean();
								deatilsBean.setContent(strarray[0]);
								deatilsBean.setType("2");
								resultLists.add(deatilsBean);
							} else {
								DeatilsBean deatilsBean = new DeatilsBean();
								deatilsBean.setContent(strarray[0]);
								deatilsBean.setType("3");
								resultLists.add(deatilsBean);
							}
						}
					}
				} else {

					// A piece with no "<", such as text at the end of the body, becomes one plain
					// row.
					DeatilsBean deatilsBean = new DeatilsBean();
					deatilsBean.setContent(strarray[0]);
					deatilsBean.setType("3");
					resultLists.add(deatilsBean);
				}
			}
			return resultLists;
		}
		return resultLists;
	}

	/**
	 * Cuts HTML into consecutive pieces, each the shortest run of text up to and including the
	 * next tag, with the last piece ending at the end of input. Example: "a<b>c" gives "a<b>" and
	 * then "c".
	 */
	private List getContext(String html) {
		List resultList = new ArrayList();
		Pattern p1 = Pattern.compile("(.*?)(<[^>]+>|\\Z)");
		Matcher matcher1 = p1.matcher(html);

		while (matcher1.find()) {
			Logger.d("ssss", matcher1.group());
			resultList.add(matcher1.group());
		}
		return resultList;
	}

	/**
	 * Finds quoted http addresses ending in an image extension inside one tag body, strips the
	 * quotes, and appends each to both imageUrls and resultLists as a type "1" row. It relies on
	 * getDeatilsList having prepared both lists first.
	 */
	private void getSrc(String html) {
		Pattern p1 = Pattern.compile("[\"'](http.+\\.(bmp|jpeg|jpg|gif|png|BMP|JPEG|JPG|GIF|PNG))[\"']");
		Matcher matcher1 = p1.matcher(html);
		while (matcher1.find()) {
			DeatilsBean deatilsBean = new DeatilsBean();
			deatilsBean.setContent(matcher1.group().replaceAll("'", "").replaceAll("\"", ""));
			deatilsBean.setType("1");
			System.out.println(matcher1.group().replaceAll("'", "").replaceAll("\"", ""));
			imageUrls.add(matcher1.group().replaceAll("'", "").replaceAll("\"", ""));
			resultLists.add(deatilsBean);
		}
	}

	float downXValue;
	private float lastTouchX, lastTouchY;
	long downTime;

	/**
	 * Detects a horizontal swipe between down and up and moves one article back or forward; list
	 * types "6" and "7" never change pages.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Passes back the activity's own touch result, so when that is false the touched list
		// still receives the event for scrolling and clicks.
		boolean consumed = super.onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchX = event.getX();
			lastTouchY = event.getY();
			downXValue = event.getX();
			downTime = event.getEventTime();
			hasMoved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			hasMoved = moved(event);
			break;
		case MotionEvent.ACTION_UP:
			float currentX = event.getX();
			float currentY = event.getY();
			long currentTime = event.getEventTime();
			float difference = Math.abs(downXValue - currentX);
			long time = currentTime - downTime;

			if ("6".equals(type) || "7".equals(type)) {

			} else {
				// A swipe counts when it takes under 1200 ms, moves more than 160 px sideways and
				// less than 100 px vertically. A rightward swipe goes back: pageNum drops first,
				// and if it falls below basePageNum the activity finishes. Example: opened at 3, a
				// right swipe on page 3 makes 2 and finishes.
				if (downXValue < currentX && time < 1200 && difference > 160 && Math.abs(lastTouchY - currentY) < 100) {

					pageNum -= 1;
					if (pageNum >= basePageNum) {
						viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.fliing_right_in));
						viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.fliing_right_out));
						// The new page is added after the old one, so the flipper briefly holds
						// two children; showPrevious wraps from index 0 to 1, and removing index 0
						// drops the old page, leaving only the new one.
						viewFlipper.addView(getContentView(pageNum));
						viewFlipper.showPrevious();
						viewFlipper.removeViewAt(0);
					} else {
						finish();
					}
				}
				// A leftward swipe goes forward; past the last item pageNum is pulled back and a
				// toast shows. Example: list of 5, on page 4 it becomes 5 and is set back to 4.
				if (downXValue > currentX && time < 1200 && difference > 160 && Math.abs(lastTouchY - currentY) < 100) {
					pageNum += 1;
					if (pageNum > detialsLists.size() - 1) {
						pageNum = detialsLists.size() - 1;
						Toast.makeText(mContext, "已经是最后一页了！", Toast.LENGTH_SHORT).show();
					} else {
						viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.fliing_left_in));
						viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.fliing_left_out));
						viewFlipper.addView(getContentView(pageNum));
						// showNext moves from the old page at index 0 to the new one at 1, then
						// the old page is removed.
						viewFlipper.showNext();
						viewFlipper.removeViewAt(0);
					}

				}
			}
			break;
		}
		return consumed;
	}

	/**
	 * Once true it stays true until the next ACTION_DOWN resets it; otherwise true when the
	 * pointer is more than 10 px from the down point on either axis.
	 */
	private boolean moved(MotionEvent event) {
		return hasMoved || Math.abs((event.getX() - lastTouchX)) > 10 || Math.abs((event.getY() - lastTouchY)) > 10;
	}

	private boolean hasMoved = false;

	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with MobclickAgent.onPause in onPause to record this screen's session with the
		// analytics library.
		MobclickAgent.onResume(this);
		Logger.d("st_log", "newsDetail---onResume");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		Logger.d("st_log", "newsDetail---onPause");
	}

	/**
	 * Opens the ShareSDK one-key share panel with the title, link and image; the same
	 * title-plus-link text is used as both share text and comment, and single sign-on is turned
	 * off during authorization.
	 */
	private void showShare(String title , String webUrl, String imageUrl) {
		Logger.d("url", "title=="+title);
		Logger.d("url", "webUrl=="+webUrl);
		Logger.d("url", "imageUrl=="+imageUrl);
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setNotification(R.drawable.icon, getString(R.string.app_name));
		oks.setTitle(title);
		oks.setTitleUrl(webUrl);
		oks.setText(title + ",详情见网址" + webUrl + "【晨风资讯移动客户端】");
		oks.setImageUrl(imageUrl);
		oks.setUrl(webUrl);
		oks.setComment(title + ",详情见网址" + webUrl + "【晨风资讯移动客户端】");
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(webUrl);
		oks.setImagePath("/sdcard/test.jpg");
		oks.show(this);
	}
}
