/*
 * Shows ShoppingAddressBean entries in shopping_address_item rows: name, phone, and one line that
 * joins province, city, county and street. The isEdit flag picks the icon at the end of each row.
 * In edit mode the icon is shown only for addresses whose IsSel value is "0". Otherwise every row
 * shows an arrow. setEdit only changes the flag, and the rows take the new mode the next time they
 * are bound.
 */
package com.brinovia.news.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinovia.news.R;
import com.brinovia.news.domain.ShoppingAddressBean;
import com.brinovia.news.ui.ShoppingOrderDetailActivity;

import java.util.List;

public class ShoppingAddressAdapter extends BaseAdapter {

	private Context mContext;
	
	private LayoutInflater mLayoutInflater;

	private String TAG = "AttentionDataListAdapter";
	/**
	 * The list is kept by reference, so a caller that changes it must call notifyDataSetChanged.
	 */
	private List<ShoppingAddressBean> shoppingAddressBeans;

	/**
	 * This field is overwritten on each bind and holds only the most recently bound row's holder.
	 */
	ViewHolder viewHolder = null;
	private boolean isEdit;
	public ShoppingAddressAdapter(Context context,List<ShoppingAddressBean> shoppingAddressBeans2,boolean isEdit){
		this.mContext = context;
		this.shoppingAddressBeans = shoppingAddressBeans2;
		
		mLayoutInflater = LayoutInflater.from(context);
		this.isEdit = isEdit;
	}
	@Override
	public int getCount() {
		return shoppingAddressBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return shoppingAddressBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View viewRoot = convertView;
		if (viewRoot == null) {
			viewRoot = mLayoutInflater.inflate(R.layout.shopping_address_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) viewRoot.findViewById(R.id.name);
			viewHolder.phone= (TextView) viewRoot.findViewById(R.id.phone);
			viewHolder.address= (TextView) viewRoot.findViewById(R.id.address);
			viewHolder.is_selete_address = (ImageView) viewRoot.findViewById(R.id.is_selete_address);
			
			// The holder is stored in the tag so recycled rows skip the child-view lookups.
			viewRoot.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) viewRoot.getTag();
		}
		viewHolder.name.setText(shoppingAddressBeans
				.get(position).getName());
		viewHolder.phone.setText(shoppingAddressBeans.get(position).getPhone());
		// The parts are joined with no separator, so "A", "B", "C", "D" gives "ABCD", and a null
		// part shows as the text "null".
		viewHolder.address.setText(shoppingAddressBeans.get(position).getProvince()
				+ shoppingAddressBeans.get(position).getCity()
				+ shoppingAddressBeans.get(position).getCounty()
				+ shoppingAddressBeans.get(position).getAddress());
		// Both branches set visibility and image, so a recycled row never keeps the other mode's
		// icon.
		if(isEdit){
			// "0".equals is null-safe, so a null IsSel hides the marker in edit mode.
			if("0".equals(shoppingAddressBeans.get(position).getIsSel())){
				viewHolder.is_selete_address.setVisibility(View.VISIBLE);
			}else{
				viewHolder.is_selete_address.setVisibility(View.GONE);
			}
			viewHolder.is_selete_address.setImageResource(R.drawable.xieyi);
		}else{
			viewHolder.is_selete_address.setVisibility(View.VISIBLE);
			viewHolder.is_selete_address.setImageResource(R.drawable.setting_cell_arrow_black);
		}
		return viewRoot;
	}

	private class ViewHolder {
		TextView name;
		TextView phone;
		TextView address;
		ImageView is_selete_address;
		
	}
	public boolean isEdit() {
		return isEdit;
	}
	/**
	 * Rows on screen keep their old icon until the adapter is notified and getView runs again.
	 */
	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}
	
	/**
	 * Opens ShoppingOrderDetailActivity, with no extras and NEW_TASK so a non-Activity context
	 * works, when the clicked view is bt_order. Any other id is ignored.
	 */
	class lvButtonListener implements View.OnClickListener {
		private int position;
		
		lvButtonListener(int pos) {
			position = pos;
		}
		@Override
		public void onClick(View v) {

		
			
			switch (v.getId()) {
			case R.id.bt_order: //去结算
				Intent intent = new Intent(mContext,ShoppingOrderDetailActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
				break;
			}
		}
	}
}
