/*
 * Shows a list of image URLs in a grid, one SmartImageView per shop_comment_icon_item cell, with
 * cells recycled through a ViewHolder kept in the view tag. getItem returns the URL string at a
 * position.
 */
package com.brinovia.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brinovia.news.R;
import com.brinovia.news.smartimage.SmartImageView;

import java.util.ArrayList;

/**
 * 商品评论中的图片网格，每格一张网络图片
 */
public class ImageAdapters extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private ArrayList<String> imageUrls;

	public ImageAdapters(Context context, ArrayList<String> imageUrls) {
		this.mContext = context;
		this.mLayoutInflater = LayoutInflater.from(context);
		this.imageUrls = imageUrls;
	}

	@Override
	public int getCount() {
		// The cell count follows the list passed in, so an empty list shows no cells.
		return imageUrls.size();
	}

	@Override
	public Object getItem(int position) {
		return imageUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.shop_comment_icon_item, null);
			viewHolder = new ViewHolder();
			viewHolder.icon = (SmartImageView) convertView
					.findViewById(R.id.bt_icon);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The URL is set on every bind, so a recycled cell is pointed at its current position's
		// image instead of keeping the earlier one.
		viewHolder.icon.setImageUrl(imageUrls.get(position));
		return convertView;
	}

	class ViewHolder {
		SmartImageView icon;
	}
}
