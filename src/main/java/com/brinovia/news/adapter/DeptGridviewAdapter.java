/*
 * Grid of department entries showing an image, title, description and "人在看" viewer count for each
 * DepthChildBean. Every getView inflates a new cell, ignoring convertView. It picks the image
 * resource by reflection from R.drawable using the bean's tid.
 */
package com.brinovia.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinovia.news.R;
import com.brinovia.news.domain.DepthChildBean;
import com.brinovia.news.smartimage.SmartImageView;
import com.brinovia.news.utils.Logger;

import java.lang.reflect.Field;
import java.util.List;

public class DeptGridviewAdapter extends BaseAdapter {
    private LayoutInflater mlayoutInflater;
    /**
     * Public, so callers can read or replace the backing list; getView reads it again on each
     * bind.
     */
    public  List<DepthChildBean> list;
    private Context mContext;

    public DeptGridviewAdapter(Context context, List<DepthChildBean> mList) {
        this.mlayoutInflater = LayoutInflater.from(context);
        this.list = mList;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : -1;
    }

    @Override
    public Object getItem(int arg0) {
        return list != null ? list.get(arg0) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    //****************根据dept_id设置机构默认图片 *******************//
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        DepthChildBean bean = list.get(position);
        Logger.d("aaa", bean.getUrl());
        View view = mlayoutInflater.inflate(R.layout.depth_gridview_item, null);

        // 通过反射动态获取图片资源
		int imageId = 0;
		try {
			Class drawableClass = R.drawable.class;
			// Example: tid "7" looks up the field dept7; if there is no such field, the exception
			// is printed and imageId stays 0.
			Field field = drawableClass.getField("dept" + bean.getTid());
			// R.drawable fields are static, so getInt ignores the instance passed in.
			imageId = field.getInt(new R.drawable());
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

        SmartImageView imgView = (SmartImageView) view.findViewById(R.id.dept_item_image);
        TextView titleView = (TextView) view.findViewById(R.id.dept_item_title);
        TextView descView = (TextView) view.findViewById(R.id.dept_item_desc);
        TextView countView = (TextView) view.findViewById(R.id.dept_item_count);
        imgView.setImageUrl(bean.getUrl());
        imgView.setImageResource(imageId);
        titleView.setText(bean.getTitle());
        // Descriptions longer than 8 characters get two lines, e.g. 10 characters gives 2 lines;
        // shorter ones keep the layout's default.
        if (bean.getDesc().length() > 8) {
            descView.setLines(2);
        }
        descView.setText(bean.getDesc());
        // The count gets a fixed suffix, e.g. 12 shows as "12 人在看".
        countView.setText(bean.getCount() + " 人在看");
        return view;

    }

}
