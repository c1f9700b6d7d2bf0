/*
 * Shows the current user's collected guide entries in a one-column grid, loads page 1 on creation
 * and loads further pages when the footer of the pull-to-refresh view is pulled. Every network
 * call runs on a plain background thread that only stores results and posts a message code; the
 * handler then updates views on the main thread. A header button switches a delete mode in which
 * entries can be marked, or all selected or cleared, and the marked IDs are sent joined by commas.
 * A successful delete resets to page 1 and reloads. The entry list and the delete-mode flag are
 * static fields, and onDestroy resets the flag.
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
import com.brinovia.news.adapter.CommonGuideListAdapter;
import com.brinovia.news.domain.CommonGuideBean;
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

public class CollectionGuideListActivity extends Activity implements
		View.OnClickListener, PullToRefreshView.OnFooterRefreshListener {

	private GridView mGridView;

	/**
	 * Null until the first load finishes; assigned on the loader thread just before message 1 is
	 * posted, then grown by LISTADD when more pages arrive.
	 */
	public static List<CommonGuideBean> attentionBeans = null;

	private CommonGuideListAdapter mListAdapter;

	// gridview头上的按钮
	private ImageView left_imageview, btChangeList;
	private RelativeLayout delete_layout;
	// 没有数据，显示提示图片
	LinearLayout prompt_layout;

	private CommonProgressDialog progressDialog = null;
	PullToRefreshView mPullToRefreshView;
	int itemCun = 0;
	// 是否还有数据 默认有
	private boolean Moredata = true;
	// 当前页
	private int newsPage = 1;

	private TextView txt_title;
	TextView bt_cancel, bt_select, bt_delete;
	String typeid = "";
	/**
	 * Handler codes: 1 means page 1 loaded, 2 means the page-1 load or the delete request got no
	 * response, 3 means the delete failed, 7 means the delete succeeded; the named codes 4 to 6
	 * serve footer loads only.
	 */
	private final int LISTADD = 4; // 刷新请求成功后显示的数据
	private final int LASTPAGE = 5; // 刷新请求成功但下一页没有数据了
	private final int ADD_NET_ERROR = 6; // 加载更多时网络不可用

	/**
	 * Static, so it outlives this instance; it is cleared by the cancel button, by the second tap
	 * on the header button and by onDestroy.
	 */
	public static boolean isdelete = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collection_guide_list_activity);
		initView();
		initListData();
	}

	private void initView() {
		mGridView = (GridView) findViewById(R.id.Tianxiagridview);
		left_imageview = (ImageView) findViewById(R.id.sliding_left_imageview);
		btChangeList = (ImageView) findViewById(R.id.menu_delete);
		delete_layout = (RelativeLayout) findViewById(R.id.delete_layout);
		prompt_layout = (LinearLayout) findViewById(R.id.prompt_layout);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText(getIntent().getStringExtra("type"));
		bt_select = (TextView) findViewById(R.id.bt_select);
		bt_cancel = (TextView) findViewById(R.id.bt_cancel);
		bt_delete = (TextView) findViewById(R.id.bt_delete);

		left_imageview.setOnClickListener(this);
		btChangeList.setOnClickListener(this);
		bt_cancel.setOnClickListener(this);
		bt_select.setOnClickListener(this);
		bt_delete.setOnClickListener(this);

		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		// Pull-down refresh is turned off, so the footer is the only way to load more pages.
		mPullToRefreshView.setEnablePullTorefresh(false);
		mPullToRefreshView.setOnFooterRefreshListener(this);
	}

	private void initListData() {
		// The dialog is shown before the thread starts, and the handler dismisses it whatever
		// message comes back.
		startProgressDialog();
		new Thread() {
			public void run() {
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				// Always page 1, because this path also serves the reload after a delete.
				nameValuePair.add(new BasicNameValuePair("page", "1"));
				nameValuePair.add(new BasicNameValuePair("uid", Constants.uid));

				StringBuffer sb = null;
				sb = HttpUtil
						.getDataFromServer(
								"http://www.newsportal.example/InsertToSql202/MyPDGColl.aspx",
								nameValuePair);

				Logger.d("test",
						"url==http://www.newsportal.example/InsertToSql202/MyPDGColl.aspx"
								+ nameValuePair.toString());
				// A null buffer counts as a network failure. Any other body is parsed, and message
				// 1 shows a null or empty parse result as the empty prompt.
				if (sb != null) {
					Logger.d("aaa", sb.toString());
					attentionBeans = ResolveJson
							.myCollectionGuideListParse(sb.toString());
					handler.sendEmptyMessage(1);
				} else {
					Logger.d("aaa", "sb=null");
					handler.sendEmptyMessage(2);
				}
			}
		}.start();
	}

	private void startProgressDialog() {
		// The dialog is reused while it exists; stopProgressDialog nulls it, so the next start
		// creates a fresh one.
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

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Footer and delete results also pass through here; if no dialog is showing,
			// stopProgressDialog does nothing.
			stopProgressDialog();
			switch (msg.what) {
			case 1:
				// A new adapter is built on every page-1 load, and the grid is forced to one
				// column. A null or empty list hides the grid and the delete bar and shows the
				// prompt image instead.
				if (attentionBeans != null && attentionBeans.size() > 0) {
					// 请求成功呈现的UI
					mListAdapter = new CommonGuideListAdapter(
							getApplicationContext(), attentionBeans, "2");
					mGridView.setAdapter(mListAdapter);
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
				// msg.obj is the moreList posted by onFooterRefresh, which sends LISTADD only
				// after it has checked that the base list is not null.
				attentionBeans.addAll((List<CommonGuideBean>) msg.obj);
				mListAdapter.notifyDataSetChanged();
				break;
			case LASTPAGE:
				mPullToRefreshView.onFooterRefreshComplete();
				break;
			case ADD_NET_ERROR:
				mPullToRefreshView.onFooterRefreshComplete();
				// msg.obj carries the error text that onFooterRefresh supplies; rolling back the
				// page lets the next pull ask for the same page again.
				String addMsg = (String) msg.obj;
				Toast.makeText(getApplicationContext(), addMsg,
						Toast.LENGTH_SHORT).show();
				Moredata = true;
				// 回滚页码
				newsPage--;
				break;
			case 7:
				Toast.makeText(getApplicationContext(), "删除成功",
						Toast.LENGTH_SHORT).show();
				// With the counter back at 1, the next footer pull after the reload asks for page
				// 2.
				newsPage = 1;
				initListData();
				Drawable myImage = getResources().getDrawable(
						R.drawable.ic_unselect_all);
				bt_select.setCompoundDrawablesWithIntrinsicBounds(myImage, null,
						null, null);
				// The flag and icon go back to unselected, so the next tap on the select button
				// selects all entries.
				isSelectAll = false;
				break;
			}
		};
	};
	private boolean isSelectAll = false;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.sliding_left_imageview:
			this.finish();
			break;
		case R.id.menu_delete:
			// Delete mode only toggles when entries are loaded; each toggle redraws the rows
			// through the adapter.
			if (attentionBeans == null || attentionBeans.size() == 0) {
				return;
			}
			if (isdelete == false) {
				isdelete = true;
				delete_layout.setVisibility(View.VISIBLE);
				mListAdapter.notifyDataSetChanged();
			} else {
				isdelete = false;
				delete_layout.setVisibility(View.GONE);
				mListAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.bt_select:
			// The flag flips and every bean's selection is set to match, and the icon then shows
			// the new state.
			if (isSelectAll) {
				isSelectAll = false;

				for (int i = 0; i < attentionBeans.size(); i++) {
					attentionBeans.get(i).setSelected(false);
				}
				mListAdapter.notifyDataSetChanged();

				Drawable myImage = getResources().getDrawable(
						R.drawable.ic_unselect_all);
				bt_select.setCompoundDrawablesWithIntrinsicBounds(myImage, null,
						null, null);
			} else {
				isSelectAll = true;
				for (int i = 0; i < attentionBeans.size(); i++) {
					attentionBeans.get(i).setSelected(true);
				}
				mListAdapter.notifyDataSetChanged();

				Drawable myImage = getResources().getDrawable(
						R.drawable.ic_select_all);
				bt_select.setCompoundDrawablesWithIntrinsicBounds(myImage, null,
						null, null);
			}

			break;
		case R.id.bt_delete:
			String id = "";
			// Builds a comma-separated ID list from the marked beans; for example, marked IDs 12
			// and 40 give "12,40". With nothing marked, id stays empty and no request is sent.
			for (int i = 0; i < attentionBeans.size(); i++) {
				if (attentionBeans.get(i).isSelected()) {
					if ("".equals(id)) {
						id = attentionBeans.get(i).getmID();
					} else {
						id += "," + attentionBeans.get(i).getmID();
					}
				}
			}
			if (!"".equals(id)) {
				deleteLifeListData(id);
			}

			break;
		case R.id.bt_cancel:
			// Only leaves delete mode; the beans keep their selection marks.
			isdelete = false;
			delete_layout.setVisibility(View.GONE);
			mListAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The analytics session calls are paired with onPause below.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Holds the page most recently parsed by a footer load; it is handed to the handler as the
	 * message object.
	 */
	public static List<CommonGuideBean> moreList = null;

	@Override
	public void onFooterRefresh(final PullToRefreshView view) {
		new Thread(new Runnable() {
			public void run() {
				// The page advances before the request. ADD_NET_ERROR rolls it back: if page 2
				// fails, the counter returns to 1 and the next pull asks for 2 again. LASTPAGE
				// keeps the advanced value.
				newsPage++;
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("page", String
						.valueOf(newsPage)));
				nameValuePair.add(new BasicNameValuePair("uid", Constants.uid));
				StringBuffer sb = null;
				sb = HttpUtil
						.getDataFromServer(
								"http://www.newsportal.example/InsertToSql202/MyPDGColl.aspx",
								nameValuePair);
				Logger.d("TAG",
						"http://www.newsportal.example/InsertToSql202/MyPDGColl.aspx"
								+ nameValuePair.toString());
				if (sb != null) {
					Logger.d("TAG", "sb==" + sb.toString());
					moreList = ResolveJson
							.myCollectionGuideListParse(sb.toString());

					// A null or empty page, or a missing base list, is treated as the last page.
					if ((moreList != null && !moreList.isEmpty())
							&& attentionBeans != null) {
						Message msg = handler.obtainMessage(LISTADD, moreList);
						handler.sendMessage(msg);
					} else {
						Moredata = false;
						Message msg = handler.obtainMessage(LASTPAGE);
						handler.sendMessage(msg);
					}
				} else {
					Logger.d("TAG", "sb==null");
					Message msg = handler.obtainMessage(ADD_NET_ERROR,
							"网络不可用，请检查网络设置！");
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	private void deleteLifeListData(final String id) {
		new Thread() {
			public void run() {
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				// A single "id" parameter carries the whole comma-joined list from the delete
				// button.
				nameValuePair.add(new BasicNameValuePair("id", id));

				StringBuffer sb = null;
				sb = HttpUtil.getDataFromServer(
						"http://www.newsportal.example/InsertToSql202/DelPDG.aspx",
						nameValuePair);

				Logger.d("test",
						"url==http://www.newsportal.example/InsertToSql202/DelPDG.aspx"
								+ nameValuePair.toString());
				if (sb != null) {
					Logger.d("aaa", sb.toString());
					String result = ResolveJson.uploadFocusCollectionResultParse(sb.toString());
					// An empty or "false" parse result is reported as a failure (code 3); any
					// other value counts as success (code 7) and triggers the reload.
					if ("".equals(result) || "false".equals(result)) {
						handler.sendEmptyMessage(3);
					} else {
						handler.sendEmptyMessage(7);
					}
				} else {
					Logger.d("aaa", "sb=null");
					handler.sendEmptyMessage(2);
				}
			}
		}.start();
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static flag so the next instance starts outside delete mode.
		isdelete = false;
	}
}
