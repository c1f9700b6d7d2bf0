/*
 * Binds cinemas to simple text rows showing name, rating, address and distance converted from
 * meters to kilometres. It uses the usual holder-in-tag recycling, with a local holder per call,
 * and has no click handling.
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

public class CinemaListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mlayoutInflater;
	private List<CinemaBean> cinemaList;

	public CinemaListAdapter(Context context,List<CinemaBean> list) {
		this.mContext = context;
		mlayoutInflater = LayoutInflater.from(context);
		this.cinemaList = list;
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
		// The holder is local, so no state is shared between getView calls.
		ViewHolder viewHolder;
		if(convertView == null){
			convertView = mlayoutInflater.inflate(R.layout.movie_cinema_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.cinema_name = (TextView)convertView.findViewById(R.id.cinema_name);
			viewHolder.cinema_rating = (TextView)convertView.findViewById(R.id.cinema_rating);
			viewHolder.cinema_address = (TextView)convertView.findViewById(R.id.cinema_address);
			viewHolder.cinema_distance = (TextView)convertView.findViewById(R.id.cinema_distance);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		viewHolder.cinema_name.setText(cinemaList.get(position).getName());
		// The rating is shown as raw text here rather than parsed into a number.
		viewHolder.cinema_rating.setText(cinemaList.get(position).getRating());
		// In the distance line below, Integer.valueOf throws NumberFormatException on a
		// non-integer string. For example, 12345 meters becomes 123450, then 123, then 12.3km.
		viewHolder.cinema_address.setText(cinemaList.get(position).getAddress());
		// 距离以米为单位，转换为保留一位小数的公里数
		viewHolder.cinema_distance.setText((Math.round(Integer.valueOf(cinemaList.get(position).getDistance())*10f)/1000/10f) + "km");
		
		
		return convertView;
	}
	private class ViewHolder{
		TextView cinema_name;
		TextView cinema_rating;
		TextView cinema_address;
		TextView cinema_distance;
	}

}
