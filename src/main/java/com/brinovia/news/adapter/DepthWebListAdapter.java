/*
 * Binds NewsBean items to web-list rows that hold an image, a title and the raw issue time. Each
 * row is inflated once, its three views are cached in a ViewHolder tag, and it is rebound from the
 * bean at each position.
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

public class DepthWebListAdapter extends BaseAdapter {

	private String TAG = "DepthListAdapter";
	private LayoutInflater mlayoutInflater;
	public List<NewsBean> list;
	private Context mContext;

	public DepthWebListAdapter(Context context, List<NewsBean> list) {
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
		NewsBean mBean = list.get(position);

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mlayoutInflater.inflate(
					R.layout.depth_web_list_item, null);

			viewHolder.iconView = (SmartImageView) convertView
					.findViewById(R.id.depth_item_icon);
			viewHolder.titleView = (TextView) convertView
					.findViewById(R.id.depth_item_title);
			viewHolder.timeView = (TextView) convertView
					.findViewById(R.id.depth_item_time);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// When the bean is null, a recycled row keeps the title, time and image of the item it
		// showed before.
		if (mBean != null) {
			Logger.d("aaa", "========" + mBean.getImageUrl());
			// The image is requested with getImageTitle as its address and bg_shuffling for both
			// drawable arguments, and the issue time is shown as stored, without parsing.
			viewHolder.iconView.setImageUrl(mBean.getImageTitle(),
					R.drawable.bg_shuffling, R.drawable.bg_shuffling);
			viewHolder.titleView.setText(mBean.getTitle());
			viewHolder.timeView.setText(mBean.getIssueTime());

		}

		return convertView;
	}

	class ViewHolder {
		TextView titleView;
		TextView timeView;
		SmartImageView iconView;
	}
}
