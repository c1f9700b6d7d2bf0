/*
 * Binds a list of AttentionDataListBean rows to foot_print_item views showing a name, an image and
 * a selection icon, and handles taps on each row's layout_more area. The static
 * FootPrintActivity.isdelete flag is read both when a row is bound and when it is tapped, and it
 * switches the adapter between two modes. In browse mode a tap opens a detail screen chosen by
 * type; in delete mode a tap toggles the bean's selected flag. Selection is stored in the beans
 * themselves, so getView redraws the icon from isSelected() each time a row is recycled.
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
import com.brinovia.news.ui.DetailsAttentionActivity;
import com.brinovia.news.ui.DetailsExhibitionActivity;
import com.brinovia.news.ui.DetailsShoppingActivity;
import com.brinovia.news.ui.FootPrintActivity;
import com.brinovia.news.utils.AsyncImageLoader;

import java.io.Serializable;
import java.util.List;

public class FootPrintAdapter extends BaseAdapter {
	private String TAG = "AttentionDataListAdapter";
		private List<AttentionDataListBean> attentionDataListBeans;

		private LayoutInflater mLayoutInflater;

		private AsyncImageLoader mAsyncImageLoader;

		private Context mContext;

		private int selectIndex = -1;// 标注当前被选中的项

		/**
		 * A single holder shared by all rows and reassigned on every getView call; the click
		 * listener reads its loadMore id, which is the same for every row because all rows inflate
		 * one layout.
		 */
		ViewHolder viewHolder = null;
		/**
		 * Adapter-wide type code, tested alongside each item's own type code when picking the
		 * detail screen.
		 */
		private String typeId ;

		public FootPrintAdapter(Context c,
				List<AttentionDataListBean> attentionDataListBeans,String typeId) {
			this.mContext = c;
			this.attentionDataListBeans = attentionDataListBeans;
			this.mLayoutInflater = LayoutInflater.from(c);
			this.mAsyncImageLoader = new AsyncImageLoader(c);
			this.typeId = typeId;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			View viewRoot = convertView;
			// Child views are looked up only for a freshly inflated row; recycled rows reuse the
			// holder stored in the view tag.
			if (viewRoot == null) {
				viewRoot = mLayoutInflater.inflate(
						R.layout.foot_print_item, null);
				viewHolder = new ViewHolder();
				viewHolder.attention_title = (TextView) viewRoot
						.findViewById(R.id.foot_print_title);
				viewHolder.attention_icon = (SmartImageView) viewRoot
						.findViewById(R.id.foot_print_icon);
				viewHolder.bt_select = (ImageView) viewRoot
						.findViewById(R.id.bt_select);
				viewHolder.loadMore = (RelativeLayout) viewRoot.findViewById(R.id.layout_more);
				viewRoot.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) viewRoot.getTag();
			}
			// Visibility is set on every bind, not only at inflation, so rows recycled after the
			// mode changes still show or hide the selection icon.
			if (FootPrintActivity.isdelete) {
				viewHolder.bt_select.setVisibility(android.view.View.VISIBLE);
			} else {
				viewHolder.bt_select.setVisibility(android.view.View.GONE);
			}
			  if(attentionDataListBeans.get(position).isSelected()){
				   viewHolder.bt_select.setImageResource(R.drawable.selected);
			   }else{
				   viewHolder.bt_select.setImageResource(R.drawable.unselected);
			   }
			viewHolder.attention_title.setText(attentionDataListBeans
					.get(position).getName());
			viewHolder.attention_icon.setImageUrl(attentionDataListBeans
					.get(position).getImgURL(), R.drawable.p1,R.drawable.p1);
			// Each bind attaches a new listener that captures this row's position, replacing the
			// one left from the row's earlier use.
			viewHolder.loadMore.setOnClickListener(new lvButtonListener(position));
			return viewRoot;
		}

		private class ViewHolder {
			TextView attention_title;
			SmartImageView attention_icon;
			ImageView bt_select;
			RelativeLayout loadMore;
		}
		
		class lvButtonListener implements View.OnClickListener {
			private int position;

			lvButtonListener(int pos) {
				position = pos;
			}

			@Override
			public void onClick(View v) {
				int vid = v.getId();
				if (vid == viewHolder.loadMore.getId()) {
				if(!FootPrintActivity.isdelete){
					Intent intent = new Intent();
					// Types are tried in the order 4, 1, 2, 3, and a branch is taken if either the
					// item's type or the adapter's typeId matches. For example, an item typed "1"
					// in an adapter built with typeId "4" opens AttentionDetailsOtherActivity with
					// type "4".
					if("4".equals(attentionDataListBeans.get(position).getTypeID()) || "4".equals(typeId)){
						intent.setClass(mContext, AttentionDetailsOtherActivity.class);
						intent.putExtra("type", "4");
					}else if("1".equals(attentionDataListBeans.get(position).getTypeID()) || "1".equals(typeId)){
						intent.setClass(mContext, DetailsAttentionActivity.class);
						intent.putExtra("type", "1");
					}else if("2".equals(attentionDataListBeans.get(position).getTypeID()) || "2".equals(typeId)){
						intent.setClass(mContext, DetailsExhibitionActivity.class);
						intent.putExtra("type", "2");
					}else if("3".equals(attentionDataListBeans.get(position).getTypeID()) || "3".equals(typeId)){
						intent.setClass(mContext, DetailsShoppingActivity.class);
						intent.putExtra("type", "3");
					}
					// The whole list is sent together with the tapped position and the item's ID,
					// so the detail screen receives every bean, not just this one.
					intent.putExtra("listobj",(Serializable)attentionDataListBeans);
					intent.putExtra("position", position);
					intent.putExtra("newId", attentionDataListBeans.get(position).getID());

					// Android requires this flag when an activity is started from a context that
					// is not an Activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}else{
					// Delete mode flips the bean's flag and swaps the icon found under the clicked
					// view at once, instead of waiting for the next bind.
					AttentionDataListBean mBean = attentionDataListBeans.get(position);
					if(mBean.isSelected()){
					attentionDataListBeans.get(position).setSelected(false);
					((ImageView)v.findViewById(R.id.bt_select)).setImageResource(R.drawable.unselected);
					}else{
						attentionDataListBeans.get(position).setSelected(true);
						((ImageView)v.findViewById(R.id.bt_select)).setImageResource(R.drawable.selected);
						
					}
				}
				}
			}
		}
	}
