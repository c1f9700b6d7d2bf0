/*
 * Shows a two-pane picker, with groups on the left and the children of the selected group on the
 * right, loaded once from a server. onCreate sets the layout and calls initView, which shows a
 * progress dialog and starts initData on a worker thread. That thread fetches and parses the
 * response into depthInfo, depthGroupList and depthChildList, then posts 1 on success or 2 on
 * failure to the handler. The handler dismisses the dialog and then either builds both adapters on
 * the UI thread or shows a toast. The child adapter always receives the whole child list plus the
 * index of the selected group.
 */
package com.brinovia.news.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.brinovia.news.R;
import com.brinovia.news.adapter.DepthItemChildAdapter;
import com.brinovia.news.adapter.DepthItemGroupAdapter;
import com.brinovia.news.database.DeptDataBaseService;
import com.brinovia.news.domain.DepthChildBean;
import com.brinovia.news.domain.DepthInfo;
import com.brinovia.news.fragment.DepthFragment;
import com.brinovia.news.utils.HttpUtil;
import com.brinovia.news.utils.Logger;
import com.brinovia.news.utils.ResolveJson;
import com.brinovia.news.views.CommonProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class DepthItemActivity extends Activity {

	private ListView groupListView, childListView;
	private DepthItemGroupAdapter groupAdapter;
	private DepthItemChildAdapter childAdapter;

	private CommonProgressDialog mProgressDialog;

	private ImageView backIcon;

	private DepthItemActivity mContext = this;
	List<DepthChildBean> depthGroupList = new ArrayList<DepthChildBean>();
	List<List<DepthChildBean>> depthChildList = new ArrayList<List<DepthChildBean>>();
	DepthInfo depthInfo = new DepthInfo();
	private DeptDataBaseService deptService;

	/**
	 * Created when the activity is constructed, so it is bound to the main looper, and worker
	 * threads use it to reach the views; the dialog is dismissed before either code is handled.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			dissmissDialog();
			switch (msg.what) {
			case 1:
				updateView();
				break;
			case 2:
				Toast.makeText(mContext, "数据获取失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		};
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.depth_item_activity);
		getWindow().setWindowAnimations(0);
		// Set unconditionally on open, even if loading later fails.
		DepthFragment.refresh = true;
		initView();
	}

	private void initData() {
		new Thread() {
			public void run() {
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				// The request carries no parameters; a null buffer means the fetch failed.
				StringBuffer sb = HttpUtil.getDataFromServer("http://news.example/InsertToSql/SubscribeType.aspx", nameValuePair);
				Logger.d("url", "http://news.example/InsertToSql/SubscribeType.aspx" + nameValuePair.toString());
				if (sb != null) {
					Logger.println("===" + sb.toString());
					// These fields are reassigned on the worker thread and only sent to the
					// handler afterwards, so updateView reads the parsed lists.
					depthInfo = ResolveJson.depthItemParse(sb.toString(), mContext);
					depthGroupList = depthInfo.getDepthGroupList();
					depthChildList = depthInfo.getDepthChildList();
					// A response that parses to no groups is reported like a network failure, so
					// updateView never runs with an empty group list.
					if (depthGroupList == null || depthGroupList.size() == 0) {
						handler.sendEmptyMessage(2);
					} else {
						handler.sendEmptyMessage(1);
					}
				} else {
					handler.sendEmptyMessage(2);
				}
			};
		}.start();
	}

	private void initView() {
		groupListView = (ListView) findViewById(R.id.listView1);
		backIcon = (ImageView) findViewById(R.id.back_icon);
		groupListView.setDividerHeight(0);
		// The dialog is shown before the worker starts, so the handler's dismiss finds it showing.
		startProgressDialog();

		initData();

		backIcon.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@SuppressWarnings("deprecation")
	private void updateView() {
		groupAdapter = new DepthItemGroupAdapter(mContext, depthGroupList);
		// Group 0 is preselected to match the child adapter built for index 0 at the end of this
		// method.
		groupAdapter.setSelectedPosition(0);// 设置初始化选中项为0
		groupListView.setAdapter(groupAdapter);

		groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				groupAdapter.setSelectedPosition(position);
				// Invalidating redraws the group rows so the highlight moves, and a new child
				// adapter is then built for the clicked index and swapped in.
				groupAdapter.notifyDataSetInvalidated();
				childAdapter = new DepthItemChildAdapter(getApplicationContext(), depthChildList, position);

				childListView = (ListView) findViewById(R.id.listView2);
				childListView.setDividerHeight(0);
				childListView.setDivider(null);
				childListView.setAdapter(childAdapter);
			}
		});
		// The first child pane shows group 0, in step with the selection set above.
		childAdapter = new DepthItemChildAdapter(getApplicationContext(), depthChildList, 0);
		childListView = (ListView) findViewById(R.id.listView2);
		childListView.setDividerHeight(0);
		childListView.setDivider(null);
		childListView.setAdapter(childAdapter);
	}

	public void startProgressDialog() {
		// Created lazily, because dissmissDialog nulls the field and a later call must build a
		// fresh dialog.
		if (mProgressDialog == null) {
			mProgressDialog = CommonProgressDialog.createDialog(this);
		}
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	public void dissmissDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics sessions are opened here and closed in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
