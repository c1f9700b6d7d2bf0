/*
 * Binds a list of ShoppingCartBean items to shopping_cart_list_item rows on a screen where each
 * bought item can be reviewed. The price and selection views are hidden, and an evaluation button
 * is shown on each row. getView reuses recycled rows through a ViewHolder stored in the row's tag,
 * and on every bind it attaches a new lvButtonListener fixed to that row's position. An item whose
 * star value is "0" gets a red, clickable button; any other value gets a grey, non-clickable
 * label. A click opens ShopGoodsReviewActivity with the item, the order id and the position.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.brinovia.news.R;
import com.brinovia.news.domain.ShoppingCartBean;
import com.brinovia.news.smartimage.SmartImageView;
import com.brinovia.news.ui.ShopGoodsReviewActivity;
import com.brinovia.news.utils.AsyncImageLoader;
import com.brinovia.news.utils.HttpUtil;
import com.brinovia.news.utils.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ShopEvaluationAdapter extends BaseAdapter {

	private Context mContext;
	
	private LayoutInflater mLayoutInflater;

	private String TAG = "AttentionDataListAdapter";
	/**
	 * The caller's list is kept by reference, and getCount, getItem and getView read it directly,
	 * so a caller that changes it must call notifyDataSetChanged.
	 */
	private List<ShoppingCartBean> shoppingCartBeans;
	
	private int selectIndex = -1;
	/**
	 * This field is overwritten on every getView call, so it only holds the holder of the row
	 * bound most recently.
	 */
	private ViewHolder viewHolder = null;
	private String typeId; 
	private int goodsNum;
	
	/**
	 * This order id is put unchanged into every review intent built by lvButtonListener.
	 */
	private String OrderID = "";
	private AsyncImageLoader mAsyncImageLoader;
	/**
	 * The context is used to inflate rows, read colours and start the review activity.
	 */
	public ShopEvaluationAdapter(Context context,List<ShoppingCartBean> shoppingCartBeans2,String OrderID){

		this.mContext = context;
		this.shoppingCartBeans = shoppingCartBeans2;
		mLayoutInflater = LayoutInflater.from(context);
		mAsyncImageLoader = new AsyncImageLoader(context);
		this.typeId = typeId;
		this.OrderID = OrderID;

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
		// The position doubles as the id, so ids move when items are inserted or removed.
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View viewRoot = convertView;
		if (viewRoot == null) {
			viewRoot = mLayoutInflater.inflate(R.layout.shopping_cart_list_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.bt_icon = (SmartImageView) viewRoot.findViewById(R.id.bt_icon);
			viewHolder.bt_price= (TextView) viewRoot.findViewById(R.id.bt_price);
			viewHolder.bt_name= (TextView) viewRoot.findViewById(R.id.bt_name);
			viewHolder.bt_count= (TextView) viewRoot.findViewById(R.id.bt_count);
			viewHolder.bt_evaluation = (TextView) viewRoot.findViewById(R.id.bt_evaluation);
			viewHolder.bt_select = (ImageView) viewRoot.findViewById(R.id.bt_select);
			
			// The holder is kept in the tag so a recycled row skips the findViewById lookups.
			viewRoot.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) viewRoot.getTag();
		}
		// Every field is set again on each bind, because a recycled row still shows the item it
		// held before.
		viewHolder.bt_icon.setImageUrl(shoppingCartBeans
				.get(position).getShop_ImgURL());
		viewHolder.bt_name.setText(shoppingCartBeans.get(position).getShop_Name());
		viewHolder.bt_count.setText("×"+shoppingCartBeans.get(position).getCount());
		// These visibilities are set on every bind, not only at inflation, so no row keeps a state
		// left over from an earlier bind.
		viewHolder.bt_price.setVisibility(View.GONE);
		viewHolder.bt_select.setVisibility(View.GONE);
		viewHolder.bt_evaluation.setVisibility(View.VISIBLE);
		 // A new listener is made on each bind so it holds this position; a recycled row's old
		 // listener would open the wrong item.
		 viewHolder.bt_evaluation.setOnClickListener(new lvButtonListener(position));
		
		// "0".equals is null-safe, so a null star value takes the else branch and is shown as
		// already rated.
		if("0".equals(shoppingCartBeans.get(position).getStar())){
			viewHolder.bt_evaluation.setBackgroundResource(R.drawable.game_tag_pressed);
			viewHolder.bt_evaluation.setTextColor(mContext.getResources().getColor(R.color.red));
			viewHolder.bt_evaluation.setText("评价商品");
			// setOnClickListener above already makes the view clickable, so this call only
			// restates it for unrated items.
			viewHolder.bt_evaluation.setClickable(true);
		}else{
			viewHolder.bt_evaluation.setBackgroundResource(R.drawable.yuanjiao);
			viewHolder.bt_evaluation.setTextColor(mContext.getResources().getColor(R.color.light_black));
			viewHolder.bt_evaluation.setText("已评价");
			// This must come after setOnClickListener, which turns clickable back on; in the other
			// order rated items would still open the review screen.
			viewHolder.bt_evaluation.setClickable(false);
		}
		return viewRoot;
	}

	private class ViewHolder {
		SmartImageView bt_icon;//商品图片
		ImageView    bt_select;
		TextView bt_price;//商品金额
		TextView bt_name;//商品名称
		TextView bt_count;//商品数量
		TextView bt_evaluation;//商品评价
		
	}

	/**
	 * Shows a yes/no confirmation dialog, and each of its buttons only closes the dialog.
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
	 * Sends the only and del values as name/value pairs through HttpUtil on a new thread, because
	 * Android does not allow network calls on the main thread. The reply is only checked for null,
	 * and a null reply is just logged.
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
	 * Keeps the row position it was built with, so a click always refers to the item bound at that
	 * time.
	 */
	class lvButtonListener implements View.OnClickListener {
		private int position;
		lvButtonListener(int pos) {
			position = pos;
		}

		@Override
		public void onClick(View v) {

		
			// Only bt_evaluation is handled, and clicks from any other view id do nothing.
			switch (v.getId()) {
			case R.id.bt_evaluation: //评论
				Logger.d("aaa", "11111111111111111");
				Intent intent = new Intent(mContext,ShopGoodsReviewActivity.class);
				// FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The cast needs ShoppingCartBean to implement Serializable, or a
				// ClassCastException is thrown here.
				intent.putExtra("bean", (Serializable)shoppingCartBeans.get(position));
				intent.putExtra("OrderID", OrderID);
				intent.putExtra("position", position);
				mContext.startActivity(intent);
				
				break;
			}
		}
	}
}
