/*
 * Shows the products of one order for review and lets the user give the order's service three
 * whole-star ratings, which are sent to the server as one "a-b-c" string. onCreate takes the
 * product list from a static field of ShoppingOrderDetailActivity, and it takes the order ID and
 * any existing ServiceStar from the intent. initView then locks the form when the order already
 * has a rating. A click on the button builds the string and initListData posts it on a background
 * thread. mHandler, back on the main thread, closes the progress dialog, locks the button and
 * writes the rating into the shared order info.
 */
package com.brinovia.news.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brinovia.news.R;
import com.brinovia.news.adapter.ShopEvaluationAdapter;
import com.brinovia.news.domain.ShoppingCartBean;
import com.brinovia.news.utils.Constants;
import com.brinovia.news.utils.HttpUtil;
import com.brinovia.news.utils.Logger;
import com.brinovia.news.utils.ResolveJson;
import com.brinovia.news.views.CommonProgressDialog;
import com.brinovia.news.views.NoRollingListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 商品评价页面
 * 
 * 
 */
public class ShopServiceReviewActivity extends Activity implements
		View.OnClickListener {
	private ImageView mLeftView;
	private TextView mTitleView;

	private ShopEvaluationAdapter mAdapter;
	private NoRollingListView mlist;
	private CommonProgressDialog progressDialog = null;
	/**
	 * This is the same list object held statically by ShoppingOrderDetailActivity, and the adapter
	 * is given that same reference.
	 */
	private List<ShoppingCartBean> shoppingCartBeans;
	private TextView bt_evaluation;
	private String OrderID = "";
	private String star1;
	private String star2;
	private String star3;
	private RatingBar rating1, rating2, rating3;
	private LinearLayout layout_star;
	/**
	 * Holds the rating already stored for the order, as read from the intent; null, empty or
	 * "0-0-0" means the order has not been rated yet.
	 */
	private String ServiceStar = "";
	/**
	 * Holds the last string built in onClick; it is kept in a field because mHandler stores it in
	 * the order info after the server accepts it.
	 */
	private String star = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_service_review_activity);
		// ShoppingOrderDetailActivity must have filled its static list before this screen opens.
		shoppingCartBeans = ShoppingOrderDetailActivity.shoppingCartBeans;
		OrderID = getIntent().getStringExtra("OrderID");
		ServiceStar = getIntent().getStringExtra("ServiceStar");
		// initView must run before the adapter is created, because initView is what assigns mlist.
		initView();
		mAdapter = new ShopEvaluationAdapter(getApplicationContext(),
				shoppingCartBeans, OrderID);
		mlist.setAdapter(mAdapter);
	}

	private void initView() {

		mLeftView = (ImageView) findViewById(R.id.left_view);
		mTitleView = (TextView) findViewById(R.id.title_view);
		mTitleView.setText("评价");
		mLeftView.setOnClickListener(this);
		bt_evaluation = (TextView) findViewById(R.id.bt_evaluation);
		mlist = (NoRollingListView) findViewById(R.id.mlist);
		bt_evaluation.setOnClickListener(this);

		layout_star = (LinearLayout) findViewById(R.id.layout_star);
		rating1 = (RatingBar) findViewById(R.id.rating1);
		rating2 = (RatingBar) findViewById(R.id.rating2);
		rating3 = (RatingBar) findViewById(R.id.rating3);
		// A step of 1 keeps every rating whole, so the int casts in onClick drop nothing.
		rating1.setStepSize(1.0f);
		rating2.setStepSize(1.0f);
		rating3.setStepSize(1.0f);
		// For example, "4-5-3" hides the stars and turns the button into a disabled "rated" label,
		// while "0-0-0" leaves the form editable.
		if (ServiceStar != null && !"0-0-0".equals(ServiceStar)
				&& !"".equals(ServiceStar)) {
			bt_evaluation.setClickable(false);
			layout_star.setVisibility(View.GONE);
			bt_evaluation.setBackgroundResource(R.drawable.yuanjiao);
			bt_evaluation.setTextColor(getResources().getColor(
					R.color.light_black));
			bt_evaluation.setText("已评价");
		}
	}

	/**
	 * 向服务器提交服务评分
	 * 
	 * @param only 订单ID
	 * @param star 评分，格式为 "x-x-x"
	 */
	private void initListData(final String only, final String star) {
		startProgressDialog();
		// The request runs off the main thread and reports only through mHandler: what 1 carries
		// the parsed result and what 2 means there was no response.
		new Thread() {

			public void run() {

				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("only", only));
				nameValuePair.add(new BasicNameValuePair("star", star));

				StringBuffer sb = HttpUtil.getDataFromServer(
						"http://www.shop.example/Shop/AddOrderServiceLog.aspx",
						nameValuePair);
				Logger.d("test", "url=="
						+ "http://www.shop.example/Shop/AddOrderServiceLog.aspx"
						+ nameValuePair.toString());
				if (sb != null) {

					// The reply is parsed with the cart-deletion parser, and mHandler treats only
					// the string "true" as success.
					String result = ResolveJson
							.deleteShoppingCartResultParse(sb.toString());
					Message msg = mHandler.obtainMessage(1, result);
					mHandler.sendMessage(msg);
				} else {
					Message msg = mHandler.obtainMessage(2);
					mHandler.sendMessage(msg);
				}
			};
		}.start();

	}

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// The dialog is dismissed and nulled for every message, so the next submission creates
			// a new one.
			stopProgressDialog();
			switch (msg.what) {
			case 1:
				if ("true".equals(String.valueOf(msg.obj))) {
					Toast.makeText(getApplicationContext(), "评价成功",
							Toast.LENGTH_SHORT).show();
					Constants.SHOP_CART_CHANGE = true;
					bt_evaluation.setClickable(false);

					layout_star.setVisibility(View.GONE);
					bt_evaluation.setBackgroundResource(R.drawable.yuanjiao);
					bt_evaluation.setTextColor(getResources().getColor(
							R.color.light_black));
					bt_evaluation.setText("已评价");
					// Writing into the order held by ShoppingOrderDetailActivity means that screen
					// sees the new rating when the user goes back to it.
					ShoppingOrderDetailActivity.shoppingOrderInfo
							.setServiceStar(star);

				} else {
					Toast.makeText(getApplicationContext(),
							"评价失败===" + msg.obj, Toast.LENGTH_SHORT).show();
				}

				break;
			case 2:
				Toast.makeText(getApplicationContext(), "数据获取失败，请稍后重试",
						Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}

		}
	};

	private void startProgressDialog() {

		// The existing dialog is reused while it is set; stopProgressDialog clears it.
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
		case R.id.bt_evaluation:
			

			Logger.d("aaa", rating1.getRating() + "========"
					+ rating2.getRating() + "==" + rating3.getRating());
			// If any bar is still at 0, nothing is sent.
			if (rating1.getRating() == 0 || rating2.getRating() == 0
					|| rating3.getRating() == 0) {
				Toast.makeText(getApplicationContext(), "亲，请对所有评价进行评分",
						Toast.LENGTH_SHORT).show();
			} else {

				// For example, ratings of 4.0, 5.0 and 3.0 give "4-5-3".
				star = (int) rating1.getRating() + "-"
						+ (int) rating2.getRating() + "-"
						+ (int) rating3.getRating();
				initListData(OrderID, star);
			}

			break;
		case R.id.left_view:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the product list each time the screen comes back to the front.
		mAdapter.notifyDataSetChanged();
	}
}
