/*
 * Feeds a flat list in which each row shows an image loaded from a URL, a title and a description,
 * all taken from the DepthChildBean at the same position.
 */
package com.brinovia.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinovia.news.R;
import com.brinovia.news.domain.DepthChildBean;
import com.brinovia.news.smartimage.SmartImageView;

import java.util.List;

public class DepthInteractAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mlayoutInflater;
	private List<DepthChildBean> depthChildList;
	/**
	 * Shared holder reassigned on every getView call. It is only valid while binding the current
	 * row.
	 */
	private ViewHolder viewHolder;

	public DepthInteractAdapter(Context context, List<DepthChildBean> list) {
		mContext = context;
		mlayoutInflater = LayoutInflater.from(mContext);
		this.depthChildList = list;
	}

	@Override
	public int getCount() {
		return depthChildList.size();
	}

	@Override
	public Object getItem(int position) {
		return depthChildList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates and caches the views only when no recycled view is given. Row ids are the
		// positions themselves.
		if (convertView == null) {
			convertView = mlayoutInflater.inflate(R.layout.depth_interact_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.commen_phone_title);
			viewHolder.img = (SmartImageView) convertView
					.findViewById(R.id.commen_phone_icon);
			viewHolder.content = (TextView) convertView
					.findViewById(R.id.commen_phone_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// All three views are set on every call, so a recycled row keeps nothing from the item it
		// showed before.
		viewHolder.img.setImageUrl(depthChildList.get(position).getUrl());
		viewHolder.title.setText(depthChildList.get(position).getTitle());
		viewHolder.content.setText(depthChildList.get(position).getDesc());
		return convertView;
	}

	private class ViewHolder {
		SmartImageView img;
		TextView title;
		TextView content;
	}
}
