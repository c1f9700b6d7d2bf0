/*
 * Shows one row per entry of the day-label list, with the label always displayed and, when the
 * label equals one of seven fixed strings, a matching background drawable and caption. The
 * constructor stores both lists and creates the inflater that getView uses. getView inflates a row
 * layout only when no recycled view is offered, and keeps its child views in a ViewHolder stored
 * as the view's tag.
 */
package com.brinovia.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinovia.news.R;
import com.brinovia.news.utils.AsyncImageLoader;
import com.brinovia.news.utils.Logger;

import java.util.List;

public class MytravelAdapter extends BaseAdapter {
	/**
	 * Per-position integer lists returned by getItem; the row count comes from daysList instead,
	 * so callers of getItem rely on listBeans having at least as many entries as daysList.
	 */
	private List<List<Integer>> listBeans;
	private List<String> daysList;
	private Context mContext;
	private LayoutInflater mlayoutInflater;
	private AsyncImageLoader mAsyncImageLoader;
	private String TAG = "AttentionDataListAdapter";
	private int selectIndex = -1;
	ViewHolder viewHolder = null;

	public MytravelAdapter(Context context, List<String> daysList,
			List<List<Integer>> listBeans) {
		this.mContext = context;
		this.listBeans = listBeans;
		this.daysList = daysList;
		Logger.d("ssss", "======" + daysList.size());
		mlayoutInflater = LayoutInflater.from(this.mContext);
		mAsyncImageLoader = new AsyncImageLoader(mContext);
	}

	@Override
	public int getCount() {
		return this.daysList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.listBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// convertView is null only for a row being created; a recycled row already carries its
		// ViewHolder in its tag, so findViewById runs once per row view rather than once per bind.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mlayoutInflater.inflate(R.layout.my_travel_days_item,
					null);
			viewHolder.text_days = (TextView) convertView
					.findViewById(R.id.text_days);
			viewHolder.text_content = (TextView) convertView
					.findViewById(R.id.text_content);
			viewHolder.icon_days = (ImageView) convertView
					.findViewById(R.id.icon_days);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// If a label matches none of the seven strings, the icon and caption are not touched, so a
		// recycled row keeps whatever its previous position set.
		viewHolder.text_days.setText(daysList.get(position));
		// Labels are compared with equals against exact strings, so a label that differs by even
		// one space falls through every branch.
		if ("一日游".equals(daysList.get(position))) {
			viewHolder.icon_days.setBackgroundResource(R.drawable.bd_tianshu1);
			viewHolder.text_content.setText("一天的时间去干点什么呢");
		} else if ("二日游".equals(daysList.get(position))) {
			viewHolder.icon_days.setBackgroundResource(R.drawable.bd_tianshu2);
			viewHolder.text_content.setText("两天天的时间去干点什么呢");
		} else if ("三日游".equals(daysList.get(position))) {
			viewHolder.icon_days.setBackgroundResource(R.drawable.bd_tianshu3);
			viewHolder.text_content.setText("三天的时间去干点什么呢");
		} else if ("四日游".equals(daysList.get(position))) {
			viewHolder.icon_days.setBackgroundResource(R.drawable.bd_tianshu4);
			viewHolder.text_content.setText("四天的时间去干点什么呢");
		} else if ("五日游".equals(daysList.get(position))) {
			viewHolder.icon_days.setBackgroundResource(R.drawable.bd_tianshu5);
			viewHolder.text_content.setText("五天的时间去干点什么呢");
		} else if ("六日游".equals(daysList.get(position))) {
			viewHolder.icon_days.setBackgroundResource(R.drawable.bd_tianshu6);
			viewHolder.text_content.setText("六天的时间去干点什么呢");
		} else if ("七日游".equals(daysList.get(position))) {
			viewHolder.icon_days.setBackgroundResource(R.drawable.bd_tianshu7);
			viewHolder.text_content.setText("七天的时间去干点什么呢");
		}

		return convertView;
	}

	/**
	 * Caches the three child views of a row so getView can rebind a recycled row without searching
	 * the layout again.
	 */
	private class ViewHolder {
		TextView text_days;
		TextView text_content;
		ImageView icon_days;
	}
}
