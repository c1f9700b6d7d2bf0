/*
 * Lists CommenPhoneBean entries as rows with a title and a number. The call icon in each row opens
 * the system dialer with that number filled in. Each bind attaches a new lvButtonListener holding
 * the row position, and the listener looks the number up in columnBeans only when tapped. Rows are
 * recycled through a ViewHolder in the view tag.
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
import android.widget.TextView;

import com.brinovia.news.R;
import com.brinovia.news.domain.CommenPhoneBean;

import java.util.List;

/**
 * 常用电话列表：名称、号码，点击拨号按钮打开拨号界面
 */
public class CommonPhoneListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mlayoutInflater;
	private List<CommenPhoneBean> columnBeans;

	public CommonPhoneListAdapter(Context context,
			List<CommenPhoneBean> columnBeans) {
		this.mContext = context;
		this.mlayoutInflater = LayoutInflater.from(context);
		this.columnBeans = columnBeans;
	}

	@Override
	public int getCount() {
		return columnBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return columnBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mlayoutInflater.inflate(R.layout.common_phone_item,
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
		viewHolder.phone_title.setText(columnBeans.get(position).getTitle());
		viewHolder.phone_num.setText(columnBeans.get(position).getPhoneCode());
		// A new listener is attached on every bind so a recycled row dials its current entry, not
		// the one it was first built for.
		viewHolder.phone_call.setOnClickListener(new lvButtonListener(position));
		return convertView;
	}

	private class ViewHolder {
		TextView phone_title;
		TextView phone_num;
		ImageView phone_call;
	}

	class lvButtonListener implements View.OnClickListener {
		private int position;

		/**
		 * Only the index is kept; the bean is read at click time, so if the list changes in
		 * between, the tap dials whatever now sits at that index.
		 */
		lvButtonListener(int pos) {
			position = pos;
		}

		@Override
		public void onClick(View v) {
			// 打开拨号界面并填好号码
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_DIAL);
			// A phone code of "12345" gives the URI "tel:12345". ACTION_DIAL only shows the number
			// in the dialer and places no call.
			intent.setData(Uri.parse("tel:"
					+ columnBeans.get(position).getPhoneCode()));
			// This flag is needed when mContext is not an Activity, because starting an activity
			// from any other Context requires a new task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}
	}
}
