/*
 * Shows a paged list of items fetched from a server for one column, with filter panels for
 * category, district and distance, and a switch between a one-column list and a two-column grid.
 * onCreate reads the request URL, coordinates, typeid and category list from the launching Intent.
 * initListData then fetches a page on a background thread and posts the parsed result to handler,
 * which updates the shared static attentionBeans list and the adapter on the main thread. Filter
 * taps change type, city or distance, reset pageNum to 1 and refetch, while footer pulls raise
 * pageNum and append. pageNum is raised before each later request and lowered again by handler
 * when that request fails or returns nothing.
 */
package com.brinovia.news.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.brinovia.news.R;
import com.brinovia.news.adapter.AttentionClassifyListAdapter;
import com.brinovia.news.adapter.FootPrintAdapter;
import com.brinovia.news.adapter.MyLifeInfoAdapter;
import com.brinovia.news.domain.AttentionDataListBean;
import com.brinovia.news.utils.Constants;
import com.brinovia.news.utils.HttpUtil;
import com.brinovia.news.utils.Logger;
import com.brinovia.news.utils.ResolveJson;
import com.brinovia.news.views.CommonProgressDialog;
import com.brinovia.news.views.PullToRefreshView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class AttentionColumnLifeListActivity extends Activity implements View.OnClickListener,PullToRefreshView.OnFooterRefreshListener {
	
	
	private TextView txt_title;
	
	/**
	 * One GridView serves both modes; its column count and spacing decide whether it looks like a
	 * list or a grid.
	 */
	private GridView mGridView;
	private PullToRefreshView mPullToRefreshView;
	/**
	 * Non-null only while a dialog exists; stopProgressDialog drops it so the next first-page load
	 * builds a fresh dialog.
	 */
	private CommonProgressDialog progressDialog = null;
	
	private ImageView btChangeList;
	
	//* 列表适配器*//
	private MyLifeInfoAdapter mlifeInfoAdapter;
	private FootPrintAdapter mGridAdapter;
	
	private ImageView sliding_left_imageview;
	private TextView viewGone;
	
	//*参数对象*//
	private List<String> columnBeans = null;
	/**
	 * Fixed labels filled by getCityList; positions in distanceBeans are turned into distance
	 * bounds by the distance panel.
	 */
	private List<String> cityBeans = null;
	private List<String> distanceBeans = null;
	
	/**
	 * Server address from the Intent; initListData also uses it to choose which parser reads the
	 * response.
	 */
	private String url;
	private String la;
	private String lo;
	private String city="";
	/**
	 * Current category sent as the type query value; it starts as the first entry of columnBeans.
	 */
	private String type;
	private String typeid="";
	
	private LinearLayout classifyLinear;
	
	//* 分类的列表*//
	private ListView mClassfyListView;
	//*分类列表适配器**//
	private AttentionClassifyListAdapter mAttentionClassifyListAdapter;
	
	private RadioButton rbt_classify;
	private RadioButton rbt_theatre;
	private RadioButton rbt_distance;
	
	/**
	 * true means a one-column list backed by MyLifeInfoAdapter, false a two-column grid backed by
	 * FootPrintAdapter.
	 */
	private boolean isListView=true;
	/**
	 * 1-based page of the latest request; raised before a footer request and rolled back when that
	 * request fails or comes back empty.
	 */
	private int pageNum=1;
	/**
	 * Message code for an empty later page, matched by its own case in handler.
	 */
	private final int LASTPAGE=5;
	
	/**
	 * Which filter panel is open (1 district, 2 category, 3 distance), or -1 when none is.
	 */
	private int clickType=-1;
	
	/**
	 * Upper and lower bounds of the distance range in km; 0 to 100 is the same range the last
	 * distance option selects.
	 */
	private int distance=100;
	private int distance1=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attention_column_list_activity);
		
		
		// Views must be bound before the extras are read, since the title and category tab are set
		// from them below.
		initView();
		
		url=getIntent().getStringExtra("url");
		la=getIntent().getStringExtra("la");
		lo=getIntent().getStringExtra("lo");
		typeid=getIntent().getStringExtra("typeid");
		
		Logger.d("aaa","==="+typeid);
		
		// listobj must be a non-empty list of strings, because its first entry becomes the
		// starting category.
		columnBeans=(List<String>) getIntent().getSerializableExtra("listobj");
		
		type=columnBeans.get(0);
		
		// Fills the district and distance lists before any panel can be opened.
		getCityList();
		
		txt_title.setText(type);
		rbt_classify.setText(type);
		
		// The first load uses page 1 and the default distance range of 0 to 100 km.
		initListData(url, pageNum, type, distance, distance1, la, lo, city);
		
	}
	
	//*获取城市列表*//
	private void getCityList() {
		// The chosen label itself is sent as the city value, so these strings must match what the
		// server expects.
		cityBeans=new ArrayList<String>();
		cityBeans.add("东城");
		cityBeans.add("西城");
		cityBeans.add("朝阳");
		cityBeans.add("海淀");
		cityBeans.add("石景山");
		cityBeans.add("丰台");
		cityBeans.add("顺义");
		cityBeans.add("怀柔");
		cityBeans.add("密云");
		cityBeans.add("延庆");
		cityBeans.add("昌平");
		cityBeans.add("平谷");
		cityBeans.add("门头沟");
		cityBeans.add("房山");
		cityBeans.add("通州");
		cityBeans.add("大兴");
		
		// Five entries whose positions 0 to 4 are turned into distance bounds in getClassifyList.
		distanceBeans=new ArrayList<String>();
		distanceBeans.add("0-15km");
		distanceBeans.add("15-30km");
		distanceBeans.add("30-45km");
		distanceBeans.add("45-60km");
		distanceBeans.add("全部");
		
	}

	private void initView() {
		
		mGridView=(GridView) findViewById(R.id.mlist);
		mClassfyListView=(ListView) findViewById(R.id.attention_data_classification_list);
		txt_title=(TextView) findViewById(R.id.txt_title);
		viewGone=(TextView) findViewById(R.id.view_gone);
		sliding_left_imageview=(ImageView) findViewById(R.id.sliding_left_imageview);
		rbt_classify=(RadioButton) findViewById(R.id.rbt_classify);
		rbt_theatre=(RadioButton) findViewById(R.id.rbt_theatre);
		rbt_distance=(RadioButton) findViewById(R.id.rbt_distance);
		classifyLinear=(LinearLayout) findViewById(R.id.classification_list_linear);
		btChangeList=(ImageView) findViewById(R.id.change);
		
		mPullToRefreshView= (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		// Pull-down refresh stays off; load-more stays off until handler sees a response and
		// pageNum is below Constants.attentionPage.
		mPullToRefreshView.setEnablePullTorefresh(false);
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		
		sliding_left_imageview.setOnClickListener(this);
		rbt_classify.setOnClickListener(this);
		rbt_theatre.setOnClickListener(this);
		rbt_distance.setOnClickListener(this);
		viewGone.setOnClickListener(this);
		btChangeList.setOnClickListener(this);
		
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent intent=new Intent();
				// typeid values 4, 1, 2 and 3 each open a different detail activity.
				if("4".equals(typeid))
					intent.setClass(getApplicationContext(), AttentionDetailsAllActivity.class);
				else if("1".equals(typeid))
					intent.setClass(getApplicationContext(), DetailsAttentionActivity.class);
				else if("2".equals(typeid))
					intent.setClass(getApplicationContext(), DetailsExhibitionActivity.class);
				else if("3".equals(typeid))
					intent.setClass(getApplicationContext(), DetailsShoppingActivity.class);
				
				// The detail screen gets the whole current list plus the tapped index, so it reads
				// the same items this grid shows.
				intent.putExtra("listobj", (Serializable)attentionBeans);
				intent.putExtra("position", position);
				intent.putExtra("type", typeid);
				intent.putExtra("newId", attentionBeans.get(position).getID());
				startActivity(intent);
				
				
			}
		});
		
	}
	
	// 1: first page loaded, 2: request failed, 4: more data appended, 5: no more data
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The dialog is closed on every message, including load-more replies, which never
			// opened one.
			stopProgressDialog();
			switch (msg.what) {
			case 1:
				// A first page always gets a new adapter, since the worker thread replaced
				// attentionBeans with a new list.
				if (isListView) {
					mlifeInfoAdapter=new MyLifeInfoAdapter(getApplicationContext(), attentionBeans, 1);
					mGridView.setAdapter(mlifeInfoAdapter);
					mGridView.setNumColumns(1);
					mGridView.setVerticalSpacing(0);
					mGridView.setHorizontalSpacing(0);
					mPullToRefreshView.setVisibility(View.VISIBLE);
				}else {
					mGridAdapter=new FootPrintAdapter(getApplicationContext(), attentionBeans,"4");
					mGridView.setAdapter(mGridAdapter);
					mGridView.setNumColumns(2);
					mGridView.setVerticalSpacing(20);
					mGridView.setHorizontalSpacing(20);
					mPullToRefreshView.setVisibility(View.VISIBLE);
				}
				break;
			case 2:
				// Undoes the increment from onFooterRefresh; page 1 stays 1, so the next footer
				// pull asks for page 2.
				if(pageNum!=1)pageNum--;
				Toast.makeText(getApplicationContext(), "数据获取失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
				break;
			case 4:
				// The adapter already holds attentionBeans, so appending the page and a notify is
				// enough.
				attentionBeans.addAll((List<AttentionDataListBean>) msg.obj);
				if (isListView) mlifeInfoAdapter.notifyDataSetChanged();
				else mGridAdapter.notifyDataSetChanged();
				mPullToRefreshView.onFooterRefreshComplete();
				break;
			case LASTPAGE:
				mPullToRefreshView.onFooterRefreshComplete();
				// The requested page was empty, so pageNum goes back to the last page that had
				// data; a pull from 3 to 4 that returns nothing leaves it at 3.
				pageNum--;
				break;
			}
			
			// Runs after every message, so the footer is enabled or disabled from the already
			// corrected pageNum.
			if (pageNum >= Constants.attentionPage) {
				mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
			}else{
				mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
			}
		}
	};
	
	/**
	 * Public and static, so the list outlives this instance; the worker thread replaces it on page
	 * 1 and handler appends later pages on the main thread.
	 */
	public static List<AttentionDataListBean> attentionBeans = null;
	/**
	 * The most recent later page as parsed; it is handed to handler as msg.obj and appended to
	 * attentionBeans.
	 */
	public static  List<AttentionDataListBean> moreList = null;
	
	private void initListData(final String url,final int page,final String type,
			final int distance,final int distance1,final String la,final String lo,final String city) {
		// Only the first page shows the blocking dialog; later pages rely on the footer indicator.
		if (page == 1) {
			startProgressDialog();
		}
		new Thread() {
			public void run() {
				// An empty parameter list is passed because every value travels in the query
				// string.
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				// Example: page 2 with distance 45 and distance1 30 gives
				// ?page=2&type=<type>&distance=45&distance1=30 followed by the la, lo and city
				// values.
				String content_url=url+"?page="+page+"&type="+type+"&distance="+distance+"&distance1="+distance1+
						"&la="+la+"&lo="+lo+"&city="+city;
				StringBuffer sb = HttpUtil.getDataFromServer(
						content_url, nameValuePair);
				Logger.d("test","url=="+content_url);
				// A null response is treated as a network failure and reported with message 2.
				if (sb != null) {
					Logger.d("test", "======" + sb.toString());
					// An exact match on one fixed address selects the life-style parser; any other
					// URL uses the attention-data parser, with the same message flow.
					if ("http://www.news-portal.example/InsertToSql202/LifeInfoaspx.aspx".equals(url)) {
						if (page == 1) {
							Logger.println(typeid+"==="+ sb.toString());
							attentionBeans = ResolveJson.myLifeStyleOtherListParse(sb.toString());
							handler.sendEmptyMessage(1);
						} else {
							moreList=ResolveJson.myLifeStyleOtherListParse(sb.toString());
							// null and empty both mean there is no more data; the return stops
							// before anything is sent for appending.
							if(moreList==null||moreList.isEmpty()){
								Message msg=handler.obtainMessage(LASTPAGE);
								handler.sendMessage(msg);
								return ;
							}else{
								handler.sendMessage(handler.obtainMessage(4, moreList));
							}
						}
					}else{
						if (page == 1) {
							Logger.println(typeid+"==="+ sb.toString());
							attentionBeans = ResolveJson.myAttentionDataListParse(sb.toString());
							handler.sendEmptyMessage(1);
						} else {
							moreList=ResolveJson.myAttentionDataListParse(sb.toString());
							if(moreList==null||moreList.isEmpty()){
								Message msg=handler.obtainMessage(LASTPAGE);
								handler.sendMessage(msg);
								return ;
							}else{
								handler.sendMessage(handler.obtainMessage(4, moreList));
							}
						}
					}
				} else {
					handler.sendEmptyMessage(2);
				}
			};
		}.start();
	}
	
	/**
	 * Reuses the dialog if one exists, so a repeated first-page load shows the same dialog again
	 * instead of building another.
	 */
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.sliding_left_imageview:
				this.finish();
				break;
			// Switches mode and builds the matching adapter over the same attentionBeans, so
			// nothing is refetched.
			case R.id.change:
				if (isListView) {
					isListView=false;
					mGridAdapter=new FootPrintAdapter(getApplicationContext(), attentionBeans,"4");
					mGridView.setAdapter(mGridAdapter);
					mGridView.setNumColumns(2);
					mGridView.setVerticalSpacing(20);
					mGridView.setHorizontalSpacing(20);
					btChangeList.setImageResource(R.drawable.layout_switch_unselect2);
				}else {
					isListView=true;
					mlifeInfoAdapter=new MyLifeInfoAdapter(getApplicationContext(), attentionBeans, 1);
					mGridView.setAdapter(mlifeInfoAdapter);
					mGridView.setNumColumns(1);
					mGridView.setVerticalSpacing(0);
					mGridView.setHorizontalSpacing(0);
					btChangeList.setImageResource(R.drawable.layout_switch_select2);
				}
				// Closes any open filter panel after the switch.
				classifyLinear.setVisibility(View.GONE);
				break;
			// rbt_theatre opens the district panel (1), rbt_classify the category panel (2) and
			// rbt_distance the distance panel (3).
			case R.id.rbt_theatre:
				getClassifyList(1);
				break;
			case R.id.rbt_classify:
				getClassifyList(2);
				break;
			case R.id.rbt_distance:
				getClassifyList(3);
				break;
			case R.id.view_gone:
				classifyLinear.setVisibility(View.GONE);
				break;

		}
	}
	
	/*****分类筛选列表**********/
	private void getClassifyList(int typeId) {
		// Every selection in a panel resets paging, so it reloads page 1 and replaces the list.
		// Tapping the tab of the already open panel closes it.
		if (clickType == typeId) {
			classifyLinear.setVisibility(View.GONE);
			clickType = -1;
		}else {
			classifyLinear.setVisibility(View.VISIBLE);
			
			// Each panel swaps its own adapter and item listener onto the shared ListView, so the
			// listener always matches the list shown.
			if (typeId ==1) {
				mAttentionClassifyListAdapter=new AttentionClassifyListAdapter(getApplicationContext(), cityBeans);
				mClassfyListView.setAdapter(mAttentionClassifyListAdapter);
				mClassfyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						rbt_theatre.setText(cityBeans.get(position).toString());
						classifyLinear.setVisibility(View.GONE);
						// Closing by selection also clears clickType, so the next tap on any tab
						// opens its panel.
						clickType=-1;
						// The label itself is sent as the city query value.
						city=cityBeans.get(position).toString();
						pageNum=1;
						initListData(url, pageNum, type, distance, distance1, la, lo, city);
					}
				});
			}else if (typeId ==2) {
				mAttentionClassifyListAdapter=new AttentionClassifyListAdapter(getApplicationContext(), columnBeans);
				mClassfyListView.setAdapter(mAttentionClassifyListAdapter);
				mClassfyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						rbt_classify.setText(columnBeans.get(position).toString());
						classifyLinear.setVisibility(View.GONE);
						clickType=-1;
						// type changes both the query and the category tab text, while the title
						// keeps the starting category.
						type=columnBeans.get(position).toString();
						pageNum=1;
						initListData(url, pageNum, type, distance, distance1, la, lo, city);
					}
				});
			}else if (typeId ==3) {
				mAttentionClassifyListAdapter=new AttentionClassifyListAdapter(getApplicationContext(), distanceBeans);
				mClassfyListView.setAdapter(mAttentionClassifyListAdapter);
				mClassfyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						rbt_distance.setText(distanceBeans.get(position).toString());
						classifyLinear.setVisibility(View.GONE);
						clickType=-1;
						// Position maps to the range distance1 to distance in km: 0 gives 0-15, 1
						// gives 15-30, 2 gives 30-45, 3 gives 45-60 and 4 gives 0-100.
						if (position==0) {
							distance1=0;
							distance=15;
						}else if (position==1) {
							distance1=15;
							distance=30;
						}else if (position==2) {
							distance1=30;
							distance=45;
						}else if (position==3) {
							distance1=45;
							distance=60;
						}else if (position==4) {
							distance1=0;
							distance=100;
						}
						pageNum=1;
						initListData(url, pageNum, type, distance, distance1, la, lo, city);
					}
				});
			}

			// Recorded after the panel is filled, so the next tap on this same tab takes the close
			// branch.
			clickType=typeId;
		}

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Raised before the request; handler lowers it again on failure or an empty page.
		pageNum++;
		initListData(url, pageNum, type, distance, distance1, la, lo, city);
	}
	
}
