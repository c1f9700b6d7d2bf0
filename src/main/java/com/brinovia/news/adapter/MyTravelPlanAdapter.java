/*
 * Lists the plans of one group. planList holds one inner list per group, the inner values are
 * indexes into travelFatherBean, and groupPosition picks which inner list this adapter shows. Each
 * row shows a numbered plan label and the referenced bean's description. Tapping the row's detail
 * link starts MyTravelTripActivity with that index as "gfposition". The constructor writes
 * travelFatherBean into a static field, so the adapter built last sets it for every instance.
 */
package com.brinovia.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.brinovia.news.R;
import com.brinovia.news.domain.MyTravelBean;
import com.brinovia.news.ui.MyTravelTripActivity;

import java.io.Serializable;
import java.util.List;

public class MyTravelPlanAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater mlayoutInflater;
	private List<List<Integer>> planList;
	/**
	 * Static, so it is shared by all instances and replaced by each constructor call.
	 */
	public static List<MyTravelBean> travelFatherBean;
	int groupPosition;
	public static String type = "";
	String CommentsID;
	String reviewContent;
	EditText mPopEdit;
	
	public MyTravelPlanAdapter(Context context, int groupPosition, List<List<Integer>> planList, List<MyTravelBean> travelFatherBean2){
		mContext = context;
		mlayoutInflater = LayoutInflater.from(context);
		this.planList = planList;
		this.groupPosition = groupPosition; 
		MyTravelPlanAdapter.travelFatherBean = travelFatherBean2;
	}
	
	@Override
	public int getCount() {
		// Row count is the size of the inner list for groupPosition, so groupPosition must be a
		// valid index into planList.
		return planList.get(groupPosition).size();
	}

	@Override
	public Object getItem(int position) {
		return planList.get(groupPosition).get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			convertView = mlayoutInflater.inflate(R.layout.my_travel_plan_item, null);
			viewHolder = new ViewHolder();
			viewHolder.plan_to_detail = (TextView)convertView.findViewById(R.id.plan_to_detail);
			viewHolder.plan_content = (TextView)convertView.findViewById(R.id.plan_content);
			viewHolder.plan_num = (TextView)convertView.findViewById(R.id.plan_num);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		// The label is 1-based, so position 0 is shown as "方案1".
		viewHolder.plan_num.setText("方案" + (position + 1));
		// Two lookups: the inner list value is an index into travelFatherBean. With
		// planList.get(groupPosition) = [3, 7], row 1 shows travelFatherBean.get(7)'s description,
		// after leading spaces that indent it.
		viewHolder.plan_content.setText("              " + travelFatherBean.get(planList.get(groupPosition).get(position).intValue()).getDescription());

		viewHolder.plan_to_detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext, MyTravelTripActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The cast picks the Serializable overload of putExtra, so the index is sent as an
				// Integer object and not as an int extra.
				intent.putExtra("gfposition", (Serializable)planList.get(groupPosition).get(position));
				mContext.startActivity(intent);
			}
		});
		
		return convertView;
	}
	
	private class ViewHolder {
		TextView plan_num;
		TextView plan_content;
		TextView plan_to_detail;
	}
	
}
