/*
 * Shows one news page from a list held by DepthWebListActivity in a web view, and surrounds it
 * with a comment thread, praise and step-on counters, a favorite button, sharing, and a settings
 * popup for text size and screen brightness. onCreate picks the item by index, initViews sets up
 * the web view and both popups from saved preferences, and getContentView wires the listeners and
 * starts the first comment load. Every network action runs on a new thread and posts a numbered
 * Message to the handler, which updates views on the main thread. reviewType, CommentsID, userID
 * and reviewContent carry the context of the comment popup from the click that opens it to the
 * publish button.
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
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lidroid.xutils.HttpUtils;
import com.brinovia.news.R;
import com.brinovia.news.adapter.NewsCommentsAdapter;
import com.brinovia.news.adapter.NewsDeatilsAdapter;
import com.brinovia.news.domain.CommentsChildBean;
import com.brinovia.news.domain.CommentsGroupBean;
import com.brinovia.news.domain.CommentsInfo;
import com.brinovia.news.domain.DeatilsBean;
import com.brinovia.news.domain.NewsBean;
import com.brinovia.news.utils.Constants;
import com.brinovia.news.utils.HttpUtil;
import com.brinovia.news.utils.Logger;
import com.brinovia.news.utils.NetworkUtil;
import com.brinovia.news.utils.ResolveJson;
import com.brinovia.news.utils.Util;
import com.brinovia.news.utils.Utility;
import com.brinovia.news.views.NoRollingExpandableListView;
import com.brinovia.news.views.ProgressWebView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DetailsWebNewsActivity extends Activity implements
		View.OnClickListener {
	private ImageView guide;
	ProgressWebView webView;
	WebSettings webSettings;
	private List<DeatilsBean> resultLists = new ArrayList<DeatilsBean>();
	private DeatilsBean deatilsBean = new DeatilsBean();
	private RadioButton mdetailsFooterPraise, mdetailsFooterStepOn;
	private GestureDetector gestureDetector = null;
	private static final int FLING_MIN_DISTANCE = 100;
	private ImageView mReviewBtn, mShareBtn, mReturnBtn, mSetBtn,
			mCollectionBtn;
	private RelativeLayout mMainLayot;
	private int mScreenWidth, mScrennHeight, mSlideX, mNoSlidex = 0;
	private RadioButton mSuperBtn, mBigBtn, mNormalBtn, mSmallBtn;
	private TextView latest_comments_tx, latest_comments_line;
	private ImageView mPublishPop, mExitPop;
	private EditText mPopEdit;
	private View mSetPopupView, mAddCommentPop;
	private LayoutInflater mInflater;
	private PopupWindow mPopupWindow;
	/**
	 * Replaced in onCreate by the reference to DepthWebListActivity.mList, so the counts and
	 * operation flags updated here are written into that shared list.
	 */
	private List<NewsBean> detialsLists = new ArrayList<NewsBean>();
	private ArrayList<String> imageUrls = new ArrayList<String>();
	private SharedPreferences sharedPreferences;
	private SeekBar mSeekBar;
	private int pageNum = 0;// 网页的页数
	private int basePageNum = 0;//网页最初的页数
	private String newsId;
	private String praiseResult = "";
	/**
	 * Operation flag of the current item: "1" means step-on is shown as done, "0" means praise is
	 * shown as done, and onClick sends a vote only while it equals "-1".
	 */
	public static String isPraise = "";
	private Context mContext;
	/**
	 * Written by the vote thread only after the server returns "true"; handler case 2 reads it to
	 * choose which counter to bump, and the initial 3 matches neither branch.
	 */
	private int praiseType = 3;
	/**
	 * 1 means the popup posts a reply to CommentsID, 2 means it posts a new comment on the news
	 * item; read only when the publish button is tapped.
	 */
	private int reviewType = 1;
	private String CommentsID = "";
	private String reviewContent = "";
	private TextView reviewTitle;
	private TextView textAddComment;
	private String type = "";
	/**
	 * Author of the tapped group comment; it is compared with Constants.uid to decide whether a
	 * reply gets the nickname prefix.
	 */
	private String userID = "";
	private CommentsInfo commentInfo;
	/**
	 * Indexed by the same group position as commentsGroupList; both lists are replaced together on
	 * every comment load.
	 */
	private List<List<CommentsChildBean>> commentsChildList = new ArrayList<List<CommentsChildBean>>();
	private NewsCommentsAdapter newsCommentsAdapter;
	private NewsDeatilsAdapter newsDeatilsAdapter;
	/**
	 * Public and static, so code outside this activity can read the last loaded comment groups.
	 */
	public static List<CommentsGroupBean> commentsGroupList = new ArrayList<CommentsGroupBean>();
	private HttpUtils hu;
	private String typeNews;
	private int textSize;
	private NoRollingExpandableListView comment_list;
	private ProgressBar classifyProgressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.details_web_news_activity);
		mContext = this;
		// pageNum indexes detialsLists and defaults to 0 when the intent has no "pageNum"; the
		// list must already hold that index or every later get throws IndexOutOfBoundsException.
		detialsLists = DepthWebListActivity.mList;
		basePageNum = getIntent().getIntExtra("pageNum", 0);
		pageNum = basePageNum;
		initViews();
	}

	private void initViews() {
		classifyProgressBar = (ProgressBar) findViewById(R.id.classify_pb);
		webView = (ProgressWebView) findViewById(R.id.webv);
		webView.loadUrl(detialsLists.get(pageNum).getURl());
		webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		// This size is overridden below by the saved preference; it stays in effect only if the
		// stored value matches none of the four TEXT_SIZE constants.
		webSettings.setTextSize(WebSettings.TextSize.SMALLEST);// 设置字体大小
		webSettings
				.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.setVerticalScrollBarEnabled(false);
		webView.setVerticalScrollbarOverlay(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setHorizontalScrollbarOverlay(false);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setLoadsImagesAutomatically(true);
		sharedPreferences = getSharedPreferences("news_preferences",
				Context.MODE_PRIVATE);
		// 获取字体 初始化设置
		textSize = sharedPreferences.getInt("textSize",
				Constants.TEXT_SIZE_NORMAL);

		// Both popup views are inflated once and reused; initPopupWindow wraps the same view in a
		// new PopupWindow on every open.
		mSetPopupView = LayoutInflater.from(mContext).inflate(
				R.layout.set_popup_view, null);
		mAddCommentPop = LayoutInflater.from(mContext).inflate(
				R.layout.review_popup_view, null);
		mExitPop = (ImageView) mAddCommentPop
				.findViewById(R.id.add_comment_exit);
		reviewTitle = (TextView) mAddCommentPop.findViewById(R.id.reviewTitle);
		mPublishPop = (ImageView) mAddCommentPop
				.findViewById(R.id.add_comment_sure);
		mPopEdit = (EditText) mAddCommentPop.findViewById(R.id.add_comment_edit);
		// Alpha 0 makes the popup backgrounds fully transparent.
		mAddCommentPop.getBackground().setAlpha(0);
		mSetPopupView.getBackground().setAlpha(0);
		mSeekBar = (SeekBar) mSetPopupView.findViewById(R.id.seekBar);
		// A maximum of 255 matches the range of the SCREEN_BRIGHTNESS system setting, so progress
		// maps one to one onto it.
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

		// 判断字体大小
		if (textSize == Constants.TEXT_SIZE_SUPER) {
			mSuperBtn.setChecked(true);
			webSettings.setTextSize(WebSettings.TextSize.LARGEST);
		} else if (textSize == Constants.TEXT_SIZE_BIG) {
			mBigBtn.setChecked(true);
			webSettings.setTextSize(WebSettings.TextSize.LARGER);
		} else if (textSize == Constants.TEXT_SIZE_NORMAL) {
			mNormalBtn.setChecked(true);
			webSettings.setTextSize(WebSettings.TextSize.NORMAL);
		} else if (textSize == Constants.TEXT_SIZE_SMALL) {
			mSmallBtn.setChecked(true);
			webSettings.setTextSize(WebSettings.TextSize.SMALLER);
		}

		// Falls back to full brightness (255) when the system setting cannot be read.
		int normal = Settings.System.getInt(getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS, 255);
		mSeekBar.setProgress(normal);
		// Must run after the popup views above exist, because its click listeners write into
		// reviewTitle and open mAddCommentPop.
		getContentView();
		initData(detialsLists.get(pageNum).getURl());
	}

	/**
	 * Requests the same URL the web view shows; the body is only logged, so this call affects the
	 * screen only through the progress bar.
	 */
	private void initData(final String url) {
		new Thread() {
			public void run() {
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				StringBuffer sb = HttpUtil.getDataFromServer(url,
						nameValuePair);
				// 消息8没有单独处理，只会隐藏进度条
				if (sb != null) {
					Logger.d("aaa", "sb===" + sb);
					handler.sendEmptyMessage(8);
				} else {
					Logger.d("aaa", "sb===null");
					handler.sendEmptyMessage(8);
				}
			}
		}.start();

	}

	private void getContentView() {
		latest_comments_tx = (TextView) findViewById(R.id.latest_comments_tx);
		latest_comments_line = (TextView) findViewById(R.id.latest_comments_line);
		comment_list = (NoRollingExpandableListView) findViewById(R.id.comment_list);
		textAddComment = (TextView) findViewById(R.id.footer_add_comment);
		textAddComment.setOnClickListener(this);
		// Colour hint 0 is transparent, and a null group indicator hides the expand arrows.
		comment_list.setCacheColorHint(0);
		comment_list.setGroupIndicator(null);
		comment_list
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						// During a fast double click it returns false, leaving the default group
						// click to the list; otherwise it returns true to consume the click so the
						// group stays expanded.
						if (Util.isFastDoubleClick()) {
							return false;
						} else {
							reviewType = 1;
							userID = commentsGroupList.get(groupPosition)
									.getUserID();
							// Stores the reply prefix and the target comment so the publish button
							// can use them later; without login, a login screen opens instead and
							// these values are kept.
							reviewContent = "回复："
									+ commentsGroupList.get(groupPosition)
											.getNickName();
							reviewTitle.setText(reviewContent);
							CommentsID = commentsGroupList.get(groupPosition)
									.getCommentsID();
							if (Constants.IS_LOGIN) {
								initPopupWindow(1);
								if (mPopupWindow.isShowing()) {
									mPopupWindow.dismiss();
								} else {
									mPopupWindow.showAtLocation(mMainLayot,
											Gravity.BOTTOM, 0, 0);
								}
							} else {
								Intent intent = new Intent(
										getApplicationContext(),
										LoginActivity.class);
								startActivity(intent);
							}
							return true;
						}
					}
				});
		comment_list
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent,
							View view, int groupPosition, int childPosition,
							long id) {
						if (Util.isFastDoubleClick()) {
							return false;
						} else {
							// The child row at index 2 does not start a reply; it opens
							// NewsCommentsActivity with the group position, or the login screen
							// when not logged in.
							if (childPosition == 2) {
								if (Constants.IS_LOGIN) {
									Intent intent = new Intent(
											getApplicationContext(),
											NewsCommentsActivity.class);
									intent.putExtra("position", groupPosition);
									startActivity(intent);
								} else {
									Intent intent = new Intent(
											getApplicationContext(),
											LoginActivity.class);
									startActivity(intent);
								}
							} else {
								reviewType = 1;
								// Replies to a child use that child's nickname and comment ID,
								// while userID keeps the value set by the last group click.
								reviewContent = "回复："
										+ commentsChildList.get(groupPosition)
												.get(childPosition)
												.getNickName();
								CommentsID = commentsChildList.get(groupPosition)
										.get(childPosition).getCommentsID();
								Logger.d("ddd", "reviewContent=="
										+ reviewContent);
								reviewTitle.setText(reviewContent);
								if (Constants.IS_LOGIN) {
									initPopupWindow(1);
									if (mPopupWindow.isShowing()) {
										mPopupWindow.dismiss();
									} else {
										mPopupWindow.showAtLocation(mMainLayot,
												Gravity.BOTTOM, 0, 0);
									}
								} else {
									Intent intent = new Intent(
											getApplicationContext(),
											LoginActivity.class);
									startActivity(intent);
								}
							}
							return false;
						}
					}

				});
		mdetailsFooterPraise = (RadioButton) findViewById(R.id.details_footer_praise);
		mdetailsFooterPraise.setOnClickListener(this);
		mdetailsFooterStepOn = (RadioButton) findViewById(R.id.details_footer_step_on);
		mdetailsFooterStepOn.setOnClickListener(this);
		mMainLayot = (RelativeLayout) findViewById(R.id.mainLayout);
		mSetBtn = (ImageView) findViewById(R.id.setBtn);
		mReviewBtn = (ImageView) findViewById(R.id.reviewBtn);
		mShareBtn = (ImageView) findViewById(R.id.shareBtn);
		mReturnBtn = (ImageView) findViewById(R.id.returnBtn);
		mCollectionBtn = (ImageView) findViewById(R.id.collectionBtn);
		mReviewBtn.setOnClickListener(this);
		mCollectionBtn.setOnClickListener(this);
		mReturnBtn.setOnClickListener(this);
		mShareBtn.setOnClickListener(this);
		mSetBtn.setOnClickListener(this);
		Utility.setListViewHeightBasedOnChildren(comment_list);
		setContentViewData();
		// Starts the comment load only after all views the handler touches have been looked up.
		getNewsCommentList(detialsLists.get(pageNum).getNewsID());
	}

	private void setContentViewData() {
		// Operation "1" highlights step-on, "0" highlights praise, and any other value leaves both
		// default icons.
		isPraise = detialsLists.get(pageNum).getOperation();
		if ("1".equals(isPraise)) {
			Drawable myImage = getResources().getDrawable(R.drawable.bad_news_press);
			mdetailsFooterStepOn.setCompoundDrawablesWithIntrinsicBounds(null,
					myImage, null, null);
		} else if ("0".equals(isPraise)) {
			Drawable myImage = getResources().getDrawable(R.drawable.good_news_press);
			mdetailsFooterPraise.setCompoundDrawablesWithIntrinsicBounds(null,
					myImage, null, null);
		}
		Logger.d("json", "2===Operation==" + detialsLists.get(pageNum).getOperation());
		Logger.d("json", "2==getZan==" + detialsLists.get(pageNum).getZan());
		Logger.d("json", "2==getUnZan==" + detialsLists.get(pageNum).getUnZan());
		// Counts are stored as strings and shown as they are, without parsing.
		mdetailsFooterPraise.setText(detialsLists.get(pageNum).getZan());
		mdetailsFooterStepOn.setText(detialsLists.get(pageNum).getUnZan());
	}

	/**
	 * Builds a fresh PopupWindow for type 1 (comment entry) or type 2 (settings); callers pass
	 * only these two values, since any other value would leave mPopupWindow unchanged.
	 */
	private void initPopupWindow(int poputType) {
		switch (poputType) {
		case 1:
			mPopupWindow = new PopupWindow(mAddCommentPop,
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			mPopupWindow.setAnimationStyle(R.style.PupopWindow);
			mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
			// This call replaces the mode set on the line above, so only ADJUST_RESIZE takes
			// effect and the keyboard resizes the popup instead of covering it.
			mPopupWindow
					.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);// 使软键盘不覆盖菜单
			break;
		case 2:
			mPopupWindow = new PopupWindow(mSetPopupView,
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			mPopupWindow.setAnimationStyle(R.style.PupopWindowAnimImageScale);
			break;
		}
		// Focus lets the EditText receive the keyboard; the non-null background drawable is what
		// makes outside touches and the back key dismiss a PopupWindow.
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Overrides the WRAP_CONTENT width from the constructor so the popup spans the screen.
		mPopupWindow.setWidth(LinearLayout.LayoutParams.FILL_PARENT);
		mPopupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.footer_add_comment:
			// Starts a new comment on the news item rather than a reply; reviewTitle keeps
			// whatever text it last showed.
			reviewType = 2;
			if (Constants.IS_LOGIN) {
				initPopupWindow(1);
				if (mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				} else {
					mPopupWindow.showAtLocation(mMainLayot, Gravity.BOTTOM, 0,
							0);
				}
			} else {
				Intent intent = new Intent(getApplicationContext(),
						LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.reviewBtn:
			reviewType = 2;
			reviewContent = "说点什么";
			reviewTitle.setText(reviewContent);
			if (Constants.IS_LOGIN) {
				initPopupWindow(1);
				if (mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				} else {
					mPopupWindow.showAtLocation(mMainLayot, Gravity.BOTTOM, 0,
							0);
				}
			} else {
				Intent intent = new Intent(getApplicationContext(),
						LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.collectionBtn:
			if (Constants.IS_LOGIN) {
				addNewsCollection(detialsLists.get(pageNum).getNewsID());
			} else {
				Intent intent = new Intent(getApplicationContext(),
						LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.shareBtn:
			Logger.d("url", "typeNews=="+typeNews);
			String url;
			url = detialsLists.get(pageNum).getURl();
			String imageUrl;
			// Uses the item's image when it is non-null and non-empty, otherwise a fixed logo
			// address.
			if (detialsLists.get(pageNum).getImageTitle()!=null&&!"".equals(detialsLists.get(pageNum).getImageTitle())) {
				imageUrl = detialsLists.get(pageNum).getImageTitle();
			}else {
				imageUrl = "http://www.citylife.example/logo.png";// 默认分享图标
			}
			showShare(detialsLists.get(pageNum).getTitle(), url,imageUrl);
			break;
		case R.id.details_footer_praise:
			// A vote is sent only while isPraise is "-1"; praise sends type 0 with key "0", and
			// step-on sends type 1 with key "1".
			if ("-1".equals(isPraise)) {
				setPraiseType(0, pageNum, "0");
			}
			break;
		case R.id.details_footer_step_on:
			if ("-1".equals(isPraise)) {
				setPraiseType(1, pageNum, "1");
			}
			break;

		case R.id.returnBtn:
			finish();
			break;
		case R.id.setBtn:
			initPopupWindow(2);
			if (mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
				break;
			}
			mPopupWindow.showAtLocation(mMainLayot, Gravity.BOTTOM, 0, 0);
			// The listener is attached each time the settings popup opens; only the end of a drag
			// changes brightness.
			mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					int tmpInt = mSeekBar.getProgress();
					// Progress is clamped to at least 80, so the screen never dims below 80 out of
					// 255.
					if (tmpInt < 80) {
						tmpInt = 80;
					}
					// 保存并应用屏幕亮度
					Settings.System.putInt(getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS, tmpInt);
					// Reads the stored value back, with -1 if it is missing; for example, progress
					// 40 is clamped to 80, stored, and gives 80/255 ≈ 0.31 as window brightness.
					tmpInt = Settings.System.getInt(getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS, -1);
					WindowManager.LayoutParams wl = getWindow()
							.getAttributes();
					float tmpFloat = Float.valueOf(tmpInt)
							/ Float.valueOf(255);
					// A failed read gives -1/255, which is outside (0, 1], so the window keeps its
					// previous brightness while the attributes are still reapplied.
					if (tmpFloat > 0 && tmpFloat <= 1) {
						wl.screenBrightness = tmpFloat;
					}
					getWindow().setAttributes(wl);
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
				}
			});
			break;
		case R.id.add_comment_exit:
			if (mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			}
			break;
		case R.id.add_comment_sure:// 说点什么
			if (reviewType==1) {//回复
				// Empty input only shows a toast and keeps the popup open; the text is not
				// trimmed, so whitespace counts as content.
				if ("".equals(mPopEdit.getText().toString())) {
					Toast.makeText(getApplicationContext(), "请输入回复内容", Toast.LENGTH_SHORT).show();
				}else {
					Logger.d("ddd", "aa==" + reviewContent + ":" + mPopEdit.getText().toString());
					// Replying to one's own group comment sends the plain text; otherwise the text
					// is prefixed, e.g. reviewContent "回复：X" and input "ok" send "回复：X:ok".
					if (Constants.uid.equals(userID)) {
						reviewComment(CommentsID, mPopEdit.getText().toString());
					}else {
						reviewComment(CommentsID, reviewContent+":"+mPopEdit.getText().toString());
					}
				}
			}else if (reviewType==2) {//评论
				if ("".equals(mPopEdit.getText().toString())) {
					Toast.makeText(getApplicationContext(), "请输入评论内容", Toast.LENGTH_SHORT).show();
				}else {
					publishComment(mPopEdit.getText().toString(), detialsLists.get(pageNum).getNewsID());
				}
			}
			break;
		// ----------- 设置 开始 ---------
		case R.id.smallBtn:
			// Each size button saves the choice synchronously with commit and applies it to the
			// web view at once, so later openings start with the same size.
			sharedPreferences.edit()
					.putInt("textSize", Constants.TEXT_SIZE_SMALL).commit();
			textSize = Constants.TEXT_SIZE_SMALL;
			webSettings.setTextSize(WebSettings.TextSize.SMALLER);
			break;
		case R.id.normalBtn:
			sharedPreferences.edit()
					.putInt("textSize", Constants.TEXT_SIZE_NORMAL).commit();
			textSize = Constants.TEXT_SIZE_NORMAL;
			webSettings.setTextSize(WebSettings.TextSize.NORMAL);
			break;
		case R.id.bigBtn:
			sharedPreferences.edit()
					.putInt("textSize", Constants.TEXT_SIZE_BIG).commit();
			textSize = Constants.TEXT_SIZE_BIG;
			webSettings.setTextSize(WebSettings.TextSize.LARGER);
			break;
		case R.id.superBtn:
			sharedPreferences.edit()
					.putInt("textSize", Constants.TEXT_SIZE_SUPER).commit();
			textSize = Constants.TEXT_SIZE_SUPER;
			webSettings.setTextSize(WebSettings.TextSize.LARGEST);
			break;
		default:
			break;
		}
	}

	// 点赞，踩
	private void setPraiseType(int praiseType, final int videoPosition, final String key) {
		new Thread() {
			public void run() {
				if (NetworkUtil.isNetworkAvailable(mContext)) {
					List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
					nameValuePair.add(new BasicNameValuePair("key", key));
					nameValuePair.add(new BasicNameValuePair("newsid",
							detialsLists.get(videoPosition).getNewsID()));
					nameValuePair.add(new BasicNameValuePair("uid",
							Constants.uid));
					Logger.d("TAG",
							"url==http://www.citylife.example/InsertToSql/NewsPraise.aspx"
									+ nameValuePair.toString());
					StringBuffer sb = HttpUtil.getDataFromServer(
							"http://www.citylife.example/InsertToSql/NewsPraise.aspx", nameValuePair);
					Logger.d("url", "url==http://www.citylife.example/InsertToSql/NewsPraise.aspx===="+nameValuePair.toString());
					// A null response posts nothing, so the user gets no feedback and isPraise
					// stays unchanged.
					if (sb != null) {
						Logger.d("TAG", "sb==" + sb.toString());
						praiseResult = ResolveJson.newsPraiseParse(sb
								.toString());
						Logger.d("TAG", "aaaa==" + praiseResult);
						// Setting isPraise to "0" makes later taps on either vote button skip the
						// request; the result string is also sent to the handler as msg.obj.
						if ("true".equals(praiseResult)) {
							isPraise = "0";
							DetailsWebNewsActivity.this.praiseType = praiseType;
						}
						Message msg = handler.obtainMessage(
								2,
								praiseResult);
						handler.sendMessage(msg);
					} else {
						Logger.d("TAG", "sb==null");
					}
				} else {
					// Message 5 shows the network-unavailable toast.
					Message msg = handler.obtainMessage(5);
					handler.sendMessage(msg);
				}
			};
		}.start();
	}

	private void addNewsCollection(final String newsId) {
		new Thread() {
			public void run() {
				if (NetworkUtil.isNetworkAvailable(mContext)) {
					List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
					nameValuePair.add(new BasicNameValuePair("newsid", newsId));
					nameValuePair.add(new BasicNameValuePair("uid",
							Constants.uid));
					StringBuffer sb = HttpUtil.getDataFromServer(
							"http://www.citylife.example/Android/AddCollection.aspx", nameValuePair);
					Logger.d("url", "url==http://www.citylife.example/Android/AddCollection.aspx="+newsId+"=="+Constants.uid);
					if (sb != null) {
						Logger.d("TAG", "sb==" + sb.toString());
						String result = ResolveJson
								.newsCollectionParse(sb.toString());
						// The parsed result selects the toast: "0" for a new favorite, "2" for an
						// existing one, and anything else for failure, all through message 4.
						if ("0".equals(result)) {
							Message msg = handler.obtainMessage(
									4, "收藏成功");
							handler.sendMessage(msg);
						} else if ("2".equals(result)) {
							Message msg = handler.obtainMessage(
									4, "已收藏");
							handler.sendMessage(msg);
						} else {
							Message msg = handler.obtainMessage(
									4, "收藏失败");
							handler.sendMessage(msg);
						}
					} else {
						// A null response posts no message, so no toast appears.
						Logger.d("TAG", "sb==null");
					}
				} else {
					Message msg = handler.obtainMessage(5);
					handler.sendMessage(msg);
				}
			};
		}.start();
	}
//commentid 评论的ID content 回复的内容
	private void reviewComment(final String commentid, final String content) {
		// Shown on the main thread before the request starts; the handler hides it for any message
		// it receives.
		classifyProgressBar.setVisibility(View.VISIBLE);
		new Thread() {
			public void run() {
				if (NetworkUtil.isNetworkAvailable(mContext)) {
					List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
					nameValuePair.add(new BasicNameValuePair("commentid", commentid));
					nameValuePair.add(new BasicNameValuePair("content", content));
					nameValuePair.add(new BasicNameValuePair("uid",Constants.uid));
					StringBuffer sb = HttpUtil.getDataFromServer("http://www.citylife.example/InsertToSql/AddCommRepeat.aspx",
							nameValuePair);
					Logger.d("ddd", "URLhttp://www.citylife.example/InsertToSql/AddCommRepeat.aspx=="+commentid
									+ "--" + content+"--"+Constants.uid);
					if (sb != null) {
						Logger.d("ddd", "sb==" + sb.toString());
						String result = ResolveJson.publishCommentResultParse(sb
								.toString());
						// Only "true" counts as success and leads to message 3, which closes the
						// popup and reloads comments; a null response is also reported as a
						// failure with message 4.
						if ("true".equals(result)) {
							Message msg = handler.obtainMessage(
									3, "回复成功");
							handler.sendMessage(msg);
						} else {
							Message msg = handler.obtainMessage(
									4, "回复失败");
							handler.sendMessage(msg);
						}
					} else {
						Logger.d("ddd", "sb==null");
						Message msg = handler.obtainMessage(
								4, "回复失败");
						handler.sendMessage(msg);
					}
				} else {
					Message msg = handler.obtainMessage(5);
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	private void publishComment(final String newsContent, final String newsID) {
		// Same flow as reviewComment, but this creates a top-level comment on the news item.
		classifyProgressBar.setVisibility(View.VISIBLE);
		new Thread() {
			public void run() {
				if (NetworkUtil.isNetworkAvailable(mContext)) {
					List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
					nameValuePair
							.add(new BasicNameValuePair("content", newsContent));
					nameValuePair.add(new BasicNameValuePair("newsid", newsID));
					nameValuePair.add(new BasicNameValuePair("uid",
							Constants.uid));
					StringBuffer sb = HttpUtil.getDataFromServer(
							"http://www.citylife.example/AddComment.aspx", nameValuePair);
					if (sb != null) {
						Logger.d("ddd", "sb==" + sb.toString());
						String result = ResolveJson
								.publishCommentResultParse(sb.toString());
						if ("true".equals(result)) {
							Message msg = handler.obtainMessage(
									3, "评论成功");
							handler.sendMessage(msg);
						} else {
							Message msg = handler.obtainMessage(
									4, "评论失败");
							handler.sendMessage(msg);
						}
					} else {
						Logger.d("ddd", "sb==null");
						// The text passed here is ignored, because handler case 5 always shows its
						// own fixed message.
						Message msg = handler.obtainMessage(
								5, "网络不可用，请稍后重试！");
						handler.sendMessage(msg);
					}
				} else {
					Message msg = handler.obtainMessage(5);
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	private void getNewsCommentList(final String newsID) {
		new Thread() {
			public void run() {
				if (NetworkUtil.isNetworkAvailable(mContext)) {
					List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
					// Always asks for page 1, so only the first page of comments is shown here.
					nameValuePair.add(new BasicNameValuePair("page", "1"));
					nameValuePair.add(new BasicNameValuePair("newsID", newsID));
					nameValuePair.add(new BasicNameValuePair("uid",
							Constants.uid));
					StringBuffer sb = HttpUtil.getDataFromServer(
							"http://www.citylife.example/Android/Comments.aspx", nameValuePair);
					Logger.d("url", "sb==http://www.citylife.example/Android/Comments.aspx" + nameValuePair.toString());
					if (sb != null) {
						Logger.d("ddd", "sb==" + sb.toString());
						commentInfo = ResolveJson.newsCommentsParse(sb
								.toString());
						// Both lists are replaced on the worker thread before message 1 is posted,
						// so the handler builds its adapter from the new data.
						commentsChildList = commentInfo.getCommentsChildList();
						commentsGroupList = commentInfo.getCommentsGroupList();
						Message msg = handler
								.obtainMessage(1);
						handler.sendMessage(msg);
					} else {
						Logger.d("ddd", "sb==null");
					}
				} else {
					// This message has what 0, which no case handles, so it only hides the
					// progress bar.
					Message msg = handler.obtainMessage();
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Runs for every message, including 8 from initData and 0, so any finished request
			// hides the progress bar.
			if (classifyProgressBar!=null) {
				classifyProgressBar.setVisibility(View.GONE);
			}
			switch (msg.what) {
			case 1:
				Logger.d("ssss", "====" + deatilsBean.getContent());
				// A non-empty result gets a new adapter with every group expanded, so replies are
				// visible; an empty result shows the add-comment prompt instead of the comments
				// header.
				if (commentsGroupList.size() != 0) {
					newsCommentsAdapter = new NewsCommentsAdapter(
							getApplicationContext(), commentsGroupList,
							commentsChildList);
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
			case 3:
				if (mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
				Toast.makeText(mContext, (String) msg.obj, Toast.LENGTH_SHORT)
						.show();
				// Increments the stored count string, e.g. "12" becomes "13"; the count must be
				// numeric or parseInt throws. The list is then reloaded and the input cleared.
				detialsLists.get(pageNum).setCommentsCount(Integer.parseInt(detialsLists.get(pageNum).getCommentsCount()) + 1 + "");
				getNewsCommentList(detialsLists.get(pageNum).getNewsID());
				mPopEdit.setText("");
				break;
			case 2:
				Logger.d("TAG", "msg.arg1==" + (String) msg.obj);
				// Only "true" updates the screen; praiseType chooses the counter, e.g. zan "5"
				// becomes "6" with Operation "0", so setContentViewData shows the highlight again
				// when this item is reopened.
				if ("true".equals((String) msg.obj)) {
					if (praiseType == 0) {
						detialsLists.get(pageNum).setZan(
								Integer.parseInt(detialsLists.get(pageNum)
										.getZan()) + 1 + "");
						detialsLists.get(pageNum).setOperation("0");
						mdetailsFooterPraise.setText(detialsLists.get(pageNum).getZan());
						Drawable myImage = getResources().getDrawable(R.drawable.good_news_press);
						mdetailsFooterPraise.setCompoundDrawablesWithIntrinsicBounds(null, myImage, null, null);
					} else if (praiseType == 1) {
						detialsLists.get(pageNum).setUnZan(
								Integer.parseInt(detialsLists.get(pageNum)
										.getUnZan()) + 1 + "");
						detialsLists.get(pageNum).setOperation("1");
						mdetailsFooterStepOn.setText(detialsLists.get(pageNum).getUnZan());
						Drawable myImage = getResources().getDrawable(R.drawable.bad_news_press);
						mdetailsFooterStepOn.setCompoundDrawablesWithIntrinsicBounds(null, myImage, null, null);
					}
				}
				break;
			case 5:
				Toast.makeText(getApplicationContext(), "网络不可用，请稍后重试！",
						Toast.LENGTH_SHORT).show();
				break;
			case 4:
				Toast.makeText(getApplicationContext(), (String) msg.obj,
						Toast.LENGTH_SHORT).show();
				break;

			}
		}
	};

	protected void onResume() {
		super.onResume();
		// Umeng analytics session tracking is paired between onResume and onPause.
		MobclickAgent.onResume(this);
		Logger.d("st_log", "newsDetail---onResume");
	};

	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	};

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		Logger.d("st_log", "newsDetail---onPause");
	}

	private void showShare(String title, String webUrl, String imgUrl) {
		Logger.d("url", "title=="+title);
		Logger.d("url", "webUrl=="+webUrl);
		Logger.d("url", "imageUrl=="+imgUrl);
		// Initialises ShareSDK on every share before building the one-key share dialog.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize(); 
		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.icon, getString(R.string.app_name));
		// title标题
		oks.setTitle(title);
		// titleUrl是标题的网络链接
		oks.setTitleUrl(webUrl);
		// The share text and the comment are the same string: the title, a note pointing to the
		// page address, and the app's tag.
		oks.setText(title+",详情见网址"+webUrl+"【都市资讯移动客户端】");
		// imageUrl是图片的网络路径
		oks.setImageUrl(imgUrl);
		oks.setUrl(webUrl);
		// comment是对这条分享的评论
		oks.setComment(title+",详情见网址"+webUrl+"【都市资讯移动客户端】");
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(webUrl);
		// 启动分享GUI
		oks.show(this);
	}


}
