/*
 * Fills comment rows from ShoppingCommentBean items with an avatar image, nickname, time and text,
 * using the comment row layout with its more and praise views hidden. Each getView either inflates
 * the row and caches its views in a ViewHolder tag or reuses them, then rebinds every shown field
 * from the item at that position.
 */
package com.brinovia.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinovia.news.R;
import com.brinovia.news.domain.ShoppingCommentBean;
import com.brinovia.news.smartimage.SmartImageView;

import java.util.List;

public class DepthVideoCommentAdapter extends BaseAdapter {
	
	private String TAG = "AttentionDataListAdapter";
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private List<ShoppingCommentBean> commentList;
	public DepthVideoCommentAdapter(Context mContext, List<ShoppingCommentBean> commentList) {
		this.mContext = mContext;
		this.commentList = commentList;
		this.mLayoutInflater = LayoutInflater.from(mContext);
	}
	
	/**
	 * commentList must not be null, because the count and the lookups read it directly with no
	 * guard.
	 */
	@Override
	public int getCount() {
		return this.commentList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.commentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Assigned in both branches at the start of getView before any use, so its value left over
	 * from an earlier call is never read.
	 */
	private ViewHolder viewHolder;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.detials_news_comments_item, null);
			viewHolder.iconView = (SmartImageView)convertView.findViewById(R.id.comments_item_icon);
			viewHolder.nickname = (TextView)convertView.findViewById(R.id.comments_item_nickname);
			viewHolder.commentTime  = (TextView)convertView.findViewById(R.id.comments_item_time);
			viewHolder.content = (TextView)convertView.findViewById(R.id.comments_item_content);
			viewHolder.monthView = (TextView)convertView.findViewById(R.id.depth_item_month);
			viewHolder.imgMore = (ImageView)convertView.findViewById(R.id.comments_item_more);
			viewHolder.mPrise = (TextView)convertView.findViewById(R.id.details_comment_praise);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		// The more icon and the praise count are hidden on every bind, so no row shows them,
		// whether it is new or recycled.
		viewHolder.imgMore.setVisibility(View.GONE);
		viewHolder.mPrise.setVisibility(View.GONE);
		// Every shown field is set on each bind, so a recycled row never keeps the previous
		// comment's nickname, time or text.
		viewHolder.iconView.setImageUrl(commentList.get(position).getUserImagePath());
		viewHolder.commentTime.setText(commentList.get(position).getCommentsTime());
		viewHolder.nickname.setText(commentList.get(position).getNickname());
		viewHolder.content.setText(commentList.get(position).getC_Content());
		
	return convertView;
	}
	
	class ViewHolder {
		TextView content;
		SmartImageView iconView;
		TextView mPrise;
		TextView commentTime;
		TextView nickname;
		TextView monthView;
		ImageView imgMore;
	}
}
