/*
 * Grid of guide entries showing each bean's company name and image, using a ViewHolder kept in the
 * view tag so recycled cells skip the view lookups. The select marker is shown or hidden on each
 * bind from FootPrintActivity's static delete-mode flag. The grid attaches no click handling
 * itself, so selection is left to the caller.
 */
package com.brinovia.news.adapter;

import android.content.Context;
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
import com.brinovia.news.ui.FootPrintActivity;
import com.brinovia.news.utils.AsyncImageLoader;

import java.util.List;

public class CommonGuideGridAdapter extends BaseAdapter{
	
	private Context mContext;
	
	//自定义的ListView适配器 的每项中的文件绑定到同一个LayoutInflater 的引用中
    private LayoutInflater mLayoutInflater;
	
	//每行子项中所包含的多个控件封装到一个ViewHolder中，以优化性能（见getView函数）
    private class ViewHolder {
    	RelativeLayout loadMore; 
    	TextView attention_title;
    	SmartImageView attention_icon;
    	ImageView bt_select;
    	
    }
    private List<CommonGuideBean> CommonGuideBeans;
    
    private String TAG = "AttentionDataListAdapter";
    /**
     * Shared across all cells and overwritten on every getView, so it only refers to the cell
     * being bound at that moment.
     */
    ViewHolder viewHolder = null;
    
    private int selectIndex = -1;
    
    private AsyncImageLoader mAsyncImageLoader;
    private String typeId;
    
    /** 构造方法 */
	public CommonGuideGridAdapter(Context mContext,List<CommonGuideBean> CommonGuideBeans,String typeId){
		this.mContext = mContext;
		this.CommonGuideBeans = CommonGuideBeans;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.mAsyncImageLoader = new AsyncImageLoader(mContext);
        this.typeId = typeId;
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
		// View lookups happen once per inflated cell; a reused cell gets its holder back from the
		// tag.
		if (viewRoot == null) {
			//重用对象，是进行性能优化的一种方法
			viewRoot = mLayoutInflater.inflate(R.layout.foot_print_item, null);
			viewHolder = new ViewHolder();
			
			viewHolder.attention_title = (TextView) viewRoot.findViewById(R.id.foot_print_title); 
			viewHolder.attention_icon = (SmartImageView) viewRoot.findViewById(R.id.foot_print_icon);
			viewHolder.bt_select = (ImageView) viewRoot.findViewById(R.id.bt_select);
			viewHolder.loadMore = (RelativeLayout) viewRoot.findViewById(R.id.layout_more);
			
			viewRoot.setTag(viewHolder);
		}else{
			
			viewHolder = (ViewHolder) viewRoot.getTag();
		}
		// The flag is read at bind time, so toggling delete mode needs a data-set refresh before
		// visible cells change.
		if (FootPrintActivity.isdelete) {
			viewHolder.bt_select.setVisibility(View.VISIBLE);
		}else {
			viewHolder.bt_select.setVisibility(View.GONE);
		}
		viewHolder.attention_title.setText(CommonGuideBeans.get(position).getCompany());
		// The same drawable p1 is given for both fallback arguments, covering the time while the
		// URL loads and a failed load.
		viewHolder.attention_icon.setImageUrl(CommonGuideBeans.get(position).getImgURL(),  Integer.valueOf(R.drawable.p1),Integer.valueOf(R.drawable.p1));
		return viewRoot;
	}
	
}
