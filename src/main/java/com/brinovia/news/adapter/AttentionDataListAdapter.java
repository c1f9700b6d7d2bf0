/*
 * Binds AttentionDataListBean items to attention_data_list_item rows, each showing a name, a
 * theatre, a cleaned-up time string and a thumbnail loaded from smallImgURL through
 * SmartImageView. Rows are recycled via a ViewHolder in the view tag. Every field is rewritten on
 * each bind so that a reused row shows only the current item.
 */
package com.brinovia.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinovia.news.R;
import com.brinovia.news.domain.AttentionDataListBean;
import com.brinovia.news.smartimage.SmartImageView;

import java.util.List;

/**
 * 关注资讯列表（演出、展览、购物）：名称、剧院、时间、小图
 */
public class AttentionDataListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private List<AttentionDataListBean> attentionDataListBeans;

	public AttentionDataListAdapter(Context context,
			List<AttentionDataListBean> attentionDataListBeans) {
		this.mContext = context;
		this.attentionDataListBeans = attentionDataListBeans;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return attentionDataListBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return attentionDataListBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.attention_data_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.attention_title = (TextView) convertView
					.findViewById(R.id.attention_title);
			viewHolder.attention_theatre = (TextView) convertView
					.findViewById(R.id.attention_theatre);
			viewHolder.attention_time = (TextView) convertView
					.findViewById(R.id.attention_time);
			viewHolder.attention_icon = (SmartImageView) convertView
					.findViewById(R.id.attention_icon);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// One bean feeds all four views. The time text goes through replaceAll, whose patterns
		// "<p>" and "</p>" contain no regex metacharacters and so match literally: "<p>abc</p>" is
		// shown as "abc".
		AttentionDataListBean bean = attentionDataListBeans.get(position);
		viewHolder.attention_title.setText(bean.getName());
		viewHolder.attention_theatre.setText(bean.getTheatre());
		// 去掉时间中的<p>标签
		viewHolder.attention_time.setText(bean.getTime()
				.replaceAll("<p>", "").replaceAll("</p>", ""));
		// R.drawable.p1 is given for both drawable arguments of setImageUrl. The call runs on
		// every bind, so a recycled row is pointed at the new URL.
		viewHolder.attention_icon.setImageUrl(bean.getSmallImgURL(),
				R.drawable.p1, R.drawable.p1);
		return convertView;
	}

	private class ViewHolder {
		TextView attention_title;
		TextView attention_theatre;
		TextView attention_time;
		SmartImageView attention_icon;
	}
}
