/*
 * Shows the days of one trip plan. gfposition picks a plan in the static
 * MyTravelActivity.travelGroupBean, and each element of that plan is one day row. Each day row
 * holds a NoRollingListView filled by MyTravelTripDaysAdapter for that day. Tapping a place there
 * opens MyTravelAttractionsActivity, and tapping the introduction link opens
 * MyTravelDetailActivity with the day's description, dining and accommodation.
 * travelChildBean[gfposition] must list days in the same order as travelGroupBean[gfposition],
 * because both are indexed by the same day position.
 */
package com.brinovia.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.brinovia.news.R;
import com.brinovia.news.ui.MyTravelActivity;
import com.brinovia.news.ui.MyTravelAttractionsActivity;
import com.brinovia.news.ui.MyTravelDetailActivity;
import com.brinovia.news.views.NoRollingListView;

public class MyTravelTripAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater mlayoutInflater;
	private int gfposition;
	private EditText mPopEdit;
	private String CommentsID;
	private String reviewContent;
	
	public MyTravelTripAdapter(Context context, int gfposition){
		mContext = context;
		mlayoutInflater = LayoutInflater.from(context);
		this.gfposition = gfposition;
	}
	
	@Override
	public int getCount() {
		// The day count comes from the static list on every call, so that list must already be
		// filled before the adapter is bound.
		return MyTravelActivity.travelGroupBean.get(gfposition).size();
	}

	@Override
	public Object getItem(int position) {
		return MyTravelActivity.travelGroupBean.get(gfposition).get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			convertView = mlayoutInflater.inflate(R.layout.my_travel_trip_item, null);
			viewHolder = new ViewHolder();
			viewHolder.trip_day = (TextView) convertView.findViewById(R.id.trip_day);
			viewHolder.view_introduction = (TextView) convertView.findViewById(R.id.view_introduction);			
			viewHolder.mlist = (NoRollingListView)convertView.findViewById(R.id.mlist);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		// Day label is 1-based, so position 0 is shown as "第1天".
		viewHolder.trip_day.setText("第" + (position + 1) + "天");
		// A new nested adapter is set on each bind because a recycled row may now stand for a
		// different day. The listener is replaced for the same reason.
		viewHolder.mlist.setAdapter(new MyTravelTripDaysAdapter(mContext, gfposition, position));
		viewHolder.mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				Intent intent = new Intent(mContext, MyTravelAttractionsActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// arg2 is the tapped position within the nested list and is used as the third
				// index. For day position 1 and arg2 2 this reads
				// travelChildBean.get(gfposition).get(1).get(2).
				intent.putExtra("title", MyTravelActivity.travelChildBean.get(gfposition).get(position).get(arg2).getName());
				intent.putExtra("detail", MyTravelActivity.travelChildBean.get(gfposition).get(position).get(arg2).getDetail());
				mContext.startActivity(intent);
			}
		});
		
		// The listener keeps this row's day position, so the detail screen gets the data of the
		// day that was tapped.
		viewHolder.view_introduction.setOnClickListener(new lvButtonListener(position));
		
		return convertView;
	}
	
	private class ViewHolder {
		TextView plan_num;
		TextView trip_day;
		TextView view_introduction;
		NoRollingListView mlist;
	}
	
	class lvButtonListener implements View.OnClickListener {
		private int position;

		lvButtonListener(int pos) {
			position = pos;
		}

		@Override
		public void onClick(View v) {
			// Only the view_introduction id is handled, and clicks from any other view are
			// ignored.
			switch (v.getId()) {
			case R.id.view_introduction:
				Intent intent = new Intent(mContext,MyTravelDetailActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("description", MyTravelActivity.travelGroupBean.get(gfposition).get(position).getDescription());
				intent.putExtra("dinning", MyTravelActivity.travelGroupBean.get(gfposition).get(position).getDinning());
				intent.putExtra("accommodation", MyTravelActivity.travelGroupBean.get(gfposition).get(position).getAccommodation());
				mContext.startActivity(intent);
				break;
			}
		}

	}
	
}
