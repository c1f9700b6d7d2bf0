/*
 * Shows CinemaBean entries as movie_detail_cinema_list_item rows with the name, address and time,
 * reusing each row's views through a ViewHolder kept as its tag.
 */
package com.brinovia.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinovia.news.R;
import com.brinovia.news.domain.CinemaBean;

import java.util.List;

public class MovieIntroduceCinemaAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mlayoutInflater;
	/**
	 * Held by reference; getCount and getView read it live, so the caller's changes appear once
	 * the adapter is notified.
	 */
	private List<CinemaBean> cinemaList;
	public MovieIntroduceCinemaAdapter(Context mContext, List<CinemaBean> cinemaList) {
		this.mContext = mContext;
		this.mlayoutInflater = LayoutInflater.from(mContext);
		this.cinemaList = cinemaList;
	}

	@Override
	public int getCount() {
		return cinemaList.size();
	}

	@Override
	public Object getItem(int position) {
		return cinemaList.get(position);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Lookups happen only when a row is inflated; recycled rows get their holder back from the
		// tag.
		if (convertView == null) {
			convertView = mlayoutInflater.inflate(R.layout.movie_detail_cinema_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.cinema_name = (TextView) convertView
					.findViewById(R.id.cinema_name);
			viewHolder.cinema_address = (TextView) convertView
					.findViewById(R.id.cinema_address);
			
			viewHolder.cinema_time = (TextView) convertView
					.findViewById(R.id.cinema_time);
			convertView.setTag(viewHolder);
		}
		else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// All three text fields are set on every bind, which overwrites whatever a recycled row
		// showed before.
		viewHolder.cinema_name.setText(cinemaList.get(position).getName());
		viewHolder.cinema_address.setText(cinemaList.get(position).getAddress());
		
		viewHolder.cinema_time.setText(cinemaList.get(position).getTime());
		return convertView;
		
	}
	private class ViewHolder {
		TextView cinema_name;
		TextView cinema_address;
		TextView cinema_time;
	}

	
}
