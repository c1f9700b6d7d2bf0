/*
 * Shows the comment thread of one news item as an expandable list of top-level comments and their
 * replies. A logged-in user can post comments, reply, load more pages and toggle a collection
 * mark. Each network call runs on its own new Thread, stores parsed results in fields, then posts
 * a numbered Message to handler, which updates the views on the main thread. onCreate reads the
 * item id from the Intent extra "id", then starts the first-page load and the collection check.
 * Scrolling to the footer loads the next page, and a successful post or reply reloads page one.
 */
package com.brinovia.news.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brinovia.news.R;
import com.brinovia.news.adapter.DepthCommentsAdapter;
import com.brinovia.news.domain.CommentsChildBean;
import com.brinovia.news.domain.CommentsGroupBean;
import com.brinovia.news.domain.CommentsInfo;
import com.brinovia.news.utils.Constants;
import com.brinovia.news.utils.HttpUtil;
import com.brinovia.news.utils.Logger;
import com.brinovia.news.utils.NetworkUtil;
import com.brinovia.news.utils.ResolveJson;
import com.brinovia.news.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DepthCommentActivity extends Activity implements OnClickListener {
	private Context mContext = this;
	/**
	 * Public and static, so the list outlives this activity instance and is visible to other
	 * classes; getNewsCommentList replaces it with the parsed first page and handler case 8
	 * appends later pages to it.
	 */
	public static List<CommentsGroupBean> commentsGroupList = new ArrayList<CommentsGroupBean>();
	/**
	 * Holds the groups parsed for the latest extra page until handler case 8 copies them into
	 * commentsGroupList.
	 */
	public static List<CommentsGroupBean> moreGroupList = new ArrayList<CommentsGroupBean>();
	/**
	 * Parallel to commentsGroupList: entry i holds the replies of group i, so both lists must grow
	 * together, as case 8 does.
	 */
	private List<List<CommentsChildBean>> commentsChildList = new ArrayList<List<CommentsChildBean>>();
	private List<List<CommentsChildBean>> moreChildList = new ArrayList<List<CommentsChildBean>>();
	ExpandableListView comment_list;
	DepthCommentsAdapter newsCommentsAdapter;
	private View mAddCommentPop;// 添加评论窗口
	ImageView mExitPop;
	ImageView mPublishPop;
	private PopupWindow mPopupWindow;// 弹出窗口
	private EditText mPopEdit;
	private ProgressBar classifyProgressBar, progressView;
	private TextView textAddComment, mReviewBtn;
	private TextView latest_comments_tx, latest_comments_line,reviewTitle;
	private int reviewType = 1; //1回复评论,2发布评论
	private String reviewContent="";
	/**
	 * Id of the comment the next reply targets, set by a group or child click and read when the
	 * send button is pressed.
	 */
	private String CommentsID="";
	private CommentsInfo commentInfo,moreInfo;
	private ImageView returnBtn, mCollectionBtn;
	private View footerView;
	private Button moreView;
	String type = "";
	/**
	 * Author id of the last clicked group; when it equals Constants.uid the reply is sent without
	 * the nickname prefix.
	 */
	String userID="";
	String newsID="";
	/**
	 * Prevents overlapping page loads: cleared when a load starts and set again when handler gets
	 * case 8 or 10.
	 */
	private boolean Moredata=true;
	/**
	 * Last page requested; the first page is always fetched as page 1, so scrolling starts extra
	 * loads at 2.
	 */
	int pageNum=1;
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch views; the worker threads only post messages to it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (classifyProgressBar != null) {
				classifyProgressBar.setVisibility(View.GONE);
			}
			// Every message hides the footer progress, including ones with no matching case, such
			// as what 0.
			progressView.setVisibility(View.GONE);
			switch (msg.what) {
			case 1:
				if (commentsGroupList.size() != 0) {
					// A new adapter is built each time because the loader thread swaps in new list
					// objects instead of filling the old ones.
					newsCommentsAdapter = new DepthCommentsAdapter(
							getApplicationContext(),commentsGroupList,
							commentsChildList);
					comment_list.setAdapter(newsCommentsAdapter);
					// All groups are expanded here because onGroupClick consumes group clicks, so
					// the user cannot expand them by touch.
					for (int i = 0; i < commentsGroupList.size(); i++) {
						comment_list.expandGroup(i);
					}
					textAddComment.setVisibility(View.GONE);
					latest_comments_tx.setVisibility(View.VISIBLE);
					latest_comments_line.setVisibility(View.VISIBLE);
				} else {
					// With no comments, the add-comment prompt replaces the "latest comments"
					// heading and its divider.
					textAddComment.setVisibility(View.VISIBLE);
					latest_comments_tx.setVisibility(View.GONE);
					latest_comments_line.setVisibility(View.GONE);
				}
				break;
			// Follows a successful comment or reply: the popup closes, the page counter resets and
			// page one is fetched again so the new entry appears, then the input is cleared.
			case 3:
				if (mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
				Toast.makeText(mContext, (String )msg.obj, Toast.LENGTH_SHORT).show();
				pageNum=1;
				getNewsCommentList(newsID);
				mPopEdit.setText("");
				break;
			case 4:
				Toast.makeText(getApplicationContext(), (String )msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			case 5:
				Toast.makeText(getApplicationContext(), "网络不可用，请稍后重试！",
						Toast.LENGTH_SHORT).show();
				break;
			case 6:
				// The collection result string is compared with fixed codes: "2" shows the
				// collected icon, "0" the plain one, and anything else, null included, shows the
				// failure toast.
				if("2".equals((String )msg.obj)){
					Toast.makeText(getApplicationContext(), "收藏成功", Toast.LENGTH_SHORT).show();
					mCollectionBtn.setImageResource(R.drawable.red_story_back);
				}else if("0".equals((String )msg.obj)){
					Toast.makeText(getApplicationContext(), "取消收藏", Toast.LENGTH_SHORT).show();
					mCollectionBtn.setImageResource(R.drawable.story_back);
				}else{
					Toast.makeText(getApplicationContext(), "收藏失败", Toast.LENGTH_SHORT).show();
				}
				break;
			case 7:
				// Initial state from getIsCollection: only the body "1" shows the collected icon.
				if("1".equals((String )msg.obj)){
					mCollectionBtn.setImageResource(R.drawable.red_story_back);
				}else{
					mCollectionBtn.setImageResource(R.drawable.story_back);
				}
				break;
			case 8:
				Moredata=true;
				// Children are appended together with groups so that index i in both lists still
				// refers to the same comment.
				commentsChildList.addAll(moreChildList);
				commentsGroupList.addAll(moreGroupList);
				if (newsCommentsAdapter == null) {
					newsCommentsAdapter = new DepthCommentsAdapter(
							getApplicationContext(),commentsGroupList,
							commentsChildList);
					comment_list.setAdapter(newsCommentsAdapter);
				}
				newsCommentsAdapter.notifyDataSetChanged();
				moreView.setVisibility(View.GONE);
				progressView.setVisibility(View.GONE);
				break;
			case 10:// 加载更多失败
				Moredata=true;
				// Rolls back the increment made on scroll so the next scroll asks for the same
				// page again; e.g. page 2 fails, pageNum goes from 2 back to 1, and the next
				// scroll requests 2.
				pageNum--;
				Toast.makeText(getApplicationContext(), (String )msg.obj, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.depth_comment_activity);
		initViews();
		// The id is kept in the field for later reloads and paging, and both startup requests use
		// it.
		newsID=getIntent().getStringExtra("id");
		getNewsCommentList(newsID);
		getIsCollection(newsID);
	}
	/**
	 * 初始化控件
	 */
	private void initViews() {
		comment_list = (ExpandableListView) findViewById(R.id.comment_list);
		textAddComment = (TextView) findViewById(R.id.footer_add_comment);
		classifyProgressBar = (ProgressBar) findViewById(R.id.classify_pb);
		textAddComment = (TextView) findViewById(R.id.footer_add_comment);
		mAddCommentPop = LayoutInflater.from(mContext).inflate(
				R.layout.review_popup_view, null);
		mExitPop = (ImageView) mAddCommentPop.findViewById(R.id.add_comment_exit);
		reviewTitle = (TextView) mAddCommentPop.findViewById(R.id.reviewTitle);
		mPublishPop = (ImageView) mAddCommentPop.findViewById(R.id.add_comment_sure);
		mPopEdit = (EditText) mAddCommentPop.findViewById(R.id.add_comment_edit);
		latest_comments_tx = (TextView) findViewById(R.id.latest_comments_tx);
		latest_comments_line = (TextView) findViewById(R.id.latest_comments_line);
		// Alpha 0 makes the popup layout's own background fully transparent.
		mAddCommentPop.getBackground().setAlpha(0);
		returnBtn = (ImageView) findViewById(R.id.depth_list_imageview);
		mReviewBtn = (TextView) findViewById(R.id.reviewBtn);
		mCollectionBtn = (ImageView) findViewById(R.id.collectionBtn);
		footerView = getLayoutInflater().inflate(R.layout.listview_footer, null);
		progressView= (ProgressBar)footerView.findViewById(R.id.listview_foot_progress);
		moreView= (Button)footerView.findViewById(R.id.listview_foot_more);
		// The scroll listener compares the footer's position with the last visible row to detect
		// the end of the list.
		comment_list.addFooterView(footerView);
		textAddComment.setOnClickListener(this);
		mExitPop.setOnClickListener(this);
		mPublishPop.setOnClickListener(this);
		mReviewBtn.setOnClickListener(this);
		mCollectionBtn.setOnClickListener(this);
		returnBtn.setOnClickListener(this);
		// A zero cache color hint stops the list from filling rows with a solid color while
		// scrolling; the null indicator hides the expand arrows.
		comment_list.setCacheColorHint(0);
		comment_list.setGroupIndicator(null);
		comment_list.setOnGroupClickListener(new OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Taps for which Util.isFastDoubleClick returns true are ignored.
				if (!Util.isFastDoubleClick()) {
					reviewType = 1;
					// Target author, title and comment id are taken from the tapped group before
					// the login check, so they are ready when the popup's send button is pressed.
					userID = commentsGroupList.get(groupPosition).getUserID();
					reviewContent = "回复：" + commentsGroupList.get(groupPosition).getNickName();
					reviewTitle.setText(reviewContent);
					CommentsID= commentsGroupList.get(groupPosition).getCommentsID();
					if (Constants.IS_LOGIN) {
						initPopupWindow(1);
						if (mPopupWindow.isShowing()) {
							mPopupWindow.dismiss();
						} else {
							mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
						}
					}else {
						Intent intent=new Intent(getApplicationContext(), LoginActivity.class);
						startActivity(intent);
					}
				}
				// Returning true consumes the click, so the list never collapses or expands the
				// group itself.
				return true;
			}
		});
		
		comment_list.setOnChildClickListener(new OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				
				if (!Util.isFastDoubleClick()) {
					// Child index 2 opens the detail screen, which receives only the group index
					// as extra "position"; any other child index opens the reply popup for that
					// child.
					if (childPosition == 2) {
						if (Constants.IS_LOGIN) {
							Intent intent = new Intent(getApplicationContext(), DepthCommentsDetailActivity.class);
							intent.putExtra("position", groupPosition);
							startActivity(intent);
						} else {
							Intent intent=new Intent(getApplicationContext(), LoginActivity.class);
							startActivity(intent);
						}
					} else {
						reviewType = 1;
						reviewContent ="回复："+ commentsChildList.get(groupPosition).get(childPosition).getNickName();
						CommentsID = commentsChildList.get(groupPosition).get(childPosition).getCommentsID();
						Logger.d("ddd", "reviewContent=="+reviewContent);
						reviewTitle.setText(reviewContent);
						
						if (Constants.IS_LOGIN) {
							initPopupWindow(1);
							if (mPopupWindow.isShowing()) {
								mPopupWindow.dismiss();
							} else {
								mPopupWindow.showAtLocation(v, Gravity.BOTTOM,
										0, 0);
							}
						} else {
							Intent intent=new Intent(getApplicationContext(), LoginActivity.class);
							startActivity(intent);
						}
					}
				}
				// Returning false leaves the list's default child-click handling in place.
				return false;
			}
		});
		
		comment_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The end is reached when the footer is the last visible row; any exception from
				// the position lookup leaves scrollEnd false, so nothing loads.
				boolean scrollEnd = false;
				try {
					if (view.getPositionForView(footerView) == view
			                .getLastVisiblePosition()) scrollEnd=true;
				} catch (Exception e) {
				}
				Logger.d("TAG", "==="+scrollEnd+"==="+Moredata);
				if (scrollEnd && Moredata) {
					// Cleared before the request starts so further scroll events cannot start a
					// second load.
					Moredata=false;
					moreView.setText(getString(R.string.foot_more_load));
					moreView.setVisibility(View.GONE);
					progressView.setVisibility(View.VISIBLE);
					// pageNum is bumped here and passed as a parameter, so the thread requests
					// this page value even if the field changes meanwhile.
					pageNum++;
					addNewsCommentList(newsID,pageNum);
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		
	}
	
	/**
	 * 判断是否收藏
	 * */
	private void getIsCollection(final String newsID) {
		// Runs on a worker thread; only a non-null response posts what 7 with the raw body, so
		// without one the icon stays as it is.
		new Thread() {
			@Override
			public void run() {
				if (NetworkUtil.isNetworkAvailable(mContext)) {
					List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
					nameValuePair.add(new BasicNameValuePair("newsID", newsID));
					nameValuePair.add(new BasicNameValuePair("uid", Constants.uid));
					StringBuffer sb = HttpUtil.getDataFromServer(
							"http://www.news-portal.example/MagaCol/IsCollectionAd.aspx", nameValuePair);
					Logger.d("url", "sb==" + "http://www.news-portal.example/MagaCol/IsCollectionAd.aspx"
							+ nameValuePair.toString());
					if (sb != null) {
						Logger.d("ddd", "sb==" + sb.toString());
						Message msg = handler.obtainMessage(7, sb.toString());
						handler.sendMessage(msg);
					}
				}
			}
		}.start();
	}
	
	
	/**
	 * 获取新闻评论列表数据 参数 page:页码 newsID：新闻ID uid:用户ID
	 */
	private void getNewsCommentList(final String newsID) {
		new Thread() {
			@Override
			public void run() {
				if (NetworkUtil.isNetworkAvailable(mContext)) {
					List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
					// Always requests page 1 whatever pageNum holds; case 3 resets pageNum to
					// match before calling this.
					nameValuePair.add(new BasicNameValuePair("page", "1"));
					nameValuePair.add(new BasicNameValuePair("newsID", newsID));
					nameValuePair.add(new BasicNameValuePair("uid", Constants.uid));
					StringBuffer sb = HttpUtil.getDataFromServer("http://www.news-portal.example/MagaCol/MagaComments.aspx", nameValuePair);
					Logger.d("url", "sb==" + "http://www.news-portal.example/MagaCol/MagaComments.aspx"+ nameValuePair.toString());
					if (sb != null) {
						Logger.d("ddd", "sb==" + sb.toString());
						// The parsed lists replace the fields on this worker thread, and the
						// handler reads them after message 1 arrives.
						commentInfo = ResolveJson.newsCommentsParse(sb.toString());
						commentsChildList = commentInfo.getCommentsChildList();
						commentsGroupList = commentInfo.getCommentsGroupList();
						Message msg = handler.obtainMessage(1);
						handler.sendMessage(msg);
					} else {
						Logger.d("ddd", "sb==null");
					}
				} else {
					// With no what given, the message carries 0, which the handler uses only to
					// hide the progress views.
					Message msg = handler.obtainMessage();
					handler.sendMessage(msg);
				}
			}
		}.start();
	}
	
	/**
	 * 获取新闻评论列表更多数据 参数 page:页码 newsID：新闻ID uid:用户ID
	 */
	private void addNewsCommentList(final String newsID,final int pageNum) {
		new Thread() {
			@Override
			public void run() {
				if (NetworkUtil.isNetworkAvailable(mContext)) {
					List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
					// This pageNum is the final parameter captured when the call was made, not the
					// field.
					nameValuePair.add(new BasicNameValuePair("page", String.valueOf(pageNum)));
					nameValuePair.add(new BasicNameValuePair("newsID", newsID));
					nameValuePair.add(new BasicNameValuePair("uid", Constants.uid));
					StringBuffer sb = HttpUtil.getDataFromServer("http://www.news-portal.example/MagaCol/MagaComments.aspx", nameValuePair);
					Logger.d("url", "sb==" + "http://www.news-portal.example/MagaCol/MagaComments.aspx"+ nameValuePair.toString());
					if (sb != null) {
						Logger.d("ddd", "sb==" + sb.toString());
						moreInfo = ResolveJson.newsCommentsParse(sb.toString());
						moreChildList = moreInfo.getCommentsChildList();
						moreGroupList = moreInfo.getCommentsGroupList();
						if(moreGroupList.isEmpty() || moreGroupList ==null){
							Moredata=false;
							Message msg = handler.obtainMessage(9);
							handler.sendMessage(msg);
						}else{
							// A non-empty page posts what 8, which merges moreGroupList and
							// moreChildList into the shown lists on the main thread.
							Message msg = handler.obtainMessage(8);
							handler.sendMessage(msg);
						}
					} else {
						Logger.d("ddd", "sb==null");
						// Both failure paths send what 10 with a toast text, so the handler
						// reopens paging and rolls back pageNum.
						Message msg = handler.obtainMessage(10, "网络不可用，请检查网络设置！");
						handler.sendMessage(msg);
					}
				} else {
					Message msg = handler.obtainMessage(10, "网络不可用，请稍后重试！");
					handler.sendMessage(msg);
				}
			}
		}.start();
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Sets reviewType 2 but leaves the popup title unchanged, so it keeps whatever text a
			// previous tap set.
			case R.id.footer_add_comment:
				reviewType = 2;
				if (Constants.IS_LOGIN) {
					initPopupWindow(1);
					if (mPopupWindow.isShowing()) {
						mPopupWindow.dismiss();
					} else {
						mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
					}
				} else {
					Intent intenta = new Intent(getApplicationContext(), LoginActivity.class);
					startActivity(intenta);
				}
				break;
			case R.id.reviewBtn:
				reviewType = 2;
				// The title shows a placeholder prompt for a new comment instead of a reply
				// target.
				reviewContent="说点什么";
				reviewTitle.setText(reviewContent);
				if (Constants.IS_LOGIN) {
					initPopupWindow(1);
					if (mPopupWindow.isShowing()) {
						mPopupWindow.dismiss();
					} else {
						mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
					}
				} else {
					Intent intent=new Intent(getApplicationContext(), LoginActivity.class);
					startActivity(intent);
				}
				
				break;
			case R.id.depth_list_imageview:
				finish();
				break;
			case R.id.collectionBtn:
				if (Constants.IS_LOGIN) {
					addNewsCollection(newsID);
				}else {
					Intent intent2 = new Intent(getApplicationContext(), LoginActivity.class);
					startActivity(intent2);
				}
				break;
			case R.id.add_comment_exit:
				if (mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
				break;
			case R.id.add_comment_sure:

				// The send action depends on reviewType: 1 sends a reply to CommentsID, 2 posts a
				// new comment on newsID; empty input shows a toast and sends nothing.
				if(reviewType == 1){
					if ("".equals(mPopEdit.getText().toString())) {
						Toast.makeText(getApplicationContext(), "请输入回复内容",Toast.LENGTH_SHORT).show();
						break;
					}
					Logger.d("ddd", "aa=="+reviewContent+":"+mPopEdit.getText().toString());
					// A reply to one's own comment sends the bare text; otherwise the title and
					// the text are joined with a colon, e.g. a title T and input "ok" are sent as
					// "T:ok".
					if(Constants.uid.equals(userID)){
						reviewComment(CommentsID, mPopEdit.getText().toString());
					}else{
						reviewComment(CommentsID, reviewContent+":"+mPopEdit.getText().toString());
					}
				}else if(reviewType == 2){
					if ("".equals(mPopEdit.getText().toString())) {
						Toast.makeText(getApplicationContext(), "请输入评论内容",
								Toast.LENGTH_SHORT).show();
						break;
					}
					publishComment(mPopEdit.getText().toString(),newsID);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 初始化评论弹出窗口
	 * 
	 * @param i
	 */
	private void initPopupWindow(int i) {
		switch (i) {
		case 1:
			// Builds a new PopupWindow around the same inflated view on each call, full width and
			// as tall as its content.
			mPopupWindow = new PopupWindow(mAddCommentPop,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			mPopupWindow
					.setAnimationStyle(R.style.PupopWindow);
			mPopupWindow
					.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
			// The second setSoftInputMode call replaces the first, so the window resizes for the
			// keyboard.
			mPopupWindow
					.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			// Focusable lets the EditText take keyboard input; outside-touchable plus a background
			// drawable lets a tap outside the window dismiss it.
			mPopupWindow.setFocusable(true);
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

			break;
		default:
			break;
		}
	}
	
	/**
	 * 新闻收藏
	 */
	private void addNewsCollection(final String newsId) {
		// Toggles the collection on the server: the parsed result code is posted as what 6, a null
		// response posts nothing, and no network posts what 5.
		new Thread() {
			@Override
			public void run() {
				if (NetworkUtil.isNetworkAvailable(mContext)) {
					List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
					nameValuePair.add(new BasicNameValuePair("mid", newsId));
					nameValuePair.add(new BasicNameValuePair("uid", Constants.uid));
					StringBuffer sb = HttpUtil.getDataFromServer("http://www.news-portal.example/Android/MagazineCollect.aspx", nameValuePair);
					Logger.d("url", "url==" + "http://www.news-portal.example/Android/MagazineCollect.aspx"+ nameValuePair.toString());// 收藏数据
					if (sb != null) {
						Logger.d("TAG", "sb==" + sb.toString());
						String result = ResolveJson.newsCollectionParse(sb.toString());// 返回收藏数据结果
						Message msg = handler.obtainMessage(6, result);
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
	 * 回复评论
	 * @param commentid
	 * @param content
	 */
	private void reviewComment(final String commentid, final String content) {
		// The progress bar is shown before the thread starts, and handleMessage hides it whichever
		// message comes back.
		classifyProgressBar.setVisibility(View.VISIBLE);
		new Thread() {
			@Override
			public void run() {
				if (NetworkUtil.isNetworkAvailable(mContext)) {
					List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
					nameValuePair.add(new BasicNameValuePair("commentid", commentid));
					nameValuePair.add(new BasicNameValuePair("content", content));
					nameValuePair.add(new BasicNameValuePair("uid", Constants.uid));
					StringBuffer sb = HttpUtil.getDataFromServer("http://www.news-portal.example/MagaCol/AddCommRepeat.aspx", nameValuePair);
					Logger.d("ddd", "URL="+"http://www.news-portal.example/MagaCol/AddCommRepeat.aspx"+"=="+commentid+"--"+content+"--"+Constants.uid);
					if (sb != null) {
						Logger.d("ddd", "sb==" + sb.toString());
						String result = ResolveJson.publishCommentResultParse(sb.toString());
						// Only the parsed string "true" counts as success and triggers the reload
						// in case 3; any other result, or no response, posts what 4 with a failure
						// text.
						if("true".equals(result)){
							Message msg = handler.obtainMessage(3, "回复成功");
							handler.sendMessage(msg);
						}else{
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

	/**
	 * 添加评论
	 * @param newsContent
	 * @param newsID
	 */
	private void publishComment(final String newsContent,final String newsID) {
		classifyProgressBar.setVisibility(View.VISIBLE);
		new Thread() {
			@Override
			public void run() {
				if (NetworkUtil.isNetworkAvailable(mContext)) {
					List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
					nameValuePair.add(new BasicNameValuePair("content", newsContent));
					nameValuePair.add(new BasicNameValuePair("newsid", newsID));
					nameValuePair.add(new BasicNameValuePair("uid", Constants.uid));
					StringBuffer sb = HttpUtil.getDataFromServer("http://www.news-portal.example/MagaCol/AddComment.aspx", nameValuePair);
					Logger.d("url", "添加评论==" + "http://www.news-portal.example/MagaCol/AddComment.aspx"
							+ nameValuePair.toString());
					if (sb != null) {
						Logger.d("ddd", "sb==" + sb.toString());
						String result = ResolveJson.publishCommentResultParse(sb.toString());
						// Uses the same success rule as reviewComment: "true" posts what 3 and
						// page one is reloaded.
						if("true".equals(result)){
							Message msg = handler.obtainMessage(3, "评论成功");
							handler.sendMessage(msg);
						}else{
							Message msg = handler.obtainMessage(4, "评论失败");
							handler.sendMessage(msg);
						}
					} else {
						Logger.d("ddd", "sb==null");
						// What 5 shows the handler's fixed network toast; the text attached here
						// is not read.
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
}
