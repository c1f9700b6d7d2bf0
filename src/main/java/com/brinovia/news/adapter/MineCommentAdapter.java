/*
 * Lists CommentsGroupBean entries as mine_comment_details_item rows showing the commenter's image,
 * nickname, time and text. Views are looked up once for each inflated row and kept as its tag. The
 * holder field points at the holder of the row being bound. The row's group line is hidden for the
 * first entry only.
 */
package com.brinovia.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinovia.news.R;
import com.brinovia.news.domain.CommentsGroupBean;
import com.brinovia.news.smartimage.SmartImageView;
import com.brinovia.news.utils.Logger;

import java.util.List;

public class MineCommentAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mlayoutInflater;
	private List<CommentsGroupBean> commentsGroupList;
	/**
	 * Reassigned at the start of every getView call, so its value matters only during that call.
	 */
	private ViewGroupHolder viewGroupHolder;

	public MineCommentAdapter(Context mContext, List<CommentsGroupBean> commentsGroupList) {
		this.mContext = mContext;
		this.mlayoutInflater = LayoutInflater.from(mContext);
		this.commentsGroupList = commentsGroupList;
	}

	@Override
	public int getCount() {
		return commentsGroupList.size();
	}

	@Override
	public Object getItem(int position) {
		return commentsGroupList.get(position);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means a new row; otherwise the holder created earlier for that row
		// comes back from its tag, so findViewById runs once per row.
		if (convertView == null) {
			viewGroupHolder = new ViewGroupHolder();
			convertView = mlayoutInflater.inflate(R.layout.mine_comment_details_item, null);
			viewGroupHolder.iconView = (SmartImageView) convertView.findViewById(R.id.comments_item_icon);
			viewGroupHolder.nickname = (TextView) convertView.findViewById(R.id.comments_item_nickname);
			viewGroupHolder.commentTime = (TextView) convertView.findViewById(R.id.comments_item_time);
			viewGroupHolder.content = (TextView) convertView.findViewById(R.id.comments_item_content);
			viewGroupHolder.groupLine = (TextView) convertView.findViewById(R.id.group_line);
			convertView.setTag(viewGroupHolder);
		}
		else{
			viewGroupHolder = (ViewGroupHolder) convertView.getTag();
		}
		// Logs each entry's operation value under the tag "aaa" on every bind.
		Logger.d("aaa", "op=="+commentsGroupList.get(position).getOperation());
		// Only position 0 hides the group line; every other position sets it visible again,
		// because a recycled row may come from position 0 with the line hidden.
		if(position == 0)
			viewGroupHolder.groupLine.setVisibility(View.GONE);
		else
			viewGroupHolder.groupLine.setVisibility(View.VISIBLE);
		// Unlike the other adapters, the image is loaded from the URL with no placeholder
		// arguments.
		viewGroupHolder.iconView.setImageUrl(commentsGroupList.get(position).getUserImagePath());
		viewGroupHolder.commentTime.setText(commentsGroupList.get(position).getCommentsTime());
		viewGroupHolder.nickname.setText(commentsGroupList.get(position).getNickName());
		viewGroupHolder.content.setText(commentsGroupList.get(position).getC_Content());
		return convertView;
	}

	class ViewGroupHolder {
		SmartImageView iconView;
		TextView nickname;
		TextView commentTime;
		TextView content;
		TextView groupLine;
	}
	
}
