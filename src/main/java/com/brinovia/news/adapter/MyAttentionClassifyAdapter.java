/*
 * Renders a list of AttentionChildBean entries as single-line text rows and highlights the row
 * whose position equals selectIndex. The caller sets the first selection through the constructor
 * and can move it with setSelectIndex. getView reads selectIndex on every bind, so a new selection
 * only shows after the list redraws, for example after notifyDataSetChanged.
 */
package com.brinovia.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinovia.news.R;
import com.brinovia.news.domain.AttentionChildBean;
import com.brinovia.news.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class MyAttentionClassifyAdapter extends BaseAdapter {
	
	List<AttentionChildBean> classifyList = new ArrayList<AttentionChildBean>();
	private Context context;
	private LayoutInflater listContainer;
	/**
	 * -1 matches no position, so no row is highlighted until a real index is set.
	 */
	private int selectIndex = -1; 
	private ViewHolder viewHolder;
	
	public MyAttentionClassifyAdapter(Context context, List<AttentionChildBean> classifyList, int selectId) {
		this.classifyList = classifyList;
		this.context = context;
		listContainer = LayoutInflater.from(context);
		selectIndex = selectId;
	}
	
	@Override
	public int getCount() {
		return classifyList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the bean, so callers that want the item must index
		// classifyList on their own.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = listContainer.inflate(R.layout.my_attention_classify_item, null);
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView) convertView.findViewById(R.id.classify_title);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();

		}
		Logger.d("aaa", "==="+selectIndex);
		// Both branches set the selected state and the colour, because a recycled row would
		// otherwise keep the highlight of the row it showed before.
		if(position == selectIndex){
			viewHolder.title.setSelected(true);
		    viewHolder.title.setTextColor(context.getResources().getColor(R.color.red));
		}else{
			viewHolder.title.setSelected(false);
		    viewHolder.title.setTextColor(context.getResources().getColor(R.color.detial_text_color));
		}
		
		viewHolder.title.setText(classifyList.get(position).getTypeName());
		return convertView;
	}
	
	public void setSelectIndex(int index){
		selectIndex = index;
	}
	
	public int getSelectIndex(){
		return selectIndex;
	}
	
	class ViewHolder {
		public TextView title;
	}
}
