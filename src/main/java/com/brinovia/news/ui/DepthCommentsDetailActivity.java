/*
 * Shows one comment and its replies. The comment is taken from
 * DepthCommentActivity.commentsGroupList at the index given by the "position" extra and fills the
 * list header. Replies load page by page from the server on background threads, and the user can
 * praise, downvote or report the comment or post a reply. Worker threads never touch views: they
 * post numbered Messages to handler, which updates the list, popups and toasts on the main thread.
 * Shared fields pageNum and Moredata coordinate paging, and mPopupWindow is rebuilt by
 * initPopupWindow as either the options menu or the reply editor before each use.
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
import android.view.View.OnClickListener;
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
 * 文章评论界面
 * @note com.brinovia.news.ui
 */
public class DepthCommentsDetailActivity extends Activity implements OnClickListener {
	
	/**
	 * Built from the application context; used only to inflate the options-menu popup. mInflater
	 * below inflates the header and footer.
	 */
	private LayoutInflater mlayoutInflater;//评论item layout加载
	private ImageView returnBtn;// 返回按钮
	private ProgressBar classifyProgressBar;//刷新加载
	private RefresListView commentsList;//评论列表
	private AllNewsCommentsAdapter conmmenAdapter;// 全部评论列表适配器
	/**
	 * Replaced wholesale by the first-page parse on a worker thread. Case 6 of handler then
	 * appends later pages to it before notifying the adapter.
	 */
	private List<CommentsGroupBean> replyList = new ArrayList<CommentsGroupBean>();// 回复列表
	/**
	 * Points at the same list object as DepthCommentActivity.commentsGroupList, not a copy. Praise
	 * and downvote therefore change the bean at pos in place, and the other screen's list sees the
	 * new counts.
	 */
	private List<CommentsGroupBean> commentGroupBean = new ArrayList<CommentsGroupBean>();// 评论列表
	/**
	 * Holds a single page from the most recent load-more request, before the handler appends it to
	 * replyList.
	 */
	private List<CommentsGroupBean> morList = new ArrayList<CommentsGroupBean>();// 更多回复列表
	private LayoutInflater mInflater;// 加载布局
	private View headerView;// 头部信息为评论标签
	private SmartImageView iconView;// 评论者头像
	private TextView nickname;// 昵称
	private TextView content;// 评论内容
	private TextView commentTime;// 评论时间
	private TextView commentPraise;//点赞
	private ImageView moreImg;//更多评论选项
	private ProgressBar progressView;// 加载更多评论
	private View footerView;// 脚部布局加载更多栏
	private Button moreView;// 更多信息标签
	/**
	 * Index of the shown comment in commentGroupBean, from the "position" extra (default 0). Every
	 * praise, downvote, report and menu action reads this entry.
	 */
	int pos;
	/**
	 * 回复评论
	 */
	private ImageView mExitPop,mPublishPop;// 回复的返回和发送按钮
	private View mAddCommentPop;// 回复的布局
	private TextView reviewTitle;//回复的标题
	private EditText mPopEdit;
	private PopupWindow mPopupWindow;
	private View morePopupView;
	private String nickName;
	private RelativeLayout mMainLayot;
	/**
	 * Last page requested. The scroll listener increments it before loading more, case 8
	 * decrements it on failure, and case 3 resets it to 1 after a reply is posted.
	 */
	int pageNum = 1;
	/**
	 * Comment ID that a reply will be attached to; set on each list click to either the header
	 * comment or the tapped reply.
	 */
	private String CommentsID = "";
	/**
	 * Prefix such as "回复：nick" that is shown as the popup title and also sent in front of the
	 * typed text.
	 */
	private String reviewContent = "";
	private String commentId;//文章评论ID
	/**
	 * Gate that stops overlapping load-more requests. It is set false when a request starts and
	 * true again by cases 6 and 8. An empty page leaves it false, so scrolling to the footer stops
	 * requesting further pages.
	 */
	private boolean Moredata = true;
	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage runs
	 * there. Every message first hides both spinners, whatever its code.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (classifyProgressBar != null) {
				classifyProgressBar.setVisibility(View.GONE);
			}
			progressView.setVisibility(View.GONE);
			switch (msg.what) {
			// The adapter is only created when the first page held replies; with none, the list
			// keeps just the header and footer.
			case 1:// 初始化列表
				if (replyList.size() != 0) {
					conmmenAdapter = new AllNewsCommentsAdapter(
							getApplicationContext(), replyList, commentsList);
					commentsList.setAdapter(conmmenAdapter);
				}
				break;
			// Reply accepted: close the editor, then reload page 1 so the new reply appears in
			// order, then clear the input for the next reply.
			case 3:
				if (mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
				Toast.makeText(getApplicationContext(), (String) msg.obj, Toast.LENGTH_SHORT).show();
				pageNum = 1;
				getNewsCommentList(commentId,1);
				mPopEdit.setText("");
				break;
			case 4:
				Toast.makeText(getApplicationContext(), (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			case 5:// 网络错误
				Toast.makeText(getApplicationContext(), "网络不可用，请稍后重试！", Toast.LENGTH_SHORT).show();
				break;
			// A non-empty page arrived: reopen the gate for the next scroll, append the rows and
			// hide the footer button.
			case 6:// 加载更多
				Moredata = true;
				replyList.addAll((List<CommentsGroupBean>) msg.obj);
				conmmenAdapter.notifyDataSetChanged();
				moreView.setVisibility(View.GONE);
				progressView.setVisibility(View.GONE);
				break;
			// Undo the increment so the next scroll retries the same page; for example, a failed
			// page 2 sets pageNum back to 1, and the next attempt asks for 2 again.
			case 8:// 加载更多失败
				Moredata = true;
				pageNum--;
				Toast.makeText(getApplicationContext(), (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_comment_layout);
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		  if (classifyProgressBar != null) {
			  classifyProgressBar.setVisibility(View.GONE);
			 }
		intView();
		setData();
		setonclick();
		getNewsCommentList(commentId,1);
	}
	
	/**
	 * Requires commentsGroupList to hold an element at pos; otherwise get throws and the screen
	 * cannot open.
	 */
	private void setData() {
		commentGroupBean = DepthCommentActivity.commentsGroupList;
		pos = getIntent().getIntExtra("position", 0);
		Logger.d("aaa", "==="+commentGroupBean.get(pos).getCommentsID());
		Logger.d("aaa", "==="+commentGroupBean.get(pos).getC_Content());
		commentId = commentGroupBean.get(pos).getCommentsID();
		iconView.setImageUrl(commentGroupBean.get(pos).getUserImagePath(),R.drawable.before_login_icon, R.drawable.before_login_icon);
		nickname.setText(commentGroupBean.get(pos).getNickName());
		nickName = commentGroupBean.get(pos).getNickName();
		content.setText(commentGroupBean.get(pos).getC_Content());
		commentTime.setText(commentGroupBean.get(pos).getCommentsTime());
		commentPraise.setText(commentGroupBean.get(pos).getZan());
		//判断是否赞过
				if ("0".equals(commentGroupBean.get(pos).getOperation())){
					Drawable myImage = getResources().getDrawable(
							R.drawable.good_news_press_item);
					commentPraise.setCompoundDrawablesWithIntrinsicBounds(myImage,
							null, null, null);
				} else {
					Drawable myImage = getResources().getDrawable(
							R.drawable.good_news_item);
					commentPraise.setCompoundDrawablesWithIntrinsicBounds(myImage,
							null, null, null);
				}	
	}
	
	/**
	 * All view clicks go to this activity's onClick; list rows and scrolling get their own
	 * listeners.
	 */
	private void setonclick() {
		returnBtn.setOnClickListener(this);
		mExitPop.setOnClickListener(this);
		mPublishPop.setOnClickListener(this);
		commentPraise.setOnClickListener(this);
		moreImg.setOnClickListener(this);
		/**
		 * ListView列表的点击事件
		 */
		commentsList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				// Position 0 is handled as the header, so the reply targets the shown comment.
				// Other rows are read from the adapter, and a row that yields no item is ignored.
				if (position == 0) {
					reviewContent = "回复："+ nickName;
					reviewTitle.setText(reviewContent);
					CommentsID = commentId;
				} else {
					CommentsGroupBean bean = (CommentsGroupBean) arg0.getItemAtPosition(position);
					if (bean == null) {
						return;
					}
					reviewContent = "回复："+ bean.getNickName();
					reviewTitle.setText(reviewContent);
					CommentsID = bean.getCommentsID();
				}
				// Tapping a row while the editor is open only closes it. Otherwise the popup is
				// rebuilt as the reply editor and shown at the bottom of the main layout.
				if (mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				} else {
					initPopupWindow(0,2);
					mPopupWindow.showAtLocation(mMainLayot,
							Gravity.BOTTOM, 0, 0);
				}
			}
		});
		
		commentsList.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Any exception from the position lookup leaves isFoot false, so that scroll event
				// is treated as not at the footer.
				boolean isFoot = false;
				try {
					if (view.getPositionForView(footerView) == view
							.getLastVisiblePosition()) {
						isFoot = true;
					}
				} catch (Exception e) {
				}
				Logger.d("TAG", "===" + isFoot + "===" + Moredata);
				// More replies load only when the footer is the last visible row and no request is
				// pending. Clearing Moredata first stops repeated scroll-state changes from firing
				// duplicate requests.
				if (isFoot && Moredata) {
					Moredata = false;
					moreView.setText(getString(R.string.foot_more_load));
					moreView.setVisibility(View.GONE);
					progressView.setVisibility(View.VISIBLE);
					pageNum++;
					addNewsCommentList(commentId, pageNum);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				commentsList.onScroll(view, firstVisibleItem, visibleItemCount,
						totalItemCount);
			}
		});
	}
	
	/**
	 * Builds the header from the single-comment item layout and the footer from the load-more
	 * layout. Both are added to the list before any adapter is set, which older Android versions
	 * require.
	 */
	private void intView() {
		mlayoutInflater = LayoutInflater.from(getApplicationContext());
		commentsList = (RefresListView) findViewById(R.id.comment_list);
		returnBtn = (ImageView)findViewById(R.id.depth_list_imageview);
		classifyProgressBar = (ProgressBar)findViewById(R.id.classify_pb);
		headerView = mInflater.inflate(R.layout.detials_news_comments_item, null);
		iconView = (SmartImageView) headerView.findViewById(R.id.comments_item_icon);
		nickname = (TextView) headerView.findViewById(R.id.comments_item_nickname);
		commentTime = (TextView) headerView.findViewById(R.id.comments_item_time);
		content = (TextView) headerView.findViewById(R.id.comments_item_content);
		commentPraise = (TextView) headerView.findViewById(R.id.details_comment_praise);
		moreImg = (ImageView) headerView.findViewById(R.id.comments_item_more);
		mAddCommentPop = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.review_popup_view, null);
		mExitPop = (ImageView) mAddCommentPop.findViewById(R.id.add_comment_exit);
		reviewTitle = (TextView) mAddCommentPop.findViewById(R.id.reviewTitle);
		mMainLayot = (RelativeLayout)findViewById(R.id.mainLayout);
		mPublishPop = (ImageView) mAddCommentPop.findViewById(R.id.add_comment_sure);
		mPopEdit = (EditText) mAddCommentPop.findViewById(R.id.add_comment_edit);
		// Alpha 0 makes the reply layout's own background fully transparent inside the popup.
		mAddCommentPop.getBackground().setAlpha(0);
		footerView = mInflater.inflate(R.layout.listview_footer, null);
		progressView = (ProgressBar) footerView.findViewById(R.id.listview_foot_progress);
		moreView = (Button) footerView.findViewById(R.id.listview_foot_more);
		
		commentsList.addHeaderView(headerView);
		commentsList.addFooterView(footerView);
		// Creates the reply-editor popup up front, so mPopupWindow is never null when a click or
		// handler case 3 calls isShowing.
		initPopupWindow(0,2);
	}
	
	/**
	 * 获取评论回复列表
	 * @param commentId 评论ID pageNum 页数 1首次请求 
	 */
	private void getNewsCommentList(final String commentId,
			final int pageNum) {
		// The spinner is hidden again by handler, whichever message comes back.
		classifyProgressBar.setVisibility(View.VISIBLE);
		new Thread() {
			public void run() {
				if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
					List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
					nameValuePair.add(new BasicNameValuePair("commentsid", commentId));
					nameValuePair.add(new BasicNameValuePair("page", String.valueOf(pageNum)));
					StringBuffer sb = null;
					sb = HttpUtil.getDataFromServer(
							"http://www.news-server.example/MagaCol/RepeatInfor.aspx", nameValuePair);
					if (sb != null) {
						Logger.d("ddd", "sb==" + sb.toString());
						// The parsed page replaces replyList before code 1 is posted. A null
						// response also posts code 1, whose case ignores msg.obj and rebuilds from
						// whatever replyList then holds.
						replyList = ResolveJson.newsAllReplyParse(sb
								.toString());
						Message msg = handler.obtainMessage(1);
						handler.sendMessage(msg);
					} else {
						Logger.d("ddd", "sb==null");
						Message msg = handler.obtainMessage(1, "网络不可用，请检查网络设置！");
						handler.sendMessage(msg);
					}
				} else {
					// Toast只能在主线程显示
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(getApplicationContext(), "网络不可用,请稍后重试", Toast.LENGTH_SHORT).show();
						}
					});
				}
			};
		}.start();
	}
	/**
	 * 获取更多评论回复
	 * @param commentId 评论ID pageNum 更多页数
	 */
	private void addNewsCommentList(final String commentId,
			final int pageNum) {
		// The footer spinner was already shown by the scroll listener, so this method changes no
		// view itself. It reports only through codes 6 (rows), 7 (empty page) and 8 (failure, with
		// text).
		new Thread() {
			public void run() {
				if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
					List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
					nameValuePair.add(new BasicNameValuePair("commentsid", commentId));
					nameValuePair.add(new BasicNameValuePair("page", String.valueOf(pageNum)));
					StringBuffer sb = null;
					sb = HttpUtil.getDataFromServer(
							"http://www.news-server.example/MagaCol/RepeatInfor.aspx", nameValuePair);
					if (sb != null) {
						Logger.d("ddd", "sb==" + sb.toString());
						morList = ResolveJson.newsAllReplyParse(sb
								.toString());
						// A null or empty page means there are no more replies: Moredata stays
						// false, and code 7 is posted.
						if (morList == null || morList.isEmpty()) {
							Moredata = false;
							Message msg = handler.obtainMessage(7);
							handler.sendMessage(msg);
							return;
						} else {
							Message msg = handler.obtainMessage(6, morList);
							handler.sendMessage(msg);
						}
						
					} else {
						Logger.d("ddd", "sb==null");
						Message msg = handler.obtainMessage(8, "网络不可用，请检查网络设置！");
						handler.sendMessage(msg);
					}
				} else {
					Message msg = handler.obtainMessage(8, "网络不可用,请稍后重试");
					handler.sendMessage(msg);
				}
			};
		}.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comment_item_praise://赞
			if (mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			}
			// Allowed only while operation is "-1". The server call is started, then the local
			// count goes up by one (for example "12" becomes "13") and operation becomes "0",
			// which blocks a second praise. A count that is not numeric makes parseInt throw.
			if ("-1".equals(commentGroupBean.get(pos).getOperation())) {
				Toast.makeText(getApplicationContext(), "已赞", Toast.LENGTH_SHORT);
				setPraiseType(0, pos,"0");
				commentGroupBean.get(pos).setZan(String.valueOf(Integer.parseInt(commentGroupBean.get(pos).getZan())+1));
				commentGroupBean.get(pos).setOperation("0");
				commentPraise.setText(commentGroupBean.get(pos).getZan());
				Resources ress = getResources();
		        Drawable myImages=ress.getDrawable(R.drawable.good_news_press_item);
		        commentPraise.setCompoundDrawablesWithIntrinsicBounds(myImages, null, null, null);
			} else {
				Toast.makeText(getApplicationContext(), "您已经点过了", Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.comment_item_bad://踩
			if (mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			}
			// Same gate as praise. The downvote count uZan rises by one and operation becomes "1";
			// the header is not repainted because it only shows the praise count.
			if ("-1".equals(commentGroupBean.get(pos).getOperation()) ) {
				Toast.makeText(getApplicationContext(), "已踩", Toast.LENGTH_SHORT);
				commentGroupBean.get(pos).setuZan(String.valueOf(Integer.parseInt(commentGroupBean.get(pos).getuZan())+1));
				commentGroupBean.get(pos).setOperation("1");
				setPraiseType(1, pos,"1");
			} else {
				Toast.makeText(getApplicationContext(), "您已经点过了", Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.comment_item_report://举报
			if (mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			}
			// Passes the shown comment's ID to ReportActivity under the key "commentId".
			Intent intent = new Intent(getApplicationContext(), ReportActivity.class);
			intent.putExtra("commentId", commentGroupBean.get(pos).getCommentsID());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		case R.id.comment_item_exit://更多评论的退出
			if (mPopupWindow != null) {
				mPopupWindow.dismiss();
				
			}
			break;
		case R.id.depth_list_imageview:
			finish();
			break;
		case R.id.details_comment_praise:
			// Same flow as the menu praise, but started from the header, so no popup needs
			// closing.
			if ("-1".equals(commentGroupBean.get(pos).getOperation())) {
				setPraiseType(0, pos,"0");
				commentGroupBean.get(pos).setZan(String.valueOf(Integer.parseInt(commentGroupBean.get(pos).getZan())+1));
				commentGroupBean.get(pos).setOperation("0");
				commentPraise.setText(commentGroupBean.get(pos).getZan());
				Resources res = getResources();
		        Drawable myImage=res.getDrawable(R.drawable.good_news_press_item);
		        commentPraise.setCompoundDrawablesWithIntrinsicBounds(myImage, null, null, null);
			} else {
				Toast.makeText(getApplicationContext(), "您已经点过了", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.comments_item_more:
			// The menu is rebuilt on every tap so its counts and icons match the bean's current
			// state.
			initPopupWindow(pos,1);
			int[] location = new int[2];  
	        v.getLocationOnScreen(location); 
			if (mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			} else {
				Logger.d("aaa", "aaaa==="+v.getHeight());
				Logger.d("aaa", "aaaa==="+v.getWidth());
				// Places the menu one icon width to the left of the icon, level with its top; for
				// example, an icon at x=600 that is 48 wide puts the menu at x=552.
				mPopupWindow.showAtLocation(v,Gravity.NO_GRAVITY ,location[0]-v.getWidth(), location[1]);
			}
			break;
		case R.id.add_comment_exit:
			if (mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			}

			break;
		case R.id.add_comment_sure://回复
			// Empty input is rejected. Otherwise the text is sent with the prefix, e.g.
			// "回复：nick:ok", to the ID stored in CommentsID.
			if ("".equals(mPopEdit.getText().toString())) {
				Toast.makeText(getApplicationContext(), "请输入回复内容", Toast.LENGTH_SHORT).show();
			} else {
				Logger.d("ddd", "aa=="+reviewContent+":"+mPopEdit.getText().toString());
				reviewComment(CommentsID,reviewContent+":"+mPopEdit.getText().toString());
			}
			
		default:
			break;
		}

	}
	
	
	/**
	 * 初始化popupwindow
	 */
	private void initPopupWindow(int position,int i) {
		switch (i) {
		case 1:
			morePopupView = mlayoutInflater.inflate(
					R.layout.comment_item_more, null);
			 mPopupWindow = new PopupWindow(morePopupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			TextView praise = (TextView) morePopupView.findViewById(R.id.comment_item_praise);
			TextView bad = (TextView) morePopupView.findViewById(R.id.comment_item_bad);
			ImageView report = (ImageView) morePopupView.findViewById(R.id.comment_item_report);
			ImageView exit = (ImageView) morePopupView.findViewById(R.id.comment_item_exit);
			Logger.d("aa", "zan==="+commentGroupBean.get(pos).getZan());
			praise.setText(commentGroupBean.get(pos).getZan());
			bad.setText(commentGroupBean.get(pos).getuZan());
			praise.setOnClickListener(this);
			bad.setOnClickListener(this);
			report.setOnClickListener(this);
			exit.setOnClickListener(this);
			
			//判断是否赞过或者踩过
			if ("0".equals(commentGroupBean.get(pos).getOperation())){
					Drawable myImage = getResources().getDrawable(
							R.drawable.good_news_press_item);
					praise.setCompoundDrawablesWithIntrinsicBounds(
							myImage, null, null, null);
				} else if ("1".equals(commentGroupBean.get(pos).getOperation())){
					Drawable myImage = getResources().getDrawable(
							R.drawable.bad_news_press_item);
					bad.setCompoundDrawablesWithIntrinsicBounds(
							myImage, null, null, null);
				} else {
					Resources res = getResources();
			        Drawable myImage=res.getDrawable(R.drawable.good_news_item);
			        praise.setCompoundDrawablesWithIntrinsicBounds(myImage, null, null, null);
			        Drawable myImageb=res.getDrawable(R.drawable.bad_news_item);
			        bad.setCompoundDrawablesWithIntrinsicBounds(myImageb, null, null, null);
		}
	        mPopupWindow.setAnimationStyle(R.style.PupopWindowAnima);
			break;
		case 2:
			 mPopupWindow = new PopupWindow(mAddCommentPop, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			 mPopupWindow.setAnimationStyle(R.style.PupopWindow);
			 mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
			 mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			break;
		default:
			break;
		}
		
		// Focusable lets the editor's EditText take input and lets back dismiss the popup. On
		// older Android, outside touches only dismiss a popup that has a background drawable,
		// hence the empty BitmapDrawable.
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		
	}
	
	/**
	 * 评论回复
	 * @param String commentid 评论ID, String content 内容
	 */
	private void reviewComment(final String commentid, final String content) {
		classifyProgressBar.setVisibility(View.VISIBLE);
		new Thread() {
			public void run() {
				if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
					List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
					nameValuePair.add(new BasicNameValuePair("commentid", commentid));
					nameValuePair.add(new BasicNameValuePair("content", content));
					nameValuePair.add(new BasicNameValuePair("uid", Constants.uid));
					StringBuffer sb = null;
					sb = HttpUtil.getDataFromServer(
							"http://www.news-server.example/MagaCol/AddCommRepeat.aspx", nameValuePair);
					Logger.d("ddd", "URLhttp://www.news-server.example/MagaCol/AddCommRepeat.aspx=="+commentid+"--"+content+"--"+Constants.uid);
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
				} else {
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(getApplicationContext(), "网络不可以，请稍后重试！", Toast.LENGTH_SHORT).show();
						}
					});
				}
			};
		}.start();
	}
	
	/**
	 * 赞或者踩
	 * @param key 0赞或1踩
	 */
	private void setPraiseType(final int type, final int position, final String key) {
		new Thread() {
			public void run() {
					List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
					nameValuePair.add(new BasicNameValuePair("key", key));
					nameValuePair.add(new BasicNameValuePair("commentsid", commentGroupBean.get(pos).getCommentsID()));
					nameValuePair.add(new BasicNameValuePair("uid", Constants.uid));
					HttpUtil.getDataFromServer("http://www.news-server.example/MagaCol/Praise.aspx", nameValuePair);
					Logger.d("url", "url==http://www.news-server.example/MagaCol/Praise.aspx===="+
							nameValuePair.toString());
			};
		}.start();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * 在页面暂停或跳转到另一个activity时调用
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
