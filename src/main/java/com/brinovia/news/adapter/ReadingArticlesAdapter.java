/*
 * Lists saved reading articles as DownloadMovieItem rows and switches between two modes driven by
 * the static ReadingArticles.isdelete flag. In normal mode, tapping a row's more area opens
 * DepthPreviewActivity with the article's content, URL and id. In delete mode the same tap toggles
 * the item's selected flag, which getView shows through the bt_select icon. A listener holding the
 * row position is created on each bind, so a tap acts on the item bound at that moment.
 */
package com.brinovia.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinovia.news.R;
import com.brinovia.news.download.DownloadMovieItem;
import com.brinovia.news.smartimage.SmartImageView;
import com.brinovia.news.ui.DepthPreviewActivity;
import com.brinovia.news.ui.ReadingArticles;
import com.brinovia.news.utils.AsyncImageLoader;
import com.brinovia.news.utils.Logger;

import java.util.List;

public class ReadingArticlesAdapter extends BaseAdapter {

	private List<DownloadMovieItem> attentionBeans;

	private LayoutInflater mLayoutInflater;

	private Context mContext;

	private AsyncImageLoader mAsyncImageLoader;

	private String TAG = "AttentionDataListAdapter";
	/**
	 * 标识选择的Item
	 */
	private int selectIndex = -1;
	/**
	 * Holds the holder of the most recently bound row; the click listener reads only loadMore's id
	 * from it, which is the same for every row inflated from this layout.
	 */
	ViewHolder viewHolder = null;

	public ReadingArticlesAdapter(Context mContext,
			List<DownloadMovieItem> attentionDataListContent) {
		this.mContext = mContext;
		this.attentionBeans = attentionDataListContent;
		mLayoutInflater = LayoutInflater.from(mContext);
		mAsyncImageLoader = new AsyncImageLoader(mContext);
	}

	@Override
	public int getCount() {
		return attentionBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return attentionBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View viewRoot = convertView;

		if (viewRoot == null) {
			viewRoot = mLayoutInflater.inflate(R.layout.attention_data_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.attention_title = (TextView) viewRoot.findViewById(R.id.attention_title);
			viewHolder.attention_theatre = (TextView) viewRoot.findViewById(R.id.attention_theatre);
			viewHolder.attention_time = (TextView) viewRoot.findViewById(R.id.attention_time);
			viewHolder.bt_select = (ImageView) viewRoot.findViewById(R.id.bt_select);
			viewHolder.attention_icon = (SmartImageView) viewRoot.findViewById(R.id.attention_icon);
			viewHolder.loadMore = (RelativeLayout) viewRoot.findViewById(R.id.layout_more);
			viewRoot.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) viewRoot.getTag();
		}

		// The flag is read on each bind, so rows show or hide the check icon only when the list
		// rebinds them.
		if (ReadingArticles.isdelete) {
			viewHolder.bt_select.setVisibility(View.VISIBLE);
		} else {
			viewHolder.bt_select.setVisibility(View.GONE);
		}

		// The icon mirrors the bean's selected flag, and selection survives row recycling because
		// it lives in the data rather than the view.
		if (attentionBeans.get(position).isSelected()) {
			viewHolder.bt_select.setImageResource(R.drawable.selected);
		} else {
			viewHolder.bt_select.setImageResource(R.drawable.unselected);
		}

		viewHolder.attention_title.setText(attentionBeans.get(position).getMovieName());
		viewHolder.attention_theatre.setText(attentionBeans.get(position).getM_Content());
		Logger.d(TAG, "===" + attentionBeans.get(position).getImageUrl());
		viewHolder.attention_icon.setImageUrl(attentionBeans.get(position).getImageUrl(),R.drawable.p1,R.drawable.p1);
		// A fresh listener on each bind captures the current position; an old one would act on
		// whatever item the recycled view showed before.
		viewHolder.loadMore.setOnClickListener(new lvButtonListener(position));
		return viewRoot;
	}

	class lvButtonListener implements View.OnClickListener {

		private int position;

		lvButtonListener(int pos) {
			position = pos;
		}

		@Override
		public void onClick(View v) {
			int vid = v.getId();
			if (vid == viewHolder.loadMore.getId()) {
				if (!ReadingArticles.isdelete) {
					DownloadMovieItem mBean = attentionBeans.get(position);
					Intent intent = new Intent(mContext, DepthPreviewActivity.class);
					intent.putExtra("Content", mBean.getM_Content());
					// 设置数据 方便查询
					intent.setData(Uri.parse("custom://" + System.currentTimeMillis()));

					// Without a non-empty HTML URL nothing is started, even though the Content
					// extra was already added.
					if (mBean.getHtmlURL() != null && !"".equals(mBean.getHtmlURL())) {
						intent.putExtra("url", mBean.getHtmlURL());
						// wurl carries the item's set count value, passed on unchanged.
						intent.putExtra("wurl", mBean.getSetCount());
						// 文章 ID（readingParse 把标题放在 MovieName，ID 放在 Id）
						intent.putExtra("id", mBean.getId());

						// Needed because mContext may not be an Activity.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						mContext.startActivity(intent);
					}
				} else {
					DownloadMovieItem mBean = attentionBeans.get(position);
					if (mBean.isSelected()) {
						attentionBeans.get(position).setSelected(false);
						((ImageView) v.findViewById(R.id.bt_select)).setImageResource(R.drawable.unselected);
					} else {
						attentionBeans.get(position).setSelected(true);
						((ImageView) v.findViewById(R.id.bt_select)).setImageResource(R.drawable.selected);
					}
				}
			}
		}
	}

	private class ViewHolder {
		SmartImageView attention_icon;
		TextView attention_title;
		TextView attention_theatre;
		TextView attention_time;
		ImageView bt_select;
		RelativeLayout loadMore;
	}

}
