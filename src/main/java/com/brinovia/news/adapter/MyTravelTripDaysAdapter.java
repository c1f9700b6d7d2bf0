/*
 * Lists the places of a single day. MyTravelActivity.travelChildBean is indexed by plan
 * (gfposition), then by day (fposition), then by place. Each row shows a 1-based number and the
 * place name. When the name is empty, it shows an id taken from the place's detail link instead.
 */
package com.brinovia.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinovia.news.R;
import com.brinovia.news.ui.MyTravelActivity;

public class MyTravelTripDaysAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater mlayoutInflater;
	private int gfposition;
	private int fposition;
	
	public MyTravelTripDaysAdapter(Context context, int gfposition, int fposition){
		mContext = context;
		mlayoutInflater = LayoutInflater.from(context);
		this.gfposition = gfposition;
		this.fposition = fposition;
	}
	
	@Override
	public int getCount() {
		// The count is read from the static data on every call, so both stored indexes must stay
		// valid for as long as the adapter is attached.
		return MyTravelActivity.travelChildBean.get(gfposition).get(fposition).size();
	}

	@Override
	public Object getItem(int position) {
		return MyTravelActivity.travelChildBean.get(gfposition).get(fposition).get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			convertView = mlayoutInflater.inflate(R.layout.my_travel_trip_days_item, null);
			viewHolder = new ViewHolder();
			viewHolder.list_num = (TextView) convertView.findViewById(R.id.list_num);
			viewHolder.travel_name = (TextView) convertView.findViewById(R.id.travel_name);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		// Numbering is 1-based, so the first place is shown as "1".
		viewHolder.list_num.setText(String.valueOf(position+1));
		String name = MyTravelActivity.travelChildBean.get(gfposition).get(fposition).get(position).getName();
		if("".equals(name)){
			// Without a name, show the id parameter taken from the detail link
			String[] spStr = MyTravelActivity.travelChildBean.get(gfposition).get(fposition).get(position).getDetail().split("id=");
			// Worked example: the detail "page?id=42&x=1" splits on "id=" into ["page?",
			// "42&x=1"], and the split on "&" then gives "42". A detail without "id=" gives a
			// single element, so the name is blank.
			if(spStr.length > 1){
				String[] spStrs = spStr[1].split("&");
				viewHolder.travel_name.setText(spStrs[0]);
			}else{
				// The text is cleared explicitly so that a recycled row does not keep the previous
				// place's name.
				viewHolder.travel_name.setText("");
			}
		}else{
			viewHolder.travel_name.setText(name);
		}
		
		return convertView;
	}
	
	private class ViewHolder {
		TextView list_num;
		TextView travel_name;
	}
	
}
