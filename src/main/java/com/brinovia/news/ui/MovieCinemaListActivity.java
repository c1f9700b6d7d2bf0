/*
 * Lists cinemas near a location in a grid, 20 per page. onCreate requests page 1 on a worker
 * thread; mHandler shows it and at once requests page 2, and each pull-up at the footer asks for
 * the next page. Later pages reach the main thread in a loadMore message and are appended to the
 * static cinemaList that the adapter displays. An empty or failed later page arrives as LASTPAGE
 * and rolls back the page counter. Tapping a cinema opens MovieCinemaDetailActivity with its uid
 * and the same location.
 */
package com.brinovia.news.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.brinovia.news.R;
import com.brinovia.news.adapter.CinemaAllListAdapter;
import com.brinovia.news.domain.CinemaBean;
import com.brinovia.news.utils.Constants;
import com.brinovia.news.utils.HttpUtil;
import com.brinovia.news.utils.Logger;
import com.brinovia.news.utils.ResolveJson;
import com.brinovia.news.views.CommonProgressDialog;
import com.brinovia.news.views.NoRollingGridView;
import com.brinovia.news.views.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class MovieCinemaListActivity extends Activity implements View.OnClickListener,PullToRefreshView.OnFooterRefreshListener{
	PullToRefreshView mPullToRefreshView;									// 自定义上拉加载更多控件
	private ImageView sliding_left_imageview;
	private NoRollingGridView mList;
	private CinemaAllListAdapter cinemaAdapter;

	/**
	 * Static; later pages are appended to it on the main thread. The adapter is built on this same
	 * list.
	 */
	public static List<CinemaBean> cinemaList = null;
	/**
	 * The most recently parsed later page; the main thread appends the list carried in the message
	 * object.
	 */
	public static List<CinemaBean> moreList = null;
	/**
	 * Message codes used alongside 1 (first page parsed) and 2 (first page failed).
	 */
	private final int loadMore = 4;											//加载更多标志
	private final int LASTPAGE = 5;
	private CommonProgressDialog progressDialog = null;
	private String sLocation = "";
	/**
	 * Number of the page being requested. It is raised before each request and lowered on
	 * LASTPAGE, so an empty page is asked for again on the next pull.
	 */
	private int pageNum = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.movie_cinema_list_activity);				// 设置布局
		// Goes into every page URL and is forwarded to the cinema detail screen.
		sLocation = getIntent().getStringExtra("sLocation");			// 获取传递过来的位置信息
		initView();
		String url = geyCinemaUrl(pageNum, sLocation,Constants.key);		// URL规则
		initCinemaListData(url,pageNum);									// 解析数据
	}

	private void initView() {
		mList = (NoRollingGridView)findViewById(R.id.Tianxialistview);
		sliding_left_imageview = (ImageView) findViewById(R.id.sliding_left_imageview);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		// Only pull-up footer loading is used; pull-down refresh is off.
		mPullToRefreshView.setEnablePullTorefresh(false);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		sliding_left_imageview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
				
			}
		});
		//点击影院详细listview项     传递影院uid
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Intent intent = new Intent(getApplicationContext(),MovieCinemaDetailActivity.class);
				// position indexes cinemaList, which holds every loaded page in display order
				// because the adapter shows that same list.
				intent.putExtra("cinemaId", cinemaList.get(position).getUid());
				intent.putExtra("location", sLocation);
				startActivity(intent);
				
			}
		});
	}

	

	
    /*
     * 子线程解析网络数据
     */
	private void initCinemaListData(final String url,final int page) {
		// Only the first page shows the dialog; later pages rely on the footer's own indicator.
		if(page ==1){
			startProgressDialog();
		}

		Thread  thread= new Thread() {
			@Override
			public void run() {
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				StringBuffer sb = HttpUtil.getDataFromServer(url, nameValuePair);
				Logger.d("test", "url==" + url + nameValuePair.toString());
				if (sb != null) {
					Logger.d("aaa", sb.toString());
					// Page 1 replaces cinemaList; later pages are parsed into moreList and
					// appended on the main thread.
					if(page == 1){
						cinemaList = ResolveJson.cinemaListsParse(sb.toString());
						mHandler.sendEmptyMessage(1);
					}else{
						moreList= ResolveJson.cinemaListsParse(sb.toString());
						// A null or empty page is treated as the end of the results.
						if(moreList != null && !moreList.isEmpty()){
							// Handed to the main thread, which appends it and notifies the
							// adapter under loadMore.
							mHandler.sendMessage(mHandler.obtainMessage(loadMore, moreList));
						}else{
							Message m = mHandler.obtainMessage(LASTPAGE);
							mHandler.sendMessage(m);
						}
					}
				} else {
					Logger.d("aaa", "sb=null");
					// A failed first page shows the error toast; a failed later page is handled
					// like the last page.
					if(page == 1) mHandler.sendEmptyMessage(2); 
					else mHandler.sendEmptyMessage(LASTPAGE);
				}
			}
		};
		thread.start();
	}
	/**
	 * 地址规则
	 */
	private String geyCinemaUrl(int pageNum ,String sLocation,String key) {
		// Builds the nearby-cinema query: pn is the page, rn=20 results per page, radius=5000
		// around the location; e.g. pageNum 2 asks for results 21 to 40.
		String url = "http://api.map.baidu.com/telematics/v3/movie?qt=nearby_cinema&location="+sLocation+"&ak="+key+"&output=json&pn="+pageNum+"&rn=20&radius=5000";
		return url;
	}
	
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Logger.d("aaa", "log3");
				if(cinemaList!=null&&cinemaList.size()>0){
					Logger.d("aaa", "log4");
					mPullToRefreshView.setVisibility(View.VISIBLE);
					cinemaAdapter = new CinemaAllListAdapter(getApplicationContext(),cinemaList);
					mList.setAdapter(cinemaAdapter);
					// After page 1 is shown, page 2 is requested at once, so pageNum becomes 2.
					pageNum ++;
					String url = geyCinemaUrl(pageNum, sLocation,Constants.key);		// URL规则
					initCinemaListData(url,pageNum);	
				} else {
					// An empty first page is routed to case 2 so the dialog is dismissed and the
					// toast shown.
					sendEmptyMessage(2);
				}

				break;
			case 2:
				stopProgressDialog();										 
				Toast.makeText(getApplicationContext(), "数据获取失败，请稍后重试", Toast.LENGTH_SHORT).show();
				break;
			case loadMore:
				stopProgressDialog();
				// Appends to the same list the adapter holds, then notifies it so the new rows
				// appear.
				cinemaList.addAll((List<CinemaBean>) msg.obj);
				cinemaAdapter.notifyDataSetChanged();
				mPullToRefreshView.onFooterRefreshComplete();
				break;
			case LASTPAGE:
				stopProgressDialog();
				mPullToRefreshView.onFooterRefreshComplete();
				// Undoes the increment, e.g. an empty page 3 puts pageNum back to 2, so the next
				// pull asks for 3 again.
				pageNum --;
				break;
			default:
				break;
			}
		};
	};
	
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

	 /**
     * 上拉加载更多
     * 
     * @param view
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
    	pageNum ++;
		String url = geyCinemaUrl(pageNum, sLocation,Constants.key);		// URL规则
		initCinemaListData(url,pageNum);	
    }
	@Override
	public void onClick(View arg0) {
		
	}

}
