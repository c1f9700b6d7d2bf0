/*
 * Binds AttentionDataListBean entries to rows that show a title, an address, a time, a distance
 * and an image loaded from a URL. The type passed to the constructor picks the row mode. With type
 * 1 the time line is hidden and the title shows the company. With any other value the time is
 * shown and the title shows the name. The list is held by reference, so the caller's changes
 * appear on the next bind.
 */
package com.brinovia.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinovia.news.R;
import com.brinovia.news.domain.AttentionDataListBean;
import com.brinovia.news.smartimage.SmartImageView;
import com.brinovia.news.utils.AsyncImageLoader;

import java.util.List;

public class MyLifeInfoAdapter extends BaseAdapter {
	private String TAG = "AttentionDataListAdapter";
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private List<AttentionDataListBean> attentionDataListBeans;
	private AsyncImageLoader mAsyncImageLoader;
	/**
	 * Mode switch read in getView: 1 selects the company layout, and any other value selects the
	 * name-and-time layout.
	 */
	private int type;

	public MyLifeInfoAdapter(Context mContext,
			List<AttentionDataListBean> attentionDataListBeans, int type) {
		this.mContext = mContext;
		this.attentionDataListBeans = attentionDataListBeans;
		mLayoutInflater = LayoutInflater.from(mContext);
		mAsyncImageLoader = new AsyncImageLoader(mContext);
		this.type = type;
	}

	@Override
	public int getCount() {
		return attentionDataListBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return attentionDataListBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.attention_data_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.attention_title = (TextView) convertView
					.findViewById(R.id.attention_title);
			viewHolder.attention_theatre = (TextView) convertView
					.findViewById(R.id.attention_theatre);
			viewHolder.attention_time = (TextView) convertView
					.findViewById(R.id.attention_time);
			viewHolder.attention_distance = (TextView) convertView
					.findViewById(R.id.attention_distance);
			viewHolder.attention_icon = (SmartImageView) convertView
					.findViewById(R.id.attention_icon);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.attention_theatre.setText(attentionDataListBeans
				.get(position).getAddress());
		// Removes literal paragraph tags from the time text, so "<p>10:00</p>" is shown as
		// "10:00". The time is still set when the mode hides it.
		viewHolder.attention_time.setText(attentionDataListBeans.get(position)
				.getTime().replaceAll("<p>", "").replaceAll("</p>", ""));
		viewHolder.attention_distance.setText(attentionDataListBeans.get(
				position).getDistance());
		// The image comes from the bean's URL, and p1 is passed for both drawable arguments.
		viewHolder.attention_icon.setImageUrl(attentionDataListBeans
				.get(position).getImgURL(), R.drawable.p1, R.drawable.p1);
		// Both branches set visibility and title, because a recycled row keeps the state from its
		// previous position.
		if(1 == type){
			viewHolder.attention_time.setVisibility(View.GONE);
			viewHolder.attention_title.setText(attentionDataListBeans.get(
					position).getCompany());
		}else{
			viewHolder.attention_time.setVisibility(View.VISIBLE);
			viewHolder.attention_title.setText(attentionDataListBeans
					.get(position).getName());
		}
	
		return convertView;
	}

	private class ViewHolder {
		TextView attention_title;
		TextView attention_theatre;
		TextView attention_time;
		TextView attention_distance;
		SmartImageView attention_icon;
	}

}
