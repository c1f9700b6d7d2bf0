/*
 * Binds an expandable list in which each group is a comment (avatar, nickname, time, text, praise
 * count) and each child is a reply, with long reply threads cut to two replies plus a "more
 * replies" row. Each group row's praise and more buttons get an lvButtonListener carrying the
 * group index; the more button builds a popup through initPopupWindow whose praise, dislike,
 * report and exit items use the same listener class. A vote changes the comment bean's counts and
 * operation flag locally, calls notifyDataSetChanged, and sends a request from a background thread
 * in setPraiseType. The listener reads the shared viewGroupHolder and mPopupWindow fields, so it
 * depends on getGroupView and initPopupWindow having set them first.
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

public class NewsCommentsAdapter extends BaseExpandableListAdapter {
	/**
	 * Reassigned on every getGroupView call; lvButtonListener reads its view ids and sets its
	 * praise text at click time rather than holding a holder of its own.
	 */
	private ViewGroupHolder viewGroupHolder;
	private Context context;
	private LayoutInflater mlayoutInflater;
	private List<CommentsGroupBean> commentsGroupList;
	private List<List<CommentsChildBean>> commentsChildList;
	private List<DeatilsBean> deatilsList;
	/**
	 * Replaced on each initPopupWindow call; the popup item branches in lvButtonListener dismiss
	 * whatever window this field holds.
	 */
	private PopupWindow mPopupWindow;

	private View reportPopupView;
	private View morePopupView;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
		}
	};
	public static int textSize;

	public NewsCommentsAdapter(Context context,
			List<CommentsGroupBean> commentsGroupList,
			List<List<CommentsChildBean>> commentsChildList) {
		this.context = context;
		this.mlayoutInflater = LayoutInflater.from(context);
		this.commentsGroupList = commentsGroupList;
		this.commentsChildList = commentsChildList;
		textSize = textSize;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return commentsChildList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group shows at most three children when its repeat count exceeds 2: two replies plus a
		// summary row. E.g. repeat count "5" gives 3; repeat count "2" gives the size of the
		// loaded reply list. A repeat count that is not an integer makes parseInt throw
		// NumberFormatException.
		return Integer.parseInt(commentsGroupList.get(groupPosition)
				.getRepeatCount()) > 2 ? 3 : commentsChildList.get(groupPosition)
				.size();
	}

	private String praiseResult = "";

	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewChildHolder viewChildHolder;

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

		// Same threshold as getChildrenCount, so child index 2 reaches this method only in the
		// capped case, where it becomes the more-replies row.
		if (Integer.parseInt(commentsGroupList.get(groupPosition)
				.getRepeatCount()) > 2) {
			if (childPosition == 2) {
				viewChildHolder.moreReply.setVisibility(View.VISIBLE);
				viewChildHolder.nickname.setVisibility(View.GONE);
				// The number shown excludes the two replies already displayed: a repeat count of 7
				// gives 5 in the text.
				viewChildHolder.moreReply.setText("查看更多"
						+ (Integer.parseInt(commentsGroupList.get(groupPosition)
								.getRepeatCount()) - 2) + "条回复");
			} else {
				// Both views get their visibility set in every branch because recycled child views
				// may come from a summary row or from a normal reply row.
				viewChildHolder.moreReply.setVisibility(View.GONE);
				viewChildHolder.nickname.setVisibility(View.VISIBLE);
				// The nickname and the reply text are combined as HTML so the nickname renders in
				// blue and the content and time follow in the same TextView; the field values go
				// into the markup as they are, so Html.fromHtml interprets any tags inside them.
				viewChildHolder.nickname.setText(Html.fromHtml("<font  color=\"blue\">"
						+ commentsChildList.get(groupPosition)
								.get(childPosition).getNickName()
						+ "</font>" + " <font  style='word-break:break-all'>"
						+ "  "
						+ commentsChildList.get(groupPosition)
								.get(childPosition).getC_Content() + "     "
						+
						commentsChildList.get(groupPosition).get(childPosition)
								.getReplyTime() + "</font >"));
			}

		} else {

			viewChildHolder.moreReply.setVisibility(View.GONE);
			viewChildHolder.nickname.setVisibility(View.VISIBLE);
			viewChildHolder.nickname.setText(Html.fromHtml("<font  color=\"blue\">"
					+ commentsChildList.get(groupPosition).get(childPosition)
							.getNickName()
					+ "</font>" + " <font  style='word-break:break-all'>" + "  "
					+ commentsChildList.get(groupPosition).get(childPosition)
							.getC_Content() + "     " +
					commentsChildList.get(groupPosition).get(childPosition)
							.getReplyTime() + "</font >"));
		}

		// Only the first reply of a group shows the separator line, marking the top of that
		// group's reply block.
		if (childPosition == 0) {
			viewChildHolder.replyLine.setVisibility(View.VISIBLE);
		} else {
			viewChildHolder.replyLine.setVisibility(View.GONE);

		}
		return convertView;
	}

	class ViewChildHolder {
		TextView content;
		SmartImageView iconView;
		TextView time;
		TextView nickname;
		TextView moreReply;
		TextView replyLine;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return commentsGroupList.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public int getGroupCount() {
		return commentsGroupList.size();
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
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

		// Operation "0" means this comment was praised, giving the pressed thumb icon; every other
		// value, including "1" and "-1", gets the normal icon.
		if ("0".equals(commentsGroupList.get(groupPosition).getOperation())) {
			Drawable myImage = context.getResources().getDrawable(
					R.drawable.good_news_press_item);
			viewGroupHolder.commentPraise
					.setCompoundDrawablesWithIntrinsicBounds(myImage, null,
							null, null);

		} else {
			Drawable myImage = context.getResources().getDrawable(
					R.drawable.good_news_item);
			viewGroupHolder.commentPraise
					.setCompoundDrawablesWithIntrinsicBounds(myImage, null,
							null, null);
		}

		// The first group hides its divider, and every later group shows it to separate it from
		// the group above.
		if (groupPosition == 0) {
			viewGroupHolder.groupLine.setVisibility(View.GONE);
		} else {
			viewGroupHolder.groupLine.setVisibility(View.VISIBLE);

		}

		viewGroupHolder.commentPraise.setText(commentsGroupList.get(
				groupPosition).getZan());
		viewGroupHolder.iconView.setImageUrl(commentsGroupList.get(
				groupPosition).getUserImagePath());
		viewGroupHolder.commentTime.setText(commentsGroupList.get(
				groupPosition).getCommentsTime());
		viewGroupHolder.nickname.setText(commentsGroupList.get(groupPosition)
				.getNickName());
		viewGroupHolder.content.setText(commentsGroupList.get(groupPosition)
				.getC_Content());
		// New listeners are attached on every bind so a recycled row's buttons act on the current
		// group index, not the one it was last bound to.
		viewGroupHolder.commentPraise.setOnClickListener(new lvButtonListener(
				groupPosition));
		viewGroupHolder.moreImg.setOnClickListener(new lvButtonListener(
				groupPosition));
		return convertView;
	}

	class ViewGroupHolder {
		SmartImageView iconView;
		TextView nickname;
		TextView commentTime;
		TextView monthView;
		TextView content;
		TextView commentPraise;
		ImageView moreImg;
		TextView groupLine;
	}

	/**
	 * Builds a standalone TextView row 40 pixels tall with 36 pixels of left padding; these are
	 * raw pixel values, not density-independent units.
	 */
	public TextView getGenericView(String content) {
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 40);
		TextView text = new TextView(context);
		text.setLayoutParams(lp);
		// 靠左，垂直居中
		text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		text.setPadding(36, 0, 0, 0);
		text.setText(content);
		return text;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions that shift whenever the lists change, so they are reported as
		// not stable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Handles clicks from both the group row buttons and the popup items by comparing the clicked
	 * view's id; position is the group index captured when the listener was made.
	 */
	class lvButtonListener implements View.OnClickListener {
		private int position;

		lvButtonListener(int pos) {
			position = pos;
		}

		@Override
		public void onClick(View v) {

			int vid = v.getId();
			// The row buttons are matched through the ids of the shared holder's views, while
			// popup items are matched by resource id in the later branches.
			if (vid == viewGroupHolder.commentPraise.getId()) {
				// "-1" means no vote yet, and only then is a praise accepted. E.g. zan "12" with
				// operation "-1" becomes "13" with operation "0", and a later tap shows the
				// already-voted toast.
				if ("-1".equals(commentsGroupList.get(position).getOperation())) {

					// The request thread starts before the local count changes, and nothing waits
					// for it or checks its result, so the displayed count goes up whatever the
					// server replies.
					setPraiseType(0, position, "0");
					commentsGroupList.get(position).setZan(
							String.valueOf(Integer.parseInt(commentsGroupList
									.get(position).getZan()) + 1));
					commentsGroupList.get(position).setOperation("0");
					viewGroupHolder.commentPraise.setText(commentsGroupList
							.get(position).getZan());
					Resources res = context.getResources();
					Drawable myImage = res
							.getDrawable(R.drawable.good_news_press_item);
					viewGroupHolder.commentPraise
							.setCompoundDrawablesWithIntrinsicBounds(myImage,
									null, null, null);
					// notifyDataSetChanged makes the list rebind its visible rows, so getGroupView
					// redraws them from the updated beans.
					notifyDataSetChanged();
				} else {
					Toast.makeText(context, "您已经点过了", Toast.LENGTH_SHORT)
							.show();
				}

			} else if (vid == viewGroupHolder.moreImg.getId()) {
				// Builds a new popup filled with this comment's praise and dislike counts and
				// current vote state.
				initPopupWindow(position, 1);
				int[] location = new int[2];
				v.getLocationOnScreen(location);
				if (mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				} else {
					Logger.d("aaa", "aaaa===" + v.getHeight());
					Logger.d("aaa", "aaaa===" + v.getWidth());
					// The popup is placed at the button's screen position moved left by the
					// button's width: a 48-pixel-wide button at x=600 puts the popup's left edge
					// at 552.
					mPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY,
							location[0] - v.getWidth(), location[1]);
				}

			} else if (vid == R.id.comment_item_praise) {
				// Popup items only exist after initPopupWindow has run, so mPopupWindow is already
				// set when these branches are reached.
				if (mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
				if ("-1".equals(commentsGroupList.get(position).getOperation())) {

					setPraiseType(0, position, "0");
					commentsGroupList.get(position).setZan(
							String.valueOf(Integer.parseInt(commentsGroupList
									.get(position).getZan()) + 1));
					commentsGroupList.get(position).setOperation("0");
					viewGroupHolder.commentPraise.setText(commentsGroupList
							.get(position).getZan());
					Resources res = context.getResources();
					Drawable myImage = res
							.getDrawable(R.drawable.good_news_press_item);
					viewGroupHolder.commentPraise
							.setCompoundDrawablesWithIntrinsicBounds(myImage,
									null, null, null);
					notifyDataSetChanged();
				} else {
					Toast.makeText(context, "您已经点过了", Toast.LENGTH_SHORT)
							.show();
				}

			} else if (vid == R.id.comment_item_bad) {
				if (mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
				// A dislike is also accepted only from "-1"; it increments uZan, sets operation to
				// "1" and sends type 1 with key "1" after the local change.
				if ("-1".equals(commentsGroupList.get(position).getOperation())) {
					Toast.makeText(context, "已踩", Toast.LENGTH_SHORT).show();
					commentsGroupList.get(position).setuZan(
							String.valueOf(Integer.parseInt(commentsGroupList
									.get(position).getuZan()) + 1));
					commentsGroupList.get(position).setOperation("1");
					setPraiseType(1, position, "1");
					notifyDataSetChanged();
				} else {
					Toast.makeText(context, "您已经点过了", Toast.LENGTH_SHORT)
							.show();
				}
			} else if (vid == R.id.comment_item_report) {
				if (mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
				// FLAG_ACTIVITY_NEW_TASK lets startActivity work with a Context that may not be an
				// Activity; the comment id and type "1" go to ReportActivity as extras.
				Intent intent = new Intent(context, ReportActivity.class);
				intent.putExtra("commentId", commentsGroupList.get(position)
						.getCommentsID());
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("type", "1");
				context.startActivity(intent);
			} else if (vid == R.id.comment_item_exit) {
				if (mPopupWindow != null) {
					mPopupWindow.dismiss();
				}
			}

		}
	}

	/**
	 * Sends key, comment id and Constants.uid as form pairs to the praise endpoint on a new
	 * thread, which keeps network I/O off the main thread; the value returned by getDataFromServer
	 * is not read.
	 */
	private void setPraiseType(final int type, final int position,
			final String key) {
		new Thread() {

			@Override
			public void run() {
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("key", key));

				nameValuePair.add(new BasicNameValuePair("commentsid",
						commentsGroupList.get(position).getCommentsID()));
				nameValuePair.add(new BasicNameValuePair("uid", Constants.uid));
				HttpUtil.getDataFromServer("http://www.news-portal.example/Praise.aspx",
						nameValuePair);
				Logger.d("url", "url==http://www.news-portal.example/Praise.aspx===="
						+ nameValuePair.toString());
			}

		}.start();

	}

	/**
	 * Type 1 inflates the more popup, fills in the praise and dislike counts and attaches a
	 * listener to each of its four items; type 2 only inflates the report layout at full width;
	 * any other type leaves mPopupWindow as it was before the settings below are applied.
	 */
	private void initPopupWindow(int position, int type) {
		switch (type) {
		case 1:
			morePopupView = mlayoutInflater.inflate(R.layout.comment_item_more,
					null);
			mPopupWindow = new PopupWindow(morePopupView,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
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
			// Highlights the option that matches the stored vote: "0" presses praise, "1" presses
			// dislike, and any other value shows both normal icons.
			if ("0".equals(commentsGroupList.get(position).getOperation())) {
				Drawable myImage = context.getResources().getDrawable(
						R.drawable.good_news_press_item);
				praise.setCompoundDrawablesWithIntrinsicBounds(myImage, null,
						null, null);

			} else if ("1".equals(commentsGroupList.get(position)
					.getOperation())) {

				Drawable myImage = context.getResources().getDrawable(
						R.drawable.bad_news_press_item);

				bad.setCompoundDrawablesWithIntrinsicBounds(myImage, null,
						null, null);

			} else {
				Resources res = context.getResources();
				Drawable myImage = res
						.getDrawable(R.drawable.listpage_more_good_normal_night);

				praise.setCompoundDrawablesWithIntrinsicBounds(myImage, null,
						null, null);
				Drawable myImageb = res
						.getDrawable(R.drawable.listpage_more_bad_normal_night);

				bad.setCompoundDrawablesWithIntrinsicBounds(myImageb, null,
						null, null);
			}
			break;

		case 2:
			reportPopupView = mlayoutInflater.inflate(
					R.layout.pop_report_comment, null);
			mPopupWindow = new PopupWindow(reportPopupView,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			break;
		default:
			break;
		}

		// Focusable lets the popup take key input such as back, and outside-touchable lets a touch
		// outside the popup dismiss it.
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setAnimationStyle(R.style.PupopWindowAnima);
		// A non-null background drawable is what lets outside touches dismiss a PopupWindow on
		// older Android versions.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
	}
}
