/*
 * Lists the articles the user with Constants.uid has collected in a one-column GridView, loads
 * more pages on a footer pull, and lets the user select and delete several entries. initListData
 * fetches page 1, onFooterRefresh fetches later pages and deleteLifeListData posts the selected
 * ids. Each runs on its own thread and reports through handler by message code, and handler alone
 * changes views. Codes 1, 2, 3 and 7 are literals, while 4 to 6 are the named constants. Edit mode
 * lives in the static isdelete, which onDestroy resets.
 */
package com.brinovia.news.ui;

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
import com.brinovia.news.adapter.ReadingArticlesAdapter;
import com.brinovia.news.download.DownloadMovieItem;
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

public class ReadingArticles extends Activity implements View.OnClickListener ,PullToRefreshView.OnFooterRefreshListener{
	private GridView mGridView;
	private ReadingArticlesAdapter mAttentionAdapter;
	private ImageView left_imageview;
	private RelativeLayout delete_layout;
	private LinearLayout prompt_layout;
	
	/**
	 * Backs the adapter: initListData replaces the whole list, and LISTADD appends to it in place.
	 * notifyDataSetChanged then shows the appended rows without building a new adapter.
	 */
	private List<DownloadMovieItem> attentionBeans = new ArrayList<DownloadMovieItem>();
	private List<DownloadMovieItem> morList = new ArrayList<DownloadMovieItem>();
	private ImageView btChangeList;
	/**
	 * Static, so it outlives a single instance. onDestroy clears it so the next instance starts
	 * outside edit mode.
	 */
	public static boolean isdelete=false;
	TextView bt_select,bt_cancel,bt_delete;
	private FootPrintAdapter mGridAdapter;
	private CommonProgressDialog progressDialog = null;
	PullToRefreshView mPullToRefreshView;
	int itemCun=0;
	private boolean Moredata = true;
	/**
	 * The last page requested. onFooterRefresh raises it before each request, and ADD_NET_ERROR
	 * lowers it again so a retry asks for the same page. Example: at page 1, a pull asks for 2; if
	 * the reply is null the value returns to 1, and the next pull asks for 2 again. A successful
	 * delete resets it to 1.
	 */
	private int newsPage = 1; 
	private final int LISTADD = 4;
	private final int LASTPAGE = 5;
	private final int ADD_NET_ERROR = 6;
	String typeid="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reading_articles_activity);
		initView();
		initListData();
	}

	private void initView() {
		prompt_layout = (LinearLayout) findViewById(R.id.prompt_layout);
		mGridView = (GridView) findViewById(R.id.Tianxiagridview);
		left_imageview = (ImageView) findViewById(R.id.sliding_left_imageview);
		btChangeList = (ImageView) findViewById(R.id.menu_delete);
		delete_layout = (RelativeLayout) findViewById(R.id.delete_layout);
		bt_select = (TextView) findViewById(R.id.bt_select);
		bt_cancel = (TextView) findViewById(R.id.bt_cancel);
		bt_delete = (TextView) findViewById(R.id.bt_delete);
		bt_delete.setOnClickListener(this);
		left_imageview.setOnClickListener(this);
		btChangeList.setOnClickListener(this);
		bt_cancel.setOnClickListener(this);
		bt_select.setOnClickListener(this);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		// Only the footer pull is enabled; the header pull-to-refresh is turned off.
		mPullToRefreshView.setEnablePullTorefresh(false);
		mPullToRefreshView.setOnFooterRefreshListener(this);
	}

	private void initListData() {
		startProgressDialog();
		new Thread() {
			public void run() {
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				// The first load always asks for page 1, whatever newsPage holds.
				nameValuePair.add(new BasicNameValuePair("page", 1+""));
				nameValuePair.add(new BasicNameValuePair("uid",Constants.uid));
				StringBuffer sb = HttpUtil
						.getDataFromServer("http://www.newsportal.example/MagaCol/MyCollectionAd.aspx",
								nameValuePair);
				Logger.d("test", "url==" + "http://www.newsportal.example/MagaCol/MyCollectionAd.aspx"
						+ nameValuePair.toString());
				if (sb != null) {
					Logger.d("aaa", sb.toString());
					// Assigned on the worker thread and read by handler case 1 once the message
					// arrives.
					attentionBeans = ResolveJson.readingParse(sb
							.toString());
					handler.sendEmptyMessage(1);
				} else {
					Logger.d("aaa", "sb=null");
					handler.sendEmptyMessage(2);
				}
			}
		}.start();

	}

	private void startProgressDialog() {
		if (progressDialog == null)
			progressDialog = CommonProgressDialog.createDialog(this);
		progressDialog.show();
	}

	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			stopProgressDialog();
			switch (msg.what) {
			case 1:
				// A null or empty result shows the prompt layout and hides both the list and the
				// delete bar.
				if (attentionBeans != null && attentionBeans.size() > 0) {
					mAttentionAdapter = new ReadingArticlesAdapter(getApplicationContext(), attentionBeans);
					mGridView.setAdapter(mAttentionAdapter);
					mGridView.setNumColumns(1);
					prompt_layout.setVisibility(View.GONE);
					mPullToRefreshView.setVisibility(View.VISIBLE);
				} else {
					prompt_layout.setVisibility(View.VISIBLE);
					mPullToRefreshView.setVisibility(View.GONE);
					delete_layout.setVisibility(View.GONE);
				}
				break;
			case 2:
				prompt_layout.setVisibility(View.VISIBLE);
				Toast.makeText(getApplicationContext(), "数据获取失败，请检查网络后重试",
						Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(getApplicationContext(), "删除失败",
						Toast.LENGTH_SHORT).show();
				break;
			case LISTADD:
				Moredata = true;
				mPullToRefreshView.onFooterRefreshComplete();
				attentionBeans.addAll((List<DownloadMovieItem>) msg.obj);
				// If no adapter exists yet, one is built here over attentionBeans, so the appended
				// page is still displayed.
				if (mAttentionAdapter == null) {
					mAttentionAdapter = new ReadingArticlesAdapter(getApplicationContext(), attentionBeans);
					mGridView.setAdapter(mAttentionAdapter);
					mGridView.setNumColumns(1);
				}
				mAttentionAdapter.notifyDataSetChanged();
				break;
			case LASTPAGE:
				mPullToRefreshView.onFooterRefreshComplete();
				break;
			case ADD_NET_ERROR:
				mPullToRefreshView.onFooterRefreshComplete();
				Toast.makeText(getApplicationContext(), (String) msg.obj,Toast.LENGTH_SHORT).show();
				Moredata = true;
				newsPage--;
				break;
			// After a successful delete, the list reloads from page 1, and the select-all icon and
			// flag return to the unselected state.
			case 7:
				Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
				newsPage = 1;
				initListData();
				Drawable myImage = getResources().getDrawable(R.drawable.ic_unselect_all);
				bt_select.setCompoundDrawablesWithIntrinsicBounds(myImage,null,null, null);
				isSelectAll=false;
				break;
			default:
				break;
			}
		}
	};
	private boolean isSelectAll = false;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sliding_left_imageview:
			finish();
			break;
		case R.id.menu_delete:
			// Edit mode toggles only when the list has items; otherwise the tap does nothing.
			if(attentionBeans!=null&&attentionBeans.size()!=0){
				if(!isdelete){
					isdelete = true;
					delete_layout.setVisibility(View.VISIBLE);
					mAttentionAdapter.notifyDataSetChanged();
				}else{
					isdelete = false;
					delete_layout.setVisibility(View.GONE);
					mAttentionAdapter.notifyDataSetChanged();
				}
			}
			break;
		case R.id.bt_select:
			Drawable drawable = null;
			// Select-all acts as a toggle: every item gets the new state, and the button icon is
			// swapped to match.
			if(isSelectAll){
				isSelectAll = false;
				for (int i = 0; i < attentionBeans.size(); i++) {
					attentionBeans.get(i).setSelected(false);
				}
				mAttentionAdapter.notifyDataSetChanged();
				drawable = getResources().getDrawable(R.drawable.ic_unselect_all);
				bt_select.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null, null);
			}else{
				isSelectAll = true;
				for (int i = 0; i < attentionBeans.size(); i++) {
					attentionBeans.get(i).setSelected(true);
				}
				mAttentionAdapter.notifyDataSetChanged();
				drawable = getResources().getDrawable(R.drawable.ic_select_all);
				bt_select.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null, null);
			}
			break;
		case R.id.bt_delete:
			// Collects the ids of the selected items, joined by commas. For example, selected ids
			// "12" and "40" give "12,40". An empty string means nothing is selected, so no request
			// is sent.
			String id = ""; 
			for(int i=0;i<attentionBeans.size();i++){
				if(attentionBeans.get(i).isSelected()){
					if("".equals(id)){
						id=attentionBeans.get(i).getMovieId();
					}else{
						id+=","+attentionBeans.get(i).getMovieId();
					}
				}
			}
			if(!"".equals(id)){
				deleteLifeListData(id);
			}
			break;
		case R.id.bt_cancel:
			isdelete = false;
			delete_layout.setVisibility(View.GONE);
			mAttentionAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
	private void deleteLifeListData(final String id) {
		new Thread() {
			public void run() {
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("id", id));
				StringBuffer sb = HttpUtil.getDataFromServer("http://www.newsportal.example/Android/DelMagaClt.aspx", nameValuePair);
				Logger.d("test", "url==" + "http://www.newsportal.example/Android/DelMagaClt.aspx" + nameValuePair.toString());
				if (sb != null) {
					Logger.d("aaa", sb.toString());
					String result = ResolveJson.uploadFocusCollectionResultParse(sb.toString());
					// Any parse result other than "" or "false" counts as success (code 7); those
					// two give code 3. A null response falls back to code 2, the fetch-failure
					// toast.
					if (!"".equals(result) && !"false".equals(result) ) {
						handler.sendEmptyMessage(7);
					} else {
						handler.sendEmptyMessage(3);
					}
				} else {
					Logger.d("aaa", "sb=null");
					handler.sendEmptyMessage(2);
				}
			}
		}.start();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// MobclickAgent analytics calls are paired with the lifecycle, onResume here and onPause
		// below.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				newsPage++;
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("page", String.valueOf(newsPage)));
				nameValuePair.add(new BasicNameValuePair("uid", Constants.uid));
				StringBuffer sb = HttpUtil.getDataFromServer("http://www.newsportal.example/MagaCol/MyCollectionAd.aspx", nameValuePair);
				Logger.d("TAG", "http://www.newsportal.example/MagaCol/MyCollectionAd.aspx"+nameValuePair.toString());
				if(sb != null){
					Logger.d("TAG", "sb=="+sb.toString());
					morList = ResolveJson.readingParse(sb.toString());
					// A null or empty page is treated as the end of the list. Moredata is cleared
					// and LASTPAGE only stops the footer spinner.
					if(morList == null || morList.isEmpty()){
						Moredata = false;
						Message msg = handler.obtainMessage(LASTPAGE);
						handler.sendMessage(msg);
					}else{	
						// morList is handed over as msg.obj and appended to attentionBeans on the
						// UI thread.
						Message msg = handler.obtainMessage(LISTADD, morList);
						handler.sendMessage(msg);
					}
				}else{
					Logger.d("TAG", "sb==null");
					Message msg = handler.obtainMessage(ADD_NET_ERROR,"网络不可用，请检查网络设置！");
					handler.sendMessage(msg);
				}				
			}
		}).start();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaves edit mode so the static flag does not carry over into the next instance.
		isdelete = false;
	}
}
