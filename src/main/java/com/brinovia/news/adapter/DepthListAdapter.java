/*
 * Binds NewsBean items to depth-list rows that show an image, a title, a subtitle and an issue
 * date split into a month label and a day. getView caches each row's views in a ViewHolder tag and
 * fills them from the bean at that position.
 */
package com.brinovia.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinovia.news.R;
import com.brinovia.news.domain.NewsBean;
import com.brinovia.news.smartimage.SmartImageView;
import com.brinovia.news.utils.Logger;

import java.util.List;

public class DepthListAdapter extends BaseAdapter {

	private String TAG = "DepthListAdapter";
	private LayoutInflater mlayoutInflater;
	public List<NewsBean> list;
	private Context mContext;

	public DepthListAdapter(Context context, List<NewsBean> list) {
		this.mlayoutInflater = LayoutInflater.from(context);
		this.list = list;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return this.list != null ? list.size() : -1;
	}

	@Override
	public Object getItem(int pos) {
		return this.list != null ? list.get(pos) : null;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		// The bean is read before the row is prepared, and the fields below are bound only when it
		// is non-null.
		NewsBean mBean = list.get(position);

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mlayoutInflater.inflate(R.layout.depth_listview_item,
					null);

			viewHolder.iconView = (SmartImageView) convertView
					.findViewById(R.id.depth_item_icon);
			viewHolder.titleView = (TextView) convertView
					.findViewById(R.id.depth_item_title);
			viewHolder.descView = (TextView) convertView
					.findViewById(R.id.depth_item_desc);
			viewHolder.dayView = (TextView) convertView
					.findViewById(R.id.depth_item_day);
			viewHolder.monthView = (TextView) convertView
					.findViewById(R.id.depth_item_month);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (mBean != null) {
			
			Logger.d(TAG, "==mBean.getImageUrl()==="+mBean.getImageUrl());
			
			viewHolder.iconView.setImageUrl(mBean.getImageUrl(),
					R.drawable.bg_shuffling, R.drawable.bg_shuffling);
			viewHolder.titleView.setText(mBean.getTitle());
			viewHolder.descView.setText(mBean.getSubTitle());
             Logger.d(TAG, "mBean.getIssueTime()===="+mBean.getIssueTime());
			// The month label is everything before the last '-' in the issue time, followed by the
			// 月 suffix, and the day is the text between that '-' and the last space. The issue
			// time must contain both characters, or substring throws
			// StringIndexOutOfBoundsException, and the day must be numeric, or Integer.valueOf
			// throws NumberFormatException.
			String month = mBean.getIssueTime().substring(0,
					mBean.getIssueTime().lastIndexOf("-"));
			viewHolder.monthView.setText(month + "月");
			String day = mBean.getIssueTime().substring(

					mBean.getIssueTime().lastIndexOf("-") + 1,
					mBean.getIssueTime().lastIndexOf(" "));
			// A day below 10 gets a leading zero, so "7" is shown as "07".
			if (Integer.valueOf(day) < 10) {
				viewHolder.dayView.setText("0" + day);
			} else {
				viewHolder.dayView.setText(day);
			}
		}

		return convertView;
	}

	class ViewHolder {
		TextView titleView;
		TextView descView;
		TextView monthView;
		TextView dayView;
		SmartImageView iconView;
	}
}
