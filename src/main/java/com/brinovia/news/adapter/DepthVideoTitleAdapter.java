/*
 * Shows MyStoreChildBean titles in a grid and highlights at most one item. The row whose position
 * equals selectIndex gets the selected state and the red color; every other row gets the normal
 * state and detial_text_color. Callers change the highlight with setSelectIndex and then refresh
 * the adapter.
 */
package com.brinovia.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinovia.news.R;
import com.brinovia.news.domain.MyStoreChildBean;

import java.util.List;

/**
 * 标题网格（商品规格选择）：selectIndex所在项显示为选中、红字，其余为普通颜色。
 * selectIndex为-1时没有选中项。
 */
public class DepthVideoTitleAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private List<MyStoreChildBean> list;
	/**
	 * The constructor always overwrites this, so the initial -1 holds only until then.
	 */
	private int selectIndex = -1;

	public DepthVideoTitleAdapter(Context context, List<MyStoreChildBean> list,
			int selectIndex) {
		this.mContext = context;
		this.mLayoutInflater = LayoutInflater.from(context);
		this.list = list;
		this.selectIndex = selectIndex;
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
			convertView = mLayoutInflater.inflate(
					R.layout.depth_video_title_item, null);
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.classify_title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Both branches reset the state and the color because a recycled view may still carry the
		// highlight of another position. With selectIndex 2, only position 2 turns red.
		if (position == selectIndex) {
			viewHolder.title.setSelected(true);
			viewHolder.title.setTextColor(mContext.getResources().getColor(
					R.color.red));
		} else {
			viewHolder.title.setSelected(false);
			viewHolder.title.setTextColor(mContext.getResources().getColor(
					R.color.detial_text_color));
		}
		viewHolder.title.setText(list.get(position).getTitle());
		return convertView;
	}

	/**
	 * 只记下选中位置，调用notifyDataSetChanged/notifyDataSetInvalidated后显示
	 */
	public void setSelectIndex(int index) {
		selectIndex = index;
	}

	class ViewHolder {
		TextView title;
	}
}
