/*
 * Lists attention column groups, each row showing a group's icon and name from AttentionGroupBean
 * above a NoRollingGridView of its sub-columns. Each row's grid gets its own
 * AttentionMoreColumnChildAdapter, built with the row position, the whole nested child list, and
 * the latitude, longitude and typeid handed to this adapter. Rows are recycled through a
 * ViewHolder kept in the view tag.
 */
package com.brinovia.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinovia.news.R;
import com.brinovia.news.domain.AttentionChildBean;
import com.brinovia.news.domain.AttentionGroupBean;
import com.brinovia.news.smartimage.SmartImageView;
import com.brinovia.news.views.NoRollingGridView;

import java.util.List;

/**
 * 关注首页更多：每行一个栏目分组（图标、名称），下面用网格列出该组的子栏目
 */
public class AttentionMoreColumnAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private List<AttentionGroupBean> attentionGroupList;
	private List<List<AttentionChildBean>> attentionChildList;
	/**
	 * These are only handed on to each child adapter; this class never reads them itself.
	 */
	String la, lo, typeid;

	public AttentionMoreColumnAdapter(Context context,
			List<AttentionGroupBean> attentionGroupList,
			List<List<AttentionChildBean>> attentionChildList,
			String latitude, String longitude, String typeid) {
		this.mContext = context;
		this.mLayoutInflater = LayoutInflater.from(context);
		this.attentionGroupList = attentionGroupList;
		this.attentionChildList = attentionChildList;
		this.la = latitude;
		this.lo = longitude;
		this.typeid = typeid;
	}

	@Override
	public int getCount() {
		return attentionGroupList.size();
	}

	@Override
	public Object getItem(int position) {
		return attentionGroupList.get(position);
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
					R.layout.attention_column_group_item, null);
			viewHolder = new ViewHolder();
			viewHolder.column_icon = (SmartImageView) convertView
					.findViewById(R.id.column_icon);
			viewHolder.column_title = (TextView) convertView
					.findViewById(R.id.column_title);
			viewHolder.gridView = (NoRollingGridView) convertView
					.findViewById(R.id.attention_gridView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The icon, the title and the child adapter below all use the same position. The grid
		// adapter is rebuilt on every bind, so a row reused from position 0 for position 3 gets an
		// adapter built with 3 rather than keeping the old one.
		viewHolder.column_icon.setImageUrl(attentionGroupList.get(position)
				.getImgURL());
		viewHolder.column_title.setText(attentionGroupList.get(position)
				.getName());
		// 子栏目网格，点击子栏目打开栏目列表
		viewHolder.gridView.setAdapter(new AttentionMoreColumnChildAdapter(
				mContext, position, attentionChildList, la, lo, typeid));
		return convertView;
	}

	private class ViewHolder {
		SmartImageView column_icon;
		TextView column_title;
		NoRollingGridView gridView;
	}
}
