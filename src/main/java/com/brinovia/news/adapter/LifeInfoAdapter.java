/*
 * Binds a list of AttentionDataListBean items to attention_data_list_item rows, showing the name,
 * the address, a time with its <p> tags removed and a small image loaded from a URL. A static
 * isdelete flag on CollectionLifeInfoListActivity switches every row between two modes. In edit
 * mode each row shows a selection image, and a tap toggles the bean's selected state. Otherwise a
 * tap opens a detail screen chosen by the bean's type ID. Rows are recycled through a ViewHolder
 * stored as each row's tag, and the holder of the row bound most recently is also kept in a field
 * that the click listener reads.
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
import com.brinovia.news.domain.AttentionDataListBean;
import com.brinovia.news.smartimage.SmartImageView;
import com.brinovia.news.ui.AttentionDetailsOtherActivity;
import com.brinovia.news.ui.CollectionLifeInfoListActivity;
import com.brinovia.news.ui.DetailsAttentionActivity;
import com.brinovia.news.ui.DetailsExhibitionActivity;
import com.brinovia.news.ui.DetailsShoppingActivity;
import com.brinovia.news.utils.AsyncImageLoader;
import com.brinovia.news.utils.Logger;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("rawtypes")
public class LifeInfoAdapter extends BaseAdapter {
	private Context mContext;
	private AsyncImageLoader mAsyncImageLoader;
	private LayoutInflater mLayoutInflater;
	/**
	 * Held by reference, not copied, so the click listener writes selection flags back into the
	 * caller's own beans, and callers that change the list must notify the adapter.
	 */
	private List<AttentionDataListBean> attentionDataListBeans;
	private String TAG = "AttentionDataListAdapter";

	private int selectIndex = -1;

	@SuppressWarnings("unchecked")
	public LifeInfoAdapter(Context context,
			List<AttentionDataListBean> attentionDataListBeans) {
		this.mContext = context;
		this.attentionDataListBeans = attentionDataListBeans;
		mLayoutInflater = LayoutInflater.from(context);
		mAsyncImageLoader = new AsyncImageLoader(mContext);
	}

	@Override
	public int getCount() {
		return attentionDataListBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return attentionDataListBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View root = convertView;
		// A null convertView means a newly inflated row, so the views are looked up only then; for
		// recycled rows the holder comes back from the row's tag.
		if (root == null) {
			root = mLayoutInflater.inflate(R.layout.attention_data_list_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.attention_title = (TextView) root
					.findViewById(R.id.attention_title);
			viewHolder.attention_theatre = (TextView) root
					.findViewById(R.id.attention_theatre);
			viewHolder.attention_time = (TextView) root
					.findViewById(R.id.attention_time);
			viewHolder.bt_select = (ImageView) root
					.findViewById(R.id.bt_select);
			viewHolder.attention_icon = (SmartImageView) root
					.findViewById(R.id.attention_icon);
			viewHolder.loadMore = (RelativeLayout) root
					.findViewById(R.id.layout_more);
			root.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) root.getTag();
		}
		// 根据是否是编辑状态显示或隐藏相应按钮/控件
		if (CollectionLifeInfoListActivity.isdelete)
			viewHolder.bt_select.setVisibility(View.VISIBLE);
		else
			viewHolder.bt_select.setVisibility(View.GONE);

		// 设置图片选中/非选中
		if (attentionDataListBeans.get(position).isSelected())
			viewHolder.bt_select.setImageResource(R.drawable.selected);
		else
			viewHolder.bt_select.setImageResource(R.drawable.unselected);

		// Every text field is set on each bind, which overwrites whatever a recycled row showed
		// for its earlier position.
		viewHolder.attention_title.setText(attentionDataListBeans.get(position)
				.getName());
		viewHolder.attention_theatre
				.setText(attentionDataListBeans.get(position).getAddress());
		// Removes literal <p> and </p> tags from the time, so "<p>7pm</p>" becomes "7pm"; a null
		// time would throw here.
		viewHolder.attention_time.setText(attentionDataListBeans.get(position)
				.getTime().replaceAll("<p>", "").replaceAll("</p>", ""));
		Logger.d(TAG, "===" + attentionDataListBeans.get(position).getSmallImgURL());
		// R.drawable.p1 is passed for both extra image arguments of setImageUrl while the small
		// image URL loads.
		viewHolder.attention_icon
				.setImageUrl(
						attentionDataListBeans.get(position).getSmallImgURL(),
						Integer.valueOf(R.drawable.p1),
						Integer.valueOf(R.drawable.p1));

		// 添加监听事件
		viewHolder.loadMore.setOnClickListener(new lvButtonListener(position));
		return root;
	}

	/**
	 * Each bind attaches a new listener that holds that row's position, replacing the listener a
	 * recycled row had before, so the position always matches the data the row shows.
	 */
	class lvButtonListener implements View.OnClickListener {
		private int position;

		lvButtonListener(int pos) {
			position = pos;
		}

		@Override
		public void onClick(View v) {
			int vid = v.getId();
			// Compares resource ids; every row inflates the same layout, so the loadMore id of the
			// last-bound holder equals the id of whichever row's loadMore was clicked.
			if (vid == viewHolder.loadMore.getId()) {

				// 编辑状态下切换选中，否则打开详情页
				if (CollectionLifeInfoListActivity.isdelete) {
					// Flips the bean's selection and updates the clicked row's image right away,
					// so the change shows without rebinding the list; this lookup needs bt_select
					// to sit inside layout_more.
					AttentionDataListBean mBean = attentionDataListBeans
							.get(position);
					if(mBean.isSelected()){
						attentionDataListBeans.get(position).setSelected(false);
						((ImageView)v.findViewById(R.id.bt_select)).setImageResource(R.drawable.unselected);
					}
					else{
						attentionDataListBeans.get(position).setSelected(true);
						((ImageView)v.findViewById(R.id.bt_select)).setImageResource(R.drawable.selected);
					}
				}else {
					Intent intent = new Intent();
					// Each comparison puts the literal first, so a null type ID falls through
					// instead of throwing; a type ID outside "1" to "4" leaves the intent with no
					// target class.
					if("4".equals(attentionDataListBeans.get(position).getTypeID()))
						intent.setClass(mContext,AttentionDetailsOtherActivity.class);
					else if("1".equals(attentionDataListBeans.get(position).getTypeID()))
						intent.setClass(mContext,DetailsAttentionActivity.class);
					else if("2".equals(attentionDataListBeans.get(position).getTypeID()))
						intent.setClass(mContext,DetailsExhibitionActivity.class);
					else if("3".equals(attentionDataListBeans.get(position).getTypeID()))
						intent.setClass(mContext,DetailsShoppingActivity.class);
					// The whole list travels as one Serializable extra, with the position, type
					// and ID beside it; the cast needs the list's runtime class to be
					// serializable, such as ArrayList, or it throws ClassCastException.
					intent.putExtra("listobj", (Serializable) attentionDataListBeans);
					intent.putExtra("position", position);
					intent.putExtra("type", attentionDataListBeans.get(position).getTypeID());
					intent.putExtra("newId", attentionDataListBeans.get(position).getID());
					// FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an
					// Activity, which mContext may be.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}
			}
		}

	}

	private class ViewHolder {
		RelativeLayout loadMore;
		TextView attention_title;
		TextView attention_theatre;
		TextView attention_time;
		SmartImageView attention_icon;
		ImageView bt_select;
	}

	/**
	 * getView reassigns this holder on every call, so between calls it points at the holder of the
	 * row bound last.
	 */
	ViewHolder viewHolder = null;

}
