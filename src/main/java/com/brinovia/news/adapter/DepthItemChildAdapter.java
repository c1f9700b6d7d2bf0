/*
 * Shows one group's subscription items, taken from a shared nested list by a fixed group index,
 * and lets the user subscribe or unsubscribe each item from its check icon. getView binds the
 * title, subscriber count and icon, picks a checked or add icon from the bean's selected flag, and
 * attaches a click listener for that position. The listener writes the change to a
 * DeptDataBaseService by adding or deleting the item's record, then updates the bean and the
 * tapped icon to match. Removal is refused while six or fewer records are stored.
 */
package com.brinovia.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brinovia.news.R;
import com.brinovia.news.database.DeptDataBaseService;
import com.brinovia.news.domain.DepthChildBean;
import com.brinovia.news.smartimage.SmartImageView;
import com.brinovia.news.utils.Logger;

import java.util.List;

public class DepthItemChildAdapter extends BaseAdapter{
	
	private LayoutInflater mlayoutInflater;
	private List<List<DepthChildBean>> depthChildList;
	private Context mContext;
	private int groupPosition;
	private DeptDataBaseService deptService;
	
	/**
	 * pos must be a valid index into list, because every count and lookup below reads the inner
	 * list at that index; changes the caller makes to that inner list appear after a refresh.
	 */
	public DepthItemChildAdapter(Context context,List<List<DepthChildBean>> list,int pos) {
		this.mlayoutInflater=LayoutInflater.from(context);
		this.depthChildList=list;
		this.mContext=context;
		this.groupPosition=pos;
		
	}
	@Override
	public int getCount() {
		return depthChildList.get(groupPosition).size();
	}

	@Override
	public Object getItem(int pos) {
		return depthChildList.get(groupPosition).get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A new row inflates the layout once and caches its four views in a ViewHolder tag, and a
		// recycled row reuses them.
		if(convertView==null){
			convertView=mlayoutInflater.inflate(R.layout.depth_item_child_item, null);
			holder=new ViewHolder();
			holder.textView=(TextView)convertView.findViewById(R.id.depht_child_title);
			holder.subCount=(TextView)convertView.findViewById(R.id.depht_child_sub_counts);
			holder.iconView=(SmartImageView)convertView.findViewById(R.id.depht_child_icon);
			holder.subCheck=(ImageView)convertView.findViewById(R.id.depht_child_sub_check);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
         DepthChildBean mBean=depthChildList.get(groupPosition).get(position);
        if(mBean!=null){
        	holder.textView.setText(mBean.getTitle());
        	holder.subCount.setText(mBean.getCount()+"人订阅");
        	holder.iconView.setImageUrl(mBean.getUrl(),
			R.drawable.p1, R.drawable.p1);
        	if(mBean.isSelected()){
        		holder.subCheck.setImageResource(R.drawable.subs_checked);
        	}
        	else holder.subCheck.setImageResource(R.drawable.subs_add_circle);
        }
        
        // A fresh listener is set on every bind so that a recycled row's icon acts on the position
        // it now shows, not the one it was first built for.
        holder.subCheck.setOnClickListener(new lvButtonListener(position));
        
		return convertView;
	}
	
	
	public static class ViewHolder {
		public TextView textView;
		public TextView subCount;
		public SmartImageView iconView;
		public ImageView subCheck;
	}
	/**
	 * Holds whichever row getView bound last; the listener reads only its subCheck id, which is
	 * the same id in every row, so a tap on any row's icon passes the check.
	 */
	ViewHolder holder=null;
	class lvButtonListener implements View.OnClickListener{
		private int position;
		lvButtonListener(int pos){
			position=pos;
			
		}
		
		@Override
		public void onClick(View v) {
			int vid=v.getId();
			if(vid==holder.subCheck.getId()){
				deptService=new DeptDataBaseService(mContext);
				DepthChildBean mBean=depthChildList.get(groupPosition).get(position);
				if(mBean.isSelected()){
					
					// The limit is checked against the stored records, not the list: with 6
					// stored, unsubscribing is refused with a toast, and with 7 the record is
					// deleted, leaving 6.
					if(deptService.getAllDeptData().size()<=6){
						Toast.makeText(mContext, "最少选择6个", Toast.LENGTH_SHORT).show();
					}else{
					
					deptService.deleteDept(mBean.getTid());
					depthChildList.get(groupPosition).get(position).setSelected(false);
					// v is the tapped icon itself, so looking up its own id returns it; the row is
					// updated in place without notifyDataSetChanged.
					ImageView imageV=(ImageView)v.findViewById(R.id.depht_child_sub_check);
					imageV.setImageResource(R.drawable.subs_add_circle);
					}
				}else{
				
				// The record is stored first and the bean is flagged afterwards, and the icon is
				// switched to the checked image on the tapped view.
				deptService.addDeptBean(depthChildList.get(groupPosition).get(position));
				Logger.d("aaa", "===="+depthChildList.get(groupPosition).get(position).getISHtml());
				depthChildList.get(groupPosition).get(position).setSelected(true);
				ImageView imageV=(ImageView)v.findViewById(R.id.depht_child_sub_check);
				imageV.setImageResource(R.drawable.subs_checked);
				
			}
				
			}
			
		
			
		}
		
	}
   
	

}
