/*
 * List of phone directory categories, each row showing the bean's icon, loaded from its image URL,
 * and its name. Rows are recycled with a ViewHolder stored in the view tag, so the view lookups
 * happen once per inflated row. The adapter keeps the caller's list and returns items by position,
 * and the row position also serves as the item id.
 */
package com.brinovia.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinovia.news.R;
import com.brinovia.news.domain.CommenPhoneBean;
import com.brinovia.news.smartimage.SmartImageView;

import java.util.List;

/** 常用电话分类列表适配器
 * 
 */
public class CommonPhoneChildClassifyListAdapter extends BaseAdapter {
    private  Context mContext;
    private LayoutInflater mlayoutInflater;
    private List<CommenPhoneBean> columnBeans;
    /**
     * Reassigned on each getView, so it only refers to the row being bound at that moment.
     */
    private ViewHolder viewHolder;

    private class ViewHolder {
        SmartImageView img;
        TextView title;

    }

    public CommonPhoneChildClassifyListAdapter(Context context,
            List<CommenPhoneBean> columnBeans) {
        this.mContext = context;
        this.mlayoutInflater = LayoutInflater.from(context);
        this.columnBeans = columnBeans;
    }

    @Override
    public int getCount() {
        return columnBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return columnBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mlayoutInflater.inflate(R.layout.common_phone_classify_item, null);
            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.commen_phone_title);
            viewHolder.img = (SmartImageView) convertView.findViewById(R.id.commen_phone_icon);
            convertView.setTag(viewHolder);
        } else {
            // 重用对象
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both views are set on every bind, so a recycled row never keeps the previous entry's
        // icon or title.
        viewHolder.img.setImageUrl(columnBeans.get(position).getImageUrl());
        viewHolder.title.setText(columnBeans.get(position).getName());
        return convertView;
    }

}
