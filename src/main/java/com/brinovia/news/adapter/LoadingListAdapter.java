/*
 * Shows a list of NewsBean titles in loading_list_item rows, keeping a ViewHolder as each row's
 * tag so recycled rows skip the view lookups. Each row also has a line view that is hidden on the
 * final item only.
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
import com.brinovia.news.domain.NewsBean;
import com.brinovia.news.utils.AsyncImageLoader;

import java.util.List;

public class LoadingListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private AsyncImageLoader mAsyncImageLoader;
	
	/**
	 * Held by reference, so changes the caller makes show up once the adapter is notified;
	 * getCount and getView read it live.
	 */
	private List<NewsBean> mNewsListContent;
	
	public LoadingListAdapter(Context context, List<NewsBean> newsListContent) {
		mContext=context;
		mNewsListContent=newsListContent;
		mLayoutInflater=LayoutInflater.from(context);
		mAsyncImageLoader = new AsyncImageLoader(mContext);
	}

	@Override
	public int getCount() {
		return mNewsListContent.size();
	}

	@Override
	public Object getItem(int position) {
		return mNewsListContent.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View root = convertView;
		ViewHolder viewHolder;
		// Views are looked up only when a row is first inflated; after that the holder comes back
		// from the tag.
		if (root == null) {
			root = mLayoutInflater.inflate(R.layout.loading_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.mTitleText = (TextView) root.findViewById(R.id.loading_list_title);
			viewHolder.mFlagImg = (ImageView) root.findViewById(R.id.loading_list_flag);
			viewHolder.line = (TextView) root.findViewById(R.id.loading_lineb);
			root.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) root.getTag();
		}
		viewHolder.mTitleText.setText(mNewsListContent.get(position).getTitle());
		// The line is hidden only for the last item, so with 5 titles only position 4 hides it.
		// The else branch is needed because a recycled row may still carry GONE from an earlier
		// last position.
		if(position==mNewsListContent.size()-1){
			viewHolder.line.setVisibility(View.GONE);
		}else{
			viewHolder.line.setVisibility(View.VISIBLE);
		}
		return root;
	}
	
	private class ViewHolder {
		TextView mTitleText;
		TextView line;
		ImageView mFlagImg;
	}

}
