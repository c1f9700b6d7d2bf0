/*
 * Binds MovieBean items to movie_list_all_item rows showing the name, score, message, tags,
 * starring text and a poster loaded from a URL. Each row's views are found once, when the row is
 * inflated, and then reused through a ViewHolder set as the row's tag.
 */
package com.brinovia.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinovia.news.R;
import com.brinovia.news.domain.MovieBean;
import com.brinovia.news.smartimage.SmartImageView;

import java.util.List;

public class MovieHotListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mlayoutInflater;
	/**
	 * Held by reference; getCount and getView read it live, so the caller's changes show up once
	 * the adapter is notified.
	 */
	private List<MovieBean> movieList;
	public MovieHotListAdapter(Context mContext, List<MovieBean> movieList) {
		this.mContext = mContext;
		this.mlayoutInflater = LayoutInflater.from(mContext);
		this.movieList = movieList;
	}

	@Override
	public int getCount() {
		return movieList.size();
	}

	@Override
	public Object getItem(int position) {
		return movieList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// convertView is null only for a newly inflated row; recycled rows carry their holder in
		// the tag, so each row does the lookups once.
		if (convertView == null) {
			convertView = mlayoutInflater.inflate(R.layout.movie_list_all_item, null);
			viewHolder = new ViewHolder();
			viewHolder.movie_name = (TextView) convertView
					.findViewById(R.id.movie_name);
			viewHolder.movie_score = (TextView) convertView
					.findViewById(R.id.movie_score);
			viewHolder.movie_message = (TextView) convertView
					.findViewById(R.id.movie_message);
			viewHolder.movie_tags = (TextView) convertView
					.findViewById(R.id.movie_tags);
			viewHolder.movie_starring = (TextView) convertView.findViewById(R.id.movie_starring);
			viewHolder.movie_icon = (SmartImageView) convertView.findViewById(R.id.movie_icon);
			convertView.setTag(viewHolder);
		}
		else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Every field is set on each bind, so a recycled row never keeps text from the movie it
		// showed before.
		viewHolder.movie_name.setText(movieList.get(position).getMovie_name());
		viewHolder.movie_score.setText(movieList.get(position).getMovie_score());
		
		viewHolder.movie_message.setText(movieList.get(position).getMovie_message());
		viewHolder.movie_tags.setText(movieList.get(position).getMovie_tags());
		viewHolder.movie_starring.setText(movieList.get(position).getMovie_starring());
		// R.drawable.p1 is passed for both extra image arguments of setImageUrl while the movie
		// picture URL loads.
		viewHolder.movie_icon.setImageUrl(movieList.get(position).getMovie_picture(),Integer.valueOf(R.drawable.p1),Integer.valueOf(R.drawable.p1));
		return convertView;
	}
	private class ViewHolder {
		TextView movie_name;
		TextView movie_score;
		TextView movie_message;
		TextView movie_tags;
		TextView movie_starring;
		SmartImageView movie_icon;
	}
}
