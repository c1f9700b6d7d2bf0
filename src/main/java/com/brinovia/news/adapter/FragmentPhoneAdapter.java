/*
 * Binds CommenPhoneBean items in one of two layouts, fixed when the adapter is built. With type 2,
 * each row shows a title, a number and a call icon that opens the dialer. Otherwise, each row is a
 * category with an image and a name, and tapping it opens CommonPhoneListActivity for that
 * category. Each bind creates an lvButtonListener that carries the row position and acts on the
 * clicked view's id.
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
import com.brinovia.news.domain.CommenPhoneBean;
import com.brinovia.news.smartimage.SmartImageView;
import com.brinovia.news.ui.CommonPhoneListActivity;

import java.util.ArrayList;
import java.util.List;

public class FragmentPhoneAdapter extends BaseAdapter {

	private Context context;
	private List<CommenPhoneBean> newss;
	private LayoutInflater listContainer;
	private ViewHolder viewHolder;
	/**
	 * Layout selector: 2 means phone rows, and any other value means category rows.
	 */
	private int type;

	public FragmentPhoneAdapter(Context context, List<CommenPhoneBean> news,
			int type) {
		this.context = context;

		// A null list becomes an empty one, so getCount returns 0 and addNews can append. A
		// non-null list is kept by reference, so later changes the caller makes to it show
		// through.
		if (news == null) {
			newss = new ArrayList<CommenPhoneBean>();
		} else {
			this.newss = news;
		}

		this.listContainer = LayoutInflater.from(context);
		this.type = type;
	}

	/**
	 * Appends into the held list without notifying; the list view shows the new rows only after
	 * notifyDataSetChanged.
	 */
	public void addNews(List<CommenPhoneBean> newNewss) {
		this.newss.addAll(newNewss);
	}

	public List<CommenPhoneBean> getNewss() {
		return this.newss;
	}

	@Override
	public int getCount() {
		return newss.size();
	}

	@Override
	public Object getItem(int position) {
		return newss.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Because type never changes after construction, a recycled convertView always has the
		// layout and holder fields of this branch.
		if (type == 2) {
			if (convertView == null) {
				convertView = listContainer.inflate(R.layout.common_phone_item,
						null);
				viewHolder = new ViewHolder();
				viewHolder.phone_call = (ImageView) convertView
						.findViewById(R.id.phone_call);
				viewHolder.phone_title = (TextView) convertView
						.findViewById(R.id.phone_title);
				viewHolder.phone_num = (TextView) convertView
						.findViewById(R.id.phone_number);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.phone_title.setText(newss.get(position).getTitle());
			viewHolder.phone_num.setText(newss.get(position).getPhoneCode());
			viewHolder.phone_call.setOnClickListener(new lvButtonListener(
					position));

		} else {
			if (convertView == null) {
				convertView = listContainer.inflate(
						R.layout.common_phone_classify_item, null);
				viewHolder = new ViewHolder();
				viewHolder.title = (TextView) convertView
						.findViewById(R.id.commen_phone_title);
				viewHolder.img = (SmartImageView) convertView
						.findViewById(R.id.commen_phone_icon);
				viewHolder.layout_3 = (RelativeLayout) convertView
						.findViewById(R.id.layout_3);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.img.setImageUrl(newss.get(position).getImageUrl());
			viewHolder.title.setText(newss.get(position).getName());
			viewHolder.layout_3.setOnClickListener(new lvButtonListener(
					position));
		}
		return convertView;
	}

	private class ViewHolder {
		TextView title;
		SmartImageView img;
		RelativeLayout layout_3;
		TextView phone_title;
		TextView phone_num;
		ImageView phone_call;
	}

	class lvButtonListener implements View.OnClickListener {
		private int position;

		lvButtonListener(int pos) {
			position = pos;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Passes the category name as "type" and a fixed typeid of "2" to the list screen.
			case R.id.layout_3:
				Intent intenta = new Intent(context,
						CommonPhoneListActivity.class);
				intenta.putExtra("type", newss.get(position).getName());
				intenta.putExtra("typeid", "2");
				intenta.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intenta);
				break;

			case R.id.phone_call:
				Intent intent = new Intent();
				// ACTION_DIAL opens the dialer with the number filled in from "tel:" plus the
				// phone code, and leaves placing the call to the user.
				intent.setAction(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:" + newss.get(position).getPhoneCode()));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				break;
				

			}
		}

	}
}
