/*
 * Lists shops in a grid, one page at a time, from the Shops service with type id "1". initView
 * shows the progress dialog and requests page 1, and a footer pull raises pageNum and asks for the
 * next page. Each request runs on a new thread and reports by message to mHandler, which on the
 * main thread swaps in the first page, appends later pages to the same list behind the adapter, or
 * shows the prompt and a toast. A failed or empty later page moves pageNum back so the next pull
 * repeats that page.
 */
package com.brinovia.news.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinovia.news.R;
import com.brinovia.news.adapter.MyStoreAdapter;
import com.brinovia.news.domain.MyStoreBean;
import com.brinovia.news.utils.HttpUtil;
import com.brinovia.news.utils.Logger;
import com.brinovia.news.utils.ResolveJson;
import com.brinovia.news.views.CommonProgressDialog;
import com.brinovia.news.views.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class StoreListActivity extends Activity implements View.OnClickListener,PullToRefreshView.OnFooterRefreshListener{
	
	private GridView gridView;
	private ImageView btReturn;
	private CommonProgressDialog progressDialog = null;
	private MyStoreAdapter myStoreAdapter;
	private List<MyStoreBean> myStoreBeans = new ArrayList<MyStoreBean>();

	private LinearLayout prompt_layout;//无数据或网络错误时显示的提示
	private PullToRefreshView mPullToRefreshView;
	private TextView menu_delete;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_store_activity);
		initView();
	}

	/**
	 * 初始化
	 */
	private void initView() {
		menu_delete = (TextView) findViewById(R.id.menu_delete);
		menu_delete.setOnClickListener(this);
		
		gridView = (GridView) findViewById(R.id.attention_data_list);
		btReturn = (ImageView) findViewById(R.id.sliding_left_imageview);
		prompt_layout = (LinearLayout) findViewById(R.id.prompt_layout);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		// The grid is hidden until the first page's result arrives; footer loading stays off
		// unless that page holds more than six shops.
		mPullToRefreshView.setVisibility(View.GONE);
		mPullToRefreshView.setEnablePullTorefresh(false);
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		btReturn.setOnClickListener(this);
		startProgressDialog();
		// pageNum is a field declared near the end of the class; its initializer runs at
		// construction, so it is already 1 here.
		initListData(pageNum, "1");
	}

		/**
		 * Later page parsed by the worker thread; it also travels in msg.obj, and the handler
		 * reads it from there.
		 */
		private List<MyStoreBean> moreList = new ArrayList<MyStoreBean>();
	
	/**
	 * Message codes for mHandler next to 1 (first page ok) and 2 (first page failed); being
	 * constant expressions lets them serve as case labels.
	 */
	final int LASTPAGE = 3;
	final int LISTADD = 4;
	final int ADD_NET_ERROR = 5;
	/**
	 * 加载商店列表的一页
	 * @param page 页码
	 * @param typeId 类型
	 */
	private void initListData(final int page,final String typeId) {
	
		new Thread() {
			public void run() {
				StringBuffer sb = null;
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("typeid", typeId));
				nameValuePair.add(new BasicNameValuePair("page", String.valueOf(page)));
				sb = HttpUtil.getDataFromServer("http://www.citypaper.example/Shop/Shops.aspx", nameValuePair);
				Logger.d("test", "url==http://www.citypaper.example/Shop/Shops.aspx" + nameValuePair.toString());
				if (sb != null) {
					if(page == 1){
						myStoreBeans = ResolveJson.myStoreListParse(sb.toString());
						mHandler.sendEmptyMessage(1);
					}else{
						moreList = ResolveJson.myStoreListParse(sb.toString());
						if (moreList != null && !moreList.isEmpty()) {
							mHandler.sendMessage(mHandler.obtainMessage(LISTADD, moreList));
						} else {
							Message msg = mHandler.obtainMessage(LASTPAGE);
							mHandler.sendMessage(msg);
						}
					}
					
				} else {
					Logger.d("aaa", "sb=null");
					// A first-page failure shows the prompt layout, while a later-page failure
					// only resets the footer and shows a toast.
					if(page == 1){
						mHandler.sendEmptyMessage(2);
					}else{
						Message msg = mHandler.obtainMessage(ADD_NET_ERROR, "数据获取失败，请检查网络后重试");
						mHandler.sendMessage(msg);
					}
					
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
		public void handleMessage(Message msg) {
			// Each message ends the dialog started in initView; a second call finds it null and
			// does nothing.
			stopProgressDialog();
			switch (msg.what) {
			case 1:
				
					mPullToRefreshView.setVisibility(View.VISIBLE);
					myStoreAdapter = new MyStoreAdapter(
							getApplicationContext(), myStoreBeans,"");
					gridView.setAdapter(myStoreAdapter);
					
					// Six items is the threshold: with 7 shops footer loading is enabled, and with
					// 6 or fewer it stays off as set in initView.
					if (myStoreBeans.size() > 6) {
						mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
					}
					if (myStoreBeans.size() == 0) {
						prompt_layout.setVisibility(View.VISIBLE);
					} else {
						prompt_layout.setVisibility(View.GONE);
					}
				break;
			case 2:
				prompt_layout.setVisibility(View.VISIBLE);
				Toast.makeText(getApplicationContext(), "数据获取失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
				break;
			case LASTPAGE:
				mPullToRefreshView.onFooterRefreshComplete();
				// No further shops, so pageNum steps back and a later pull requests this page
				// again rather than the one after it.
				pageNum--;
				break;

			case LISTADD:
				// The list was checked non-empty on the worker thread; appending to the adapter's
				// own list and notifying refreshes the grid in place.
				myStoreBeans.addAll((List<MyStoreBean>) msg.obj);
				myStoreAdapter.notifyDataSetChanged();
				mPullToRefreshView.onFooterRefreshComplete();
				break;
			case ADD_NET_ERROR:
				mPullToRefreshView.onFooterRefreshComplete();
				Toast.makeText(getApplicationContext(), (String) msg.obj, Toast.LENGTH_SHORT).show();
				pageNum--;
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

		case R.id.menu_delete:
			Intent intent = new Intent(getApplicationContext(), ShoppingOrderListActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
		
	}
	/**
	 * Last requested page, raised by one on each footer pull and lowered on LASTPAGE or
	 * ADD_NET_ERROR.
	 */
	int pageNum = 1;
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		pageNum++;
		initListData(pageNum,"1");
	}


}
