/*
 * Loads one order by OrderID and shows its status, payment method, address, items and total, with
 * a single action button whose meaning depends on the status. Loading, cancelling and paying each
 * run on a worker thread through post. Their outcomes reach mHandler as what 1 (detail loaded), 2
 * (error text) or 3 (success text followed by a reload). mHandler stores the loaded detail in the
 * static shoppingOrderInfo and shoppingCartBeans, which the review pages read and write.
 * showDetail then sets action, and onClick uses action to decide what bt_order does. The page
 * reloads on onRestart and after every successful cancel or payment.
 */
package com.brinovia.news.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinovia.news.R;
import com.brinovia.news.adapter.ShoppingdetailListAdapter;
import com.brinovia.news.domain.ShoppingCartBean;
import com.brinovia.news.domain.ShoppingOrderDetailBean;
import com.brinovia.news.utils.Constants;
import com.brinovia.news.utils.HttpUtil;
import com.brinovia.news.utils.Logger;
import com.brinovia.news.utils.ResolveJson;
import com.brinovia.news.views.CommonProgressDialog;
import com.brinovia.news.views.NoRollingListView;
import com.payment.sdk.PayTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 订单详情：订单号、状态、支付方式、收货地址、商品、实付款。待支付的订单可以去支付或取消，
 * 待收货的可以查看物流，已收货的去评价（ShopServiceReviewActivity）。extras：OrderID
 */
public class ShoppingOrderDetailActivity extends Activity implements View.OnClickListener {
	private static final String TAG = "ShoppingOrderDetailActivity";
	private static final String DETAIL_URL = "http://www.shop.example/Shop/OrderInfo.aspx";
	private static final String CANCEL_URL = "http://www.shop.example/Shop/DelMyOrder.aspx";
	private static final String PAY_INFO_URL = "http://www.shop.example/Shop/GetPayInfo.aspx";
	private static final String PAY_URL = "http://www.shop.example/Shop/UpOrderPay.aspx";
	/**
	 * These are the action codes that showDetail assigns and onClick reads for bt_order; 0 means
	 * the button does nothing.
	 */
	private static final int ACTION_PAY = 1;
	private static final int ACTION_TRACK = 2;
	private static final int ACTION_REVIEW = 3;
	/** 这个订单的商品，评价页面（ShopServiceReviewActivity、ShopGoodsReviewActivity）读写 */
	public static List<ShoppingCartBean> shoppingCartBeans = new ArrayList<ShoppingCartBean>();
	/** 这个订单的详情，服务评价成功后 ShopServiceReviewActivity 写回 ServiceStar */
	public static ShoppingOrderDetailBean shoppingOrderInfo = null;
	private String OrderID;
	private LinearLayout layout_detail;
	private TextView order_number, payment_state, payment_method, order_time, name, phone, address,
			goods_end_price, cancel_order, bt_order;
	private NoRollingListView mlist;
	/**
	 * action starts at 0, so bt_order does nothing until a detail load has finished.
	 */
	private int action = 0;
	private CommonProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping_order_detail_activity);
		OrderID = getIntent().getStringExtra("OrderID");
		initView();
		loadDetail();
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed before destruction so it isn't left attached to a finished
		// activity.
		stopProgressDialog();
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// 从评价页回来时订单状态可能变了
		loadDetail();
	}

	private void initView() {
		findViewById(R.id.left_view).setOnClickListener(this);
		((TextView) findViewById(R.id.title_view)).setText("订单详情");
		layout_detail = (LinearLayout) findViewById(R.id.layout_detail);
		order_number = (TextView) findViewById(R.id.order_number);
		payment_state = (TextView) findViewById(R.id.payment_state);
		payment_method = (TextView) findViewById(R.id.payment_method);
		order_time = (TextView) findViewById(R.id.order_time);
		name = (TextView) findViewById(R.id.name);
		phone = (TextView) findViewById(R.id.phone);
		address = (TextView) findViewById(R.id.address);
		goods_end_price = (TextView) findViewById(R.id.goods_end_price);
		cancel_order = (TextView) findViewById(R.id.cancel_order);
		bt_order = (TextView) findViewById(R.id.bt_order);
		mlist = (NoRollingListView) findViewById(R.id.mlist);
		cancel_order.setOnClickListener(this);
		bt_order.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_view:
			finish();
			break;
		case R.id.cancel_order:
			new AlertDialog.Builder(this).setTitle("确认要取消该订单吗？")
					.setPositiveButton("是", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							cancelOrder();
						}
					}).setNegativeButton("否", null).show();
			break;
		case R.id.bt_order:
			if (action == ACTION_PAY) {
				pay();
			} else if (action == ACTION_TRACK) {
				new AlertDialog.Builder(this).setTitle("物流信息")
						.setMessage("您的订单已发货，正在配送中\n收货人：" + name.getText() + "  " + phone.getText()
								+ "\n收货地址：" + address.getText())
						.setPositiveButton("确定", null).show();
			} else if (action == ACTION_REVIEW) {
				Intent intent = new Intent(getApplicationContext(), ShopServiceReviewActivity.class);
				intent.putExtra("OrderID", OrderID);
				// shoppingOrderInfo is set here, because action only becomes ACTION_REVIEW inside
				// showDetail, which runs right after mHandler stores the detail.
				intent.putExtra("ServiceStar", shoppingOrderInfo.getServiceStar());
				startActivity(intent);
			}
			break;
		}
	}

	/**
	 * keyValues alternate key and value: ("only", id, "del", "1") gives two pairs, only=id and
	 * del=1. The count must be even, or keyValues[i + 1] throws. The request is network I/O, so
	 * every caller runs it on a worker thread. A null response is logged and returned unchanged.
	 */
	private StringBuffer post(String url, String... keyValues) {
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		for (int i = 0; i < keyValues.length; i += 2) {
			nameValuePair.add(new BasicNameValuePair(keyValues[i], keyValues[i + 1]));
		}
		StringBuffer sb = HttpUtil.getDataFromServer(url, nameValuePair);
		Logger.d(TAG, "url==" + url + nameValuePair.toString());
		if (sb != null) {
			Logger.d(TAG, sb.toString());
		}
		return sb;
	}

	private void loadDetail() {
		startProgressDialog();
		new Thread() {
			public void run() {
				StringBuffer sb = post(DETAIL_URL, "only", OrderID);
				// A null response and a null parse result both go to what 2 with the network error
				// text.
				ShoppingOrderDetailBean info = sb == null ? null : ResolveJson.shoppingOrderDetailParse(sb.toString());
				if (info != null) {
					mHandler.sendMessage(mHandler.obtainMessage(1, info));
				} else {
					mHandler.sendMessage(mHandler.obtainMessage(2, "数据获取失败，请检查网络后重试"));
				}
			}
		}.start();
	}

	/**
	 * 取消订单：del "1" 取消（"2" 是删除，见订单列表），回复 Result "1" 为成功
	 */
	private void cancelOrder() {
		startProgressDialog();
		new Thread() {
			public void run() {
				// The server answers "1" on success here, unlike the payment confirmation below,
				// which succeeds on "0".
				StringBuffer sb = post(CANCEL_URL, "only", OrderID, "del", "1");
				if (sb != null && "1".equals(ResolveJson.cancelOrderResultParse(sb.toString()))) {
					mHandler.sendMessage(mHandler.obtainMessage(3, "订单已取消"));
				} else {
					mHandler.sendMessage(mHandler.obtainMessage(2, "取消订单失败"));
				}
			}
		}.start();
	}

	/**
	 * 支付：先向服务器要这个订单的支付串，交给支付 SDK 付款，付款成功后告诉服务器
	 */
	private void pay() {
		startProgressDialog();
		new Thread() {
			public void run() {
				StringBuffer sb = post(PAY_INFO_URL, "only", OrderID, "UserID", Constants.uid);
				String payInfo = sb == null ? null : ResolveJson.getPayInfoResultParse(sb.toString());
				// A null or empty payment string stops here, before the payment SDK is ever
				// called.
				if (payInfo == null || "".equals(payInfo)) {
					mHandler.sendMessage(mHandler.obtainMessage(2, "获取支付信息失败"));
					return;
				}
				// The SDK call runs on this worker thread and returns its result string. Anything
				// other than RESULT_SUCCESS ends the flow without telling the server.
				String result = new PayTask(ShoppingOrderDetailActivity.this).pay(payInfo);
				if (!PayTask.RESULT_SUCCESS.equals(result)) {
					mHandler.sendMessage(mHandler.obtainMessage(2, "支付未完成"));
					return;
				}
				sb = post(PAY_URL, "only", OrderID, "UserID", Constants.uid);
				// The payment counts as recorded only when the parsed result is "0". A paid order
				// whose confirmation fails shows the refresh hint instead of reloading.
				if (sb != null && "0".equals(ResolveJson.resultParse(sb.toString()))) {
					mHandler.sendMessage(mHandler.obtainMessage(3, "支付成功"));
				} else {
					mHandler.sendMessage(mHandler.obtainMessage(2, "支付结果提交失败，请稍后刷新"));
				}
			}
		}.start();
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			stopProgressDialog();
			switch (msg.what) {
			case 1:
				shoppingOrderInfo = (ShoppingOrderDetailBean) msg.obj;
				// The static list is replaced with this order's items, so the review pages index
				// the same list that showDetail displays.
				shoppingCartBeans = shoppingOrderInfo.getShoppingCartBeans();
				showDetail();
				break;
			case 2:
				Toast.makeText(getApplicationContext(), String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
				break;
			case 3:// 取消或支付成功：订单列表要刷新，详情重新读
				Toast.makeText(getApplicationContext(), String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
				Constants.SHOP_CART_CHANGE = true;
				// The reload shows its own dialog, fetches the order again and rebuilds the
				// buttons for the new status.
				loadDetail();
				break;
			}
		}
	};

	private void showDetail() {
		ShoppingOrderDetailBean info = shoppingOrderInfo;
		order_number.setText("订单号：" + OrderID);
		payment_method.setText("支付方式：" + info.getDelivergoods());
		order_time.setText("下单时间：" + info.getAddTime());
		name.setText(info.getAddress_Name());
		phone.setText(info.getAddress_Phone());
		address.setText(info.getAddress_Province() + info.getAddress_City() + info.getAddress_County()
				+ info.getAddress_Address());
		goods_end_price.setText("实付款： ￥ " + info.getPrice());
		mlist.setAdapter(new ShoppingdetailListAdapter(getApplicationContext(), shoppingCartBeans));
		// 状态和订单列表（ShoppingOrderAdapter）一致：OrderStatus 0 已取消；PayStatus 1 待支付；
		// 否则按 CargoStatus 0 待发货、1 待收货、2 已收货、3 完成
		cancel_order.setVisibility(View.GONE);
		bt_order.setVisibility(View.VISIBLE);
		bt_order.setEnabled(true);
		action = 0;
		// OrderStatus takes precedence over PayStatus, and PayStatus over CargoStatus. For
		// example, OrderStatus 1, PayStatus 2 and CargoStatus 1 shows 待收货 with the tracking
		// action.
		if (Integer.valueOf(info.getOrderStatus()) == 0) {
			payment_state.setText("已取消");
			bt_order.setVisibility(View.GONE);
		} else if (Integer.valueOf(info.getPayStatus()) == 1) {
			payment_state.setText("待支付");
			bt_order.setText("去支付");
			cancel_order.setVisibility(View.VISIBLE);
			action = ACTION_PAY;
		} else {
			switch (Integer.valueOf(info.getCargoStatus())) {
			case 0:
				payment_state.setText("待发货");
				bt_order.setText("等待发货");
				bt_order.setEnabled(false);
				break;
			case 1:
				payment_state.setText("待收货");
				bt_order.setText("查看物流");
				action = ACTION_TRACK;
				break;
			case 2:
				payment_state.setText("已收货");
				bt_order.setText("去评价");
				action = ACTION_REVIEW;
				break;
			// Any other CargoStatus, including 3, is shown as finished with a disabled button.
			default:
				payment_state.setText("完成");
				bt_order.setText("已完成");
				bt_order.setEnabled(false);
				break;
			}
		}
		// The detail block is made visible only here, after every field has been filled.
		layout_detail.setVisibility(View.VISIBLE);
	}

	private void startProgressDialog() {
		if (progressDialog == null) {
			// The dialog is created lazily because stopProgressDialog nulls the field, so each
			// load, cancel or payment gets a fresh one.
			progressDialog = CommonProgressDialog.createDialog(this);
		}
		progressDialog.show();
	}

	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
