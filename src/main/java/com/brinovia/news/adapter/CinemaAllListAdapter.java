/*
 * Lists cinemas with name, star rating, film count and distance in kilometres. Each row has two
 * buttons that open a map or a panorama screen for that cinema. A single listener class serves
 * both buttons, telling them apart by view id and reading the location fields of the cinema at its
 * captured position.
 */
package com.brinovia.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brinovia.news.R;
import com.brinovia.news.domain.CinemaBean;
import com.brinovia.news.ui.MapActivity;
import com.brinovia.news.ui.PanoramaActivity;

import java.util.List;

public class CinemaAllListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mlayoutInflater;
	private List<CinemaBean> cinemaList;
	/**
	 * Overwritten on each getView. The click listener reads view ids from it, and those ids are
	 * the same for every row inflated from this layout.
	 */
	private ViewHolder viewHolder;

	public CinemaAllListAdapter(Context context,List<CinemaBean> list) {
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
		
		// Rows are inflated once and their holders are kept in the view tag for reuse.
		if(convertView == null){
			convertView = mlayoutInflater.inflate(R.layout.movie_cinema_list_all_item, null);
			viewHolder = new ViewHolder();
			viewHolder.cinema_name = (TextView)convertView.findViewById(R.id.cinema_name);
			viewHolder.cinema_rating = (RatingBar) convertView.findViewById(R.id.rating);
			viewHolder.cinema_content = (TextView)convertView.findViewById(R.id.cinema_content);
			viewHolder.cinema_distance = (TextView)convertView.findViewById(R.id.cinema_distance);
			viewHolder.go_there = (TextView)convertView.findViewById(R.id.go_there);
			viewHolder.go_to_panorama = (TextView)convertView.findViewById(R.id.go_to_panorama);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		viewHolder.cinema_name.setText(cinemaList.get(position).getName());
		// getRating must be a numeric string, otherwise parseFloat throws NumberFormatException.
		viewHolder.cinema_rating.setRating(Float.parseFloat(cinemaList.get(position).getRating()));
		
		// In the distance line that follows, meters are multiplied by ten, rounded,
		// integer-divided by 1000 and then divided by 10f. For example, 2345 gives 23450, then 23,
		// then 2.3km, and 950 gives 0.9km. The extra digit is truncated, not rounded.
		viewHolder.cinema_content.setText("可查看影讯，现可观"+cinemaList.get(position).getNum()+"部影片");
		// 距离以米为单位，转换为保留一位小数的公里数
		viewHolder.cinema_distance.setText((Math.round(Integer.valueOf(cinemaList.get(position).getDistance())*10f)/1000/10f) + "km");
		// A fresh listener is made per bind and captures this row's position; the same instance
		// type serves both buttons.
		viewHolder.go_there.setOnClickListener(new lvButtonListener(position));
		viewHolder.go_to_panorama.setOnClickListener(new lvButtonListener(position));
		
		return convertView;
	}
	private class ViewHolder{
		TextView cinema_name;
		RatingBar cinema_rating;
		TextView cinema_content;
		TextView cinema_distance;
		TextView go_there;
		TextView go_to_panorama;
	}
	/**
	 * Opens MapActivity or PanoramaActivity with the same four extras taken from the cinema at
	 * position. Any other view id does nothing.
	 */
	class lvButtonListener implements View.OnClickListener{
		
		private int position;
		
		lvButtonListener(int pos) {
			position = pos;
		}
		@Override
		public void onClick(View v) {
			int vid = v.getId();
			// Compared against the last bound row's holder; this holds because every row's button
			// carries the same id from the layout.
			if(vid == viewHolder.go_there.getId()){
				Intent intent = new Intent(mContext, MapActivity.class);
				intent.putExtra("Lat", cinemaList.get(position).getLat());
				intent.putExtra("Lng", cinemaList.get(position).getLng());
				intent.putExtra("address", cinemaList.get(position).getAddress());
				intent.putExtra("name", cinemaList.get(position).getName());
				// Needed because mContext may not be an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}else if(vid == viewHolder.go_to_panorama.getId()){
				Intent intent = new Intent(mContext, PanoramaActivity.class);
				intent.putExtra("Lat", cinemaList.get(position).getLat());
				intent.putExtra("Lng", cinemaList.get(position).getLng());
				intent.putExtra("address", cinemaList.get(position).getAddress());
				intent.putExtra("name", cinemaList.get(position).getName());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		}
	}

}
