/*
 * Renders the body rows of a pushed news article like the regular detail adapter, but with no tap
 * handling and no filtering of blank content. Type "1" rows load their content as an image URL
 * with p1 as the placeholder. All other rows show the raw content as plain text, gray and normal
 * weight unless type "2" makes it a bold black title.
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
import com.brinovia.news.domain.DeatilsBean;
import com.brinovia.news.smartimage.SmartImageView;

import java.util.List;

/**
 * 推送
 * 新闻详情页面 文字以及图片拼装
 *
 */
public class PushNewsDeatilsAdapter extends BaseAdapter{
	
	private LayoutInflater inf;
	
	private Context context;
	
	private List<DeatilsBean> deatilsList;
	
	public static int textSize;
	
	public PushNewsDeatilsAdapter(Context context,List<DeatilsBean> deatilsList,int textSize){
		
		this.context = context;
		
		this.deatilsList = deatilsList;
		
		this.textSize=textSize;
		
		inf = LayoutInflater.from(context);
		
	}
	
	@Override
	public int getCount() {
		// A null list is allowed; getCount then reports zero rows.
		return deatilsList!=null?deatilsList.size():0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * 取消Item的点击效果
	 */
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyView mv;
		if(convertView == null)
		{
			mv = new MyView();
			convertView = inf.inflate(R.layout.img_txt_item, null);
			mv.img = (SmartImageView) convertView.findViewById(R.id.img);
			mv.txt = (TextView) convertView.findViewById(R.id.txt);
			convertView.setTag(mv);
		}
		else{
			mv = (MyView) convertView.getTag();
		}
		
		if("1".equals(deatilsList.get(position).getType()))
		{
			mv.txt.setVisibility(View.GONE);
			mv.img.setVisibility(View.VISIBLE);
			mv.img.setImageUrl(deatilsList.get(position).getContent(),R.drawable.p1,R.drawable.p1);
		}
		else{
			mv.txt.setVisibility(View.VISIBLE);
			// The text is set without HTML parsing, so any markup in the content shows literally,
			// after a four-space indent.
			mv.txt.setText("    " + deatilsList.get(position).getContent());
			mv.img.setVisibility(View.GONE);
			mv.txt.setTextSize(textSize);
			// Color and weight are reset to their defaults on each bind before the type "2" check,
			// because recycled views may still carry title styling.
			mv.txt.setTextColor(Color.GRAY);
			
			mv.txt.getPaint().setFakeBoldText(false);
			
			if("2".equals(deatilsList.get(position).getType()))
			{	
				mv.txt.setTextColor(Color.BLACK);// title 设置为 黑色
				
				mv.txt.getPaint().setFakeBoldText(true);
			}
			
		}
		
		return convertView;
	}
	
	class MyView
	{
		SmartImageView img;
		TextView txt;
	}

}
