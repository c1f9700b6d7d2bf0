/*
 * List of guide entries showing company, opening time, price text and image, with a delete mode
 * driven by CollectionGuideListActivity's static flag. Each bind fills a ViewHolder row and
 * attaches an lvButtonListener carrying the row position to the layout_more container. In normal
 * mode a tap opens DetailsGuideActivity for that entry. In delete mode the tap flips the bean's
 * selected flag and swaps the marker image at once, so the selection lives in the beans and
 * survives row recycling.
 */
package com.brinovia.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinovia.news.R;
import com.brinovia.news.domain.CommonGuideBean;
import com.brinovia.news.smartimage.SmartImageView;
import com.brinovia.news.ui.CollectionGuideListActivity;
import com.brinovia.news.ui.DetailsGuideActivity;
import com.brinovia.news.utils.AsyncImageLoader;

import java.util.List;

public class CommonGuideListAdapter extends BaseAdapter{
	
	private Context mContext;
	
	//自定义的ListView适配器 的每项中的文件绑定到同一个LayoutInflater 的引用中
    private LayoutInflater mLayoutInflater;
	
	//每行子项中所包含的多个控件封装到一个ViewHolder中，以优化性能（见getView函数）
    private class ViewHolder {
    	RelativeLayout loadMore; 
    	TextView attention_title;
    	TextView attention_theatre;
    	TextView attention_time;
    	TextView attention_distance;
    	SmartImageView attention_icon;
    	ImageView bt_select;
    	
    }
    private List<CommonGuideBean> CommonGuideBeans;
    
    private String TAG = "AttentionDataListAdapter";
    /**
     * Shared holder field, reassigned on every bind; the click listener compares against whichever
     * holder was bound last.
     */
    ViewHolder viewHolder = null;
    
    private AsyncImageLoader mAsyncImageLoader;
    /**
     * Passed through unchanged to the details screen as the "type" extra.
     */
    private String type;
    
    /** 构造方法 */
	public CommonGuideListAdapter(Context mContext,List<CommonGuideBean> CommonGuideBeans,String type){
		this.mContext = mContext;
		this.CommonGuideBeans = CommonGuideBeans;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.mAsyncImageLoader = new AsyncImageLoader(mContext);
        this.type = type;
	}
	
	@Override
	public int getCount() {
		return CommonGuideBeans.size();
	}
	
	@Override
	public Object getItem(int position) {
		return CommonGuideBeans.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View viewRoot = convertView;
		// Inflation and view lookups happen once per new row; a reused row gets its holder back
		// from the tag.
		if (viewRoot == null) {
			//重用对象，是进行性能优化的一种方法
			viewRoot = mLayoutInflater.inflate(R.layout.attention_data_list_item, null);
			viewHolder = new ViewHolder();
			
			viewHolder.attention_title = (TextView) viewRoot.findViewById(R.id.attention_title); 
			viewHolder.attention_theatre = (TextView) viewRoot.findViewById(R.id.attention_theatre); 
			viewHolder.attention_time = (TextView) viewRoot.findViewById(R.id.attention_time); 
			viewHolder.attention_distance = (TextView) viewRoot.findViewById(R.id.attention_distance); 
			viewHolder.attention_icon = (SmartImageView) viewRoot.findViewById(R.id.attention_icon);
			viewHolder.bt_select = (ImageView) viewRoot.findViewById(R.id.bt_select);
			viewHolder.loadMore = (RelativeLayout) viewRoot.findViewById(R.id.layout_more);
			
			viewRoot.setTag(viewHolder);
		}else{
			
			viewHolder = (ViewHolder) viewRoot.getTag();
		}
		viewHolder.attention_title.setText(CommonGuideBeans.get(position).getCompany());
		viewHolder.attention_theatre.setText(CommonGuideBeans.get(position).getOpenTime());
		// Price arrives wrapped in paragraph tags, and both are stripped, e.g. "<p>30</p>" shows
		// as "30". A null price would throw here.
		viewHolder.attention_time.setText(CommonGuideBeans.get(position).getPrice().replaceAll("<p>", "").replaceAll("</p>", ""));
		viewHolder.attention_icon.setImageUrl(CommonGuideBeans.get(position).getImgURL(),  Integer.valueOf(R.drawable.p1),Integer.valueOf(R.drawable.p1));
		
		// Marker visibility follows the static flag at bind time, so changing delete mode needs a
		// data-set refresh.
		if (CollectionGuideListActivity.isdelete) {
			viewHolder.bt_select.setVisibility(View.VISIBLE);
		}else {
			viewHolder.bt_select.setVisibility(View.GONE);
		}
		
		// The image is restored from the bean on each bind, so a recycled row never shows another
		// entry's selection.
		if (CommonGuideBeans.get(position).isSelected()) {
			viewHolder.bt_select.setImageResource(R.drawable.selected);
		}else {
			viewHolder.bt_select.setImageResource(R.drawable.unselected);
		}
		
		viewHolder.attention_title.setText(CommonGuideBeans.get(position).getCompany());
		viewHolder.attention_theatre.setText(CommonGuideBeans.get(position).getOpenTime());
		viewHolder.attention_time.setText(CommonGuideBeans.get(position).getPrice().replaceAll("<p>", "").replaceAll("</p>", ""));
		viewHolder.attention_icon.setImageUrl(CommonGuideBeans.get(position).getImgURL(),  Integer.valueOf(R.drawable.p1),Integer.valueOf(R.drawable.p1));
		
        //放置listView的监听事件
        viewHolder.loadMore.setOnClickListener(new lvButtonListener(position));
        return viewRoot;
		
	}
	
	//用于放置listView构造一个内部类 传入参数postion即listview的button位置
    class lvButtonListener implements View.OnClickListener {
        private int position;
        lvButtonListener(int pos) {
            position = pos;
        }

        @Override
        public void onClick(View v) {
        	int vid=v.getId();
            // The ids match because the listener is only attached to layout_more views, which all
            // take the same id from the layout.
            if (vid == viewHolder.loadMore.getId()) {
            	if (!CollectionGuideListActivity.isdelete) {
            		Intent intent = new Intent();
    				intent.setClass(mContext, DetailsGuideActivity.class);
    				// The details screen gets the list position, the type and the bean's ID as
    				// newId.
    				intent.putExtra("position", position);
    				intent.putExtra("type", type);
    				intent.putExtra("newId", CommonGuideBeans.get(position).getID());
    				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK & Intent.FLAG_ACTIVITY_NEW_TASK   ); 

    				mContext.startActivity(intent);
    				}else {
    					CommonGuideBean mBean = CommonGuideBeans.get(position);
        				if (mBean.isSelected()) {
        					CommonGuideBeans.get(position).setSelected(false);
        					// The marker is looked up inside the clicked container, so only that
        					// row's image changes, without rebinding the list.
        					ImageView img= (ImageView) v.findViewById(R.id.bt_select);
        					img.setImageResource(R.drawable.unselected);
        				}else {
        					CommonGuideBeans.get(position).setSelected(true);
        					ImageView img= (ImageView) v.findViewById(R.id.bt_select);
        					img.setImageResource(R.drawable.selected);
        				}
            		}
            }
        }
    }
}
