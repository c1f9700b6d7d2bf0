/*
 * Shows one catalog image per row, decoded from the file path at that position of the list. Rows
 * are recycled through a ViewHolder in the view tag, and the bitmap is decoded again on every
 * getView call.
 */
package com.brinovia.news.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brinovia.news.R;

import java.util.ArrayList;

/**
 * 杂志目录：每行一张本地目录图片（SD卡路径）
 */
public class MagazineCatalogAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private ArrayList<String> list;

	public MagazineCatalogAdapter(Context context, ArrayList<String> list) {
		this.mContext = context;
		this.mLayoutInflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.magazine_catalog_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.magazine_catalog_list_icon);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 缩小一半解码；文件不存在时decodeFile返回null，该行为空白
		BitmapFactory.Options options = new BitmapFactory.Options();
		// An inSampleSize of 2 halves the width and the height, so a 1000x800 file decodes to
		// 500x400, a quarter of the pixels and the memory.
		options.inSampleSize = 2;
		Bitmap bm = BitmapFactory.decodeFile(list.get(position), options);
		// The bitmap is set even when it is null, so a recycled row never keeps the previous
		// image.
		viewHolder.icon.setImageBitmap(bm);
		return convertView;
	}

	class ViewHolder {
		ImageView icon;
	}
}
