/*
 * Lists users from CommentsChildBean entries, with each row showing a rounded avatar, a nickname
 * and content text, and with no cap on the row count. getView inflates a row only when no recycled
 * view is supplied and otherwise reuses the ViewHolder kept in the view's tag. It then rebinds all
 * three fields from the entry at that position.
 */
package com.brinovia.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.brinovia.news.R;
import com.brinovia.news.domain.CommentsChildBean;
import com.brinovia.news.smartimage.CornerSmartImageView;

import java.util.List;

/** 
 * @description:赞了这个新闻用户的adapter 类
 */
public class UserZanerListAdapter extends BaseAdapter {
	
	private Context mContext;
	String reviewContent;
	public List<CommentsChildBean> mNewsListContent;
	private LayoutInflater mlayoutInflater; 
	int groupPosition;
	EditText mPopEdit;
	String CommentsID;
	
	
	public UserZanerListAdapter(Context context, List<CommentsChildBean> mNewsListContent){
		mContext = context;
		this.mNewsListContent = mNewsListContent;
		mlayoutInflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public int getCount() {
		// Every entry gets a row, so the list must not be null.
		return mNewsListContent.size();
	}

	@Override
	public Object getItem(int position) {
		return mNewsListContent.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// The view lookups run once per inflated row, and recycled rows reuse the cached holder.
		if(convertView == null){
			convertView = mlayoutInflater.inflate(R.layout.user_zaner_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.userIcon = (CornerSmartImageView) convertView.findViewById(R.id.user_center_icon);
			viewHolder.nickName = (TextView) convertView.findViewById(R.id.user_comment_nickname);
			viewHolder.content = (TextView) convertView.findViewById(R.id.user_comment_reply_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// All three fields are set on each bind, so a recycled row never keeps an earlier user's
		// data.
		viewHolder.userIcon.setImageUrl(mNewsListContent.get(position).getImagePath());
		viewHolder.nickName.setText(mNewsListContent.get(position).getNickName());
		viewHolder.content.setText(mNewsListContent.get(position).getC_Content());
		
		return convertView;
	}
	
	
	
	
	private class ViewHolder{
		CornerSmartImageView userIcon;
		TextView nickName;
		TextView content;
	}

}
