/*
 * Shows a flat list of cart items, each row with its image, name, a count prefixed by ×, and a
 * price prefixed by ￥, with the selection marker hidden. getView binds rows through a holder kept
 * in each row's tag. The class also has a click listener that opens a confirm dialog or the order
 * detail screen, and a method that posts a delete request on a background thread.
 */
package com.brinovia.news.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinovia.news.R;
import com.brinovia.news.domain.ShoppingCartBean;
import com.brinovia.news.smartimage.SmartImageView;
import com.brinovia.news.ui.ShoppingOrderDetailActivity;
import com.brinovia.news.utils.AsyncImageLoader;
import com.brinovia.news.utils.HttpUtil;
import com.brinovia.news.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ShoppingdetailListAdapter extends BaseAdapter {
	private Context mContext;
	private String typeId;
	private LayoutInflater mLayoutInflater;
	private AsyncImageLoader mAsyncImageLoader;
	private int goodsNum;
	private String TAG = "AttentionDataListAdapter";
	private List<ShoppingCartBean> shoppingCartBeans;
	private int selectIndex = -1;
	/**
	 * Holder of the most recently bound row, replaced on every getView call.
	 */
	ViewHolder viewHolder = null;

	public ShoppingdetailListAdapter(Context context,
			List<ShoppingCartBean> list) {
		this.mContext = context;
		this.shoppingCartBeans = list;
		this.mLayoutInflater = LayoutInflater.from(mContext);
		this.mAsyncImageLoader = new AsyncImageLoader(mContext);
		this.typeId = typeId;
	}

	@Override
	public int getCount() {
		// One row per cart item in the list passed to the constructor.
		return shoppingCartBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return shoppingCartBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View viewRoot = convertView;
		// Lookups run only for a newly inflated row; a recycled row reuses the holder from its
		// tag.
		if (viewRoot == null) {
			viewRoot = mLayoutInflater.inflate(R.layout.shopping_cart_list_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.bt_icon = (SmartImageView) viewRoot.findViewById(R.id.bt_icon);
			viewHolder.bt_price = (TextView) viewRoot.findViewById(R.id.bt_price);
			viewHolder.bt_name = (TextView) viewRoot.findViewById(R.id.bt_name);
			viewHolder.bt_count = (TextView) viewRoot.findViewById(R.id.bt_count);
			viewHolder.bt_select = (ImageView) viewRoot.findViewById(R.id.bt_select);
			viewRoot.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) viewRoot.getTag();
		}

		// All shown fields are set on every bind, so a recycled row never keeps a previous item's
		// data.
		viewHolder.bt_icon.setImageUrl(shoppingCartBeans.get(position).getShop_ImgURL());
		viewHolder.bt_name.setText(shoppingCartBeans.get(position).getShop_Name());
		viewHolder.bt_count.setText("×"+shoppingCartBeans.get(position).getCount());
		viewHolder.bt_price.setText("￥ "+shoppingCartBeans.get(position).getShop_Price());
		// Hidden in every row, so the list offers no item selection.
		viewHolder.bt_select.setVisibility(View.GONE);
		return viewRoot;
	}

	private class ViewHolder {
		TextView bt_count;
		SmartImageView bt_icon;
		TextView bt_name;
		TextView bt_price;
		ImageView bt_select;
	}

	class lvButtonListener implements android.view.View.OnClickListener {
		private int position;

		lvButtonListener(int pos) {
			position = pos;
		}

		@Override
		public void onClick(View v) {
			Bundle bundle = new Bundle();
			// Chooses the action by the clicked view's id.
			switch (v.getId()) {
			case R.id.menu_delete:
				showDeleteDialog();
				break;
			case R.id.bt_order:
				Logger.d("aaa", "11111111111111111");
				// Opens the detail screen with no extras; NEW_TASK lets it start from a
				// non-Activity context.
				Intent intent = new Intent(mContext,ShoppingOrderDetailActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
				break;
			default:
				break;
			}
		}

	}

	private void showDeleteDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("确认要删除该商品吗？");
		// Both buttons only dismiss the dialog; confirming sends no request.
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}
	/**
	 * 删除订单
	 * del = 2 删除订单
	 * */
	private void DeleteOrderData(final String only,final String del){
		// Sends only and del as form pairs from a new thread, keeping the network call off the
		// calling thread.
		new Thread() {
			@Override
			public void run() {
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("only", only));
				nameValuePair.add(new BasicNameValuePair("del", del));
				StringBuffer sb = HttpUtil
						.getDataFromServer(
								"http://news-portal.example/Shop/DelMyOrder.aspx",
								nameValuePair);
				Logger.d("test",
						"url==http://news-portal.example/Shop/DelMyOrder.aspx"
								+ nameValuePair.toString());
				// Only a null response is noted, in the log; a returned body is not read.
				if (sb == null) {
					Logger.d("aaa", "sb=null");
				}
			}
		}.start();
	}
	
}
