/*
 * Binds a list of CommentsGroupBean replies to rows of comment_all_replay_item, one row per
 * element, showing nickname, content and time. Rows are recycled through a ViewHolder stored as
 * the view's tag, so getView only inflates and looks up views when the ListView has no row to
 * reuse.
 */
package com.brinovia.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brinovia.news.R;
import com.brinovia.news.domain.CommentsGroupBean;

import java.util.List;

/**
 * 全部回复列表适配器：每行一条回复（昵称、内容、时间）
 */
public class AllNewsCommentsAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private List<CommentsGroupBean> replyList;
	private ListView mListView;

	public AllNewsCommentsAdapter(Context context,
			List<CommentsGroupBean> replyList, ListView listView) {
		this.mContext = context;
		this.mLayoutInflater = LayoutInflater.from(context);
		this.replyList = replyList;
		this.mListView = listView;
	}

	@Override
	public int getCount() {
		return replyList.size();
	}

	@Override
	public Object getItem(int position) {
		return replyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids stay stable only while the list is unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// On a row's first use the layout is inflated and its three TextViews are cached in the
		// tag; later passes reuse them.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.comment_all_replay_item, null);
			viewHolder = new ViewHolder();
			viewHolder.nickname = (TextView) convertView
					.findViewById(R.id.comments_item_nickname);
			viewHolder.content = (TextView) convertView
					.findViewById(R.id.comments_item_content);
			viewHolder.commentTime = (TextView) convertView
					.findViewById(R.id.comments_item_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// All three fields are set on every call so that a recycled row never keeps text from its
		// previous reply.
		viewHolder.nickname.setText(replyList.get(position).getNickName());
		viewHolder.content.setText(replyList.get(position).getC_Content());
		viewHolder.commentTime.setText(replyList.get(position)
				.getCommentsTime());
		return convertView;
	}

	class ViewHolder {
		TextView nickname;
		TextView content;
		TextView commentTime;
	}
}
