/*
 * Lists the showtimes of one group in a nested list, where timeBeans holds one inner list per
 * group and gPosition picks the inner list the rows come from. Each row shows the time, the shared
 * running length with 分钟 appended, the language, the type and a price prefixed with ￥. The group
 * can be switched through setgPosition after construction.
 */
package com.brinovia.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinovia.news.R;
import com.brinovia.news.domain.MovieTimeBean;

import java.util.List;

public class MovieTimeAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mlayoutInflater;
	/**
	 * The outer index is the group chosen by gPosition, and the inner index is the row position.
	 */
	private List<List<MovieTimeBean>> timeBeans;
	private int gPosition;
	private String length;

	public MovieTimeAdapter(Context mContext, int gPosition,
			List<List<MovieTimeBean>> timeBeans, String length) {
		this.mContext = mContext;
		this.mlayoutInflater = LayoutInflater.from(mContext);
		this.gPosition = gPosition;
		this.timeBeans = timeBeans;
		this.length = length;
	}

	@Override
	public int getCount() {
		// Counts the rows of the selected group only, so with gPosition 1 and an inner list of 4
		// showtimes the list shows 4 rows; gPosition must be a valid outer index, or get throws.
		return timeBeans.get(gPosition).size();
	}

	@Override
	public Object getItem(int position) {
		return timeBeans.get(position);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mlayoutInflater.inflate(R.layout.movie_time_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.movie_time = (TextView) convertView
					.findViewById(R.id.movie_time);
			viewHolder.movie_length = (TextView) convertView
					.findViewById(R.id.movie_length);
			viewHolder.movie_lan = (TextView) convertView
					.findViewById(R.id.movie_lan);
			viewHolder.movie_type = (TextView) convertView
					.findViewById(R.id.movie_type);
			viewHolder.movie_price = (TextView) convertView.findViewById(R.id.movie_price);
			convertView.setTag(viewHolder);
		}
		else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.movie_time.setText(timeBeans.get(gPosition).get(position).getTime());
		// Every row shows the same length string, so "120" becomes "120分钟". The price gets the ￥
		// prefix, so "45" shows as "￥45".
		viewHolder.movie_length.setText(length+"分钟");
		viewHolder.movie_lan.setText(timeBeans.get(gPosition).get(position).getLan());
		viewHolder.movie_type.setText(timeBeans.get(gPosition).get(position).getType());
		viewHolder.movie_price.setText("￥"+timeBeans.get(gPosition).get(position).getPrice());
		return convertView;
	}
	private class ViewHolder {
		TextView movie_time;
		TextView movie_length;
		TextView movie_lan;
		TextView movie_type;
		TextView movie_price;
	}
	public int getgPosition() {
		return gPosition;
	}

	/**
	 * Changing the group does not notify observers by itself; the list shows the new group only
	 * after notifyDataSetChanged is called.
	 */
	public void setgPosition(int gPosition) {
		this.gPosition = gPosition;
	}

	
}
