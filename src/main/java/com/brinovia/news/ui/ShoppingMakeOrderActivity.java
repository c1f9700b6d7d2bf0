/*
 * Builds an order-confirmation screen from the cart items in ShoppingCartListActivity's static
 * selection and the total passed in the launching Intent, then lets the user pick a delivery
 * address and submit the order. getAddressData and submitOrdersData each run an HTTP request on a
 * new thread and report back through mHandler with message codes 1, 2 or 3. The handler closes the
 * progress dialog and updates views on the main thread. The info field is shared by these paths:
 * the address thread fills it, the handler renders it, and onClick reads it to decide whether an
 * order may be submitted. onRestart reloads addresses when another screen has set
 * Constants.ADDRESS_CHANGE.
 */
package com.brinovia.news.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.brinovia.news.R;
import com.brinovia.news.domain.ShoppingAddressBean;
import com.brinovia.news.domain.ShoppingAddressInfo;
import com.brinovia.news.smartimage.SmartImageView;
import com.brinovia.news.utils.Constants;
import com.brinovia.news.utils.HttpUtil;
import com.brinovia.news.utils.Logger;
import com.brinovia.news.utils.ResolveJson;
import com.brinovia.news.views.CommonProgressDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ShoppingMakeOrderActivity extends Activity implements View.OnClickListener{
	private RelativeLayout layout_address,layout_goods_info;
	private ImageView sliding_left_imageview;
	private TextView add_address,name,phone,address,goods_name,goods_price,goods_number,goods_total_price,goods_end_price,goods_freight,submit_orders;
	private SmartImageView shop_icona,shop_iconb,shop_iconc;
	private ScrollView scrollView1;
	private CommonProgressDialog progressDialog = null;
	/**
	 * Parsed address response; null until the first address request returns data, and replaced on
	 * every reload.
	 */
	private ShoppingAddressInfo info;
	/**
	 * Order total from the "totalMoney" extra, 0 when absent; shown unchanged in both price
	 * labels.
	 */
	private double totalMoney = 0;
	/**
	 * Sum of the selected items' counts, so counts "2" and "3" give 5; built once in initView.
	 */
	private int goodsNum;
	/**
	 * Address id sent with the order; stays empty until handler case 1 copies getSelectId from a
	 * response whose isSuccess is false.
	 */
	private String addressId = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_make_order_activity);
		// Read before initView because initView writes this value into the price labels.
		totalMoney = getIntent().getDoubleExtra("totalMoney", 0);
		initView();
		// Views must be bound before this first load, since the handler writes the result into
		// them.
		getAddressData();
	}
	private void initView() {
		name = (TextView) findViewById(R.id.name);
		phone = (TextView) findViewById(R.id.phone);
		address = (TextView) findViewById(R.id.address);
		add_address = (TextView) findViewById(R.id.add_address);
		layout_address = (RelativeLayout) findViewById(R.id.layout_address);
		layout_goods_info = (RelativeLayout) findViewById(R.id.layout_goods_info);
		goods_name = (TextView) findViewById(R.id.goods_name);
		goods_price = (TextView) findViewById(R.id.goods_price);
		goods_number = (TextView) findViewById(R.id.goods_number);
		goods_total_price = (TextView) findViewById(R.id.goods_total_price);
		goods_end_price = (TextView) findViewById(R.id.goods_end_price);
		goods_freight = (TextView) findViewById(R.id.goods_freight);
		shop_icona = (SmartImageView) findViewById(R.id.shop_icona);
		shop_iconb = (SmartImageView) findViewById(R.id.shop_iconb);
		shop_iconc = (SmartImageView) findViewById(R.id.shop_iconc);
		scrollView1 = (ScrollView) findViewById(R.id.scrollView1);
		sliding_left_imageview = (ImageView) findViewById(R.id.sliding_left_imageview);
		submit_orders = (TextView) findViewById(R.id.submit_orders);
		layout_goods_info.setOnClickListener(this);
		layout_address.setOnClickListener(this);
		add_address.setOnClickListener(this);
		sliding_left_imageview.setOnClickListener(this);
		submit_orders.setOnClickListener(this);
		// With no selected items the goods section keeps its layout defaults and goodsNum stays 0.
		if(ShoppingCartListActivity.selectShoppingCartBeans != null &&
				ShoppingCartListActivity.selectShoppingCartBeans.size() > 0){
			// Only a single item shows its name and count; two items fill two icons, and three or
			// more show just the first three pictures.
			if(1 == ShoppingCartListActivity.selectShoppingCartBeans.size()){
				shop_icona.setImageUrl(ShoppingCartListActivity.selectShoppingCartBeans.get(0).getShop_ImgURL());
				goods_name.setText(ShoppingCartListActivity.selectShoppingCartBeans.get(0).getShop_Name());
				goods_price.setText("×"+ShoppingCartListActivity.selectShoppingCartBeans.get(0).getCount());
				shop_iconb.setVisibility(View.GONE);
				shop_iconc.setVisibility(View.GONE);
				goods_name.setVisibility(View.VISIBLE);
				goods_price.setVisibility(View.VISIBLE);
			}else if(2 == ShoppingCartListActivity.selectShoppingCartBeans.size()){
				shop_icona.setImageUrl(ShoppingCartListActivity.selectShoppingCartBeans.get(0).getShop_ImgURL());
				shop_iconb.setImageUrl(ShoppingCartListActivity.selectShoppingCartBeans.get(1).getShop_ImgURL());
				shop_iconc.setVisibility(View.GONE);
				goods_name.setVisibility(View.GONE);
				goods_price.setVisibility(View.GONE);
			}else{
				shop_icona.setImageUrl(ShoppingCartListActivity.selectShoppingCartBeans.get(0).getShop_ImgURL());
				shop_iconb.setImageUrl(ShoppingCartListActivity.selectShoppingCartBeans.get(1).getShop_ImgURL());
				shop_iconc.setImageUrl(ShoppingCartListActivity.selectShoppingCartBeans.get(2).getShop_ImgURL());
				goods_name.setVisibility(View.GONE);
				goods_price.setVisibility(View.GONE);
			}
			for(int i = 0;i<ShoppingCartListActivity.selectShoppingCartBeans.size();i++){
				// Integer.valueOf throws NumberFormatException on a non-numeric count, so counts
				// must be integer strings.
				goodsNum +=Integer.valueOf(ShoppingCartListActivity.selectShoppingCartBeans.get(i).getCount());
			}
			goods_number.setText("共"+goodsNum+"件");
			goods_total_price.setText("￥ "+totalMoney);
			goods_end_price.setText("实付款：￥ "+totalMoney);
			// The freight label is fixed text and is not added to totalMoney.
			goods_freight.setText("￥ 10");
    	}
		
	}

	/**
	 * Created on the main thread with the activity, so handleMessage runs there and may touch
	 * views; every message first closes the dialog opened by the request that sent it.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			stopProgressDialog();
			switch (msg.what) {
			case 1:// 获取收货地址列表
				 
				// A null info leaves the content hidden.
				if (info != null) {
					// When isSuccess is true, the add-address prompt replaces the address card,
					// and onClick refuses submission.
					if(info.isSuccess()){
						layout_address.setVisibility(View.GONE);
						add_address.setVisibility(View.VISIBLE);
					}else {
						addressId = info.getSelectId();
						add_address.setVisibility(View.GONE);
						layout_address.setVisibility(View.VISIBLE);
						for (int i = 0; i < info.getShoppingAddressBeans().size(); i++) {
							// Every entry whose getIsSel equals "0" is written to the same views,
							// so if several match, the last one in the list is displayed.
							if("0".equals(info.getShoppingAddressBeans().get(i).getIsSel())){
								name.setText(info.getShoppingAddressBeans().get(i).getName());
								phone.setText(info.getShoppingAddressBeans().get(i).getPhone());
								address.setText(info.getShoppingAddressBeans().get(i).getProvince()+
										info.getShoppingAddressBeans().get(i).getCity()+
										info.getShoppingAddressBeans().get(i).getCounty()+
										info.getShoppingAddressBeans().get(i).getAddress());
							}						
						}
					}
					// The scroll view is revealed after any parsed response, whichever branch ran.
					scrollView1.setVisibility(View.VISIBLE);
				}
				break;
			case 2://错误提示
				Toast.makeText(getApplicationContext(), String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
				break;
			case 3://订单提交
				// The parsed submit result is either the string "false" or the new order id, which
				// is passed to the detail screen.
				if("false".equals(String.valueOf(msg.obj))){
					Toast.makeText(getApplicationContext(), "订单提交失败", Toast.LENGTH_SHORT).show();
				}else{
					Intent intent = new Intent(getApplicationContext(), ShoppingOrderDetailActivity.class);
					intent.putExtra("OrderID", String.valueOf(msg.obj));
					startActivity(intent);
					// Flags the cart screen that its contents changed, then closes this screen so
					// back navigation does not return to the submitted order.
					Constants.SHOP_CART_CHANGE = true;
					finish();
				}
				break;
			default:
				break;
			}
		}
	};	

	private void getAddressData() {
		startProgressDialog();
		// The request runs off the main thread; info is assigned here and read by the handler only
		// after message 1 is delivered.
		new Thread() {
			public void run() {
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("UserID",Constants.uid));
				StringBuffer sb = HttpUtil.getDataFromServer(
						"http://www.newsapp.example/Shop/MyUserAddress.aspx", nameValuePair);
				Logger.d("test", "url==http://www.newsapp.example/Shop/MyUserAddress.aspx" + nameValuePair.toString());
				if (null != sb) {			
					info = ResolveJson.shoppingAddressListParse(sb.toString());						
					Message msg = mHandler.obtainMessage(1);
					mHandler.sendMessage(msg);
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
	 * Sends the comma-joined item ids, the address id and the payment label to the order endpoint,
	 * and reports the result as message 3, or as message 2 when nothing came back.
	 */
	private void submitOrdersData(final String shopid,final String useraddressid,final String Delivergoods) {
		startProgressDialog();
		new Thread() {
			public void run() {
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("UserID",Constants.uid));
				nameValuePair.add(new BasicNameValuePair("shopid",shopid));
				nameValuePair.add(new BasicNameValuePair("useraddressid",useraddressid));
				nameValuePair.add(new BasicNameValuePair("Delivergoods",Delivergoods));
				StringBuffer sb = HttpUtil.getDataFromServer(
						"http://www.newsapp.example/Shop/AddOrder.aspx", nameValuePair);
				Logger.d("test", "url==http://www.newsapp.example/Shop/AddOrder.aspx" + nameValuePair.toString());
				if (null != sb) {
					String result = ResolveJson.submitOrderParse(sb.toString());
					Message msg = mHandler.obtainMessage(3, result);
					mHandler.sendMessage(msg);
				} else {
					Message msg = mHandler.obtainMessage(2,
							"订单提交失败，请稍后重试");
					mHandler.sendMessage(msg);

				}

			}
		}.start();
	}
	private void startProgressDialog() {
		// The dialog is created lazily and dropped on dismissal, so each request gets a fresh
		// instance; a second start before stop reuses the showing one.
		if (progressDialog == null) {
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
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sliding_left_imageview:
			finish();
			break;
		case R.id.add_address:
			Intent intent = new Intent(getApplicationContext(),ShoppingAddAddressActivity.class);			
			// Both address screens use request code 1000, but this activity defines no
			// onActivityResult; changes are picked up in onRestart through
			// Constants.ADDRESS_CHANGE.
			startActivityForResult(intent, 1000);
			break;
		case R.id.layout_address:
			Intent intentAddress = new Intent(getApplicationContext(),ShoppingAddressListActivity.class);
			// The address list is handed over as a Serializable extra read from info.
			intentAddress.putExtra("listobj", (Serializable) info.getShoppingAddressBeans());
			startActivityForResult(intentAddress, 1000);
			break;
		case R.id.layout_goods_info:
			Intent intentGoods = new Intent(getApplicationContext(),ShoppingGoodsListActivity.class);
			startActivity(intentGoods);
			break;
		case R.id.submit_orders:
			// Taps on submit are ignored until the first address response arrives.
			if(info == null){
				break;
			}
			if(info.isSuccess()){
				Toast.makeText(getApplicationContext(), "请先添加收货地址", Toast.LENGTH_SHORT).show();
			}else{
				String shopid = "";
				if(ShoppingCartListActivity.selectShoppingCartBeans != null &&
						ShoppingCartListActivity.selectShoppingCartBeans.size() != 0){
					for(int i = 0;i<ShoppingCartListActivity.selectShoppingCartBeans.size();i++){
						// Ids are joined with commas and no trailing comma, so ids 4, 7 and 9 give
						// "4,7,9".
						if(i==ShoppingCartListActivity.selectShoppingCartBeans.size()-1){
							shopid +=ShoppingCartListActivity.selectShoppingCartBeans.get(i).getID();
						}else{
							shopid +=ShoppingCartListActivity.selectShoppingCartBeans.get(i).getID()+",";
						}						
					}
					// With an empty selection nothing is sent and no message is shown.
					submitOrdersData(shopid, addressId, "在线支付");
				}		
			}
			break;

		default:
			break;
		}
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// The flag is cleared before reloading, so returning again without a new change does not
		// fetch again.
		if(Constants.ADDRESS_CHANGE){
			Constants.ADDRESS_CHANGE = false;
			getAddressData();
		}
		
	}
	
}
