/*
 * Binds MyStoreBean entries to rows with a title, a price and an image. Tapping a row's "more"
 * area opens ShopDetailStoreActivity and passes the item's ID as "id". The selection checkbox
 * follows the static FootPrintActivity.isdelete flag, which is read on every bind, so a change to
 * delete mode needs a list refresh to show. The viewHolder field is shared and is overwritten each
 * time getView runs.
 */
package com.brinovia.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinovia.news.R;
import com.brinovia.news.domain.MyStoreBean;
import com.brinovia.news.smartimage.SmartImageView;
import com.brinovia.news.ui.FootPrintActivity;
import com.brinovia.news.ui.ShopDetailStoreActivity;
import com.brinovia.news.utils.AsyncImageLoader;

import java.util.List;

public class MyStoreAdapter extends BaseAdapter {
	private String TAG = "AttentionDataListAdapter";
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private List<MyStoreBean> MyStoreBeans;
	private AsyncImageLoader mAsyncImageLoader;
	private int selectIndex = -1;
	private String typeId;
	/**
	 * Holds the holder of the row bound most recently. The click listener reads its loadMore id,
	 * which is the same for every row because every row inflates my_store_item.
	 */
	ViewHolder viewHolder = null;

	public MyStoreAdapter(Context mContext,
			List<MyStoreBean> MyStoreBeans, String typeId) {
		this.mContext = mContext;
		this.MyStoreBeans = MyStoreBeans;
		mLayoutInflater = LayoutInflater.from(mContext);
		mAsyncImageLoader = new AsyncImageLoader(mContext);
		this.typeId = typeId;
	}

	@Override
	public int getCount() {
		return MyStoreBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return MyStoreBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.my_store_item, null);
			viewHolder = new ViewHolder();
			viewHolder.attention_title = (TextView) convertView
					.findViewById(R.id.foot_print_title);
			viewHolder.attention_icon = (SmartImageView) convertView
					.findViewById(R.id.foot_print_icon);
			viewHolder.bt_select = (ImageView) convertView
					.findViewById(R.id.bt_select);
			viewHolder.loadMore = (RelativeLayout) convertView
					.findViewById(R.id.layout_more);
			viewHolder.price = (TextView) convertView
					.findViewById(R.id.price);
		
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Both branches are needed because recycled rows keep the visibility from the row they
		// showed before.
		if(FootPrintActivity.isdelete){
			viewHolder.bt_select.setVisibility(View.VISIBLE);
		}else{
			viewHolder.bt_select.setVisibility(View.GONE);
		}
		
		viewHolder.attention_title.setText(MyStoreBeans
				.get(position).getTitle());
		// Shows the old price after a yen sign and a space, so an old price of "99" is shown as "￥
		// 99".
		viewHolder.price.setText("￥ "
				+MyStoreBeans
				.get(position).getOldPrice());
		viewHolder.attention_icon.setImageUrl(MyStoreBeans
				.get(position).getImgURL(), R.drawable.p1, R.drawable.p1);
		// A new listener on each bind captures the current position, so a recycled view opens the
		// item it now shows and not its earlier one.
		viewHolder.loadMore.setOnClickListener(new lvButtonListener(position));
		return convertView;
	}

	private class ViewHolder {
		TextView attention_title;
		TextView price;
		SmartImageView attention_icon;
		ImageView bt_select;
		RelativeLayout loadMore;
	}
	
	class lvButtonListener implements View.OnClickListener {
		private int position;

		lvButtonListener(int pos) {
			position = pos;
		}

		@Override
		public void onClick(View v) {
			int vid = v.getId();
			// Compares the clicked view's id with the layout_more id, so only clicks on that area
			// start the detail screen.
			if (vid == viewHolder.loadMore.getId()) {
				Intent intent = new Intent();
				intent.setClass(mContext, ShopDetailStoreActivity.class);
				intent.putExtra("id", MyStoreBeans.get(position).getID());
				// NEW_TASK is required when startActivity is called from a Context that is not an
				// Activity, and mContext may be any Context.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		}

	}

}
