/*
 * Shows a paged collection of guide entries from a server, in either a one-column list or a
 * two-column grid on the same GridView. onCreate builds the views and requests page 1 on a worker
 * thread. That thread parses the reply into the static attentionBeans (page 1) or moreList (later
 * pages) and posts a message code to the handler, which updates views and the page counter. A
 * footer pull raises pageNum before asking for the next page, and the handler lowers it again when
 * that page fails or comes back empty. Tapping an entry opens DetailsGuideActivity with that
 * entry's ID.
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
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.brinovia.news.R;
import com.brinovia.news.adapter.CommonGuideGridAdapter;
import com.brinovia.news.adapter.CommonGuideListAdapter;
import com.brinovia.news.domain.CommonGuideBean;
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

public class CommentGuideActivity extends Activity implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener {
	private RadioGroup radioGroup1;
	private GridView mGridView;
	private ListView mClassfyListView;
	private TextView txt_title, viewGone;
	private ImageView sliding_left_imageview, btChangeList;

	/**
	 * attentionBeans holds every loaded entry and is what both adapters are built from, so
	 * switching layout keeps the pages already loaded; moreList only carries the latest extra
	 * page.
	 */
	public static List<CommonGuideBean> attentionBeans = null;
	public static List<CommonGuideBean> moreList = null;

	private CommonGuideListAdapter mListAdapter;
	private CommonGuideGridAdapter mGridAdapter;
	private CommonProgressDialog progressDialog = null;

	private List<String> cityBeans = null;
	private LinearLayout classifyLinear;

	private boolean isListView;
	/**
	 * Page last requested. Example: at 2 a footer pull makes it 3; if page 3 is empty the handler
	 * sets it back to 2, so the next pull asks for page 3 again.
	 */
	private int pageNum = 1;
	private PullToRefreshView mPullToRefreshView;
	private int clickType = -1;

	/**
	 * Message code for a later page that parsed to null or empty.
	 */
	private final int LASTPAGE = 5;

	/** 1: 首页数据, 2: 获取失败, 4: 加载更多, 5: 没有更多数据 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Runs for every code; the dialog exists only during a page-1 load, and
			// stopProgressDialog does nothing when it is null.
			stopProgressDialog();
			switch (msg.what) {
			case 1:
				// List mode uses one column with no spacing, grid mode two columns spaced 20;
				// onClick applies the same settings when toggling.
				if (isListView) {
					mListAdapter = new CommonGuideListAdapter(getApplicationContext(), attentionBeans, "1");
					mGridView.setAdapter(mListAdapter);
					mGridView.setNumColumns(1);
					mGridView.setVerticalSpacing(0);
					mGridView.setHorizontalSpacing(0);
					mPullToRefreshView.setVisibility(View.VISIBLE);
				} else {
					mGridAdapter = new CommonGuideGridAdapter(getApplicationContext(), attentionBeans, "4");
					mGridView.setAdapter(mGridAdapter);
					mGridView.setNumColumns(2);
					mGridView.setVerticalSpacing(20);
					mGridView.setHorizontalSpacing(20);
					mPullToRefreshView.setVisibility(View.VISIBLE);
				}
				break;
			case 2:
				// A page-1 failure has no footer refresh in progress, so only later pages roll
				// back the counter and close the footer.
				if (pageNum != 1) {
					pageNum--;
					mPullToRefreshView.onFooterRefreshComplete();
				}
				Toast.makeText(getApplicationContext(), "数据获取失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
				break;
			case 4:
				// The cast matches the list sent with message 4; only the adapter for the current
				// mode is notified.
				attentionBeans.addAll((List<CommonGuideBean>) msg.obj);
				if (isListView) {
					mListAdapter.notifyDataSetChanged();
				} else {
					mGridAdapter.notifyDataSetChanged();
				}
				mPullToRefreshView.onFooterRefreshComplete();
				break;
			case LASTPAGE:
				mPullToRefreshView.onFooterRefreshComplete();
				pageNum--;
				break;
			}
			// Checked after every message: load-more stays on only while pageNum is below
			// Constants.attentionPage, so once that page has been requested footer pulls stop.
			if (pageNum >= Constants.attentionPage) {
				mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
			} else {
				mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attention_column_list_activity);
		initView();
		initListData(pageNum);
	}

	private void initView() {
		radioGroup1 = (RadioGroup) findViewById(R.id.radioGroup1);
		radioGroup1.setVisibility(View.GONE);
		mGridView = (GridView) findViewById(R.id.mlist);
		mClassfyListView = (ListView) findViewById(R.id.attention_data_classification_list);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText(getIntent().getStringExtra("type"));
		viewGone = (TextView) findViewById(R.id.view_gone);
		sliding_left_imageview = (ImageView) findViewById(R.id.sliding_left_imageview);
		classifyLinear = (LinearLayout) findViewById(R.id.classification_list_linear);
		btChangeList = (ImageView) findViewById(R.id.change);
		isListView = true;
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		// Header pull is off for good; footer load-more starts off and is set by the handler after
		// the first reply.
		mPullToRefreshView.setEnablePullTorefresh(false);
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		sliding_left_imageview.setOnClickListener(CommentGuideActivity.this);
		viewGone.setOnClickListener(CommentGuideActivity.this);
		btChangeList.setOnClickListener(CommentGuideActivity.this);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), DetailsGuideActivity.class);
				intent.putExtra("position", position);
				intent.putExtra("type", "1");
				// position indexes attentionBeans, the list both adapters were built from.
				intent.putExtra("newId", attentionBeans.get(position).getID());
				startActivity(intent);

			}
		});
	}

	private void initListData(final int page) {
		// Only the first page shows the dialog; later pages use the footer's own indicator.
		if (page == 1) {
			startProgressDialog();
		}
		// The request runs off the main thread; all view changes go through the handler.
		new Thread() {
			public void run() {
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("page", String.valueOf(page)));
				nameValuePair.add(new BasicNameValuePair("uid", Constants.uid));
				StringBuffer sb = HttpUtil.getDataFromServer("http://news.example/InsertToSql202/PDG.aspx", nameValuePair);
				Logger.d("test", "url==http://news.example/InsertToSql202/PDG.aspx");
				// A null buffer means the request failed and becomes message 2.
				if (sb != null) {
					Logger.d("test", "======" + sb.toString());
					// Page 1 replaces attentionBeans outright; later pages go through moreList so
					// an empty page can be told apart and reported as LASTPAGE.
					if (page == 1) {
						attentionBeans = ResolveJson.myAttentionGuideListParse(sb.toString());
						handler.sendEmptyMessage(1);
					} else {
						moreList = ResolveJson.myAttentionGuideListParse(sb.toString());
						if (moreList == null || moreList.isEmpty()) {
							Message msg = handler.obtainMessage(LASTPAGE);
							handler.sendMessage(msg);
						} else {
							// The page travels with message 4, which appends it and notifies
							// whichever adapter is current.
							handler.sendMessage(handler.obtainMessage(4, moreList));
						}
					}
				} else {
					handler.sendEmptyMessage(2);
				}
			};
		}.start();
	}

	private void startProgressDialog() {
		// The dialog is created lazily; stopProgressDialog clears it, so each start makes a new
		// one.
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
		case R.id.change:
			// Swaps the adapter on the same GridView and updates the switch icon to the new mode;
			// the classification panel is hidden either way.
			if (isListView) {
				isListView = false;
				mGridAdapter = new CommonGuideGridAdapter(getApplicationContext(), attentionBeans, "4");
				mGridView.setAdapter(mGridAdapter);
				mGridView.setNumColumns(2);
				mGridView.setVerticalSpacing(20);
				mGridView.setHorizontalSpacing(20);
				btChangeList.setImageResource(R.drawable.layout_switch_unselect2);
			} else {
				isListView = true;
				mListAdapter = new CommonGuideListAdapter(getApplicationContext(), attentionBeans, "1");
				mGridView.setAdapter(mListAdapter);
				mGridView.setNumColumns(1);
				mGridView.setVerticalSpacing(0);
				mGridView.setHorizontalSpacing(0);
				btChangeList.setImageResource(R.drawable.layout_switch_select2);
			}
			classifyLinear.setVisibility(View.GONE);
			break;
		case R.id.view_gone:
			classifyLinear.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Incremented before the request, which is why the handler decrements it on failure or an
		// empty page.
		pageNum++ ;
		initListData(pageNum);
	}

}
