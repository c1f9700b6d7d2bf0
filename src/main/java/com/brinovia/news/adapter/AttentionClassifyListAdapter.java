/*
 * Shows a list of plain strings, one per attention_classify_list_item row, and reuses rows through
 * a ViewHolder kept in the view tag. getItem returns the raw String at a position, so a click
 * handler can read the chosen option directly.
 */
package com.brinovia.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinovia.news.R;

import java.util.List;

/**
 * 关注列表筛选面板（城区/分类/距离）的选项列表
 */
public class AttentionClassifyListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private List<String> classifyList;

	public AttentionClassifyListAdapter(Context context,
			List<String> classifyList) {
		this.mContext = context;
		this.mLayoutInflater = LayoutInflater.from(context);
		this.classifyList = classifyList;
	}

	@Override
	public int getCount() {
		return classifyList.size();
	}

	@Override
	public Object getItem(int position) {
		return classifyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// The layout is inflated with a null parent, so the inflater does not apply the layout
		// parameters of the item's root.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.attention_classify_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.attention_classify_title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The text is replaced on every bind because recycled rows still hold an earlier option.
		viewHolder.title.setText(classifyList.get(position));
		return convertView;
	}

	class ViewHolder {
		TextView title;
	}
}
