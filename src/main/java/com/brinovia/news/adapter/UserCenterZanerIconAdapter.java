/*
 * Shows at most six avatars from a list of CommentsChildBean entries, with each row being a single
 * rounded image loaded from the entry's image path. getCount caps the row count, so the list may
 * hold more entries than appear. getView recycles rows through a ViewHolder kept in the view tag.
 */
package com.brinovia.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.brinovia.news.R;
import com.brinovia.news.domain.CommentsChildBean;
import com.brinovia.news.smartimage.CornerSmartImageView;

import java.util.List;

/** 
 * @description:赞了这个新闻用户的adapter 类
 */
public class UserCenterZanerIconAdapter extends BaseAdapter {
	
	private Context mContext;
	String reviewContent;
	public List<CommentsChildBean> mNewsListContent;
	private LayoutInflater mlayoutInflater; 
	int groupPosition;
	EditText mPopEdit;
	String CommentsID;
	
	
	public UserCenterZanerIconAdapter(Context context, List<CommentsChildBean> mNewsListContent){
		mContext = context;
		this.mNewsListContent = mNewsListContent;
		mlayoutInflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public int getCount() {
		// Only the first six entries get rows. With 4 entries this returns 4, and with 10 it
		// returns 6.
		return mNewsListContent.size()<=6?mNewsListContent.size():6;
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
		if(convertView == null){
			convertView = mlayoutInflater.inflate(R.layout.user_zaner_icon_item, null);
			viewHolder = new ViewHolder();
			viewHolder.userIcon = (CornerSmartImageView) convertView.findViewById(R.id.user_zaner_icon);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Only the image is rebound, so a recycled row gets the new URL on each call.
		viewHolder.userIcon.setImageUrl(mNewsListContent.get(position).getImagePath());

		return convertView;
	}
	
	
	
	
	private class ViewHolder{
		CornerSmartImageView userIcon;
	}

}
