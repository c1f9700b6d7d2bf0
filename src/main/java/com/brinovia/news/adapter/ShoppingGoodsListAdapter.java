/*
 * Lists ShoppingCartBean goods in shopping_goods_item rows, each with an image, a name, a "×count"
 * label and a "￥ price" label. Recycled rows reuse a ViewHolder kept in the tag, and each bind
 * sets all four views again. A delete confirmation dialog, a background delete request and a click
 * listener sit beside the binding code. The listener shows that dialog for menu_delete and opens
 * ShoppingOrderDetailActivity for bt_order.
 */
package com.brinovia.news.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

public class ShoppingGoodsListAdapter extends BaseAdapter {

	private Context mContext;
	
	private LayoutInflater mLayoutInflater;

	private String TAG = "AttentionDataListAdapter";
	/**
	 * The caller's list is held by reference, so callers must notify the adapter after changing
	 * it.
	 */
	private List<ShoppingCartBean> shoppingCartBeans;
	
	private int selectIndex = -1;
	/**
	 * Overwritten on every getView call, so it holds only the last bound row's holder.
	 */
	ViewHolder viewHolder = null;
	private String typeId; 
	private int goodsNum;
	/**
	 * 异步加载图片
	 */
	private AsyncImageLoader mAsyncImageLoader;

	/**
	 * The context is used for inflation, for the image loader, for the dialog builder and to start
	 * the order activity.
	 */
	public ShoppingGoodsListAdapter(Context context,List<ShoppingCartBean> shoppingCartBeans2){

		this.mContext = context;
		this.shoppingCartBeans = shoppingCartBeans2;
		mLayoutInflater = LayoutInflater.from(context);
		mAsyncImageLoader = new AsyncImageLoader(context);
		this.typeId = typeId;

	}
	@Override
	public int getCount() {
		return shoppingCartBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return shoppingCartBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is returned as the id, so ids shift when items are added or removed.
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View viewRoot = convertView;
		if (viewRoot == null) {
			viewRoot = mLayoutInflater.inflate(R.layout.shopping_goods_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.shop_icona = (SmartImageView) viewRoot.findViewById(R.id.shop_icona);
			viewHolder.goods_price= (TextView) viewRoot.findViewById(R.id.goods_price);
			viewHolder.goods_name= (TextView) viewRoot.findViewById(R.id.goods_name);
			viewHolder.goods_count= (TextView) viewRoot.findViewById(R.id.goods_count);
			// Storing the holder in the tag lets recycled rows skip the lookups.
			viewRoot.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) viewRoot.getTag();
		}
		// Every view is set again on each bind, because a recycled row still shows its earlier
		// item.
		viewHolder.shop_icona.setImageUrl(shoppingCartBeans
				.get(position).getShop_ImgURL());
		viewHolder.goods_name.setText(shoppingCartBeans.get(position).getShop_Name());
		// The count is appended after "×", so a count of 3 shows as "×3".
		viewHolder.goods_count.setText("×"+shoppingCartBeans.get(position).getCount());
		// The price follows "￥" and a space, so a price of 12.50 shows as "￥ 12.50".
		viewHolder.goods_price.setText("￥ "+shoppingCartBeans.get(position).getShop_Price());
		return viewRoot;
	}

	private class ViewHolder {
		SmartImageView shop_icona;
		TextView goods_price;
		TextView goods_name;
		TextView goods_count;
		
	}

	/**
	 * Builds a yes/no confirmation dialog, and both of its buttons only dismiss it.
	 */
	private void showDeleteDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("确认要删除该商品吗？");
		builder.setPositiveButton("是",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("否",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.show();
	}

	/**
	 * Sends the only and del values as name/value pairs through HttpUtil on a new thread, keeping
	 * network work off the main thread. A null reply is only logged.
	 */
	private void DeleteOrderData(final String only, final String del) {
		new Thread() {
			public void run() {
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("only", only));
				nameValuePair.add(new BasicNameValuePair("del", del));

				StringBuffer sb = HttpUtil.getDataFromServer(
						"http://www.shop-news.example/Shop/DelMyOrder.aspx", nameValuePair);
				Logger.d("test", "url==http://www.shop-news.example/Shop/DelMyOrder.aspx" + nameValuePair.toString());
				if (sb == null) {
					Logger.d("aaa", "sb=null");
					// 获取数据失败
				}
			}
		}.start();
	}
	/**
	 * Holds the row position given when it was built.
	 */
	class lvButtonListener implements View.OnClickListener {
		private int position;
		lvButtonListener(int pos) {
			position = pos;
		}

		@Override
		public void onClick(View v) {

			// menu_delete opens the confirmation dialog, bt_order opens
			// ShoppingOrderDetailActivity with no extras, and any other id does nothing.
			switch (v.getId()) {
			case R.id.menu_delete:
				showDeleteDialog();
				
				break;
				
			case R.id.bt_order: //去结算
				Logger.d("aaa", "11111111111111111");
				Intent intent = new Intent(mContext, ShoppingOrderDetailActivity.class);
				// NEW_TASK lets the activity start even when mContext is not an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
				break;
			}
		}
	}
}
