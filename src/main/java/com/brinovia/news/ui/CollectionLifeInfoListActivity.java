/*
 * Shows the user's saved items as a one-column grid: page one loads on create, and further pages
 * load when the footer is pulled. A delete mode lets the user select items and remove them on the
 * server. Every request runs on its own background thread and posts a numbered message to the
 * handler, which dismisses the progress dialog and updates the views on the main thread.
 * attentionBeans is the shared list: the first-page thread replaces it, the paging handler appends
 * to it, and the delete button reads its selection flags. A successful delete resets paging and
 * reloads from page one.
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
import com.brinovia.news.adapter.LifeInfoAdapter;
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

public class CollectionLifeInfoListActivity extends Activity implements
		View.OnClickListener, PullToRefreshView.OnFooterRefreshListener {
	/**
	 * Static, so it outlives this instance; onDestroy clears it so that a later instance does not
	 * open already in delete mode.
	 */
	public static boolean isdelete = false;
	private List<AttentionDataListBean> attentionBeans = new ArrayList<AttentionDataListBean>();
	/**
	 * Holds the page most recently parsed by the footer thread; its contents reach the handler as
	 * msg.obj with LISTADD.
	 */
	private List<AttentionDataListBean> morList = new ArrayList<AttentionDataListBean>();
	/**
	 * 关注列表
	 */
	private GridView mGridView;
	/**
	 * Created only by the handler, once a load has returned rows; the delete-mode branch of
	 * onClick checks that attentionBeans has rows before touching it.
	 */
	private LifeInfoAdapter mAttentionAdapter;

   /**
    * 左侧菜单按钮
    */
    private ImageView left_imageview;
	/**
	 * 删除模式切换按钮
	 */
	private ImageView btChangeList;
	/**
	 * 提示数据显示隐藏
	 */
	LinearLayout prompt_layout;
	/**
	 * Built lazily and nulled on dismiss, so each start after a stop creates a fresh dialog.
	 */
	private CommonProgressDialog progressDialog = null;
	int itemCun = 0;
	/**
	 * 删除布局,取消 删除
	 */
	private RelativeLayout delete_layout;
	TextView bt_select, bt_cancel, bt_delete;

	/**
	 * 是否有更多数据
	 */
	private boolean Moredata = true;
	/**
	 * Last page requested; the footer thread increments it before each request, a network error
	 * decrements it, and a successful delete resets it to 1.
	 */
	private int newsPage = 1;
	String typeid = "";
	PullToRefreshView mPullToRefreshView;
	/**
	 * Paging message codes; the handler also uses the literals 1, 2, 3 and 7, so any new code must
	 * avoid 1 to 7.
	 */
	private final int LISTADD = 4;
	private final int LASTPAGE = 5;
	private final int ADD_NET_ERROR = 6;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.life_info_activity);
		initView();
		initListData();
	}

	private void initView() {
		mGridView = (GridView) findViewById(R.id.Tianxiagridview);
        left_imageview = (ImageView) findViewById(R.id.sliding_left_imageview);
		btChangeList = (ImageView) findViewById(R.id.menu_delete);
		delete_layout = (RelativeLayout) findViewById(R.id.delete_layout);
		prompt_layout = (LinearLayout) findViewById(R.id.prompt_layout);
		bt_select = (TextView) findViewById(R.id.bt_select);
		bt_cancel = (TextView) findViewById(R.id.bt_cancel);
		bt_delete = (TextView) findViewById(R.id.bt_delete);
        left_imageview.setOnClickListener(this);
		btChangeList.setOnClickListener(this);
		bt_cancel.setOnClickListener(this);
		bt_select.setOnClickListener(this);
		bt_delete.setOnClickListener(this);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		// Pull-down refresh is off, so the footer's load-more is the only gesture that fetches.
		mPullToRefreshView.setEnablePullTorefresh(false);
		mPullToRefreshView.setOnFooterRefreshListener(this);
	}

	/**
	 * 初始化列表信息
	 */
	private void initListData() {
		// Shown before the thread starts; every handler message dismisses it, whichever branch
		// runs.
		startProgressDialog();
		Thread thread = new Thread() {
			@Override
			public void run() {
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				// Always page 1, matching the starting value of newsPage.
				nameValuePair.add(new BasicNameValuePair("page", "1"));
				nameValuePair.add(new BasicNameValuePair("uid", Constants.uid));
				StringBuffer sb = null;
				sb = HttpUtil
						.getDataFromServer(
								"http://news.example/InsertToSql107/FootCollection.aspx",
								nameValuePair);
				Logger.d("test",
						"url==http://news.example/InsertToSql107/FootCollection.aspx"
								+ nameValuePair.toString());
				if (sb != null) {
					Logger.d("aaa", sb.toString());
					// Replaces the whole list reference from the worker thread; message 1 then
					// builds a new adapter over this new list.
					attentionBeans = ResolveJson.myFootPrintListParse(sb
							.toString());
					handler.sendEmptyMessage(1);
				} else {
					Logger.d("aaa", "sb=null");
					handler.sendEmptyMessage(2);
				}

			}
		};
		thread.start();
	}

	/**
	 * 开启dialog
	 */
	private void startProgressDialog() {
		if (progressDialog == null)
			progressDialog = CommonProgressDialog.createDialog(this);
		progressDialog.show();
	}

	/**
	 * 停止dialog
	 */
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
		case R.id.menu_delete:
			// Delete mode toggles only when there are rows, which also means an adapter already
			// exists to notify.
			if (attentionBeans == null || attentionBeans.size() == 0) {
				break;
			} else {
				if (!isdelete) {
					isdelete = true;
					delete_layout.setVisibility(View.VISIBLE);
					mAttentionAdapter.notifyDataSetChanged();
				} else {
					isdelete = false;
					delete_layout.setVisibility(View.GONE);
					mAttentionAdapter.notifyDataSetChanged();
				}
			}
			break;
		case R.id.bt_select:
			// isSelectAll mirrors the button's icon; each tap flips every bean's selected flag and
			// swaps the icon to match.
			if (isSelectAll) {
				isSelectAll = false;
				for (int i = 0; i < attentionBeans.size(); i++) {
					attentionBeans.get(i).setSelected(false);
				}
				mAttentionAdapter.notifyDataSetChanged();
				Drawable myImage = getResources().getDrawable(
						R.drawable.ic_unselect_all);
				bt_select.setCompoundDrawablesWithIntrinsicBounds(myImage, null,
						null, null);
			} else {
				isSelectAll = true;
				for (int i = 0; i < attentionBeans.size(); i++) {
					attentionBeans.get(i).setSelected(true);
				}
				mAttentionAdapter.notifyDataSetChanged();
				Drawable myImage = getResources().getDrawable(
						R.drawable.ic_select_all);
				bt_select.setCompoundDrawablesWithIntrinsicBounds(myImage, null,
						null, null);
			}
			break;
		case R.id.bt_delete:
			// Joins the IDs of the selected beans with commas, e.g. selected IDs 12 and 40 give
			// "12,40"; with nothing selected no request is sent.
			String id = "";
			for (int i = 0; i < attentionBeans.size(); i++) {
				if (attentionBeans.get(i).isSelected()) {
					if ("".equals(id)) {
						id = attentionBeans.get(i).getmID();
					} else {
						id = id + "," + attentionBeans.get(i).getmID();
					}
				}
			}
			// 调用删除接口，删除选择的关注项
			if (!"".equals(id)) {
				deleteLifeListData(id);
			}

			break;
		case R.id.bt_cancel:
			// Leaves delete mode but keeps each bean's selected flag as it was.
			isdelete = false;
			delete_layout.setVisibility(View.GONE);
			mAttentionAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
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

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// 获取更多数据
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Runs on the worker thread before the request; after the first page it becomes 2.
				newsPage++;
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair
						.add(new BasicNameValuePair("page", String
								.valueOf(newsPage)));
				nameValuePair.add(new BasicNameValuePair("uid", Constants.uid));
				StringBuffer sb = null;
				sb = HttpUtil
						.getDataFromServer(
								"http://news.example/InsertToSql107/FootCollection.aspx",
								nameValuePair);
				Logger.d("TAG",
						"http://news.example/InsertToSql107/FootCollection.aspx"
								+ nameValuePair.toString());

				Message msg;
				if (sb != null) {
					Logger.d("TAG", "sb==" + sb.toString());
					morList = ResolveJson.lifeInfoListParse(sb.toString());
					// A null or empty page ends paging: LASTPAGE only stops the footer animation.
					if (morList == null || morList.isEmpty()) {
						Moredata = false;
						msg = handler.obtainMessage(LASTPAGE);
						handler.sendMessage(msg);
					} else {
						msg = handler.obtainMessage(LISTADD, morList);
						handler.sendMessage(msg);
					}
				} else {
					Logger.d("TAG", "sb==null");
					msg = handler.obtainMessage(ADD_NET_ERROR,
							"网络不可用，请检查网络设置！");
					handler.sendMessage(msg);
				}

			}
		}).start();

	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Runs for every message, including paging messages that never showed a dialog;
			// stopProgressDialog ignores a null dialog.
			stopProgressDialog();
			switch (msg.what) {
			case 1:
				// An empty first page shows the prompt and hides both the grid container and the
				// delete bar.
				if (attentionBeans == null || attentionBeans.size() <= 0) {
					prompt_layout.setVisibility(View.VISIBLE);
					mPullToRefreshView.setVisibility(View.GONE);
					delete_layout.setVisibility(View.GONE);
				} else {
					mAttentionAdapter = new LifeInfoAdapter(getApplicationContext(),
							attentionBeans);
					mGridView.setAdapter(mAttentionAdapter);
					mGridView.setNumColumns(1);
					prompt_layout.setVisibility(View.GONE);
					mPullToRefreshView.setVisibility(View.VISIBLE);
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
			case LISTADD:// 列表中添加数据
				Moredata = true;
				mPullToRefreshView.onFooterRefreshComplete();
				// Appends to the same list the adapter wraps, so a notify is enough; an adapter is
				// built here only if none exists yet.
				attentionBeans.addAll((List<AttentionDataListBean>) msg.obj);
				if (mAttentionAdapter == null) {
					mAttentionAdapter = new LifeInfoAdapter(getApplicationContext(),
							attentionBeans);
					mGridView.setAdapter(mAttentionAdapter);
					mGridView.setNumColumns(1);
				} else {
					mAttentionAdapter.notifyDataSetChanged();
				}
				break;
			case LASTPAGE:
				// 刷新完毕
				mPullToRefreshView.onFooterRefreshComplete();
				break;
			case ADD_NET_ERROR:
				// 刷新完毕
				mPullToRefreshView.onFooterRefreshComplete();

				Toast.makeText(getApplicationContext(), (String) msg.obj,
						Toast.LENGTH_SHORT).show();
				Moredata = true;
				// Rolls back the worker's increment so the next pull asks for the same page, e.g.
				// a failed page 3 leaves newsPage at 2, and the next pull requests 3 again.
				newsPage--;
				break;
			case 7:// 删除关注后，刷新列表
				Toast.makeText(getApplicationContext(), "删除成功",
						Toast.LENGTH_SHORT).show();
				// Reloads from page 1 so the list matches the server after deletion; the
				// select-all state and icon are reset, but isdelete is left as it is.
				newsPage = 1;
				initListData();
				Drawable myImage1 = getResources().getDrawable(
						R.drawable.ic_unselect_all);
				bt_select.setCompoundDrawablesWithIntrinsicBounds(myImage1,
						null, null, null);
				isSelectAll = false;
				break;
			}
		};
	};

	/**
	 * Declared after the handler; field order does not matter here because the field is used only
	 * inside methods.
	 */
	private boolean isSelectAll = false;

	/**
	 * 删除选择的数目
	 * 
	 * @param id
	 */
	private void deleteLifeListData(final String id) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				// One parameter carries the whole comma-joined ID list built in onClick.
				nameValuePair.add(new BasicNameValuePair("id", id));
				StringBuffer sb = null;
				sb = HttpUtil
						.getDataFromServer(
								"http://news.example/InsertToSql107/DeLFootCollection.aspx",
								nameValuePair);
				Logger.d("test",
						"url==http://news.example/InsertToSql107/DeLFootCollection.aspx"
								+ nameValuePair.toString());
				if (sb != null) {
					Logger.d("aaa", sb.toString());
					String result = ResolveJson
							.uploadFocusCollectionResultParse(sb.toString());
					// An empty or "false" result sends 3, the failure toast; any other result
					// sends 7, which reloads the list.
					if ("".equals(result) || "false".equals(result)) {
						handler.sendEmptyMessage(3);
					} else {
						handler.sendEmptyMessage(7);
					}
				} else {
					Logger.d("aaa", "sb=null");
					// A network failure reuses code 2, which shows the prompt and the connection
					// toast.
					handler.sendEmptyMessage(2);
				}

			}
		};
		thread.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static flag, which would otherwise carry delete mode into the next instance.
		isdelete = false;
	}

}
