/*
 * Shows one news comment at the top of a list and pages in its replies beneath it. It also lets
 * the user like, dislike, report or reply to that comment or to any reply. The header comment is
 * read from the shared list in NewsDetailsActivity at the index passed in the intent. Each network
 * call runs on its own Thread, and the results come back through `handler` on the main thread as
 * message codes. Pages are fetched as the footer scrolls into view, gated by `Moredata` and
 * `pageNum`. All clicks go through one `onClick` switch, which serves the header, the vote menu
 * popup and the reply popup. `mPopupWindow` is rebuilt for whichever popup is about to be shown.
 */
package com.brinovia.news.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinovia.news.R;
import com.brinovia.news.adapter.AllNewsCommentsAdapter;
import com.brinovia.news.domain.CommentsGroupBean;
import com.brinovia.news.smartimage.SmartImageView;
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
 *
 * 新闻评论页面
 */
public class NewsCommentsActivity extends Activity implements
		View.OnClickListener {
	/**
	 * The header and both popup views are inflated once in initView. The more-menu view is
	 * re-inflated on every type 1 popup.
	 */
	private View headerView, morePopupView, mAddCommentPop;
	private RefresListView commentsList;
	private TextView nickname, commentTime, content, reviewTitle;
	private SmartImageView iconView;
	private ImageView moreImg, returnBtn, mExitPop, mPublishPop;
	private ProgressBar progressView;
	private TextView commentPraise;
	private AllNewsCommentsAdapter conmmenAdapter;
	private PopupWindow mPopupWindow;
	private EditText mPopEdit;
	private LayoutInflater mInflater,mlayoutInflater;
	private String nickName, commentId;
	private ProgressBar classifyProgressBar;
	private RelativeLayout mMainLayot;
	/**
	 * The list the adapter shows. A first-page fetch replaces it, and later pages are appended to
	 * it in handler case 6.
	 */
	private List<CommentsGroupBean> replyList = new ArrayList<CommentsGroupBean>();
	/**
	 * Points to the same list object as NewsDetailsActivity.commentsGroupList. Vote changes
	 * written here are visible to that activity too.
	 */
	private List<CommentsGroupBean> commentGroupBean = new ArrayList<CommentsGroupBean>();
	/**
	 * Holds the most recent extra page parsed on the worker thread before it is handed to the
	 * handler.
	 */
	private List<CommentsGroupBean> morList = new ArrayList<CommentsGroupBean>();
	/**
	 * Index of the header comment in commentGroupBean, from the "position" intent extra. Every
	 * vote and report action reads the entry at this index.
	 */
	int pos;
	/**
	 * The last page requested. It starts at 1, grows by one per footer load and is reset to 1
	 * after a successful reply.
	 */
	int pageNum = 1;
	private View footerView;
	private Button moreView;
	/**
	 * The target of the next reply, set by a list item click. reviewContent is the "回复：" prefix
	 * plus the nickname, and it is also shown as the popup title.
	 */
	private String CommentsID = "", reviewContent = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_comment_layout);

		mInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (classifyProgressBar != null) {
			classifyProgressBar.setVisibility(View.GONE);
		}
		// The order matters. setData writes into header views that initView creates, setonclick
		// needs those views, and the first fetch needs the commentId that setData sets.
		initView();
		setData();
		setonclick();
		getNewsCommentList(commentId, 1);
	}

	// 设置数据到视图
	private void setData() {
		// If the shared list is shorter than pos + 1, every get(pos) below throws
		// IndexOutOfBoundsException. The default index 0 still needs a non-empty list.
		commentGroupBean = NewsDetailsActivity.commentsGroupList;
		pos = getIntent().getIntExtra("position", 0);
		Logger.d("aaa", "===" + commentGroupBean.get(pos).getCommentsID());
		Logger.d("aaa", "===" + commentGroupBean.get(pos).getC_Content());
		commentId = commentGroupBean.get(pos).getCommentsID();
		nickName = commentGroupBean.get(pos).getNickName();
			iconView.setImageUrl(commentGroupBean.get(pos).getUserImagePath(),
					R.drawable.before_login_icon,
					R.drawable.before_login_icon);

		nickname.setText(commentGroupBean.get(pos).getNickName());
		content.setText(commentGroupBean.get(pos).getC_Content());
		commentTime.setText(commentGroupBean.get(pos).getCommentsTime());
		commentPraise.setText(commentGroupBean.get(pos).getZan());
		// Operation "0" means the user already liked this comment, so the pressed thumb icon is
		// shown. "1" (disliked) and "-1" (no vote) both get the plain icon.
		if ("0".equals(commentGroupBean.get(pos).getOperation())) {//赞
			Drawable myImage = getResources().getDrawable(R.drawable.good_news_press_item);
			commentPraise.setCompoundDrawablesWithIntrinsicBounds(myImage, null, null, null);
		} else {
			Drawable myImage = getResources().getDrawable(R.drawable.good_news_item);
			commentPraise.setCompoundDrawablesWithIntrinsicBounds(myImage, null, null, null);
		}
	}

	private void setonclick() {
		returnBtn.setOnClickListener(this);
		mExitPop.setOnClickListener(this);
		mPublishPop.setOnClickListener(this);
		commentPraise.setOnClickListener(this);
		moreImg.setOnClickListener(this);

		commentsList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				// A click on the header replies to the top-level comment. Any other row replies to
				// the reply bean at that position.
				if (view == headerView) {
					reviewContent = "回复：" + nickName;
					reviewTitle.setText(reviewContent);
					CommentsID = commentId;
				} else {
					CommentsGroupBean bean = (CommentsGroupBean) parent
							.getItemAtPosition(position);
					// addFooterView(view) registers the footer with null data, so a footer click
					// gives a null item and is ignored here.
					if (bean == null) {
						return;
					}
					reviewContent = "回复：" + bean.getNickName();
					reviewTitle.setText(reviewContent);
					CommentsID = bean.getCommentsID();
				}
				// Toggles the reply popup. It is rebuilt as type 2 first, because a type 1 menu
				// may have replaced mPopupWindow since the last time.
				if (mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				} else {
					initPopupWindow(0, 2);
					mPopupWindow.showAtLocation(mMainLayot, Gravity.BOTTOM, 0, 0);
				}
			}
		});

		commentsList.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// RefresListView still gets each scroll state change before the footer check runs.
				commentsList.onScrollStateChanged(view, scrollState);
				boolean scrollEnd = false;
				// Loading starts only when the footer is the last visible row. For example, if the
				// footer sits at position 11 and getLastVisiblePosition() is 11, scrollEnd becomes
				// true. Any exception here leaves scrollEnd false.
				try {
					if (view.getPositionForView(footerView) == view
							.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
				}
				Logger.d("TAG", "===" + scrollEnd + "===" + Moredata);
				// Moredata blocks a second request while one is in flight. Handler case 6 sets it
				// back to true, and an empty page leaves it false so no more pages are asked for.
				if (scrollEnd && Moredata) {
					Moredata = false;
					moreView.setText(getString(R.string.foot_more_load));
					moreView.setVisibility(View.GONE);
					progressView.setVisibility(View.VISIBLE);
					// pageNum goes up before the request. After the first page, the first footer
					// load asks for page 2, the next for page 3, and so on.
					pageNum++;
					addNewsCommentList(commentId, pageNum);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
				commentsList.onScroll(view, firstVisibleItem, visibleItemCount,totalItemCount);
			}
		});
	}

	/**
	 * Finds the activity views, builds the header and footer for the list, and prepares the reply
	 * popup content.
	 */
	private void initView() {
		mlayoutInflater=LayoutInflater.from(this.getApplicationContext());
		commentsList = (RefresListView) findViewById(R.id.comment_list);
		returnBtn = (ImageView) findViewById(R.id.depth_list_imageview);
		classifyProgressBar = (ProgressBar) findViewById(R.id.classify_pb);

		headerView = mInflater
				.inflate(R.layout.detials_news_comments_item, null);
		iconView = (SmartImageView) headerView
				.findViewById(R.id.comments_item_icon);
		nickname = (TextView) headerView
				.findViewById(R.id.comments_item_nickname);
		commentTime = (TextView) headerView
				.findViewById(R.id.comments_item_time);
		content = (TextView) headerView
				.findViewById(R.id.comments_item_content);
		commentPraise = (TextView) headerView
				.findViewById(R.id.details_comment_praise);
		moreImg = (ImageView) headerView
				.findViewById(R.id.comments_item_more);

		mAddCommentPop = LayoutInflater.from(this.getApplicationContext())
				.inflate(R.layout.review_popup_view, null);

		// 评论界面
		mExitPop = (ImageView) mAddCommentPop.findViewById(R.id.add_comment_exit);//返回
		reviewTitle=(TextView) mAddCommentPop.findViewById(R.id.reviewTitle);//评论对象
		mMainLayot = (RelativeLayout) findViewById(R.id.mainLayout);
		mPublishPop = (ImageView) mAddCommentPop.findViewById(R.id.add_comment_sure);//发表评论
		mPopEdit = (EditText) mAddCommentPop.findViewById(R.id.add_comment_edit);//输入框
		// The popup layout must define a background, or getBackground() returns null here. Alpha 0
		// makes that background fully transparent.
		mAddCommentPop.getBackground().setAlpha(0);

		footerView = mInflater.inflate(R.layout.listview_footer, null);
		progressView = (ProgressBar) footerView.findViewById(R.id.listview_foot_progress);
		moreView = (Button) footerView.findViewById(R.id.listview_foot_more);
		// The header and footer are attached before any adapter is set. The adapter is only set
		// later, in handler case 1.
		commentsList.addHeaderView(headerView);
		commentsList.addFooterView(footerView);
		// Builds a reply popup up front so mPopupWindow is non-null before any click handler calls
		// isShowing() on it.
		initPopupWindow(0, 2);
	}

	// 根据评论id获取回复
	private void getNewsCommentList(final String commentId, final int pageNum) {
		// Fetches page pageNum of replies to commentId. A success and a null response both send
		// message 1. Case 1 ignores msg.obj and rebuilds the adapter only when replyList is
		// non-empty. replyList is replaced on this worker thread before the message is sent.
		classifyProgressBar.setVisibility(View.VISIBLE);
		new Thread() {
			@Override
			public void run() {
				if (NetworkUtil
						.isNetworkAvailable(NewsCommentsActivity.this
								.getApplicationContext())) {
					List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
					nameValuePair.add(new BasicNameValuePair("commentsid",
							commentId));
					nameValuePair.add(new BasicNameValuePair("page", String
							.valueOf(pageNum)));
					StringBuffer sb = HttpUtil.getDataFromServer(
							"http://www.newsportal.example/InsertToSql/RepeatInfor.aspx",
							nameValuePair);
					if (sb != null) {
						Logger.d("ddd", "sb==" + sb.toString());
						replyList = ResolveJson.newsAllReplyParse(sb
								.toString());
						Message msg = handler.obtainMessage(1);
						handler.sendMessage(msg);

					} else {
						Logger.d("ddd", "sb==null");
						Message msg = handler.obtainMessage(1, "网络不可用，请检查网络设置！");
						handler.sendMessage(msg);
					}

				}

				// 4.无网络时
				else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getApplicationContext(), "网络不可用,请稍后重试",
									Toast.LENGTH_SHORT).show();
						}
					});
				}
			}

		}.start();

	}
	private boolean Moredata=true;
	/**
	 * Fetches a further page and appends it. An empty or null parse sets Moredata false and sends
	 * code 7, which handleMessage treats only by hiding the progress bars. A non-empty page
	 * travels as msg.obj with code 6.
	 */
	private void addNewsCommentList(final String commentId, final int pageNum) {
		new Thread() {
			@Override
			public void run() {
				if (NetworkUtil
						.isNetworkAvailable(NewsCommentsActivity.this
								.getApplicationContext())) {
					// 评论的回复列表
					List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
					nameValuePair.add(new BasicNameValuePair("commentsid",
							commentId));
					nameValuePair.add(new BasicNameValuePair("page", String
							.valueOf(pageNum)));
					StringBuffer sb = HttpUtil.getDataFromServer(
							"http://www.newsportal.example/InsertToSql/RepeatInfor.aspx",
							nameValuePair);
					if (sb != null) {
						Logger.d("ddd", "sb==" + sb.toString());
						morList = ResolveJson.newsAllReplyParse(sb
								.toString());
						if (morList == null || morList.isEmpty()) {
							Moredata=false;
							Message msg = handler.obtainMessage(7);
							handler.sendMessage(msg);
							return;
						}
						Message msg = handler.obtainMessage(6, morList);
						handler.sendMessage(msg);

					} else {
						Logger.d("ddd", "sb==null");
						Message msg = handler.obtainMessage(1, "网络不可用，请检查网络设置！");
						handler.sendMessage(msg);
					}

				}

				// 4.无网络时
				else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getApplicationContext(), "网络不可用,请稍后重试",
									Toast.LENGTH_SHORT).show();
						}
					});
				}
			}

		}.start();

	}

	@Override
	public void onClick(View v) {
		// Handles clicks from the header, the vote menu popup (praise, bad, report, exit) and the
		// reply popup (exit, publish).
		switch (v.getId()) {
			case R.id.comment_item_praise:
				if (mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
				// 点赞
				if ("-1".equals(commentGroupBean.get(pos).getOperation())) {
					Toast.makeText(getApplicationContext(), "已赞", Toast.LENGTH_SHORT);
					// The server request starts on its own thread, and the local count and icon
					// change at once whatever that request returns.
					setPraiseType(0, pos, "0");
					commentGroupBean.get(pos).setZan(
							String.valueOf((Integer.parseInt(commentGroupBean
									.get(pos).getZan()) + 1)));
					commentGroupBean.get(pos).setOperation("0");
					commentPraise.setText(commentGroupBean.get(pos).getZan());
					Resources ress = getResources();
					Drawable myImages = ress.getDrawable(R.drawable.good_news_press_item);
					commentPraise.setCompoundDrawablesWithIntrinsicBounds(myImages, null, null, null);
				} else {
					Toast.makeText(getApplicationContext(), "您已经点过了",
							Toast.LENGTH_SHORT).show();
				}
				break;
			// A dislike increments the uZan count and sets operation "1". The header's like count
			// and icon stay as they are.
			case R.id.comment_item_bad:
				if (mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
				if ("-1".equals(commentGroupBean.get(pos).getOperation())) {
					Toast.makeText(getApplicationContext(), "已踩", Toast.LENGTH_SHORT);
					// 0点赞，1踩，-1默认
					commentGroupBean.get(pos).setuZan(
							String.valueOf((Integer.parseInt(commentGroupBean
									.get(pos).getuZan()) + 1)));
					commentGroupBean.get(pos).setOperation("1");
					setPraiseType(1, pos, "1");

				} else {
					Toast.makeText(getApplicationContext(), "您已经点过了",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.comment_item_report:
				if (mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
				// Opens ReportActivity with the header comment's id in the "commentId" extra.
				Intent intent=new Intent(getApplicationContext(), ReportActivity.class);
				intent.putExtra("commentId", commentGroupBean.get(pos)
						.getCommentsID());
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				break;

			case R.id.comment_item_exit:
				if (mPopupWindow != null) {
					mPopupWindow.dismiss();
				}
				break;

			case R.id.depth_list_imageview: {
				finish();
			}
			break;
			case R.id.details_comment_praise: {
				if ("-1".equals(commentGroupBean.get(pos).getOperation())) {
					// 0点赞，1踩，-1默认
					setPraiseType(0, pos, "0");
					commentGroupBean.get(pos).setZan(
							String.valueOf((Integer.parseInt(commentGroupBean
									.get(pos).getZan()) + 1)));
					commentGroupBean.get(pos).setOperation("0");
					commentPraise.setText(commentGroupBean.get(pos).getZan());
					Resources res = getResources();
					Drawable myImage = res.getDrawable(R.drawable.good_news_press_item);
					commentPraise.setCompoundDrawablesWithIntrinsicBounds(myImage, null, null, null);
				} else {
					Toast.makeText(getApplicationContext(), "您已经点过了",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
			case R.id.comments_item_more: {
				// The menu is rebuilt on every tap so its counts and icons match the current vote
				// state. It is then toggled. It opens left of the button by one button width: a
				// button at x=600 that is 80 wide puts the menu at x=520.
				initPopupWindow(pos, 1);
				int[] location = new int[2];
				v.getLocationOnScreen(location);
				if (mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				} else {




					Logger.d("aaa", "aaaa===" + v.getHeight());
					Logger.d("aaa", "aaaa===" + v.getWidth());

					mPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY,
							location[0] - v.getWidth(), location[1]);
				}
			}
			break;
			// 添加评论页面
			case R.id.add_comment_exit:// 退出
				if (mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
				break;
			case R.id.add_comment_sure:// 发布评论
				// Only an exactly empty input is rejected. A reply of spaces still goes out.
				if ("".equals(mPopEdit.getText().toString())) {
					Toast.makeText(getApplicationContext(), "请输入回复内容", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				Logger.d("ddd", "aa=="+reviewContent+":"+mPopEdit.getText().toString());
				// The text sent is the reply prefix, a colon, and the typed text, for example
				// "回复：<nickname>:hello".
				reviewComment(CommentsID, reviewContent + ":"+ mPopEdit.getText().toString());
				break;
			default:
				break;
		}
	}

	/**
	 * Type 1 builds a new window around a fresh vote menu for the comment at pos. Type 2 wraps the
	 * shared mAddCommentPop. Any other type keeps the current window but still applies the
	 * settings at the end.
	 */
	private void initPopupWindow(int position, int type) {
		switch (type) {
			case 1:
				morePopupView = mlayoutInflater.inflate(
						R.layout.comment_item_more, null);
				mPopupWindow = new PopupWindow(morePopupView,
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				TextView praise = (TextView) morePopupView
						.findViewById(R.id.comment_item_praise);
				TextView bad = (TextView) morePopupView
						.findViewById(R.id.comment_item_bad);
				ImageView report = (ImageView) morePopupView
						.findViewById(R.id.comment_item_report);
				ImageView exit = (ImageView) morePopupView
						.findViewById(R.id.comment_item_exit);
				Logger.d("aa", "zan===" + commentGroupBean.get(pos).getZan());
				praise.setText(commentGroupBean.get(pos).getZan());
				bad.setText(commentGroupBean.get(pos).getuZan());
				praise.setOnClickListener(this);
				bad.setOnClickListener(this);
				report.setOnClickListener(this);
				exit.setOnClickListener(this);
				// Exactly one state is drawn. "0" presses the like icon, "1" presses the dislike
				// icon, and anything else sets both plain icons. In the first two cases the other
				// button keeps its layout default.
				if ("0".equals(commentGroupBean.get(pos).getOperation())) {
					Drawable myImage = getResources().getDrawable(R.drawable.good_news_press_item);
					praise.setCompoundDrawablesWithIntrinsicBounds(myImage, null,null, null);
				} else if ("1".equals(commentGroupBean.get(pos).getOperation())) {
					Drawable myImage = getResources().getDrawable(R.drawable.bad_news_press_item);
					bad.setCompoundDrawablesWithIntrinsicBounds(myImage, null,null, null);
				}else{
					Resources res = getResources();
					Drawable myImage = res.getDrawable(R.drawable.good_news_item);
					praise.setCompoundDrawablesWithIntrinsicBounds(myImage,null,null, null);
					Drawable myImageb = res.getDrawable(R.drawable.bad_news_item);
					bad.setCompoundDrawablesWithIntrinsicBounds(myImageb, null,null, null);
				}
				mPopupWindow.setAnimationStyle(R.style.PupopWindowAnima);
				break;
			case 2:// 添加评论
				mPopupWindow = new PopupWindow(mAddCommentPop,LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				mPopupWindow.setAnimationStyle(R.style.PupopWindow);

				mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
				mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

				break;

			default:
				break;
		}

		// Focusable lets the EditText take input and lets back dismiss the popup. A non-null
		// background drawable is what makes outside-touch dismissal work on older platforms.
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	// 发表评论
	private void reviewComment(final String commentid, final String content) {
		// Posts a reply to commentid, sending the text and Constants.uid. The parser must return
		// exactly "true" for code 3. Any other result or a null response gives code 4.
		classifyProgressBar.setVisibility(View.VISIBLE);
		new Thread() {
			@Override
			public void run() {
				// 1.判断网络状态
				if (NetworkUtil
						.isNetworkAvailable(getApplicationContext())) {
					// 请求网络
					List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
					nameValuePair.add(new BasicNameValuePair("commentid",
							commentid));
					nameValuePair.add(new BasicNameValuePair("content", content));
					nameValuePair.add(new BasicNameValuePair("uid", Constants.uid));
					StringBuffer sb = HttpUtil.getDataFromServer(
							"http://www.newsportal.example/InsertToSql/AddCommRepeat.aspx",
							nameValuePair);
					Logger.d("ddd",
							"URLhttp://www.newsportal.example/InsertToSql/AddCommRepeat.aspx=="
									+ commentid + "--" + content + "--" + Constants.uid);
					if (sb != null) {
						Logger.d("ddd", "sb==" + sb.toString());
						String result = ResolveJson.publishCommentResultParse(sb
								.toString());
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

				}
				// 4.无网络时
				else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getApplicationContext(), "网络不可以，请稍后重试！",
									Toast.LENGTH_SHORT).show();
						}
					});
				}
			}

		}.start();

	}

	/**
	 * Made in a field initializer while the activity is built on the main thread, so handleMessage
	 * runs there. Every message hides both progress bars before the switch.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (classifyProgressBar != null) {
				classifyProgressBar.setVisibility(View.GONE);
			}
			progressView.setVisibility(View.GONE);
			switch (msg.what) {
				case 1:
					// An empty first page leaves the previous adapter (or none) in place.
					if (replyList.size() != 0) {
						conmmenAdapter = new AllNewsCommentsAdapter(
								getApplicationContext(), replyList,
								commentsList);
						commentsList.setAdapter(conmmenAdapter);
					}
					break;
				case 3:// 回复成功
					if (mPopupWindow.isShowing()) {
						mPopupWindow.dismiss();
					}
					Toast.makeText(getApplicationContext(),
							(String) msg.obj, Toast.LENGTH_SHORT).show();
					// After a successful reply the list reloads from page 1. replyList is then
					// replaced, which drops any extra pages loaded before.
					pageNum = 1;
					getNewsCommentList(commentId, 1);
					mPopEdit.setText("");
					break;
				case 4: // 回复失败
					Toast.makeText(getApplicationContext(),
							(String) msg.obj, Toast.LENGTH_SHORT).show();
					break;
				case 5: // 联网失败
					Toast.makeText(getApplicationContext(), "网络不可用，请稍后重试！",
							Toast.LENGTH_SHORT).show();
					break;
				case 6:
					// A non-empty page was received, so further footer loads are allowed again.
					Moredata=true;
					replyList.addAll((List<CommentsGroupBean>) msg.obj);
					conmmenAdapter.notifyDataSetChanged();
					moreView.setVisibility(View.GONE);
					progressView.setVisibility(View.GONE);
					break;
				default:
					break;
			}
		}
	};

	// 评论点赞或踩 0点赞，1踩
	private void setPraiseType(final int type, final int position,
							   final String key) {
		new Thread() {
			@Override
			public void run() {
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("key", key));
				nameValuePair.add(new BasicNameValuePair("commentsid",
						commentGroupBean.get(pos).getCommentsID()));
				nameValuePair.add(new BasicNameValuePair("uid", Constants.uid));
				HttpUtil.getDataFromServer(
						"http://www.newsportal.example/Praise.aspx",
						nameValuePair);
				Logger.d("url", "url==http://www.newsportal.example/Praise.aspx"
						+ "====" + nameValuePair.toString());
			}

		}.start();
	}
	/**
	 * Starts the Umeng analytics session for this screen. onPause must pair with it to end the
	 * session.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
