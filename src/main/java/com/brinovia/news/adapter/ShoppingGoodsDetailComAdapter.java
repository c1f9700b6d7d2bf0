/*
 * Shows ShoppingCommentBean reviews in the shorter shopping_details_coment_item rows: nickname,
 * comment time, content and a star rating. Recycled rows reuse a ViewHolder kept in the tag, and
 * each bind sets all four views again. Unlike ShoppingGoodsCommentAdapter, it never masks the
 * nickname and shows no images.
 */
package com.brinovia.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brinovia.news.R;
import com.brinovia.news.domain.ShoppingCommentBean;

import java.util.List;

public class ShoppingGoodsDetailComAdapter extends BaseAdapter {

	private Context mContext;
	
	private LayoutInflater mLayoutInflater;

	private String TAG = "AttentionDataListAdapter";
	/**
	 * The list is held by reference, so changes need notifyDataSetChanged to show.
	 */
	private List<ShoppingCommentBean> commentList;

	ViewHolder viewHolder = null;
	
	public ShoppingGoodsDetailComAdapter(Context context,List<ShoppingCommentBean> commentList2){
		this.mContext = context;
		this.commentList = commentList2;
		
		mLayoutInflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return commentList.size();
	}

	@Override
	public Object getItem(int position) {
		return commentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable when the list changes.
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View viewRoot = convertView;
		if (viewRoot == null) {
			viewRoot = mLayoutInflater.inflate(R.layout.shopping_details_coment_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.conment_nickname = (TextView) viewRoot.findViewById(R.id.conment_nickname);
			viewHolder.comment_time= (TextView) viewRoot.findViewById(R.id.comment_time);
			viewHolder.comment_content= (TextView) viewRoot.findViewById(R.id.comment_content);
			viewHolder.rating= (RatingBar) viewRoot.findViewById(R.id.rating);
			// The holder goes in the tag so recycled rows avoid repeated findViewById calls.
			viewRoot.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) viewRoot.getTag();
		}
		// The nickname is shown as stored; the Hide value is not checked here.
		viewHolder.conment_nickname.setText(commentList
				.get(position).getNickname());
		viewHolder.comment_time.setText(commentList
				.get(position).getCommentsTime());
		viewHolder.comment_content.setText(commentList
				.get(position).getC_Content());
		// LevelStar is parsed as a float, so "3" gives 3.0 stars; text that is not a number throws
		// NumberFormatException.
		viewHolder.rating.setRating(Float.parseFloat(commentList.get(position).getLevelStar()));
		return viewRoot;
	}

	private class ViewHolder {
		TextView conment_nickname;
		TextView comment_time;
		TextView comment_content;
		RatingBar rating;
	}

	
}
