/*
 * Binds a two-level list of comments: each group row shows a top-level comment with avatar,
 * author, time, text and praise count, and its child rows show replies. When a comment has more
 * than two replies, only two are drawn, followed by a row giving the remaining count. One
 * click-listener class handles the row's praise and more buttons and also the praise, dislike,
 * report and close items of the popup that the more button opens. A vote updates the comment bean
 * in place, refreshes the list and sends the vote to the server on a background thread. The
 * operation code "-1" means the user has not voted yet. The group list and the reply list are
 * indexed in parallel by group position.
 */
package com.brinovia.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.brinovia.news.R;
import com.brinovia.news.domain.CommentsChildBean;
import com.brinovia.news.domain.CommentsGroupBean;
import com.brinovia.news.domain.DeatilsBean;
import com.brinovia.news.smartimage.SmartImageView;
import com.brinovia.news.ui.ReportActivity;
import com.brinovia.news.utils.Constants;
import com.brinovia.news.utils.HttpUtil;
import com.brinovia.news.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DepthCommentsAdapter extends BaseExpandableListAdapter {
	/**
	 * Holder of the most recently bound group row. getGroupView reassigns it on every call, and
	 * lvButtonListener reads its view ids to tell which row button fired.
	 */
	private ViewGroupHolder viewGroupHolder;
	private LayoutInflater mlayoutInflater;
	private List<CommentsGroupBean> commentsGroupList;
	/**
	 * Entry i holds the loaded replies of group i in commentsGroupList, so both lists must keep
	 * the same order and length.
	 */
	private List<List<CommentsChildBean>> commentsChildList;
	private List<DeatilsBean> deatilsList;
	private View morePopupView;
	private View reportPopupView;
	/**
	 * Popup shared by all rows. initPopupWindow replaces it each time a row's more button is
	 * pressed.
	 */
	private PopupWindow mPopupWindow;
	private Context context;
	public static int textSize;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			}
		}
	};

	/**
	 * The lists are stored by reference, so a caller that changes them must call
	 * notifyDataSetChanged afterwards.
	 */
	public DepthCommentsAdapter(Context context,
			List<CommentsGroupBean> commentsGroupList,
			List<List<CommentsChildBean>> commentsChildList) {
		super();
		this.context = context;
		this.mlayoutInflater = LayoutInflater.from(context);
		this.commentsGroupList = commentsGroupList;
		this.commentsChildList = commentsChildList;
		
		this.textSize = textSize;
	}

	@Override
	public int getGroupCount() {
		return commentsGroupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return Integer.parseInt(commentsGroupList.get(groupPosition)
				.getRepeatCount()) > 2 ? 3
				: commentsChildList.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return commentsGroupList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return commentsChildList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Child ids are positions within one group, so they repeat across groups, and hasStableIds
	 * reports false.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewChildHolder viewChildHolder;
		// Inflates the layout and caches its views in a holder tag only when no recycled view is
		// passed in.
		if (convertView == null) {
			viewChildHolder = new ViewChildHolder();
			convertView = mlayoutInflater.inflate(
					R.layout.detials_news_reply_item, null);
			viewChildHolder.nickname = (TextView) convertView
					.findViewById(R.id.reply_item_user_id);
			viewChildHolder.moreReply = (TextView) convertView
					.findViewById(R.id.reply_item_more_reply);
			viewChildHolder.replyLine = (TextView) convertView
					.findViewById(R.id.detial_reply_line);
			convertView.setTag(viewChildHolder);
		} else {
			viewChildHolder = (ViewChildHolder) convertView.getTag();
		}
		if (Integer.parseInt(commentsGroupList.get(groupPosition)
				.getRepeatCount()) > 2) {
			// In capped mode the third row is a summary. It hides the reply text and shows a "see
			// N more replies" label with N = repeatCount - 2, so 5 replies give 3.
			if (childPosition == 2) {
				viewChildHolder.moreReply.setVisibility(View.VISIBLE);
				viewChildHolder.nickname.setVisibility(View.GONE);
				viewChildHolder
						.moreReply
						.setText("查看更多"
								+ (Integer.parseInt(commentsGroupList.get(
										groupPosition).getRepeatCount()) - 2)
								+ "条回复");
			} else {
				viewChildHolder.moreReply.setVisibility(View.GONE);
				viewChildHolder.nickname.setVisibility(View.VISIBLE);

				// Builds the reply as HTML: the nickname in a blue font tag, then the content and
				// the reply time in a second font tag.
				viewChildHolder.nickname.setText(Html.fromHtml("<font  "
						+ "color=\"blue\">"
						+ commentsChildList.get(groupPosition)
								.get(childPosition).getNickName()
						+ "</font> " + "<font  "
						+ "style='word-break:break-all'>  "
						+ commentsChildList.get(groupPosition)
								.get(childPosition).getC_Content()
						+ "     "
						+ commentsChildList.get(groupPosition)
								.get(childPosition).getReplyTime()
						+ "</font >"));

			}
		} else {
			viewChildHolder.moreReply.setVisibility(View.GONE);
			viewChildHolder.nickname.setVisibility(View.VISIBLE);
			viewChildHolder.nickname.setText(Html.fromHtml("<font  "
					+ "color=\"blue\">"
					+ commentsChildList.get(groupPosition).get(childPosition)
							.getNickName()
					+ "</font> " + "<font  "
					+ "style='word-break:break-all'>  "
					+ commentsChildList.get(groupPosition).get(childPosition)
							.getC_Content()
					+ "     "
					+ commentsChildList.get(groupPosition).get(childPosition)
							.getReplyTime() + "</font >"));
		}

		// Every branch sets visibility explicitly because a recycled view may carry another
		// position's state. The separator shows only above the first reply of a group.
		if (childPosition == 0) {
			viewChildHolder.replyLine.setVisibility(View.VISIBLE);
		} else {
			viewChildHolder.replyLine.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			viewGroupHolder = new ViewGroupHolder();
			convertView = mlayoutInflater.inflate(
					R.layout.detials_news_comments_item, null);
			viewGroupHolder.iconView = (SmartImageView) convertView
					.findViewById(R.id.comments_item_icon);
			viewGroupHolder.nickname = (TextView) convertView
					.findViewById(R.id.comments_item_nickname);
			viewGroupHolder.commentTime = (TextView) convertView
					.findViewById(R.id.comments_item_time);
			viewGroupHolder.content = (TextView) convertView
					.findViewById(R.id.comments_item_content);
			viewGroupHolder.monthView = (TextView) convertView
					.findViewById(R.id.depth_item_month);
			viewGroupHolder.commentPraise = (TextView) convertView
					.findViewById(R.id.details_comment_praise);
			viewGroupHolder.moreImg = (ImageView) convertView
					.findViewById(R.id.comments_item_more);
			viewGroupHolder.groupLine = (TextView) convertView
					.findViewById(R.id.group_line);
			convertView.setTag(viewGroupHolder);
		} else {
			viewGroupHolder = (ViewGroupHolder) convertView.getTag();
		}
		Logger.d("aaa",
				"op==" + commentsGroupList.get(groupPosition).getOperation());
		// Operation "0" marks a comment the user has praised and gets the pressed thumb icon. Any
		// other code gets the normal icon.
		if ("0".equals(commentsGroupList.get(groupPosition).getOperation())) {
			Resources res = context.getResources();
			Drawable myImage = res.getDrawable(R.drawable.good_news_press_item);// 加载选中图片
			viewGroupHolder.commentPraise.setCompoundDrawablesWithIntrinsicBounds(
					myImage, null, null, null);
		} else {
			Resources res = context.getResources();
			Drawable myImage = res.getDrawable(R.drawable.good_news_item);
			viewGroupHolder.commentPraise.setCompoundDrawablesWithIntrinsicBounds(
					myImage, null, null, null);
		}
		// The divider separates groups, so it is hidden on the first group.
		if (groupPosition == 0) {
			viewGroupHolder.groupLine.setVisibility(View.GONE);
		} else {
			viewGroupHolder.groupLine.setVisibility(View.VISIBLE);
		}
		viewGroupHolder.commentPraise.setText(commentsGroupList
				.get(groupPosition).getZan());
		viewGroupHolder.iconView.setImageUrl(commentsGroupList
				.get(groupPosition).getUserImagePath());
		viewGroupHolder.commentTime.setText(commentsGroupList.get(groupPosition)
				.getCommentsTime());
		viewGroupHolder.nickname.setText(commentsGroupList.get(groupPosition)
				.getNickName());
		viewGroupHolder.content.setText(commentsGroupList.get(groupPosition)
				.getC_Content());
		// New listeners on each bind carry the current position, so a recycled row acts on the
		// comment it now shows.
		viewGroupHolder.commentPraise.setOnClickListener(new lvButtonListener(
				groupPosition));
		viewGroupHolder.moreImg.setOnClickListener(new lvButtonListener(
				groupPosition));
		return convertView;
	}

	/**
	 * Handles clicks from the group-row buttons and from the popup items. It tells them apart by
	 * view id and acts on the comment at position.
	 */
	class lvButtonListener implements View.OnClickListener {
		private int position;

		lvButtonListener(int pos) {
			position = pos;
		}

		@Override
		public void onClick(View v) {
			// Compares against the holder's ids. Every group row inflates the same layout, so
			// these ids match any row's buttons.
			if (v.getId() == viewGroupHolder.commentPraise.getId()) {
				// A vote is allowed only while the operation is "-1"; otherwise a toast says it
				// was already done. Praising sends key "0", adds one to zan ("12" becomes "13")
				// and sets the operation to "0".
				if ("-1".equals(commentsGroupList.get(position).getOperation())) {
					setPraiseType(0, position, "0");
					commentsGroupList.get(position).setZan(
							String.valueOf(Integer
									.parseInt(commentsGroupList.get(position)
											.getZan()) + 1));
					commentsGroupList.get(position).setOperation("0");
					viewGroupHolder.commentPraise
							.setText(commentsGroupList.get(position).getZan());

					Resources res = context.getResources();
					Drawable myImage = res
							.getDrawable(R.drawable.good_news_press_item);// 加载选中图片
					viewGroupHolder.commentPraise
							.setCompoundDrawablesWithIntrinsicBounds(myImage, null,
									null, null);
					// Rebinds the visible rows from the beans, so each row's count and icon come
					// from the updated list.
					notifyDataSetChanged();

				} else {
					Toast.makeText(context, "您已经点过了", Toast.LENGTH_SHORT)
							.show();
				}

			} else if (v.getId() == viewGroupHolder.moreImg.getId()) {
				// Builds a new popup showing this comment's current counts and icons before it is
				// displayed.
				initPopupWindow(position, 1);
				int[] location = new int[2];
				v.getLocationOnScreen(location);
				if (mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				} else {
					Logger.d("aaa", "aaaa===" + v.getHeight());
					Logger.d("aaa", "aaaa===" + v.getWidth());
					// Places the popup one button width to the left of the button, level with its
					// top, in screen coordinates. A button at x=600 and 48 wide puts the popup's
					// left edge at x=552.
					mPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY,
							location[0] - v.getWidth(), location[1]);
				}
			} else if (v.getId() == R.id.comment_item_praise) {
				// The popup praise item follows the same rule as the row button, after first
				// closing the popup.
				if (mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
				if ("-1".equals(commentsGroupList.get(position).getOperation())) {
					setPraiseType(0, position, "0");
					commentsGroupList.get(position).setZan(
							String.valueOf(Integer
									.parseInt(commentsGroupList.get(position)
											.getZan()) + 1));
					commentsGroupList.get(position).setOperation("0");
					viewGroupHolder.commentPraise
							.setText(commentsGroupList.get(position).getZan());

					Resources res = context.getResources();
					Drawable myImage = res
							.getDrawable(R.drawable.good_news_press_item);// 加载选中图片
					viewGroupHolder.commentPraise
							.setCompoundDrawablesWithIntrinsicBounds(myImage, null,
									null, null);
					notifyDataSetChanged();
				} else {
					Toast.makeText(context, "您已经点过了", Toast.LENGTH_SHORT)
							.show();
				}
			} else if (v.getId() == R.id.comment_item_bad) {
				if (mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
				// Because this also requires "-1", a praised comment cannot be disliked and a
				// disliked one cannot be praised. A dislike adds one to uZan, sets the operation
				// to "1" and sends key "1".
				if ("-1".equals(commentsGroupList.get(position).getOperation())) {
					Toast.makeText(context, "已踩", Toast.LENGTH_SHORT).show();
					commentsGroupList.get(position).setuZan(
							String.valueOf(Integer
									.parseInt(commentsGroupList.get(position)
											.getuZan()) + 1));
					commentsGroupList.get(position).setOperation("1");
					setPraiseType(1, position,"1");
					notifyDataSetChanged();
				} else {
					Toast.makeText(context, "您已经点过了", Toast.LENGTH_SHORT)
							.show();
				}
			} else if (v.getId() == R.id.comment_item_report) {
				if (mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
				// Opens ReportActivity with the comment id and type "1". FLAG_ACTIVITY_NEW_TASK is
				// needed because Android requires it when starting an activity from a context that
				// is not an Activity.
				Intent intent = new Intent(context, ReportActivity.class);
				intent.putExtra("commentId", commentsGroupList.get(position)
						.getCommentsID());
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("type", "1");
				context.startActivity(intent);
			} else if (v.getId() == R.id.comment_item_exit) {
				// The close item only dismisses the popup.
				if (mPopupWindow != null) {
					mPopupWindow.dismiss();
				}
			}
		}
	}

	class ViewGroupHolder {
		SmartImageView iconView;
		TextView commentPraise;
		TextView commentTime;
		TextView content;
		TextView monthView;
		TextView nickname;
		TextView groupLine;
		ImageView moreImg;
	}

	class ViewChildHolder {
		SmartImageView iconView;
		TextView content;
		TextView nickname;
		TextView moreReply;
		TextView time;
		TextView replyLine;
	}

	// Creating a TextView for Group
	public TextView getGenericView(String str) {
		// Builds a full-width row 40 pixels tall with 36 pixels of left padding and the text
		// centred vertically. These are raw pixels, not dp.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 40);
		TextView textView = new TextView(context);
		textView.setLayoutParams(lp);
		textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		// 设置填充从左
		textView.setPadding(36, 0, 0, 0);
		textView.setText(str);
		return textView;
	}

	private void setPraiseType(final int type, final int position,final String key) {
		// Runs the HTTP call on a new thread, off the UI thread. The response is discarded, and
		// the local counts have already changed before the request is sent. The comment id is read
		// when the thread runs.
		new Thread() {
			public void run() {
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				// The form fields are the vote code ("0" praise, "1" dislike), the comment id and
				// the user id from Constants.
				nameValuePair.add(new BasicNameValuePair("key", key));
				nameValuePair.add(new BasicNameValuePair("commentsid",
						commentsGroupList.get(position).getCommentsID()));
				nameValuePair.add(new BasicNameValuePair("uid", Constants.uid));
				String url = "http://news.example/MagaCol/Praise.aspx";
				HttpUtil.getDataFromServer(url, nameValuePair);
				Logger.d("url", "url==" + url + "====" + nameValuePair.toString());
			}
		}.start();
	}

	private String praiseResult = "";

	/*
	 * 初始化popupWindow
	 */
	private void initPopupWindow(int position, int i) {
		// Case 1 builds the more-actions popup with its listeners. Case 2 builds a full-width
		// report popup with no listeners. Any other value leaves mPopupWindow as it was.
		switch (i) {
		case 1:
			morePopupView = mlayoutInflater.inflate(R.layout.comment_item_more,
					null);
			mPopupWindow = new PopupWindow(morePopupView,
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			TextView praise = (TextView) morePopupView
					.findViewById(R.id.comment_item_praise);
			TextView bad = (TextView) morePopupView
					.findViewById(R.id.comment_item_bad);
			ImageView exit = (ImageView) morePopupView
					.findViewById(R.id.comment_item_exit);
			ImageView report = (ImageView) morePopupView
					.findViewById(R.id.comment_item_report);
			Logger.d("aa", "zan===" + commentsGroupList.get(position).getZan());
			praise.setText(commentsGroupList.get(position).getZan());
			bad.setText(commentsGroupList.get(position).getuZan());
			praise.setOnClickListener(new lvButtonListener(position));
			bad.setOnClickListener(new lvButtonListener(position));
			report.setOnClickListener(new lvButtonListener(position));
			exit.setOnClickListener(new lvButtonListener(position));
			// Highlights the user's existing vote: the pressed praise icon for "0", the pressed
			// dislike icon for "1", and the normal night icons for both otherwise.
			if ("0".equals(commentsGroupList.get(position).getOperation())) {
				Resources res = context.getResources();
				Drawable myImage = res
						.getDrawable(R.drawable.good_news_press_item);// 加载选中图片
				praise.setCompoundDrawablesWithIntrinsicBounds(myImage, null,
						null, null);
			} else if ("1".equals(commentsGroupList.get(position).getOperation())) {
				Resources res = context.getResources();
				Drawable myImage = res
						.getDrawable(R.drawable.bad_news_press_item);// 加载选中图片
				bad.setCompoundDrawablesWithIntrinsicBounds(myImage, null, null,
						null);
			}else{
				Resources res = context.getResources();
				Drawable myImage = res
						.getDrawable(R.drawable.listpage_more_good_normal_night);
				praise.setCompoundDrawablesWithIntrinsicBounds(myImage, null,
						null, null);
				myImage = res
							.getDrawable(R.drawable.listpage_more_bad_normal_night);
				bad.setCompoundDrawablesWithIntrinsicBounds(myImage, null,
							null, null);
			}

			break;
		case 2:
			reportPopupView = mlayoutInflater.inflate(
					R.layout.pop_report_comment, null);
			mPopupWindow = new PopupWindow(reportPopupView,
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			break;
		}

		// Focusable and outside-touchable, together with a background drawable, let a tap outside
		// the popup or the back key dismiss it.
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setAnimationStyle(R.style.PupopWindowAnima);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
	}

}
