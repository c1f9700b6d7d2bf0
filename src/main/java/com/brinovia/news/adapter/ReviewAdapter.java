/*
 * Supplies three fixed rows of the reply_listview_item layout for a comment list, with no data
 * source behind them. getView only inflates the row, caches its child views and attaches a click
 * listener to the reply image whose handler does nothing. The rows therefore show whatever the
 * layout itself contains.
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

public class ReviewAdapter extends BaseAdapter{

	private Context mContext;
	
	public ReviewAdapter(Context context){
		mContext=context;
	}
	
	@Override
	public int getCount() {
		// The row count is a constant three, independent of any data.
		return 3;
	}

	@Override
	public Object getItem(int position) {
		// Returns null here and id 0 below for every position, so callers cannot tell rows apart
		// through the adapter.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView==null) {
			viewHolder=new ViewHolder();
			// Inflating with a null parent means the layout parameters on the layout's root are
			// not applied by the ListView.
			convertView=LayoutInflater.from(mContext).inflate(R.layout.reply_listview_item, null);
			viewHolder.peopleImage=(ImageView) convertView.findViewById(R.id.reviewImageView);
			viewHolder.zanNumberImage=(ImageView) convertView.findViewById(R.id.zanNumberImage);
			viewHolder.moreImage=(ImageView) convertView.findViewById(R.id.more);
			viewHolder.reviewName=(TextView) convertView.findViewById(R.id.reviewName);
			viewHolder.timeText=(TextView) convertView.findViewById(R.id.replytimeText);
			viewHolder.reviewContent=(TextView) convertView.findViewById(R.id.reviewContent);
			viewHolder.pinglunName=(TextView) convertView.findViewById(R.id.reviewHuiFuRen);
			viewHolder.pinglunContent=(TextView) convertView.findViewById(R.id.huiFuContent);
			viewHolder.huiFuTime=(TextView) convertView.findViewById(R.id.huiFuTime);
			viewHolder.selectMoreReview=(TextView) convertView.findViewById(R.id.selectMoreReview);
			viewHolder.zanNumer=(TextView) convertView.findViewById(R.id.ZanPeople);
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder) convertView.getTag();
		}
		
		// A new listener is set on every bind, replacing the one the recycled row had.
		viewHolder.moreImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		
		return convertView;
	}
	
	class ViewHolder {		
		ImageView peopleImage;//发表评论用户头像
		ImageView moreImage;//回复
		ImageView zanNumberImage;//点赞
		TextView reviewName;//发表评论的人
		TextView timeText;//评论时间
		TextView reviewContent;//回复内容
		TextView pinglunName;//评论人
		TextView pinglunContent;//评论内容
		TextView huiFuTime;//回复时间
		TextView selectMoreReview;//点击查看更多评论
		TextView zanNumer;//点赞人数
		
	}

}
