/*
 * Backs a grid of subscription beans: each cell shows an image, title, description, viewer count
 * and a selected or unselected mark. setItemHide records one position whose cell is drawn
 * invisible and calls notifyDataSetChanged, which makes the list rebuild its cells through
 * getView.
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
import com.brinovia.news.domain.DepthChildBean;
import com.brinovia.news.smartimage.SmartImageView;

import java.lang.reflect.Field;
import java.util.List;

public class DragAdapter extends BaseAdapter {
	/**
	 * 要拖动的ITEM
	 */
	private int mHidePosition = -1;

	private LayoutInflater mInflater;

	public List<DepthChildBean> list;

	public DragAdapter(Context context, List<DepthChildBean> list) {
		this.list = list;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DepthChildBean bean = list.get(position);
		// A new view is inflated on every call and convertView is ignored, so the INVISIBLE state
		// set below never carries over to the cell at another position.
		View view = mInflater.inflate(R.layout.drag_grid_item, null);
		SmartImageView mImageView = (SmartImageView) view
				.findViewById(R.id.drag_item_image);
		ImageView selectImageView = (ImageView) view
				.findViewById(R.id.drag_item_selected);

		TextView titleView = (TextView)view.findViewById(R.id.drag_item_title);
		TextView descView = (TextView)view.findViewById(R.id.drag_item_desc);
		TextView countView = (TextView)view.findViewById(R.id.drag_item_count);
		
		// 按 tid 查找对应的 dept 图片资源
		int imageId=0;
		try {
			// Looks up a drawable field named "dept" followed by the tid, so tid 12 gives dept12.
			// If no such field exists, the exception is printed and imageId stays 0.
			Field field = R.drawable.class.getField("dept"+bean.getTid());
			  imageId = field.getInt(new R.drawable());
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		mImageView.setImageUrl(bean.getUrl());
		// The local drawable found by tid is set after the URL request is made.
		mImageView.setImageResource(imageId);
		
		titleView.setText(bean.getTitle());
		// A description longer than 8 characters is given two lines, and shorter ones keep the
		// layout's own line setting.
		if(bean.getDesc().length()>8){
			descView.setLines(2);
		}
		descView.setText(bean.getDesc());
		countView.setText(bean.getCount()+" 人在看");
		
		
		if (position == mHidePosition) {
			view.setVisibility(View.INVISIBLE);
		}
		if (list.get(position).isSelected()) {
			selectImageView.setImageResource(R.drawable.selected);
		} else {
			selectImageView.setImageResource(R.drawable.unselected);
		}

		return view;
	}

	/** 设置要隐藏的ITEM */
	public void setItemHide(int position) {
		// Passing -1 hides nothing, because positions start at 0.
		mHidePosition = position;
		notifyDataSetChanged();
	}

}
