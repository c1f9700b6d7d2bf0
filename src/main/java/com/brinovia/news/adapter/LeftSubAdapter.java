/*
 * Binds SubscribeBean titles into left_listview_item rows, recycling rows through a ViewHolder in
 * the view tag. getCount and getView read the list field on every call, so whatever list it holds
 * at refresh time is what gets shown.
 */
package com.brinovia.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinovia.news.R;
import com.brinovia.news.domain.SubscribeBean;

import java.util.ArrayList;

/**
 * 左侧菜单已订阅频道列表。LeftFragment在onResume时替换list再刷新。
 */
public class LeftSubAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	/**
	 * This field is public and read on every call, so replacing it takes effect at the next
	 * notifyDataSetChanged without building a new adapter.
	 */
	public ArrayList<SubscribeBean> list;

	public LeftSubAdapter(Context context, ArrayList<SubscribeBean> list) {
		this.mContext = context;
		this.mLayoutInflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.left_listview_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.sub_list_title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The title is reset on each bind so that reused rows show the right channel.
		viewHolder.title.setText(list.get(position).getTitle());
		return convertView;
	}

	class ViewHolder {
		TextView title;
	}
}
