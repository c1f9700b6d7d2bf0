/*
 * Shows the details of one item fetched from the server by type and id, along with an image
 * carousel with indicator dots, a favorite toggle, a comment-posting popup and a paged comment
 * list. Each network call runs on its own background thread and reports back through the single
 * handler using a message code: 1–2 for details, 3 for the favorite result, 4–6 for posting and
 * 7–10 for comments. That keeps every view update on the main thread. Comments are only fetched
 * after the details arrive. Page 1 replaces the shared comment list, later pages are appended, and
 * a failed later page rolls the page counter back.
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
 * Listens for its own view clicks and for the footer pull of the refresh view, which loads the
 * next comment page.
 */
@SuppressWarnings("deprecation")
public class DetailsAttentionActivity extends Activity implements
		View.OnClickListener , PullToRefreshView.OnFooterRefreshListener{
	private ScrollView scrollView1;
	private ImageView sliding_left_imageview;
	private TextView txt_title, txt_content, txt_city, txt_recommend,
			txt_address, txt_theatre_name, txt_phone, txt_time, txt_price,
			txt_link, txt_prompt;
	private Context mContext = this;
	/**
	 * Replaced as a whole by the detail thread with the parsed response. The handler only renders
	 * it when it holds exactly one element.
	 */
	private List<AttentionDataListBean> dataList = new ArrayList<AttentionDataListBean>();

	/**
	 * Both values come from the intent extras "type" and "newId" and are sent with every request
	 * as the type id and the item id.
	 */
	String type = "",newId="";
	// 当前轮播页
	private int currentItem = 0;
	ImageView moveBtn;
	private ViewGroup group;
	private LinearLayout head_view_layout;
	// 对应position
	private int position;
	ChildViewPager homeViewPager;
	ImageDetailsAdapter imageAdapter;
	private ImageView[] imageViewPics;
	private ImageView imageView,conllection;
	private CommonProgressDialog progressDialog = null;
	private TextView mReviewBtn;
	ImageView mExitPop, mPublishPop;
	private int reviewType = 1;
	private String reviewContent = "";
	private PopupWindow mPopupWindow;
	private View mAddCommentPop;
	private TextView reviewTitle;
	private EditText mPopEdit;
	private TextView comment, latest_comments_tx;
	private TextView latest_comments_line;
	private TextView textAddComment;
	String userID = "";
	NoRollingListView comment_list;
	MineCommentAdapter newsCommentsAdapter;
	private RelativeLayout title_layout;
	private TextView line;
	/**
	 * The moveBtn toggle: when false, the next tap scrolls toward the comments; when true, it
	 * jumps back to the top. moveY holds the on-screen y of the line view, recorded when comments
	 * load.
	 */
	private boolean isMoved = false;
	private int moveY = 0;
	private boolean Moredata = true;
	/**
	 * Static, so these lists are shared by every instance of this screen. commentsGroupList is
	 * reassigned by the page-1 fetch thread and backs the adapter built in message 7.
	 */
	public static List<CommentsGroupBean> commentsGroupList = new ArrayList<CommentsGroupBean>();
	public static List<CommentsGroupBean> morList = new ArrayList<CommentsGroupBean>();
	PullToRefreshView mPullToRefreshView;
	/**
	 * The 1-based comment page. It is incremented by a footer pull and decremented again when that
	 * page comes back empty or fails.
	 */
	private int newsPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.details_attention_activity);
		type = getIntent().getStringExtra("type");
		newId = getIntent().getStringExtra("newId");
		initView();
		// The visit record is only sent for logged-in users, while the detail load always runs.
		if (Constants.IS_LOGIN) {
			initData();
		}

		initDetailData();
	}

	private void initView() {
		scrollView1 = (ScrollView) findViewById(R.id.scrollView1);
		sliding_left_imageview = (ImageView) findViewById(R.id.sliding_left_imageview);
		txt_title = (TextView) findViewById(R.id.text_title);
		txt_theatre_name = (TextView) findViewById(R.id.attention_details_theatre_name);
		txt_time = (TextView) findViewById(R.id.attention_details_time);
		txt_address = (TextView) findViewById(R.id.attention_details_address);
		txt_city = (TextView) findViewById(R.id.attention_details_city);
		txt_phone = (TextView) findViewById(R.id.attention_details_phone);
		txt_content = (TextView) findViewById(R.id.attention_details_content);
		txt_recommend = (TextView) findViewById(R.id.attention_details_recommend);
		txt_price = (TextView) findViewById(R.id.attention_details_price);
		txt_link = (TextView) findViewById(R.id.attention_details_link);
		txt_prompt = (TextView) findViewById(R.id.attention_details_prompt);
		conllection = (ImageView) findViewById(R.id.detail_collection);
		sliding_left_imageview.setOnClickListener(this);

		group = (ViewGroup) findViewById(R.id.home_guide_img_layout);
		head_view_layout = (LinearLayout) findViewById(R.id.head_view_layout);
		homeViewPager = (ChildViewPager) findViewById(R.id.home_viewpager);
		mReviewBtn = (TextView) findViewById(R.id.reviewBtn);
		// The popup content is inflated once and reused. Each review tap wraps this same view in a
		// new PopupWindow.
		mAddCommentPop = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.review_popup_view, null);
		mExitPop = (ImageView) mAddCommentPop
				.findViewById(R.id.add_comment_exit);
		reviewTitle = (TextView) mAddCommentPop.findViewById(R.id.reviewTitle);
		mPublishPop = (ImageView) mAddCommentPop
				.findViewById(R.id.add_comment_sure);
		mPopEdit = (EditText) mAddCommentPop.findViewById(R.id.add_comment_edit);
		comment_list = (NoRollingListView) findViewById(R.id.comment_list);
		comment_list.setFocusable(false);
		textAddComment = (TextView) findViewById(R.id.footer_add_comment);

		latest_comments_tx = (TextView) findViewById(R.id.latest_comments_tx);
		latest_comments_line = (TextView) findViewById(R.id.latest_comments_line);
		moveBtn = (ImageView) findViewById(R.id.moveBtn);
		title_layout = (RelativeLayout) findViewById(R.id.title_layout);
		line = (TextView) findViewById(R.id.line);

		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
		// Pull-down refresh is off. Load-more at the footer stays off until message 7 finds a
		// non-empty first comment page.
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

				// Maps the pager item onto an image index so the viewer opens on the tapped
				// picture. For example, pager item 7 with 3 images gives index 1.
				int positions = homeViewPager.getCurrentItem()
						% dataList.get(position).getImageUrl().size();
				Intent intent = new Intent(getApplicationContext(),
						ViewImageActivity.class);
				intent.putStringArrayListExtra("extra_str",
						dataList.get(position).getImageUrl());
				intent.putExtra("extra_image", positions);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The viewer is only started when the item has at least one image URL.
				if (dataList.get(position).getImageUrl().size() > 0) {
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
			// Sets the popup heading before the window is built so it shows the prompt text.
			reviewType = 2;
			reviewContent = "说点什么";
			reviewTitle.setText(reviewContent);
			if (Constants.IS_LOGIN) {
				// A fresh window is built just before this check, so isShowing is false here and
				// the popup always opens at the bottom of the screen.
				initPopupWindow(1);
				if (mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				} else {
					mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				}
			} else {
				Intent intent = new Intent(
						getApplicationContext(),
						LoginActivity.class);
				startActivity(intent);
			}

			break;
		case R.id.moveBtn:
			if (isMoved) {
				isMoved = false;
				// The second tap returns the scroll view to the top.
				scrollView1.fullScroll(ScrollView.FOCUS_UP);
			} else {
				isMoved = true;
				// The first tap targets 300 px above the recorded comment line. For example, moveY
				// 1200 gives a target y of 900.
				scrollView1.scrollTo(scrollView1.getScrollY(), moveY - 300);
			}
			break;
		case R.id.add_comment_exit:
			if (mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			}

			break;
		case R.id.add_comment_sure:
			// Only the exact empty string is rejected, so text made only of spaces is still
			// posted.
			if ("".equals(mPopEdit.getText().toString())) {
				Toast.makeText(getApplicationContext(), "请输入评论内容",
						Toast.LENGTH_SHORT).show();
			} else {
				publishComment(mPopEdit.getText().toString(), newId);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Posts type, item id and user id to record the visit. The response is ignored and no handler
	 * message is sent.
	 */
	private void initData() {
		new Thread() {
			public void run() {

				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("typeid", type));
				nameValuePair.add(new BasicNameValuePair("footid", newId));
				nameValuePair.add(new BasicNameValuePair("uid", Constants.uid));

				HttpUtil.getDataFromServer("http://www.newsportal.example/InsertToSql107/AddMyFoot.aspx",
						nameValuePair);
				Logger.d("test", "url==http://www.newsportal.example/InsertToSql107/AddMyFoot.aspx"
						+ nameValuePair.toString());
			};
		}.start();
	}
	
	/**
	 * The key is 0 to add a favorite and 1 to remove one, chosen from the current collection flag.
	 * The parsed result returns through message 3 with the key in arg1. A null response sends
	 * nothing, so the icon stays as it was.
	 */
	private void initCollectionData(final int key) {
		new Thread() {
			public void run() {

				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("typeid", type));
				nameValuePair.add(new BasicNameValuePair("footid", newId));
				nameValuePair.add(new BasicNameValuePair("uid", Constants.uid));
				nameValuePair.add(new BasicNameValuePair("key", String.valueOf(key)));
				StringBuffer sb = HttpUtil.getDataFromServer(
						"http://www.newsportal.example/InsertToSql107/MyfootCollection.aspx", nameValuePair);
				Logger.d("test", "url==http://www.newsportal.example/InsertToSql107/MyfootCollection.aspx"
						+ nameValuePair.toString());

				if (sb != null) {
					Logger.d("aaa", sb.toString());
					String result = ResolveJson.uploadFocusCollectionResultParse(sb
							.toString());
					Message msg = handler.obtainMessage(3, result);
					msg.arg1 = key;
					handler.sendMessage(msg);
				}
			};
		}.start();
	}

	private void initDetailData() {
		// Any handler message closes this dialog, whether the request succeeds or fails.
		startProgressDialog();
		new Thread() {
			public void run() {

				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("typeid", type));
				nameValuePair.add(new BasicNameValuePair("id", newId));
				nameValuePair.add(new BasicNameValuePair("uid", Constants.uid));
				StringBuffer sb = HttpUtil.getDataFromServer(
						"http://www.newsportal.example/InsertToSql202/ShowOne.aspx", nameValuePair);
				Logger.d("test", "url==http://www.newsportal.example/InsertToSql202/ShowOne.aspx"
						+ nameValuePair.toString());
				if (sb != null) {
					Logger.d("aaa", sb.toString());
					// Assigned on the worker thread. It is only read on the main thread after
					// message 1 arrives.
					dataList = ResolveJson.attentiondetailsParse(sb
							.toString());
					// Sent for any non-null response, even one that parses to an empty list. Case
					// 1 then hides the content.
					handler.sendEmptyMessage(1);

				} else {
					Logger.d("aaa", "sb=null");
					handler.sendEmptyMessage(2);
				}
			};
		}.start();
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Every message closes the progress dialog, including comment and favorite messages.
			// The stop is null-checked, so repeated calls do nothing.
			stopProgressDialog();
			switch (msg.what) {
			case 1:
				// Anything other than exactly one parsed item hides the whole content area.
				if (dataList != null && dataList.size() == 1) {
					if (dataList.get(0).getImageUrl() != null
							&& dataList.get(0).getImageUrl().size() > 0) {
						showpic();
						head_view_layout.setVisibility(View.VISIBLE);
					}else {
						head_view_layout.setVisibility(View.GONE);
					}
					mPullToRefreshView.setVisibility(View.VISIBLE);
					// The title only has literal paragraph tags stripped, while the richer fields
					// below are rendered through Html.fromHtml.
					txt_title.setText(dataList.get(0).getTitle().replaceAll("<p>", "").replaceAll("</p>", ""));
					txt_theatre_name.setText(dataList.get(0).getTheatre());
					txt_recommend
							.setText(Html.fromHtml(dataList.get(0).getRecommend()));
					txt_city.setText(dataList.get(0).getCity());
					txt_address.setText(dataList.get(0).getAddress());
					txt_price.setText(dataList.get(0).getPrice());
					txt_phone.setText(dataList.get(0).getPhone());
					txt_content.setText(Html.fromHtml(dataList.get(0).getA_Content()));
					txt_link.setText(Html.fromHtml(dataList.get(0).getLinkman()));
					txt_time.setText(Html.fromHtml(dataList.get(0).getTime()));
					txt_prompt.setText(Html.fromHtml(dataList.get(0).getPrompt()));
					// A collection flag of "0" means not collected and shows the white icon. Any
					// other value shows the red one.
					if ("0".equals(dataList.get(0).getCollection())) {
						conllection.setImageResource(R.drawable.story_back_white);
					} else {
						conllection.setImageResource(R.drawable.red_story_back);
					}
					// The listener reads the flag at click time, so the toggle direction follows
					// the updates that message 3 makes.
					conllection.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if (!Constants.IS_LOGIN) {
								Intent intent = new Intent(
										getApplicationContext(),
										LoginActivity.class);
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
					// 获取评论
					getNewsCommentList(newId, newsPage);
				} else {
					mPullToRefreshView.setVisibility(View.GONE);
				}
				break;

			case 2:
				Toast.makeText(getApplicationContext(), "数据获取失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
				break;
			// When adding (arg1 0), result "0" (success) and "2" (already collected) both mark the
			// item collected. Any other code resets it to not collected.
			case 3:
				if (msg.arg1 == 0) {
					if ("0".equals((String) msg.obj)) {
						conllection.setImageResource(R.drawable.red_story_back);
						dataList.get(0).setCollection("1");
						Toast.makeText(getApplicationContext(), "收藏成功", Toast.LENGTH_SHORT).show();
					} else if ("2".equals((String) msg.obj)) {
						conllection.setImageResource(R.drawable.red_story_back);
						dataList.get(0).setCollection("1");
						Toast.makeText(getApplicationContext(), "已收藏", Toast.LENGTH_SHORT).show();
					} else {
						conllection.setImageResource(R.drawable.story_back_white);
						dataList.get(0).setCollection("0");
					}
				} else {
					// When removing, "0" and "3" mark the item not collected. Any other code
					// leaves it collected.
					if ("0".equals((String) msg.obj)) {
						conllection.setImageResource(R.drawable.story_back_white);
						dataList.get(0).setCollection("0");
						Toast.makeText(getApplicationContext(), "取消收藏", Toast.LENGTH_SHORT).show();
					} else if ("3".equals((String) msg.obj)) {
						conllection.setImageResource(R.drawable.story_back_white);
						dataList.get(0).setCollection("0");
					} else {
						conllection.setImageResource(R.drawable.red_story_back);
						dataList.get(0).setCollection("1");
					}
				}
				break;

			// After a successful post, the popup closes, paging resets to 1 and the list reloads
			// so the new comment appears. Then the input is cleared.
			case 4:
				if (mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
				Toast.makeText(mContext, (String) msg.obj, Toast.LENGTH_SHORT)
						.show();
				newsPage = 1;
				getNewsCommentList(newId, newsPage);
				mPopEdit.setText("");
				break;
			case 5:
				Toast.makeText(getApplicationContext(), (String) msg.obj,
						Toast.LENGTH_SHORT).show();

				break;
			case 6:
				Toast.makeText(getApplicationContext(), "网络不可用，请稍后重试！",
						Toast.LENGTH_SHORT).show();
				break;
			case 7:
				// A non-empty first page gets a new adapter and enables load-more. An empty one
				// shows the add-comment prompt instead.
				if (commentsGroupList.size() != 0) {
					newsCommentsAdapter = new MineCommentAdapter(
							getApplicationContext(), commentsGroupList);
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
				if ("".equals(Constants.CommentCount)
						|| "0".equals(Constants.CommentCount)) {
					comment.setVisibility(View.GONE);
				} else {
					comment.setText(Constants.CommentCount);
					comment.setVisibility(View.VISIBLE);
				}
				// Stores the screen y of the line view, which moveBtn uses as its scroll target.
				int[] location = new int[2];
				line.getLocationOnScreen(location);
				int y = location[1];
				moveY = y;
				break;
			case 8:
				Moredata = true;
				// Appends the next page to the list that backs the adapter, then refreshes the
				// list and ends the footer spinner.
				commentsGroupList.addAll((List<CommentsGroupBean>) msg.obj);
				newsCommentsAdapter.notifyDataSetChanged();
				mPullToRefreshView.onFooterRefreshComplete();
				break;
			case 9:
				// An empty later page undoes the increment, so the next footer pull asks for the
				// same page again.
				newsPage = newsPage - 1;
				mPullToRefreshView.onFooterRefreshComplete();
				break;
			case 10:
				// A failed request or missing network does the same rollback. For example,
				// newsPage 3 fails and becomes 2, and the next pull requests 3 again.
				newsPage = newsPage - 1;
				mPullToRefreshView.onFooterRefreshComplete();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Created lazily. The stop method nulls it, so each start after a stop builds a fresh dialog.
	 */
	private void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CommonProgressDialog.createDialog(this);
		}
		progressDialog.show();
	}

	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts analytics session tracking, which onPause below ends.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Builds one indicator dot per image, with the first one focused, and attaches the image
	 * adapter and page listener to the pager.
	 */
	void showpic() {
		group.removeAllViews();
		imageViewPics = new ImageView[dataList.get(position).getImageUrl()
				.size()];
		Display mDisplay = getWindowManager().getDefaultDisplay();
		int display_width = mDisplay.getWidth();
		mDisplay.getHeight();
		int view_width = 0;
		// Dots are 20 px on displays narrower than 800 px and 30 px otherwise. For example, a
		// width of 720 gives 20.
		if (display_width < 500) {
			view_width = 20;
		} else if (display_width < 800) {
			view_width = 20;
		} else {
			view_width = 30;
		}
		for (int i = 0; i < dataList.get(position).getImageUrl().size(); i++) {
			imageView = new ImageView(getApplicationContext());
			imageView.setLayoutParams(new ViewGroup.LayoutParams(view_width, view_width));
			imageView.setPadding(10, 0, 30, 0);
			imageView.setTag(i);
			imageViewPics[i] = imageView;
			if (i == 0) {
				imageViewPics[i]
						.setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				imageViewPics[i]
						.setBackgroundResource(R.drawable.page_indicator);
			}
			group.addView(imageViewPics[i]);
		}

		imageAdapter = new ImageDetailsAdapter(getApplicationContext(),
				dataList.get(position).getImageUrl());
		homeViewPager.setAdapter(imageAdapter);
		homeViewPager.setOnPageChangeListener(new MyPageChangeListener());
		// Only stores the value, for example 5000 % 3 = 2. The pager's current item is not changed
		// here.
		currentItem = 5000 % dataList.get(position).getImageUrl().size();
	}

	/**
	 * Only type 1 builds a window. Any other type leaves mPopupWindow as it was.
	 */
	private void initPopupWindow(int popupType) {
		switch (popupType) {
		case 1:
			mPopupWindow = new PopupWindow(mAddCommentPop,
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT);
			mPopupWindow.setAnimationStyle(R.style.PupopWindow);
			mPopupWindow
					.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
			// This call replaces the mode set just above, so the window ends up resizing for the
			// keyboard.
			mPopupWindow
					.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			mPopupWindow.setFocusable(true);
			mPopupWindow.setOutsideTouchable(true);
			// A background drawable lets outside touches and the back key close the focusable
			// popup.
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mPopupWindow.setWidth(WindowManager.LayoutParams.FILL_PARENT);
			mPopupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
			break;
		default:
			break;
		}
	}

	/**
	 * Checks connectivity first and sends message 6 with no text when offline. A "true" parse
	 * result sends message 4, any other result sends 5, and a null response sends 6.
	 */
	private void publishComment(final String newsContent, final String newsID) {
		startProgressDialog();
		new Thread() {
			public void run() {
				boolean networkAvailabl = NetworkUtil
						.isNetworkAvailable(getApplicationContext());
				if (networkAvailabl) {
					List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
					nameValuePair.add(new BasicNameValuePair("content",
							newsContent));
					nameValuePair.add(new BasicNameValuePair("newsid", newsID));
					nameValuePair.add(new BasicNameValuePair("uid",
							Constants.uid));
					nameValuePair.add(new BasicNameValuePair("typeid", type));
					StringBuffer sb = HttpUtil.getDataFromServer(
							"http://www.newsportal.example/InsertToSql108/AddComment.aspx", nameValuePair);

					Logger.d("url", "添加评论==http://www.newsportal.example/InsertToSql108/AddComment.aspx"
							+ nameValuePair.toString());

					if (sb != null) {
						Logger.d("ddd", "sb==" + sb.toString());
						String publishResult = ResolveJson
								.publishCommentResultParse(sb.toString());
						if ("true".equals(publishResult)) {
							Message msg = handler.obtainMessage(4, "评论成功");
							handler.sendMessage(msg);
						} else {
							Message msg = handler.obtainMessage(5, "评论失败");
							handler.sendMessage(msg);
						}

					} else {
						Logger.d("ddd", "sb==null");
						Message msg = handler.obtainMessage(6, "网络不可用，请稍后重试！");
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
	 * 获取评论列表
	 * 
	 * @param newsID
	 * @param newsPage
	 */
	private void getNewsCommentList(final String newsID, final int newsPage) {
		// The page parameter shadows the field. On page 1, a null response or no network sends no
		// message, so the current list stays as it is. Later pages report failure with message 10.
		new Thread() {
			@Override
			public void run() {
				boolean networkAvailabl = NetworkUtil.isNetworkAvailable(mContext);
				if (networkAvailabl) {
					List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
					nameValuePair.add(new BasicNameValuePair("page", String
							.valueOf(newsPage)));
					nameValuePair.add(new BasicNameValuePair("newsId", newsID));
					nameValuePair.add(new BasicNameValuePair("typeid", type));
					StringBuffer sb = HttpUtil
							.getDataFromServer("http://www.newsportal.example/InsertToSql108/Comments.aspx",
									nameValuePair);

					Logger.d("url", "sb==http://www.newsportal.example/InsertToSql108/Comments.aspx"
							+ nameValuePair.toString());
					if (sb != null) {
						if (1 == newsPage) {
							Logger.d("ddd", "sb==" + sb.toString());
							// Page 1 reassigns the shared static list on the worker thread before
							// message 7 builds the adapter around it.
							commentsGroupList = ResolveJson
									.mineCommentsParse(sb.toString());
							Message msg = handler
									.obtainMessage(7);
							handler.sendMessage(msg);
						} else {
							Logger.d("TAG", "sb==" + sb.toString());
							morList = ResolveJson
									.mineCommentsParse(sb.toString());
							// A null or empty later page clears Moredata and sends message 9,
							// which rolls the page counter back.
							if (morList == null || morList.isEmpty()) {
								Moredata = false;
								Message msg = handler.obtainMessage(9);
								handler.sendMessage(msg);
							} else {
								Message msg = handler.obtainMessage(8, morList);
								handler.sendMessage(msg);
							}
						}
					} else {
						if (1 != newsPage) {
							Message msg = handler.obtainMessage(10);
							handler.sendMessage(msg);
						}
					}
				} else if (1 != newsPage) {
					Message msg = handler.obtainMessage(10);
					handler.sendMessage(msg);
				}
			};
		}.start();
	}

	/**
	 * Maps pager positions onto dot indexes with modulo, so the pager can report positions beyond
	 * the image count.
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		private int oldPosition = 0;

		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageSelected(int position) {
			currentItem = position;
			oldPosition = position;
			// The raw position is stored first, then the parameter is reduced to a dot index. For
			// example, position 7 with 3 dots focuses dot 1.
			position = position % imageViewPics.length;
			// Each pass re-marks the selected dot as focused and resets every other dot to the
			// plain indicator.
			for (int i = 0; i < imageViewPics.length; i++) {
				imageViewPics[position]
						.setBackgroundResource(R.drawable.page_indicator_focused);
				if (position != i) {
					imageViewPics[i]
							.setBackgroundResource(R.drawable.page_indicator);
				}
			}
		}

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The counter is raised before the request is sent, and messages 9 and 10 undo it when the
		// page is empty or fails.
		newsPage++;
		getNewsCommentList(newId, newsPage);
	}

}
