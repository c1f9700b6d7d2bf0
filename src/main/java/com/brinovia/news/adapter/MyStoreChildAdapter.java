/*
 * Binds MyStoreChildBean entries to my_store_child_item rows that show a title, a price taken from
 * getPrice, and an image. The selection checkbox is visible only while the static
 * FootPrintActivity.isdelete is true, and that flag is checked on every bind. Each bind also
 * attaches a click listener to the row's "more" area that holds the row's position.
 */
package com.brinovia.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinovia.news.R;
import com.brinovia.news.domain.MyStoreChildBean;
import com.brinovia.news.smartimage.SmartImageView;
import com.brinovia.news.ui.FootPrintActivity;

import java.util.List;

public class MyStoreChildAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private List<MyStoreChildBean> MyStoreBeans;
	/**
	 * Shared holder, replaced on every getView call with the holder of the row being bound.
	 */
	ViewHolder viewHolder = null;

	public MyStoreChildAdapter(Context mContext,
			List<MyStoreChildBean> MyStoreBeans) {
		this.mContext = mContext;
		this.MyStoreBeans = MyStoreBeans;
		mLayoutInflater = LayoutInflater.from(mContext);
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
					R.layout.my_store_child_item, null);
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

		// Sets visibility in both cases so that recycled rows do not keep the checkbox state of
		// another row.
		if (FootPrintActivity.isdelete) {
			viewHolder.bt_select.setVisibility(View.VISIBLE);
		} else {
			viewHolder.bt_select.setVisibility(View.GONE);
		}

		viewHolder.attention_title.setText(MyStoreBeans.get(position).getTitle());
		// Price text is the bean's price after a yen sign and a space, so "20" is shown as "￥ 20".
		viewHolder.price.setText("￥ " + MyStoreBeans.get(position).getPrice());
		viewHolder.attention_icon.setImageUrl(MyStoreBeans.get(position).getImgURL(),
				R.drawable.p1, R.drawable.p1);
		// A new listener is created per bind so that its position matches the row the view now
		// shows.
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
			v.getId();
			viewHolder.loadMore.getId();
		}

	}

}
