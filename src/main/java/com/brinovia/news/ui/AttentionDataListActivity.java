/*
 * Shows a server-fetched list of items for one group and child category picked on the previous
 * screen, and lets the user refilter it by category, theatre or city. onCreate reads the group and
 * child indices and the nested child list from the intent, picks an endpoint by group and starts
 * the first fetch. Each fetch runs on a background thread, parses the response into the item list
 * and the theatre and city lists, and posts a message whose handler dismisses the progress dialog
 * and either rebuilds the list adapter or shows an error toast. The three radio buttons share one
 * drop-down panel whose picks start a new fetch, and clickType records which panel is open so a
 * second tap closes it. Tapping an item opens the details screen.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.brinovia.news.R;
import com.brinovia.news.adapter.AttentionClassifyListAdapter;
import com.brinovia.news.adapter.AttentionDataListAdapter;
import com.brinovia.news.adapter.MyAttentionClassifyAdapter;
import com.brinovia.news.domain.AttentionChildBean;
import com.brinovia.news.domain.AttentionDataListBean;
import com.brinovia.news.domain.AttentionInfo;
import com.brinovia.news.utils.HttpUtil;
import com.brinovia.news.utils.Logger;
import com.brinovia.news.utils.ResolveJson;
import com.brinovia.news.views.CommonProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AttentionDataListActivity extends Activity implements View.OnClickListener{
	private ImageView left_imageview;
	private RadioButton rbtClassify;
	private RadioButton rbtTheatre;
	private RadioButton rbtCity;
	private ImageView right_imageview;
	private TextView viewGone;
	private TextView attention_classify_title;
	private ListView mListView;
	private ListView mClassfyListView;
	private ImageView title_bar;

	private AttentionDataListAdapter mAttentionAdapter;
	AttentionInfo attentionInfo;
	
	private LinearLayout classifyLinear;
	/**
	 * Replaced wholesale by each successful fetch; message 1 and the item-click handler both read
	 * whichever list is current.
	 */
	private List<AttentionDataListBean> attentionDataListBeans = new ArrayList<AttentionDataListBean>();
	List<List<AttentionChildBean>> attentionChildList = new ArrayList<List<AttentionChildBean>>();
	
	/**
	 * classifyList is rebuilt from the intent's child list each time the category panel opens,
	 * while theatreList and cityList come only from the latest server response, so they stay empty
	 * until a fetch succeeds.
	 */
	List<AttentionChildBean> classifyList = new ArrayList<AttentionChildBean>();
	List<AttentionChildBean> theatreList = new ArrayList<AttentionChildBean>();
	List<AttentionChildBean> cityList = new ArrayList<AttentionChildBean>();
	List<AttentionChildBean> dataList = new ArrayList<AttentionChildBean>();
	
	private int position;
	private int groupPosition;
	private String netUrl;
	/**
	 * Type of the panel now open (1 category, 2 theatre, 3 city), or -1 when none is open.
	 */
	private int clickType = -1;
	
	    private CommonProgressDialog   progressDialog= null;


	AttentionClassifyListAdapter mAttentionClassifyListAdapter;
	/**
	 * Created on the main thread, so handleMessage runs there and may touch views; the fetch
	 * thread only posts what 1 (data parsed) or 2 (no response). The dialog is dismissed in both
	 * cases before the switch.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
		   	stopProgressDialog();
			switch (msg.what) {
				case 1:
					// A new adapter is built each time because the fetch replaced
					// attentionDataListBeans with a new list instead of filling the old one.
					mAttentionAdapter = new AttentionDataListAdapter(getApplicationContext(), attentionDataListBeans);
					mListView.setAdapter(mAttentionAdapter);
					break;
				case 2:
					Toast.makeText(getApplicationContext(), "数据获取失败，请稍后重试。", Toast.LENGTH_SHORT).show();
					break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attention_data_list_activity);
		// Both indices default to 0, so a missing extra selects the first group and its first
		// child.
		position = getIntent().getIntExtra("position", 0);
		groupPosition = getIntent().getIntExtra("groupPosition", 0);
		attentionChildList = (List<List<AttentionChildBean>>) getIntent().getSerializableExtra("listobj"); 
		initView();
		// Groups 0, 1 and 2 each map to their own endpoint, and every later refilter reuses this
		// netUrl.
		if(groupPosition == 0){
			netUrl = "http://www.news-portal.example/InsertToSql/Attention.aspx";
		}else if(1 == groupPosition){
			netUrl = "http://www.news-portal.example/InsertToSql/Show.aspx";
		}else if( 2 == groupPosition){
			netUrl = "http://www.news-portal.example/InsertToSql/Shopping.aspx";	
		}
		// The first fetch uses type 1 with the chosen child's id; for example groupPosition 2 and
		// position 0 query the shopping endpoint with the first child's id and page 1.
		initData(netUrl,1,attentionChildList.get(groupPosition).get(position).getId(),"");

	}
	
	private void initView() {
		left_imageview = (ImageView) findViewById(R.id.sliding_left_imageview);
		rbtClassify = (RadioButton) findViewById(R.id.rbt_classify);
		rbtTheatre = (RadioButton) findViewById(R.id.rbt_theatre);
		rbtCity = (RadioButton) findViewById(R.id.rbt_city);
		mListView = (ListView) findViewById(R.id.attention_data_list);
		mClassfyListView = (ListView) findViewById(R.id.attention_data_classification_list);
		classifyLinear = (LinearLayout)findViewById(R.id.classification_list_linear);
		viewGone = (TextView)findViewById(R.id.view_gone);
		attention_classify_title = (TextView)findViewById(R.id.attention_classify_title);
		title_bar = (ImageView) findViewById(R.id.txt_title);

		left_imageview.setOnClickListener(this);
		rbtClassify.setOnClickListener(this);
		rbtTheatre.setOnClickListener(this);
		rbtCity.setOnClickListener(this);
		viewGone.setOnClickListener(this);
		title_bar.setOnClickListener(this);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getApplicationContext(),
						AttentionDetailsActivity.class);
				// The whole result list and the clicked index are passed on too.
				intent.putExtra("listobj",
						(Serializable) attentionDataListBeans);
				intent.putExtra("position", position);
				intent.putExtra("groupPosition", groupPosition);
				// 详情页读 type（组号 1..3）和 newId（条目 ID）
				intent.putExtra("type", String.valueOf(groupPosition + 1));
				intent.putExtra("newId", attentionDataListBeans.get(position).getID());
				startActivity(intent);
			}
		});
	}
	
	/**
	 * type chooses the query: 1 sends typeid and page 1 and ignores classify, 2 sends typeid and
	 * theatre=classify, 3 sends typeid and city=classify; any other type sends no parameters.
	 */
	private void initData(final String address,final int type,final String typeId,final String classify) {
		startProgressDialog();
		new Thread() {

			@Override
			public void run() {
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
	            			
				if(1 == type){
					nameValuePair.add(new BasicNameValuePair("typeid",typeId ));	
					nameValuePair.add(new BasicNameValuePair("page","1"));
				}else if(2 == type){
		            nameValuePair.add(new BasicNameValuePair("typeid",typeId ));	
		            nameValuePair.add(new BasicNameValuePair("theatre",classify));
				}else if(3 == type){
		            nameValuePair.add(new BasicNameValuePair("typeid",typeId ));	
		            nameValuePair.add(new BasicNameValuePair("city",classify));
				}
				 // Blocking network call, which is why this runs on a worker thread; a null buffer
				 // is treated as failure and posts message 2.
				 StringBuffer sb = HttpUtil.getDataFromServer(address, nameValuePair);
				 Logger.d("test", "url=="+address+nameValuePair.toString());
					if (null != sb) {
						Logger.d("aaa", sb.toString());
						// The item list and both picker lists are replaced before message 1 is
						// posted, so the handler builds the adapter from the new data.
						attentionInfo = ResolveJson.attentionDataListParse(sb.toString());
						attentionDataListBeans = attentionInfo
								.getAttentionClassifyList();
						//设置戏院和城市列表数据
						theatreList = attentionInfo.getAttentionTheatreList();
						cityList = attentionInfo.getAttentionCityList();
						
						handler.sendEmptyMessage(1);
					} else {
						Logger.d("aaa", "sb=null");
						handler.sendEmptyMessage(2);
					}
			}

		}.start();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sliding_left_imageview:
		   //返回按钮
			finish();
			break;
		// Closing the panel here also clears clickType, so the next radio tap opens a panel
		// instead of toggling one closed.
		case R.id.txt_title:
			classifyLinear.setVisibility(View.GONE);
			clickType = -1;
			break;
		case R.id.rbt_theatre:
			//戏院选择
			getClassifyList(2);
			break;
		case R.id.rbt_classify:
			//分类选择
			getClassifyList(1);
			break;
		case R.id.view_gone:
			classifyLinear.setVisibility(View.GONE);
			classifyLinear.setVisibility(View.GONE);
			clickType = -1;
			break;
		case R.id.rbt_city:
			//城市选择
			getClassifyList(3);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Opens the panel for the given type, or closes it when the same type is tapped twice in a
	 * row. Example: tapping theatre sets clickType to 2, tapping theatre again hides the panel and
	 * resets it to -1, and tapping city instead switches the panel to the city list.
	 */
	private void getClassifyList(int type){
		if(clickType == type){
			classifyLinear.setVisibility(View.GONE);
			clickType = -1;
			return;
		}else{
			classifyLinear.setVisibility(View.VISIBLE);
		}
		if(type == 1){
			// Copies only the name and id of each child in the current group into fresh beans for
			// the picker.
			classifyList = new ArrayList<AttentionChildBean>();		
			for(int i=0;i< attentionChildList.get(groupPosition).size();i++){
				AttentionChildBean attentionChildBean = new AttentionChildBean();
				attentionChildBean.setTypeName(attentionChildList.get(groupPosition).get(i).getTypeName());
				attentionChildBean.setId(attentionChildList.get(groupPosition).get(i).getId());
				classifyList.add(attentionChildBean);
			}
			
			mClassfyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					  // A category pick refetches with type 1 and the picked child's id, and the
					  // title shows its name.
					  dataList = classifyList;
					  attention_classify_title.setText(dataList.get(position).getTypeName());
					  classifyLinear.setVisibility(View.GONE);
					  clickType = -1;
					  initData(netUrl, 1, dataList.get(position).getId(),"");
				}
			});
		}else if(type == 2){
			mClassfyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
						 dataList = theatreList;	
						 attention_classify_title.setText(dataList.get(position).getTypeName());
						 classifyLinear.setVisibility(View.GONE);
						 clickType = -1;
						 // A theatre pick sends the group number plus one as typeid and the
						 // theatre name as the filter; with groupPosition 1 that gives typeid "2".
						 initData(netUrl, 2, String.valueOf((groupPosition+1)),dataList.get(position).getTypeName());
				}
			});
		}else if(type == 3){
			mClassfyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
						dataList = cityList;
						attention_classify_title.setText(dataList.get(position).getTypeName());
						classifyLinear.setVisibility(View.GONE);
						clickType = -1;
						// Same shape as the theatre pick, but the name goes into the city
						// parameter.
						initData(netUrl, 3, String.valueOf((groupPosition+1)),dataList.get(position).getTypeName());
				}
			});
		}
	    // The adapter shows the same list the listener above reads for this type; its last
	    // argument is passed as -1.
	    mClassfyListView.setAdapter(new MyAttentionClassifyAdapter(getApplicationContext(),
	    		type == 1 ? classifyList : type == 2 ? theatreList : cityList, -1));
	    // Set after setup so the toggle check at the top sees this type on the next tap.
	    clickType = type;
	}


	
	/**
	 * Created lazily, and since stopProgressDialog nulls the field, each fetch gets a new dialog.
	 */
	private void startProgressDialog(){
        if (progressDialog == null){
        	progressDialog = CommonProgressDialog.createDialog(this);
        }

        progressDialog.show();

 }

   private void stopProgressDialog(){
        if (progressDialog != null){
            progressDialog.dismiss();
            progressDialog = null;
        }
   }
   /**
    * Reports the page resume to the Umeng analytics agent, paired with the pause report in
    * onPause.
    */
   public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
