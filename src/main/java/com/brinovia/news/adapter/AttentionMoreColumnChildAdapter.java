/*
 * Shows the entries of one inner list, picked by groupPosition from a list of lists, as rows of
 * column names. Tapping a name starts AttentionColumnListActivity. It passes every name in that
 * group, the tapped name, the latitude, longitude and typeid given to the constructor, and a fixed
 * url.
 */
package com.brinovia.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinovia.news.R;
import com.brinovia.news.domain.AttentionChildBean;
import com.brinovia.news.ui.AttentionColumnListActivity;
import com.brinovia.news.utils.AsyncImageLoader;
import com.brinovia.news.utils.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AttentionMoreColumnChildAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private AsyncImageLoader mAsyncImageLoader;
	private int groupPosition;
	private List<List<AttentionChildBean>> attentionChildList= null;
	private String TAG = "AttentionDataListAdapter";
	/**
	 * Reassigned to the bound row's holder on every getView call; nothing else reads it.
	 */
	ViewHolder viewHolder = null;
	String la,lo,typeid;

	public AttentionMoreColumnChildAdapter(Context context,int i,List<List<AttentionChildBean>> list,String latitude,String longitude,String typeid) {
		this.mContext = context;
		this.attentionChildList = list;
		mLayoutInflater = LayoutInflater.from(context);
		mAsyncImageLoader = new AsyncImageLoader(context);
		this.groupPosition = i;
		this.la = latitude;
		this.lo = longitude;
		this.typeid = typeid;
	}

	@Override
	public int getCount() {
		// Only the inner list at groupPosition is counted and served, so the other groups in the
		// outer list never appear in this adapter.
		return attentionChildList.get(groupPosition).size();
	}

	@Override
	public Object getItem(int position) {
		return attentionChildList.get(groupPosition).get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// Each row is inflated once and its holder is cached in the view tag, so recycled rows
		// skip findViewById.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.attention_column_child_item, null);
			viewHolder = new ViewHolder();
			viewHolder.column_name = (TextView) convertView.findViewById(R.id.column_namea);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.column_name.setText(attentionChildList.get(groupPosition).get(position).getTypeName());
		// A new listener is set on each bind and replaces the one from the row's earlier position.
		// The captured position is therefore always the one currently shown.
		viewHolder.column_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mContext, AttentionColumnListActivity.class);
				
				// Collects the names of the whole group in list order, so the started screen gets
				// the full set as well as the tapped name.
				List<String> typeName = new ArrayList<String>();
				for(int i = 0; i < attentionChildList.get(groupPosition).size(); i++){
					typeName.add(attentionChildList.get(groupPosition).get(i).getTypeName());
				}
				
				Logger.d("test", "=="+typeName.size()+"=="+typeName.get(0));
				
				// The cast picks the Serializable overload of putExtra; ArrayList implements
				// Serializable.
				intent.putExtra("listobj", (Serializable)typeName); 
				intent.putExtra("type", attentionChildList.get(groupPosition).get(position).getTypeName());
				intent.putExtra("la", la);
				intent.putExtra("lo", lo);
				intent.putExtra("typeid", typeid);
				intent.putExtra("url", "http://news.example/InsertToSql202/LifeInfoaspx.aspx");
				// Starting an activity from a context that is not an Activity requires a new task.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		});

		return convertView;

	}

	private class ViewHolder {
		TextView column_name;
	}

}
