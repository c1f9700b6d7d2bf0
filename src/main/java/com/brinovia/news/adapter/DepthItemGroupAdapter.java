/*
 * Adapter for the left-hand category list: each row shows a bean's type name and is highlighted
 * when its position equals the one passed to setSelectedPosition.
 */
package com.brinovia.news.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinovia.news.R;
import com.brinovia.news.domain.DepthChildBean;

import java.util.List;

/**
 * 深度-左边liseView数据适配
 * @packname com.brinovia.news.adapter
 */
public class DepthItemGroupAdapter extends BaseAdapter{

	private LayoutInflater mlayoutInflater;
	private List<DepthChildBean> list;
	private Context mContext;
	
	public DepthItemGroupAdapter(Context context,List<DepthChildBean> list) {
		this.mlayoutInflater=LayoutInflater.from(context);
		this.list=list;
		this.mContext=context;
	}
	/**
	 * The value -1 matches no row, so nothing is highlighted until a position is set.
	 * setSelectedPosition does not refresh the list, so the caller must call notifyDataSetChanged
	 * before the new highlight shows.
	 */
	private int selectedPosition=-1;
	public void setSelectedPosition(int position){
		selectedPosition=position;
	}
	@Override
	public int getCount() {
		return this.list!=null ? list.size() : -1;
	}

	@Override
	public Object getItem(int pos) {
		return this.list!=null ? list.get(pos) : null;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder=null;
		// The inflated row's TextView is cached in a tag so that a recycled row skips
		// findViewById.
		if(convertView==null){
			convertView=mlayoutInflater.inflate(R.layout.depth_item_group_item, null);
			holder=new ViewHolder();
			holder.textView=(TextView)convertView.findViewById(R.id.depht_listview_title);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
        DepthChildBean mBean=list.get(position);
        if(mBean!=null){
        	holder.textView.setText(mBean.getTypeName());
        }
        // Both branches set the text colour and the background, so a recycled row that was
        // highlighted loses the blue style when it shows an unselected item.
        if(selectedPosition==position){
        	
        	holder.textView.setTextColor(Color.WHITE);
        	holder.textView.setBackgroundResource(R.drawable.shadow_blue);
        
        }else{
        	 holder.textView.setTextColor(mContext.getResources().getColor(R.color.detial_text_color));
        	holder.textView.setBackgroundResource(R.drawable.shadow_white);
        }
        
		return convertView;
	}
	
	
	public static class ViewHolder {
		public TextView textView;
	}

}
