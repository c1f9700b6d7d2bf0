/*
 * Binds a list of shop orders to rows that show up to three item images, the order number, the
 * total item count, and a status label and button text derived from numeric order, pay and cargo
 * status codes. Two index-aligned lists feed it: one order per row, and at the same index that
 * order's cart items. A row's delete button opens a confirm dialog, and confirming posts the order
 * id to the server on a background thread. The outcome returns through mHandler, which closes the
 * progress dialog and, on success, drops the row from both lists and refreshes. The order button
 * opens the order detail screen with the order id.
 */
package com.brinovia.news.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.brinovia.news.R;
import com.brinovia.news.domain.ShoppingCartBean;
import com.brinovia.news.domain.ShoppingOrderBean;
import com.brinovia.news.smartimage.SmartImageView;
import com.brinovia.news.ui.ShoppingOrderDetailActivity;
import com.brinovia.news.utils.AsyncImageLoader;
import com.brinovia.news.utils.HttpUtil;
import com.brinovia.news.utils.Logger;
import com.brinovia.news.utils.ResolveJson;
import com.brinovia.news.views.CommonProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ShoppingOrderAdapter extends BaseAdapter {
	private Context mContext;
	private String typeId;
	private LayoutInflater mLayoutInflater;
	private AsyncImageLoader mAsyncImageLoader;
	private int goodsNum;
	private CommonProgressDialog progressDialog = null;
	private String TAG = "AttentionDataListAdapter";
	private List<ShoppingOrderBean> shoppingOrderBeans;
	/**
	 * Parallel to shoppingOrderBeans: the entry at index i holds the cart items of order i, so
	 * both lists must keep the same size and order; getView and the delete handler always index
	 * them together.
	 */
	private List<List<ShoppingCartBean>> shoppingCartBeans;
	/**
	 * Message code for a successful delete, kept different from 2, the code used for toast
	 * messages, so handleMessage can tell the two apart.
	 */
	private static final int CANCEL_ORDER = 7;
	private int selectIndex = -1;
	/**
	 * Holder of the row most recently bound in getView; the click listener reads its view ids,
	 * which match in every row because each row inflates the same layout.
	 */
	private ViewHolder viewHolder = null;

	public ShoppingOrderAdapter(Context context,
			List<ShoppingOrderBean> shoppingOrderBeans,
			List<List<ShoppingCartBean>> shoppingCartBeans) {
		this.mContext = context;
		this.shoppingOrderBeans = shoppingOrderBeans;
		this.shoppingCartBeans = shoppingCartBeans;
		this.mLayoutInflater = LayoutInflater.from(mContext);
		this.mAsyncImageLoader = new AsyncImageLoader(mContext);
		this.typeId = typeId;
	}

	@Override
	public int getCount() {
		// Row count comes from the order list alone, so the cart list must have at least as many
		// entries.
		return shoppingOrderBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return shoppingOrderBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public  View getView(int position, View convertView, ViewGroup parent) {
		View viewRoot = convertView;
		// A recycled row already carries its holder in its tag, so the findViewById lookups run
		// only when a row is first inflated.
		if (viewRoot == null) {
			viewRoot = mLayoutInflater.inflate(R.layout.shopping_order_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.shop_icona = (SmartImageView) viewRoot.findViewById(R.id.shop_icona);
			viewHolder.shop_iconb = (SmartImageView) viewRoot.findViewById(R.id.shop_iconb);
			viewHolder.shop_iconc = (SmartImageView) viewRoot.findViewById(R.id.shop_iconc);
			viewHolder.goods_price = (TextView) viewRoot.findViewById(R.id.goods_price);
			viewHolder.goods_name = (TextView) viewRoot.findViewById(R.id.goods_name);
			viewHolder.goods_count = (TextView) viewRoot.findViewById(R.id.goods_count);
			viewHolder.total_number = (TextView) viewRoot.findViewById(R.id.total_number);
			viewHolder.payment_state = (TextView) viewRoot.findViewById(R.id.payment_state);
			viewHolder.order_number = (TextView) viewRoot.findViewById(R.id.order_number);
			viewHolder.more_goods = (TextView) viewRoot.findViewById(R.id.more_goods);
			viewHolder.bt_order =  (TextView) viewRoot.findViewById(R.id.bt_order);
			viewHolder.menu_delete = (ImageButton) viewRoot.findViewById(R.id.menu_delete);
			viewRoot.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) viewRoot.getTag();
		}
		// Layout depends on how many items the order has: one item shows its image, name and
		// count; two show two images; the final branch reads items 0 to 2 and adds the more-goods
		// label, so an order reaching it must have at least three items.
		if (1==shoppingCartBeans.get(position).size()) {
			viewHolder.shop_icona.setImageUrl(shoppingCartBeans.get(position).get(0).getShop_ImgURL());
			viewHolder.goods_name.setText(shoppingCartBeans.get(position).get(0).getShop_Name());
			viewHolder.goods_count.setText("×"+shoppingCartBeans.get(position).get(0).getCount());
			// Visibility is set in every branch because a recycled row may still be laid out for a
			// different item count.
			viewHolder.shop_icona.setVisibility(View.VISIBLE);
			viewHolder.shop_iconb.setVisibility(View.GONE);
			viewHolder.shop_iconc.setVisibility(View.GONE);
			viewHolder.goods_name.setVisibility(View.VISIBLE);
			viewHolder.goods_count.setVisibility(View.VISIBLE);
			viewHolder.more_goods.setVisibility(View.GONE);
		}else if (2==shoppingCartBeans.get(position).size()) {
			viewHolder.shop_icona.setImageUrl(shoppingCartBeans.get(position).get(0).getShop_ImgURL());
			viewHolder.shop_iconb.setImageUrl(shoppingCartBeans.get(position).get(1).getShop_ImgURL());
			viewHolder.shop_iconc.setVisibility(View.GONE);
			viewHolder.goods_name.setVisibility(View.GONE);
			viewHolder.goods_count.setVisibility(View.GONE);
			viewHolder.more_goods.setVisibility(View.GONE);
			viewHolder.shop_icona.setVisibility(View.VISIBLE);
			viewHolder.shop_iconb.setVisibility(View.VISIBLE);
			viewHolder.shop_iconc.setVisibility(View.GONE);
		}else {
			viewHolder.more_goods.setVisibility(View.VISIBLE);
			viewHolder.shop_icona.setImageUrl(shoppingCartBeans.get(position).get(0).getShop_ImgURL());
			viewHolder.shop_iconb.setImageUrl(shoppingCartBeans.get(position).get(1).getShop_ImgURL());
			viewHolder.shop_iconc.setImageUrl(shoppingCartBeans.get(position).get(2).getShop_ImgURL());
			viewHolder.goods_name.setVisibility(View.GONE);
			viewHolder.goods_count.setVisibility(View.GONE);
			viewHolder.shop_icona.setVisibility(View.VISIBLE);
			viewHolder.shop_iconb.setVisibility(View.VISIBLE);
			viewHolder.shop_iconc.setVisibility(View.VISIBLE);
		}
		viewHolder.order_number.setText("订单号："+shoppingOrderBeans.get(position).getOrderIDOnly());
		// Counts are strings parsed and summed; for counts "2", "1" and "3" the row shows 共6件, and
		// a non-numeric count makes Integer.valueOf throw NumberFormatException.
		goodsNum = 0;
		for (int i = 0; i < shoppingCartBeans.get(position).size(); i++) {
			goodsNum += Integer.valueOf(shoppingCartBeans.get(position).get(i).getCount());
		}
		viewHolder.total_number.setText("共"+goodsNum+"件");
		// Listeners are replaced on every bind, so a recycled row's buttons act on its current
		// position rather than the one it showed before.
		viewHolder.menu_delete.setOnClickListener(new lvButtonListener(position));
		viewHolder.bt_order.setOnClickListener(new lvButtonListener(position, viewHolder.bt_order));
		// Status codes arrive as strings and are parsed here; order status 0 overrides pay and
		// cargo status entirely.
		int OrderStatus = Integer.valueOf(shoppingOrderBeans.get(position).getOrderStatus());
		int PayStatus = Integer.valueOf(shoppingOrderBeans.get(position).getPayStatus());
		int CargoStatus = Integer.valueOf(shoppingOrderBeans.get(position).getCargoStatus());
		if (OrderStatus==0) {
			viewHolder.payment_state.setText("");
			viewHolder.goods_price.setText("实付款： ￥ 0");
			// Alpha is on a 0–255 scale, so 50 dims the delete button and 255 restores it;
			// setClickable must come after setOnClickListener above, which makes the view
			// clickable again.
			viewHolder.menu_delete.setAlpha(50);
			viewHolder.menu_delete.setClickable(false);
			viewHolder.bt_order.setText("已取消");
		}else {
			// Only pay status 1 and 3, and within 3 only cargo status 0 to 3, set the label,
			// button text and delete state; other statuses keep the defaults set here.
			viewHolder.payment_state.setText("");
			viewHolder.bt_order.setText("");
			viewHolder.goods_price.setText("实付款： ￥ 0");
			viewHolder.menu_delete.setAlpha(255);
			viewHolder.menu_delete.setClickable(true);
			switch (PayStatus) {
			case 1:
				viewHolder.payment_state.setText("待支付");
				viewHolder.bt_order.setText("去支付");
				viewHolder.goods_price.setText("实付款： ￥ 0");
				viewHolder.menu_delete.setAlpha(255);
				viewHolder.menu_delete.setClickable(true);
				break;
			case 3:
				// Only pay status 3 shows the order's price; every other state keeps 0.
				viewHolder.goods_price.setText("实付款： ￥ "+shoppingOrderBeans.get(position).getPrice());

				// Cargo status 0 and 1 (awaiting shipment, awaiting receipt) disable deletion; 2
				// and 3 (received, finished) leave it enabled.
				switch (CargoStatus) {
				case 0:
					viewHolder.payment_state.setText("待发货");
					viewHolder.bt_order.setText("等待发货");
					viewHolder.menu_delete.setAlpha(50);
					viewHolder.menu_delete.setClickable(false);
					break;
				case 1:
					viewHolder.payment_state.setText("待收货");
					viewHolder.menu_delete.setAlpha(50);
					viewHolder.bt_order.setText("查看物流");
					viewHolder.menu_delete.setClickable(false);
					break;
				case 2:
					viewHolder.payment_state.setText("已收货");
					viewHolder.bt_order.setText("去评价");
					viewHolder.menu_delete.setAlpha(255);
					viewHolder.menu_delete.setClickable(true);
					break;
				case 3:
					viewHolder.payment_state.setText("完成");
					viewHolder.bt_order.setText("已完成");
					viewHolder.menu_delete.setAlpha(255);
					viewHolder.menu_delete.setClickable(true);
					break;

				default:
					break;
				}
				break;

			default:
				break;
			}
		}

		return viewRoot;
		}

		private class ViewHolder{
			TextView payment_state;//订单付款状态
			TextView goods_count;//商品数量
			TextView goods_name;//商品名称
			ImageButton menu_delete;//删除
			SmartImageView shop_iconb;//商品图标
			TextView goods_price;//实付款
			SmartImageView shop_icona;//商品图标
			SmartImageView shop_iconc;//商品图标
			TextView more_goods;//更多商品
			TextView order_number;//订单号
			TextView total_number;//商品总数
			TextView bt_order;//订单按钮
		}
		/**
		 * 删除与订单按钮监听
		 */
		class lvButtonListener implements android.view.View.OnClickListener {
			/**
			 * Row index captured when the listener is created at bind time.
			 */
			private int position;
			/**
			 * Button whose text is logged; set only by the two-argument constructor, so it stays
			 * null for the delete listener, whose branch never reads it.
			 */
			private TextView txt;
			
			lvButtonListener(int pos) {
				position = pos;
			}
			lvButtonListener(int pos, TextView txt) {
				position = pos;
				this.txt = txt;
			}
			
			@Override
			public void onClick(View v) {
				int vid=v.getId();
				// The action is chosen by comparing the clicked view's id with the ids in the
				// shared holder.
				if (vid == viewHolder.menu_delete.getId()) {
					showDeleteDialog(shoppingOrderBeans.get(position).getOrderIDOnly(),position);
				} else if (vid == viewHolder.bt_order.getId()) {
					Logger.d("aaa", txt.getText().toString());
					Intent intent = new Intent(mContext,ShoppingOrderDetailActivity.class);
					// Needed when mContext is not an Activity, since starting an activity from
					// another context requires a new task.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("OrderID", shoppingOrderBeans.get(position).getOrderIDOnly());
					mContext.startActivity(intent);

				} 
				
			}
			
		}
		/**
		 * 删除提示
		 */
		private void showDeleteDialog(final String id,final int position ) {
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle("确认要删除该商品吗？");
			builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Passes del "2", which the request method documents as delete order.
					deleteOrderData(id,"2",position);
				}
			});
			builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder.show();
		}
		/**
		 * 删除订单
		 * del = 2 删除订单
		 * */
		private void deleteOrderData(final String OrderID,final String del,final int position){ 
			// The progress dialog is shown before the request starts; mHandler dismisses it on
			// every outcome.
			startProgressDialog();
			// The network call runs on its own thread, and results reach the UI only through
			// mHandler messages.
			new Thread() {
				@Override
				public void run() {
					List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
					nameValuePair.add(new BasicNameValuePair("only", OrderID));
					nameValuePair.add(new BasicNameValuePair("del", del));
					StringBuffer sb = HttpUtil
							.getDataFromServer(
									"http://news-portal.example/Shop/DelMyOrder.aspx",
									nameValuePair);
					Logger.d("test",
							"url==http://news-portal.example/Shop/DelMyOrder.aspx"
									+ nameValuePair.toString());
					if (sb != null) {
						String result = ResolveJson
								.cancelOrderResultParse(sb.toString());
						// Only a parsed result of "2" counts as success; the row position travels
						// in arg1 so the handler removes the right entries.
						if ("2".equals(result)) {
							Message msg = mHandler.obtainMessage(CANCEL_ORDER);
							msg.arg1 = position;
							mHandler.sendMessage(msg);
						} else {
							Message msg = mHandler.obtainMessage(2,
									"删除订单失败");
							mHandler.sendMessage(msg);
						}
					} else {
						Logger.d("aaa", "sb=null");
						Message msg = mHandler.obtainMessage(2,
								"数据获取失败，请检查网络后重试");
						mHandler.sendMessage(msg);
					}
				}
			}.start();
		}
		/**
		 * 显示进度对话框
		 */
		private void startProgressDialog() {
			// Reuses an existing dialog; stopProgressDialog clears the reference, so the next
			// delete builds a fresh one.
			if (progressDialog == null) {
				progressDialog = CommonProgressDialog.createDialog(mContext);
			}
			progressDialog.show();
		}
		/**
		 * 关闭进度对话框
		 */
		private void stopProgressDialog() {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
		// handler for receive background message
		private Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				stopProgressDialog();
				switch (msg.what) {
				case CANCEL_ORDER:
					Logger.d("aaa", "==="+msg.arg1);
					// arg1 is an int, so these calls use List.remove(int index) and drop the same
					// position from both lists, keeping them aligned; deleting position 2 of 5
					// orders leaves 4, and notifyDataSetChanged rebinds rows so listeners get the
					// shifted positions.
					shoppingOrderBeans.remove(msg.arg1);
					shoppingCartBeans.remove(msg.arg1);
					notifyDataSetChanged();
					break;

				// Code 2 carries a ready message string in obj, shown as a short toast.
				case 2:
					Toast.makeText(mContext, String.valueOf(msg.obj),
							Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};

		
}
