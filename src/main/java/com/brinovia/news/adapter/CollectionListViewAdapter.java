/*
 * Outer timeline list of collected news: one row per time group, each showing the group's time
 * heading and an embedded TimeLineListView backed by a new CollectionChildAdapter for that group.
 * Group order comes from timeMap, and the news lists come from collectionMap, keyed by the same
 * time strings.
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
import com.brinovia.news.views.TimeLineListView;

import java.util.ArrayList;
import java.util.Map;

/** 一级列表适配器
 *
 */
public class CollectionListViewAdapter extends BaseAdapter {

	private Context context;		// 上下文
	private LayoutInflater layoutInflater;	// 布局加载器
	private Map<String,Object> collectionMap;	// 新闻分类时间集合
	private ArrayList<String> timeMap;			// 时间集合
	
	/**
	 * 构造方法
	 * @param context	上下文
	 * @param timeMap	时间集合
	 * @param collectionMap	新闻集合
	 */
	public CollectionListViewAdapter(Context context,ArrayList<String> timeMap,	Map<String,Object> collectionMap) {
		this.context = context;
		this.timeMap = timeMap;
		this.collectionMap =collectionMap;
		this.layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The row count comes from the map while getView indexes timeMap, so timeMap must hold at
		// least as many keys as the map has entries.
		return collectionMap.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.collection_listview_item, null);
		}
		ImageView mImageView = (ImageView) convertView.findViewById(R.id.collection_item_icon); 
		TextView mTextView = (TextView) convertView.findViewById(R.id.collection_item_title);
		TimeLineListView mListView = (TimeLineListView) convertView.findViewById(R.id.gridview);
		
		// The first group hides its heading and icon and every other row shows both; this is reset
		// on each bind because rows are recycled.
		if (position == 0) {
			mTextView.setVisibility(View.GONE);
			mImageView.setVisibility(View.GONE);
		}else {
			mTextView.setVisibility(View.VISIBLE);
			mImageView.setVisibility(View.VISIBLE);
		}
		mTextView.setText(timeMap.get(position));
		
		// A fresh child adapter is created on each bind, given both the position and the key so
		// the child can check they still match.
		mListView.setAdapter(new CollectionChildAdapter(context,timeMap,collectionMap,position,timeMap.get(position)));
		
		return convertView;
	}

	
	}
