/*
 * Shows the signed-in user's orders page by page: onCreate requests page 1, and each footer pull
 * on the PullToRefreshView raises pageNum by one and requests the next page. Each request runs on
 * a new background thread that posts its parsed result to mHandler, whose handleMessage runs on
 * the main thread and is the only place the views and adapter are touched. Page 1 replaces the
 * lists and builds the adapter, and later pages are appended to those same lists. When a later
 * page fails or comes back empty, pageNum is stepped back so the next pull asks for that page
 * again.
 */
package com.brinovia.news.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.brinovia.news.R;
import com.brinovia.news.adapter.ShoppingOrderAdapter;
import com.brinovia.news.domain.ShoppingCartBean;
import com.brinovia.news.domain.ShoppingOrderBean;
import com.brinovia.news.domain.ShoppingOrderInfo;
import com.brinovia.news.utils.Constants;
import com.brinovia.news.utils.HttpUtil;
import com.brinovia.news.utils.Logger;
import com.brinovia.news.utils.ResolveJson;
import com.brinovia.news.views.CommonProgressDialog;
import com.brinovia.news.views.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ShoppingOrderListActivity extends Activity implements android.view.View.OnClickListener, PullToRefreshView.OnFooterRefreshListener{

	private ImageView sliding_left_imageview;
	private CommonProgressDialog progressDialog = null;
	private ListView my_order_list;
	private List<ShoppingOrderBean> shoppingOrderBeans = new ArrayList<ShoppingOrderBean>();
	/**
	 * Cart items grouped per order, kept index-aligned with shoppingOrderBeans; both lists go to
	 * the adapter together and always grow by paired addAll calls.
	 */
	private List<List<ShoppingCartBean>> shoppingCartBeans = new ArrayList<List<ShoppingCartBean>>();
	private ShoppingOrderInfo shoppingOrderInfo;
	private ShoppingOrderAdapter mAdapter;
	/**
	 * Result of the latest later-page request, written by the worker thread and read by mHandler
	 * once the loadMore message arrives.
	 */
	private List<ShoppingOrderBean> moreOrderBeans = new ArrayList<ShoppingOrderBean>();
	private List<List<ShoppingCartBean>> moreCartBeans = new ArrayList<List<ShoppingCartBean>>();
	private PullToRefreshView mPullToRefreshView;
	/**
	 * Page last requested; starts at 1 and is moved back by one when a later page fails or is
	 * empty.
	 */
	private int pageNum = 1;
	/**
	 * Message codes for mHandler, used alongside 1 (first page loaded) and 2 (request failed); as
	 * final fields set from constants they are constant expressions, so they can serve as case
	 * labels.
	 */
	private final int LASTPAGE = 5;
	private final int loadMore = 4;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping_order_list_activity);
		initView();
		myOrderListData(pageNum);
	}

	private void initView() {

		my_order_list = (ListView)findViewById(R.id.my_order_list);
		sliding_left_imageview = (ImageView) findViewById(R.id.sliding_left_imageview);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		// The list stays hidden until a non-empty first page arrives, and footer loading stays off
		// until the server reports more than one page.
		mPullToRefreshView.setVisibility(View.GONE);
		mPullToRefreshView.setEnablePullTorefresh(false);
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		sliding_left_imageview.setOnClickListener(this);
	}

	


	private void myOrderListData(final int page) {

		// Only the first page shows the blocking dialog; later pages are started by a footer pull
		// instead.
		if (page == 1) {
			startProgressDialog();
		}
		new Thread() {
			public void run() {
				StringBuffer sb = null;
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("UserID", Constants.uid));
				nameValuePair.add(new BasicNameValuePair("page", String.valueOf(page)));
				sb = HttpUtil.getDataFromServer("http://www.citypaper.example/Shop/MyOrderList.aspx", nameValuePair);
				Logger.d("test", "url==http://www.citypaper.example/Shop/MyOrderList.aspx" + nameValuePair.toString());
				// A null buffer is treated as a network failure; the page number travels in arg1
				// so the handler can tell whether to roll pageNum back.
				if (sb != null) {
					shoppingOrderInfo = ResolveJson.shoppingOrderListParse(sb.toString());
					if(page == 1){
						shoppingOrderBeans = shoppingOrderInfo.getShoppingOrderBeans();
						shoppingCartBeans = shoppingOrderInfo.getShoppingCartBeans();
						mHandler.sendEmptyMessage(1);
					}else{
						moreOrderBeans = shoppingOrderInfo.getShoppingOrderBeans();
						moreCartBeans = shoppingOrderInfo.getShoppingCartBeans();
						// An empty or null later page is taken as the end of the list.
						if (moreOrderBeans != null && !moreOrderBeans.isEmpty()) {
							mHandler.sendEmptyMessage(loadMore);
							
						} else {
							Message msg = mHandler.obtainMessage(LASTPAGE);
							mHandler.sendMessage(msg);
						}
					}
					
				} else {
					Logger.d("aaa", "sb=null");
					Message msg = mHandler.obtainMessage(2, page, 0, "数据获取失败，请检查网络后重试");
					mHandler.sendMessage(msg);
				}

			}
		}.start();
	}
	
	private void startProgressDialog() {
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

	
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			
			// Every message ends the first-page dialog; stopProgressDialog does nothing once the
			// dialog is gone, so repeated calls are harmless.
			stopProgressDialog();
			switch (msg.what) {
			case 1:
				if(shoppingOrderBeans.size() > 0){
					mPullToRefreshView.setVisibility(View.VISIBLE);

					// The adapter is built on the same list objects later pages are appended to,
					// so a later page only needs notifyDataSetChanged.
					shoppingOrderBeans = shoppingOrderInfo.getShoppingOrderBeans();
					shoppingCartBeans = shoppingOrderInfo.getShoppingCartBeans();
					mAdapter = new ShoppingOrderAdapter(ShoppingOrderListActivity.this, 
							shoppingOrderBeans, shoppingCartBeans);
					my_order_list.setAdapter(mAdapter);
					
					// getAllPage returns the page total as a string; e.g. "3" parses to 3, so
					// footer loading is turned on, while "1" leaves it off.
					if(Integer.valueOf(shoppingOrderInfo.getAllPage()) > 1){
						mPullToRefreshView.setEnablePullLoadMoreDataStatus(
								true);
					}
				}
				break;
			case 2:
				// Only a failed later page was started by the footer, so only then is the footer
				// reset and pageNum stepped back; e.g. a failed page 3 returns pageNum to 2.
				if (msg.arg1 > 1) {
					mPullToRefreshView.onFooterRefreshComplete();
					pageNum = pageNum - 1;
				}
				Toast.makeText(getApplicationContext(),
						String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
				break;
			case loadMore:
				stopProgressDialog();
				// Both lists grow in step so each order keeps its cart items at the same index.
				shoppingOrderBeans.addAll(moreOrderBeans);
				shoppingCartBeans.addAll(moreCartBeans);
				mAdapter.notifyDataSetChanged();
				mPullToRefreshView.onFooterRefreshComplete();
				break;
			case LASTPAGE:
				stopProgressDialog();
				mPullToRefreshView.onFooterRefreshComplete();
				// Stepping back means the next pull asks for this same page again instead of
				// skipping past it.
				pageNum = pageNum - 1;
				Toast.makeText(getApplicationContext(),
						"没有更多内容", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sliding_left_imageview:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		pageNum++;
		myOrderListData(pageNum);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// SHOP_CART_CHANGE is a static flag in Constants; when it is on, the list reloads from
		// page 1 and the flag is cleared so later resumes do not reload again.
		if (Constants.SHOP_CART_CHANGE) {
			Logger.d("aaa", "1111111111111111111");
			shoppingOrderInfo = new ShoppingOrderInfo();
			shoppingCartBeans =new ArrayList<List<ShoppingCartBean>>();
			mAdapter = null;
			pageNum = 1;
			myOrderListData(pageNum);
			Constants.SHOP_CART_CHANGE = false;
		}
		Logger.d("aaa", "222222222222222");
	}

}
