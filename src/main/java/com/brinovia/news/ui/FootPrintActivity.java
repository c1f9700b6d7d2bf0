/*
 * Lists the user's browsing footprints in a paged grid and supports deleting several of them at
 * once. initListData fetches page 1 and replaces footPrintBeans, onFooterRefresh fetches later
 * pages and appends them, and deleteFootprintData sends the selected ids and reloads page 1 when
 * the server accepts. Every network call runs on its own background thread and passes its result
 * to mHandler, which is the only place views and the adapter are changed. Delete mode lives in the
 * public static isdelete flag, which is reset in onDestroy so the next opening starts with it off.
 */
package com.brinovia.news.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinovia.news.R;
import com.brinovia.news.adapter.FootPrintAdapter;
import com.brinovia.news.domain.AttentionDataListBean;
import com.brinovia.news.utils.Constants;
import com.brinovia.news.utils.HttpUtil;
import com.brinovia.news.utils.Logger;
import com.brinovia.news.utils.ResolveJson;
import com.brinovia.news.views.CommonProgressDialog;
import com.brinovia.news.views.PullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressLint("CutPasteId")
public class FootPrintActivity extends Activity implements View.OnClickListener,
		PullToRefreshView.OnFooterRefreshListener {
	ImageView btReturn,menu_delete;
	TextView bt_select,bt_cancel,bt_delete;
	RelativeLayout delete_layout;
	/**
	 * Static, so the flag outlives this instance until onDestroy clears it.
	 */
	public static boolean isdelete=false;
	boolean isLoadFinished;
	private LinearLayout prompt_layout;
	GridView gridView;
	PullToRefreshView mPullToRefreshView;
	private CommonProgressDialog progressDialog = null;
	/**
	 * Replaced wholesale by each page-1 load and grown in place by LISTADD, which appends to the
	 * same list object the current adapter was built on.
	 */
	private List<AttentionDataListBean> footPrintBeans = new ArrayList<AttentionDataListBean>();
	private List<AttentionDataListBean> morList = new ArrayList<AttentionDataListBean>();
	private FootPrintAdapter mAttentionAdapter;
	/**
	 * The last page requested. Page 1 comes from initListData, each footer pull increments this
	 * before the request, and ADD_NET_ERROR steps it back so the same page is retried. For
	 * example, after page 1 a pull asks for 2, and if the network fails newsPage returns to 1 so
	 * the next pull asks for 2 again.
	 */
	private int newsPage = 1;
	private boolean Moredata = true;
	/**
	 * Codes 1, 2, 7 and 8 are used as literals. These named codes belong to the load-more path.
	 */
	private final int LISTADD = 4;// 加载更多数据
	private final int LASTPAGE = 5;
	private final int ADD_NET_ERROR = 6;
	private boolean isSelectAll = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.foot_print_activity);
		initView();
		initListData("1");
	}

	private void initView() {
		prompt_layout = (LinearLayout) findViewById(R.id.prompt_layout);
		gridView = (GridView) findViewById(R.id.attention_data_list);
		btReturn = (ImageView) findViewById(R.id.sliding_left_imageview);
		menu_delete = (ImageView) findViewById(R.id.menu_delete);
		bt_delete = (TextView) findViewById(R.id.bt_delete);
		bt_select = (TextView) findViewById(R.id.bt_select);
		bt_cancel = (TextView) findViewById(R.id.bt_cancel);
		delete_layout =(RelativeLayout) findViewById(R.id.delete_layout);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		// The grid container stays hidden until the first page arrives. Pull-down refresh is off,
		// and load-more stays off until the handler sees enough items.
		mPullToRefreshView.setVisibility(View.GONE);
		// 设置刷新监听器
		mPullToRefreshView.setEnablePullTorefresh(false);
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		bt_cancel.setOnClickListener(this);
		btReturn.setOnClickListener(this);
		menu_delete.setOnClickListener(this);
		bt_delete.setOnClickListener(this);
		bt_select.setOnClickListener(this);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			stopProgressDialog();
			switch (msg.what) {
			case 1:
				// A null or empty first page shows the prompt layout and hides both the grid and
				// the delete bar.
				if (footPrintBeans == null || footPrintBeans.size() <= 0) {
					prompt_layout.setVisibility(View.VISIBLE);
					mPullToRefreshView.setVisibility(View.GONE);
					delete_layout.setVisibility(View.GONE);
				} else {
					mPullToRefreshView.setVisibility(View.VISIBLE);
					mAttentionAdapter = new FootPrintAdapter(
							getApplicationContext(), footPrintBeans,"");
					gridView.setAdapter(mAttentionAdapter);
					// Load-more is only enabled when the first page holds more than 6 items, so a
					// page of exactly 6 never offers a footer pull.
					if (footPrintBeans.size()>6) {
						mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
					}
					prompt_layout.setVisibility(View.GONE);
					mPullToRefreshView.setVisibility(View.VISIBLE);
				}
				break;
			case 2:
				prompt_layout.setVisibility(View.VISIBLE);
				Toast.makeText(getApplicationContext(), "数据获取失败，请检查网络后重试",
						Toast.LENGTH_SHORT).show();
				break;
			case LISTADD:
				Moredata = true;
				// msg.obj is the morList parsed by the footer worker.
				footPrintBeans.addAll((List<AttentionDataListBean>) msg.obj);
				mAttentionAdapter.notifyDataSetChanged();
				mPullToRefreshView.onFooterRefreshComplete();
				break;
			case LASTPAGE:
				mPullToRefreshView.onFooterRefreshComplete();
				break;
			case ADD_NET_ERROR:
				mPullToRefreshView.onFooterRefreshComplete();
				Toast.makeText(getApplicationContext(),
						(String) msg.obj,
						Toast.LENGTH_SHORT).show();
				Moredata = true;
				newsPage--;
				break;
			case 7:
				Toast.makeText(getApplicationContext(),
						"删除成功",
						Toast.LENGTH_SHORT).show();
				// After a delete, page 1 is reloaded, the select-all icon and flag are reset, and
				// paging restarts from 1.
				initListData("1");
				Drawable myImage = getResources().getDrawable(R.drawable.ic_unselect_all);
				bt_select.setCompoundDrawablesWithIntrinsicBounds(myImage, null,  null, null);
				isSelectAll =false;
				newsPage=1;
				break;
			case 8:
				Toast.makeText(getApplicationContext(),
						"删除失败",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}

	};

	private void initListData(String typeId) {
		startProgressDialog();
		new Thread() {
			@Override
			public void run() {
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("uid", Constants.uid));
				// Always requests page 1.
				nameValuePair.add(new BasicNameValuePair("page", "1"));
				StringBuffer sb = HttpUtil.getDataFromServer("http://www.newsapp.example/InsertToSql107/myfoot.aspx",
						nameValuePair);
				Logger.d("test", "url==" + "http://www.newsapp.example/InsertToSql107/myfoot.aspx"+nameValuePair.toString());
				if (sb != null) {
					Logger.d("aaa", sb.toString());
					// May become null if parsing fails, and case 1 treats that the same as an
					// empty list.
					footPrintBeans = ResolveJson.myFootPrintListParse(sb.toString());
					mHandler.sendEmptyMessage(1);
				} else {
					Logger.d("aaa", "sb=null");
					mHandler.sendEmptyMessage(2);
				}
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sliding_left_imageview:
			finish();
			break;
		case R.id.menu_delete:
			// Delete mode only toggles when there is at least one loaded item. Each toggle
			// refreshes the adapter so the grid redraws.
			if (footPrintBeans!=null&&footPrintBeans.size()!=0) {
				if (!isdelete) {
					isdelete = true;
					delete_layout.setVisibility(View.VISIBLE);
					mAttentionAdapter.notifyDataSetChanged();
					
				}else {
					isdelete = false;
					delete_layout.setVisibility(View.GONE);
					mAttentionAdapter.notifyDataSetChanged();
				}
			}
			break;
		case R.id.bt_select:
			// Select-all flips every loaded item, including items appended by later pages, and
			// swaps the button icon to match.
			if (isSelectAll) {
				isSelectAll = false;
				for (int i = 0; i < footPrintBeans.size(); i++) {
					footPrintBeans.get(i).setSelected(false);
				}
				mAttentionAdapter.notifyDataSetChanged();
				Drawable myImage = getResources().getDrawable(R.drawable.ic_unselect_all);
				bt_select.setCompoundDrawablesWithIntrinsicBounds(myImage, null,  null, null);
			}else {
				isSelectAll = true;
				for (int i = 0; i < footPrintBeans.size(); i++) {
					footPrintBeans.get(i).setSelected(true);
				}
				mAttentionAdapter.notifyDataSetChanged();
				Drawable myImage = getResources().getDrawable(R.drawable.ic_select_all);
				bt_select.setCompoundDrawablesWithIntrinsicBounds(myImage, null,  null, null);
			}
			break;
		case R.id.bt_delete:
			//删除 
			String id="";
			// Selected ids are joined with commas in list order. For example, selecting the items
			// with ids 3 and 7 gives "3,7".
			for (int i = 0; i < footPrintBeans.size(); i++) {
				if (footPrintBeans.get(i).isSelected()) {
					if ("".equals(id)) {
						id = footPrintBeans.get(i).getmID();
					}else {
						id +=",";
						id+=footPrintBeans.get(i).getmID();
					}
				}
			}
			// With nothing selected, no request is sent.
			if (!"".equals(id)) {
				//网络数据删除
				deleteFootprintData(id);
			}
			break;
		case R.id.bt_cancel:
			isdelete=false;
			delete_layout.setVisibility(View.GONE);
			mAttentionAdapter.notifyDataSetChanged();
			break;
		}

	}
	private void deleteFootprintData(final String id){
		new Thread() {
			@Override
			public void run() {
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("id",id));
				StringBuffer sb = HttpUtil.getDataFromServer("http://www.newsapp.example/InsertToSql107/DelMyFoot.aspx",
						nameValuePair);
				Logger.d("test", "url==" + "http://www.newsapp.example/InsertToSql107/DelMyFoot.aspx"+nameValuePair.toString());
				if (sb != null) {
					Logger.d("aaa", sb.toString());
					String result = ResolveJson.uploadFocusCollectionResultParse(sb.toString());
					// Any parsed result other than an empty string or "false" counts as deleted. A
					// network failure reuses code 2, which shows the prompt layout and the
					// fetch-failure toast.
					if (!"".equals(result)&&!"false".equals(result)) {
						mHandler.sendEmptyMessage(7);
					}else {
						mHandler.sendEmptyMessage(8);
					}
				} else {
					Logger.d("aaa", "sb=null");
					mHandler.sendEmptyMessage(2);
				}
			}
		}.start();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 启动进度框
	 */
	private void startProgressDialog() {
		// Created lazily, and since stopProgressDialog discards it, each start builds a new
		// dialog.
		if (progressDialog == null)
			progressDialog = CommonProgressDialog.createDialog(this);

		progressDialog.show();
	}

	/**
	 * 停止进度框
	 */
	private void stopProgressDialog() {

		if (progressDialog != null) {
			progressDialog.dismiss();
			// Cleared so that a later start creates a fresh dialog rather than reusing a dismissed
			// one.
			progressDialog = null;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		newsPage = newsPage+1;
		// The page number is captured before the worker starts, so later increments cannot change
		// this request.
		final int page = newsPage;
		new Thread(new Runnable() {
			@Override
			public void run() {
				String response = "";
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("uid",Constants.uid));
				nameValuePair.add(new BasicNameValuePair("page",String.valueOf(page)));
				StringBuffer sb = HttpUtil.getDataFromServer("http://www.newsapp.example/InsertToSql107/myfoot.aspx",
						nameValuePair);
				Logger.d("TAG","http://www.newsapp.example/InsertToSql107/myfoot.aspx"+nameValuePair.toString());
				if (sb != null) {
					response = sb.toString();
					Logger.d("TAG", "sb==" + response);
					//解析
					morList = ResolveJson.myFootPrintListParse(response);
					// A null or empty page only completes the footer, and newsPage keeps its
					// incremented value. For example, if page 3 is empty, the next pull asks for
					// page 4.
					if (morList == null ||morList.isEmpty()) {
						Moredata = false;
						Message msg = mHandler.obtainMessage(LASTPAGE);
						mHandler.sendMessage(msg);
						
					} else {
						Message msg = mHandler.obtainMessage(LISTADD, morList);// 发送信息
						mHandler.sendMessage(msg);
					}
				} else {
					Logger.d("TAG", "sb==null");
					Message msg = mHandler.obtainMessage(ADD_NET_ERROR, "网络不可用，请检查网络设置！");// 发送信息
					mHandler.sendMessage(msg);
				}

			}
		}).start();
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static delete-mode flag so it does not carry over into the next instance.
		isdelete=false;
	}
}
