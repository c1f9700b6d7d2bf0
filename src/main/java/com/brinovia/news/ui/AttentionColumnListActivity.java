/*
 * Loads one column's items from a server and shows them in a one-column list or a two-column grid,
 * with drop-downs that filter by district, column and distance. onCreate reads the request URL,
 * column name, coordinates, typeid and the column-name list from the Intent, then asks
 * initListData for page 1. initListData fetches and parses on a background thread and posts a
 * message code to handler, which builds or refreshes the adapter on the main thread. A filter
 * choice resets pageNum to 1 and reloads, while a footer pull raises pageNum and appends. handler
 * lowers pageNum again when a later page fails or comes back empty, and it enables load-more only
 * while pageNum is below Constants.attentionPage.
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

/**
 * 专栏列表页面
 *
 */
public class AttentionColumnListActivity extends Activity implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener {

    /**
     * One GridView serves both layouts: one column with no spacing in list mode, two columns with
     * 20 spacing in grid mode.
     */
    private GridView mGridView;
    private ListView mClassfyListView;
    private TextView txt_title,viewGone;
    private ImageView sliding_left_imageview,btChangeList;
    private RadioButton rbt_classify,rbt_theatre,rbt_distance;
    private CommonProgressDialog progressDialog = null;
    private LinearLayout classifyLinear;
    /**
     * Column names from the "listobj" extra, shown by the column drop-down; picking one replaces
     * type in the request.
     */
    private List<String> columnBeans = null;
    private List<String> cityBeans = null;
    private List<String> distanceBeans = null;
    private String url;
    private String type;
    private String la;
    private String lo;
    /**
     * Selected district sent as the city parameter; it stays empty until a district is picked.
     */
    private String city="";
    private String typeid="";
    /**
     * Chooses which adapter handler and the layout toggle build: true means MyLifeInfoAdapter in
     * one column, false means FootPrintAdapter in two.
     */
    private boolean isListView = true;
    /**
     * Page sent with the next request; onFooterRefresh raises it before fetching, and handler
     * lowers it when that page fails or is empty.
     */
    private int pageNum = 1;
    /**
     * Code of the open drop-down (1 district, 2 column, 3 distance) or -1 when none is open, so a
     * second tap on the same button closes it.
     */
    private int clickType = -1;
    /**
     * Message code for an empty later page; it is also a case label in handler.
     */
    private final int LASTPAGE = 5;
    /**
     * Current items, replaced on page 1 and appended to on later pages; the adapters display this
     * list and item taps pass it to detail screens.
     */
    public static List<AttentionDataListBean> attentionBeans = null;
    public static List<AttentionDataListBean> moreList = null;
    private MyLifeInfoAdapter mlifeInfoAdapter;
    private FootPrintAdapter mGridAdapter;
    private AttentionClassifyListAdapter mAttentionClassifyListAdapter;
    private PullToRefreshView mPullToRefreshView;
    /**
     * Upper and lower bounds in km, sent as distance and distance1; the defaults 100 and 0 are the
     * same pair as the "全部" distance entry.
     */
    private int distance = 100;
    private int distance1 = 0;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attention_column_list_activity);
		// Views must be found before the title and button text below are set on them.
		initView();
		url = this.getIntent().getStringExtra("url");
		type = this.getIntent().getStringExtra("type");
		la = this.getIntent().getStringExtra("la");
		lo = this.getIntent().getStringExtra("lo");
		typeid = this.getIntent().getStringExtra("typeid");
		Logger.d("aaa", "==="+typeid);
		columnBeans = (List<String>) this.getIntent().getSerializableExtra("listobj");
		getCityList();
		txt_title.setText(type);
		rbt_classify.setText(type);
		// First load uses page 1, so the progress dialog is shown.
		initListData(url,pageNum,type,distance,distance1,la,lo,city);
	}

    /**
     * Fills the fixed district names for drop-down 1 and the distance ranges for drop-down 3; the
     * range order must match the position checks in the distance item listener.
     */
    private void getCityList(){
        cityBeans = new ArrayList<String>();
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
        
        distanceBeans = new ArrayList<String>();
        distanceBeans.add("0-15km");
        distanceBeans.add("15-30km");
        distanceBeans.add("30-45km");
        distanceBeans.add("45-60km");
        distanceBeans.add("全部");
    }
    
	private void initView(){
		mGridView = (GridView)findViewById(R.id.mlist);
		mClassfyListView = (ListView)findViewById(R.id.attention_data_classification_list);
		txt_title = (TextView) findViewById(R.id.txt_title);
		viewGone = (TextView) findViewById(R.id.view_gone);
		sliding_left_imageview = (ImageView)findViewById(R.id.sliding_left_imageview);
		rbt_classify = (RadioButton)findViewById(R.id.rbt_classify);
		rbt_theatre = (RadioButton)findViewById(R.id.rbt_theatre);
		rbt_distance = (RadioButton)findViewById(R.id.rbt_distance);
		classifyLinear = (LinearLayout)findViewById(R.id.classification_list_linear);
		btChangeList = (ImageView)findViewById(R.id.change);
		mPullToRefreshView = (PullToRefreshView)findViewById(R.id.main_pull_refresh_view);
		// Pull-down refresh stays off, and load-more stays off until handler enables it after a
		// response.
		mPullToRefreshView.setEnablePullTorefresh(false);
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		sliding_left_imageview.setOnClickListener(this);
		rbt_classify.setOnClickListener(this);
		rbt_theatre.setOnClickListener(this);
		rbt_distance.setOnClickListener(this);
		viewGone.setOnClickListener(this);
		btChangeList.setOnClickListener(this);
		// Opens a detail screen chosen by typeid "1" to "4", passing the full list, the tapped
		// position and that item's ID as newId.
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Intent intent = new Intent();
				if("4".equals(typeid)){
					intent.setClass(getApplicationContext(), AttentionDetailsOtherActivity.class);
				}else if("1".equals(typeid)){
					intent.setClass(getApplicationContext(), DetailsAttentionActivity.class);
				}else if("2".equals(typeid)){
					intent.setClass(getApplicationContext(), DetailsExhibitionActivity.class);
				}else if("3".equals(typeid)){
					intent.setClass(getApplicationContext(), DetailsShoppingActivity.class);
				}
				intent.putExtra("listobj", (Serializable)attentionBeans);
				intent.putExtra("position", position);
				intent.putExtra("type", typeid);
				intent.putExtra("newId", attentionBeans.get(position).getID());
				startActivity(intent);
				
			}
		});
		
	}
	
    /**
     * Fetches one page off the main thread; only page 1 shows the dialog, because later pages come
     * from the footer pull, which has its own indicator.
     */
    private void initListData(final String url, final int page,final String type,final int distance,final int distance1,final String la,final String lo,final String city) {
    	if(page == 1){
    		startProgressDialog();
    	}
		new Thread() {
			public void run() {
				// get the json info
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				// Parameters are joined without encoding, e.g. page 2, distance 30, distance1 15
				// gives url?page=2&type=…&distance=30&distance1=15&la=…&lo=…&city=….
				String content_url = url + "?page=" + page+"&type="+type+"&distance="+distance
						+"&distance1="+distance1+"&la="+la+"&lo="+lo+"&city="+city;
				StringBuffer sb = HttpUtil.getDataFromServer(content_url, nameValuePair);
				Logger.d("test", "url==" + content_url);
				// A null buffer means the fetch failed and is reported as message 2.
				if (sb != null) {
					Logger.d("test", "======" + sb.toString());
						// Only this URL is parsed with the life-style parser; every other URL uses
						// myAttentionDataListParse.
						if("http://news.example/InsertToSql202/LifeInfoaspx.aspx".equals(url)){//生活列表数据
							// Page 1 replaces attentionBeans with a new list on this background
							// thread; later pages travel with message 4, which appends them.
							if(page ==1){
								Logger.println(typeid+"==="+sb.toString());
								attentionBeans = ResolveJson.myLifeStyleOtherListParse(sb.toString());
								handler.sendEmptyMessage(1);
							}else{
								moreList = ResolveJson.myLifeStyleOtherListParse(sb.toString());
								// A null or empty later page sends LASTPAGE instead, so handler
								// undoes the page increment.
								if (moreList != null && !moreList.isEmpty()) {
									handler.sendMessage(handler.obtainMessage(4, moreList));
								} else {
									Message msg = handler.obtainMessage(LASTPAGE);
									handler.sendMessage(msg);
								}
							}	
	    				}else{
	    					if(page ==1){
		    					Logger.println(typeid+"==="+sb.toString());
		    					attentionBeans = ResolveJson.myAttentionDataListParse(sb.toString());
								handler.sendEmptyMessage(1);
			    			}else{
			    				moreList = ResolveJson.myAttentionDataListParse(sb.toString());
			    				if (moreList != null && !moreList.isEmpty()) {
									handler.sendMessage(handler.obtainMessage(4, moreList));
			    				}else {
									Message msg = handler.obtainMessage(LASTPAGE);
									handler.sendMessage(msg);
			    				}
			    			} 
	    				}
				} else {// 读取数据失败
					handler.sendEmptyMessage(2);
				}
			}
		}.start();
	}	
    
    /**
     * Reuses the existing dialog if one is showing, so repeated page-1 loads don't stack dialogs.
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
        	// Clearing the reference makes the next startProgressDialog create a fresh dialog.
        	progressDialog = null;
        }
    }
	
	/**
	 * Runs on the main thread and takes every result from initListData; each message first
	 * dismisses the dialog, then updates the view and the load-more state.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			stopProgressDialog();
			switch (msg.what) {
			case 1:
				if(isListView){
					// A new adapter is built because page 1 assigned a new list object to
					// attentionBeans.
					mlifeInfoAdapter = new MyLifeInfoAdapter(getApplicationContext(), attentionBeans,2);
					mGridView.setAdapter(mlifeInfoAdapter);
					mGridView.setNumColumns(1);
					mGridView.setVerticalSpacing(0);
					mGridView.setHorizontalSpacing(0);
					mPullToRefreshView.setVisibility(View.VISIBLE);
				}else{
					mGridAdapter = new FootPrintAdapter(getApplicationContext(), attentionBeans,typeid);
					mGridView.setAdapter(mGridAdapter);
					mGridView.setNumColumns(2);
					mGridView.setVerticalSpacing(20);
					mGridView.setHorizontalSpacing(20);
					mPullToRefreshView.setVisibility(View.VISIBLE);
				}
				break;
			case 2:
				// E.g. a footer pull raised pageNum from 2 to 3 and the fetch failed; it goes back
				// to 2, so the next pull asks for 3 again.
				if (pageNum != 1) {
					pageNum--;
				}
				Toast.makeText(getApplicationContext(), "数据获取失败，请检查网络后重试", Toast.LENGTH_SHORT)
						.show();
				mPullToRefreshView.onFooterRefreshComplete();
				break;
			case 4:
				// The adapters hold this same list object, so appending and notifying is enough
				// for them to show the new page.
				attentionBeans.addAll((List<AttentionDataListBean>) msg.obj);
				if(isListView){
					mlifeInfoAdapter.notifyDataSetChanged();
				}else{
					mGridAdapter.notifyDataSetChanged();
				}
				mPullToRefreshView.onFooterRefreshComplete();
				break;
			case LASTPAGE:
				mPullToRefreshView.onFooterRefreshComplete();
				// Only later pages send LASTPAGE, so pageNum is always above 1 here before it is
				// lowered.
				pageNum--;
				break;
			}
			// With Constants.attentionPage at N, load-more turns off once pageNum reaches N and
			// stays on below it.
			if(pageNum >= Constants.attentionPage){
				mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
			}else{
				mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.sliding_left_imageview:
			finish();
			break;
		// Swaps layout and adapter over the current list without refetching, and closes any open
		// drop-down.
		case R.id.change:
			if(isListView){
				isListView = false;
				mGridAdapter = new FootPrintAdapter(getApplicationContext(), attentionBeans,typeid);
				mGridView.setAdapter(mGridAdapter);
				mGridView.setNumColumns(2);
				mGridView.setVerticalSpacing(20);
				mGridView.setHorizontalSpacing(20);
				btChangeList.setImageResource(R.drawable.layout_switch_unselect2);
			}else{
				isListView = true;
				mlifeInfoAdapter = new MyLifeInfoAdapter(getApplicationContext(), attentionBeans,2);
				mGridView.setAdapter(mlifeInfoAdapter);
				mGridView.setNumColumns(1);
				mGridView.setVerticalSpacing(0);
				mGridView.setHorizontalSpacing(0);
				btChangeList.setImageResource(R.drawable.layout_switch_select2);
			}
			classifyLinear.setVisibility(View.GONE);
			break;
		// Each filter button opens its drop-down code: district 1, column 2, distance 3.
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
	
	/**
	 * Closes the drop-down if its code is already open; otherwise shows it with that code's list
	 * and item handler, replacing any other open drop-down.
	 */
	private void getClassifyList(int typeId){
		if(clickType == typeId){
			classifyLinear.setVisibility(View.GONE);
			clickType = -1;
		}else{
			classifyLinear.setVisibility(View.VISIBLE);
			if(typeId == 1){
				mAttentionClassifyListAdapter = new AttentionClassifyListAdapter(getApplicationContext(), cityBeans);
				mClassfyListView.setAdapter(mAttentionClassifyListAdapter);
				mClassfyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int position,
							long arg3) {
						// The chosen district becomes both the button label and the city
						// parameter.
						rbt_theatre.setText(cityBeans.get(position).toString());
						classifyLinear.setVisibility(View.GONE);
						clickType = -1;
						city = cityBeans.get(position).toString();
						// A new selection restarts paging, so it loads page 1 with the dialog.
						pageNum = 1;
						initListData(url,pageNum,type,distance,distance1,la,lo,city);
					}
				});
			}else if(typeId == 3){
				mAttentionClassifyListAdapter = new AttentionClassifyListAdapter(getApplicationContext(), distanceBeans);
				mClassfyListView.setAdapter(mAttentionClassifyListAdapter);
				mClassfyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int position,
							long arg3) {
						rbt_distance.setText(distanceBeans.get(position).toString());
						classifyLinear.setVisibility(View.GONE);
						clickType = -1;
						// Maps the row to bounds, e.g. row 1 ("15-30km") gives distance1 15 and
						// distance 30; row 4 ("全部") restores 0 to 100.
						if(position == 0){
							distance1 = 0; distance = 15;
						}else if(position == 1){
							distance1 = 15; distance = 30;
						}else if(position == 2){
							distance1 = 30; distance = 45;
						}else if(position == 3){
							distance1 = 45; distance = 60;
						}else if(position == 4){
							distance1 = 0; distance = 100;
						}
						pageNum = 1;
						initListData(url,pageNum,type,distance,distance1,la,lo,city);
					}
				});
			}else if(typeId == 2){
				mAttentionClassifyListAdapter = new AttentionClassifyListAdapter(getApplicationContext(), columnBeans);
				mClassfyListView.setAdapter(mAttentionClassifyListAdapter);
				mClassfyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int position,
							long arg3) {
						rbt_classify.setText(columnBeans.get(position).toString());
						classifyLinear.setVisibility(View.GONE);
						clickType = -1;
						// The chosen column name replaces type for this and all later page
						// requests.
						type = columnBeans.get(position).toString();
						pageNum = 1;
						initListData(url,pageNum,type,distance,distance1,la,lo,city);
					}
				});
			}
			
			// Recorded last so the next tap on the same button reaches the close branch above.
			clickType = typeId;
		}
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		pageNum++;
		initListData(url,pageNum,type,distance,distance1,la,lo,city);
	}
}
