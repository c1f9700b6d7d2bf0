/*
 * Shows the reviews of one item, read from the "cargoid" intent extra, under five tab headers that
 * each pick a filter key from 0 to 4. Selecting a tab slides a cursor image under it and either
 * reuses that tab's cached list or fetches page 1 from the server with the tab's key. Requests run
 * on worker threads and report back through mHandler, which binds results to the list and updates
 * the tab counts. Scrolling to the footer, or tapping it after a network error, requests the next
 * page for the current key. Paging replies carry the key that asked for them, so replies for a tab
 * that is no longer active are dropped.
 */
package com.brinovia.news.ui;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brinovia.news.R;
import com.brinovia.news.adapter.ShoppingGoodsCommentAdapter;
import com.brinovia.news.domain.ShoppingCommentBean;
import com.brinovia.news.domain.ShoppingCommentsInfo;
import com.brinovia.news.utils.Constants;
import com.brinovia.news.utils.HttpUtil;
import com.brinovia.news.utils.Logger;
import com.brinovia.news.utils.ResolveJson;
import com.brinovia.news.views.CommonProgressDialog;
import com.brinovia.news.views.RefresListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ShoppingCommentActivity extends Activity implements
		View.OnClickListener {
	private CommonProgressDialog progressDialog = null;
	private TextView mTitleView;
	private RefresListView mlist;
	private ImageView mLeftView;
	private ShoppingGoodsCommentAdapter mAdapter;

	// 列表分页尾部
	private Button moreView;
	/**
	 * Footer row holding the "more" button and spinner; its list position is used to detect
	 * scrolling to the end.
	 */
	private View footerView;
	private ProgressBar progressView;

	/**
	 * Indicator image that setTab slides under the selected tab header.
	 */
	private ImageView cursor;
	/**
	 * Left margin in pixels that centers the cursor within one fifth of the screen width; set by
	 * InitImageView.
	 */
	private int offset = 0;
	private int bmpW;
	/**
	 * Index of the tab the cursor currently sits under; setTab animates away from it and then
	 * overwrites it.
	 */
	private int currIndex = 0;
	private TextView radio_a, radio_b, radio_c, radio_d, radio_e;
	private LinearLayout layout_view;
	/**
	 * Item id from the launching intent, sent as "cargoid" with every request.
	 */
	private String cargoid = "";
	/**
	 * List currently bound to the adapter; paging replies append to it.
	 */
	private List<ShoppingCommentBean> commentList;
	/**
	 * Per-tab caches for keys 0 to 4, filled by the first successful load of each tab and reused
	 * by setTab.
	 */
	private List<ShoppingCommentBean> qList;
	private List<ShoppingCommentBean> hList;
	private List<ShoppingCommentBean> zList;
	private List<ShoppingCommentBean> cList;
	private List<ShoppingCommentBean> sList;
	/**
	 * Latest extra page parsed on the worker thread in loadMoreData.
	 */
	private List<ShoppingCommentBean> morList;
	/**
	 * Gate for loading the next page; false while a page request is pending and after the last
	 * page.
	 */
	private boolean Moredata = true;
	/**
	 * Active tab index from 0 to 4, sent as the "key" parameter and compared with arg1 of paging
	 * replies.
	 */
	private int key = 0;

	/**
	 * Page last requested for the active tab; setTab resets it to 1.
	 */
	private int newsPage = 1;
	/**
	 * Message codes for paging replies; codes 1 and 2 come from initListData.
	 */
	private final int LISTADD = 4;
	private final int LASTPAGE = 5;
	private final int REFRESH_SHUFFING = 6;
	private final int ADD_MORE_NET_ERROR = 7;
	/**
	 * Per-tab totals as strings from the server; a value of "0" makes setTab show an empty list
	 * without a request.
	 */
	private String qCount = "";
	private String hCount = "";
	private String zCount = "";
	private String cCount = "";
	private String sCount = "";

	/**
	 * Written by the worker thread in initListData and read by mHandler once message 1 arrives.
	 */
	private ShoppingCommentsInfo info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping_comment_activity);
		cargoid = getIntent().getStringExtra("cargoid");
		initView();
		InitImageView();
		// First load is page 1 of key 0, the tab shown when the screen opens.
		initListData(cargoid, String.valueOf(newsPage), String.valueOf(0));

	}

	private void initView() {
		mLeftView = (ImageView) findViewById(R.id.left_view);
		mTitleView = (TextView) findViewById(R.id.title_view);
		mTitleView.setText("商品评价");
		mlist = (RefresListView) findViewById(R.id.mlist);

		radio_a = (TextView) findViewById(R.id.radio_a);
		radio_b = (TextView) findViewById(R.id.radio_b);
		radio_c = (TextView) findViewById(R.id.radio_c);
		radio_d = (TextView) findViewById(R.id.radio_d);
		radio_e = (TextView) findViewById(R.id.radio_e);

		mLeftView.setOnClickListener(this);
		radio_a.setOnClickListener(new TextViewOnClickListener(0));
		radio_b.setOnClickListener(new TextViewOnClickListener(1));
		radio_c.setOnClickListener(new TextViewOnClickListener(2));
		radio_d.setOnClickListener(new TextViewOnClickListener(3));
		radio_e.setOnClickListener(new TextViewOnClickListener(4));

		// These branches only log which of three states the first tab's text is in; nothing else
		// changes.
		if (radio_a.getText().toString() == null) {
			Logger.d("aaa", "=111111111111111111");
		} else if ("".equals(radio_a.getText().toString())) {
			Logger.d("aaa", "2222222222222");
		} else {
			Logger.d("aaa", "3333333333333333");
		}
		layout_view = (LinearLayout) findViewById(R.id.layout_view);

		// 实例化尾部布局
		footerView = this.getLayoutInflater().inflate(
				R.layout.listview_footer, null);
		moreView = (Button) footerView.findViewById(R.id.listview_foot_more);
		progressView = (ProgressBar) footerView
				.findViewById(R.id.listview_foot_progress);
		// The footer is added before any adapter is set, which older Android versions require for
		// addFooterView.
		mlist.addFooterView(footerView);

		moreView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				loadMoreData();
			}
		});
		// Not tappable until a page request fails, so a tap only serves as a retry.
		moreView.setClickable(false);

		mlist.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						// Forwarded so the custom list view's own scroll handling still runs.
						mlist.onScrollStateChanged(view, scrollState);
						boolean scrollEnd = false;
						// getPositionForView can throw when the footer is not attached; that case
						// counts as not at the end.
						try {
							if (view.getPositionForView(footerView) == view
									.getLastVisiblePosition())
								scrollEnd = true;
						} catch (Exception e) {
						}
						Logger.d("TAG", "===" + scrollEnd + "===" + Moredata);
						// Loads only when the footer is the last visible row and no page request
						// is pending.
						if (scrollEnd && Moredata) {
							loadMoreData();
						}
					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {
						mlist.onScroll(view, firstVisibleItem,
								visibleItemCount, totalItemCount);
					}

				});
	}

	private void InitImageView() // 标头变化
	{
		cursor = (ImageView) findViewById(R.id.cursor);
		// Width of the cursor drawable, used for both the centering margin and the tab step in
		// setTab.
		bmpW = BitmapFactory
				.decodeResource(getResources(), R.drawable.a).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels; // 获取分辨率宽度
		// For example a 1000 px wide screen and a 100 px image give (200 - 100) / 2 = 50 px.
		offset = (screenW / 5 - bmpW) / 2; // 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix); // 设置动画初始位置
	}

	/**
	 * Fetches one page of reviews for a key on a background thread and hands the outcome to
	 * mHandler as message 1 (parsed) or 2 (no response).
	 */
	private void initListData(final String cargoid, final String page,
			final String key) {
		// The dialog is dismissed by whichever message mHandler handles next.
		startProgressDialog();
		new Thread() {
			public void run() {
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("cargoid", cargoid));
				nameValuePair.add(new BasicNameValuePair("page", page));
				nameValuePair.add(new BasicNameValuePair("key", key));
				StringBuffer sb = HttpUtil.getDataFromServer(
						"http://www.shopnews.example/Shop/ShopCommList.aspx", nameValuePair);
				Logger.d("test", "url==http://www.shopnews.example/Shop/ShopCommList.aspx"
						+ nameValuePair.toString());
				if (sb != null) {
					Logger.d("aaa", "sb=" + sb.toString());
					// info is set before the message is sent, so the handler reads the parsed
					// result of this request.
					info = ResolveJson.shoppingCommentsListParse(sb.toString());
					// The key string travels as obj so the handler can store the result in that
					// tab's cache.
					Message msg = mHandler.obtainMessage(1, key);
					mHandler.sendMessage(msg);
				} else {
					Logger.d("aaa", "sb=null");
					Message msg = mHandler
							.obtainMessage(2);
					mHandler.sendMessage(msg);

				}
			}
		}.start();
	}

	/**
	 * Requests the next page for the current tab and replies with LISTADD, LASTPAGE or
	 * ADD_MORE_NET_ERROR, each tagged with the key in arg1.
	 */
	private void loadMoreData() {
		// Cleared before the thread starts so further scroll events cannot start a second request
		// for the same page.
		Moredata = false;
		moreView.setText(getString(R.string.foot_more_load));
		moreView.setVisibility(View.VISIBLE);
		progressView.setVisibility(View.VISIBLE);
		// Key and page are captured on the UI thread so the reply describes the request that was
		// actually made even if the tab changes meanwhile.
		final int reqKey = key;
		// Pre-increment: after page 1 is shown this requests page 2.
		final int page = ++newsPage;
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("cargoid", cargoid));
				nameValuePair.add(new BasicNameValuePair("page", String
						.valueOf(page)));
				nameValuePair.add(new BasicNameValuePair("key", String
						.valueOf(reqKey)));
				StringBuffer sb = HttpUtil.getDataFromServer(
						"http://www.shopnews.example/Shop/ShopCommList.aspx", nameValuePair);
				Logger.d("url", "===http://www.shopnews.example/Shop/ShopCommList.aspx"
						+ nameValuePair.toString());
				if (sb != null) {
					Logger.d("TAG", "sb==" + sb.toString());
					morList = ResolveJson.shoppingCommentsMoreListParse(sb
							.toString());
					// An empty or unparsable page is treated as the end of the list.
					if (morList != null && !morList.isEmpty()) {
						Message msg = mHandler.obtainMessage(LISTADD, reqKey, 0, morList);
						mHandler.sendMessage(msg);
					} else {
						Message msg = mHandler.obtainMessage(LASTPAGE, reqKey, 0);
						mHandler.sendMessage(msg);
					}

				} else {
					Logger.d("TAG", "sb==null");
					Message msg = mHandler
							.obtainMessage(ADD_MORE_NET_ERROR, reqKey, 0);
					mHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * Created on the UI thread as an Activity field, so handleMessage runs on the main thread
	 * where views may be touched.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Runs for every message, including paging replies that showed no dialog;
			// stopProgressDialog tolerates a null dialog.
			stopProgressDialog();
			switch (msg.what) {
			case 1: // 评论列表加载完成
				if (info != null
						&& "true".equals(info.getStatus())) {
					commentList = info.getCommentList();

					if (commentList.size() == 0) {
						mlist.setVisibility(View.GONE);
					} else {
						mlist.setVisibility(View.VISIBLE);
					}
					// obj holds the key string from initListData; "2" for example stores the list
					// in zList.
					if ("0".equals(String.valueOf(msg.obj))) {

						qList = info.getCommentList();

					} else if ("1".equals(String.valueOf(msg.obj))) {

						hList = info.getCommentList();

					} else if ("2".equals(String.valueOf(msg.obj))) {

						zList = info.getCommentList();

					} else if ("3".equals(String.valueOf(msg.obj))) {

						cList = info.getCommentList();

					} else if ("4".equals(String.valueOf(msg.obj))) {

						sList = info.getCommentList();

					}
					if ("".equals(radio_a.getText().toString())) {

					}

					// Counts are refreshed from every successful response, whichever tab asked.
					qCount = info.getqCount();
					hCount = info.gethCount();
					zCount = info.getzCount();
					cCount = info.getcCount();
					sCount = info.getsCount();

					radio_a.setText("全部评价\n" + qCount);
					radio_b.setText("好评\n" + hCount);
					radio_c.setText("中评\n" + zCount);
					radio_d.setText("差评\n" + cCount);
					radio_e.setText("有图\n" + sCount);

					setListAdapter();

					layout_view.setVisibility(View.VISIBLE);

				} else {
					// Empty first-tab text means no load has succeeded yet, so the whole tab area
					// stays hidden; otherwise an empty list is shown.
					if ("".equals(radio_a.getText().toString())) {
						layout_view.setVisibility(View.GONE);
					} else {
						commentList = new ArrayList<ShoppingCommentBean>();
						setListAdapter();
					}
					Toast.makeText(getApplicationContext(), "数据获取失败，请稍后重试",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 2: // 网络请求失败
				if ("".equals(radio_a.getText().toString())) {
					layout_view.setVisibility(View.GONE);
				} else {
					commentList = new ArrayList<ShoppingCommentBean>();
					setListAdapter();
				}

				Toast.makeText(getApplicationContext(), "数据获取失败，请稍后重试",
						Toast.LENGTH_SHORT).show();

				break;
			case LISTADD:
				// Replies for a tab other than the active one are ignored.
				if (msg.arg1 != key) break;
				// When setTab restored commentList from a tab cache it is that cache object, so
				// appended pages also grow the cache.
				commentList.addAll((List<ShoppingCommentBean>) msg.obj);
				// Reaching Constants.NewsPage ends paging even though this page had items.
				if (Constants.NewsPage == newsPage) {
					moreView.setText("最后一页");
					Moredata = false;
					progressView.setVisibility(View.GONE);
				} else {
					Moredata = true;
				}
				mAdapter.notifyDataSetChanged();
				break;

			case LASTPAGE:
				if (msg.arg1 != key) break;
				moreView.setText("最后一页");
				Moredata = false;
				progressView.setVisibility(View.GONE);
				mAdapter.notifyDataSetChanged();
				break;
			case ADD_MORE_NET_ERROR:
				if (msg.arg1 != key) break;
				moreView.setText("点击重新加载");
				moreView.setClickable(true);
				progressView.setVisibility(View.GONE);
				// Rolls back the increment from loadMoreData so the retry tap asks for the same
				// page again.
				newsPage--;
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_view:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Creates the dialog lazily; stopProgressDialog discards it, so each show after a stop uses a
	 * new dialog.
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

	/**
	 * 标头点击监听
	 */
	class TextViewOnClickListener implements View.OnClickListener {
		/**
		 * Tab index this header selects, fixed when the listener is built in initView.
		 */
		private int index = 0;

		public TextViewOnClickListener(int position) {
			index = position;
		}

		public void onClick(View v) {
			setTab(index);
		}
	}

	/**
	 * Switches to tab t: resets paging, slides the cursor from the current slot to slot t and
	 * shows that tab's list from cache, from a fetch, or empty when its count is "0".
	 */
	public void setTab(int t) {
		// One tab slot in pixels; with a 50 px margin and a 100 px image, one is 200, so slot 3
		// starts 600 px from slot 0.
		int one = offset * 2 + bmpW;

		int two = one * 2;// 偏移量
		int three = one * 3;
		int four = one * 4;
		Animation animation = null;
		// Selecting the tab that is already active does nothing.
		if (t != currIndex) {
			newsPage = 1;
			Moredata = true;
			moreView.setText(getString(R.string.foot_more_load));

			switch (t) {
			case 0:
				key = 0;
				if (currIndex == 1) {
					animation = new TranslateAnimation(one, 0, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, 0, 0, 0);
				} else if (currIndex == 3) {
					animation = new TranslateAnimation(three, 0, 0, 0);

				} else if (currIndex == 4) {
					animation = new TranslateAnimation(four, 0, 0, 0);
				}

				// A cached list is reused as is; only a tab never loaded triggers a request for
				// page 1.
				if (!"0".equals(qCount)) {
					if (qList == null) {
						initListData(cargoid, String.valueOf(newsPage),
								String.valueOf(t));
					} else {
						commentList = qList;
						setListAdapter();
					}
				} else {
					commentList = new ArrayList<ShoppingCommentBean>();
					setListAdapter();
				}

				break;
			case 1:
				key = 1;
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, one, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, one, 0, 0);
				} else if (currIndex == 3) {
					animation = new TranslateAnimation(three, one, 0, 0);
				} else if (currIndex == 4) {
					animation = new TranslateAnimation(four, one, 0, 0);
				}
				if (!"0".equals(hCount)) {
					if (hList == null) {
						initListData(cargoid, String.valueOf(newsPage),
								String.valueOf(t));
					} else {
						commentList = hList;
						setListAdapter();
					}
				} else {
					commentList = new ArrayList<ShoppingCommentBean>();
					setListAdapter();
				}

				break;
			case 2:
				key = 2;
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, two, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, two, 0, 0);
				} else if (currIndex == 3) {
					animation = new TranslateAnimation(three, two, 0, 0);
				} else if (currIndex == 4) {
					animation = new TranslateAnimation(four, two, 0, 0);
				}
				if (!"0".equals(zCount)) {
					if (zList == null) {
						initListData(cargoid, String.valueOf(newsPage),
								String.valueOf(t));
					} else {
						commentList = zList;
						setListAdapter();
					}
				} else {
					commentList = new ArrayList<ShoppingCommentBean>();
					setListAdapter();
				}

				break;
			case 3:
				key = 3;
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, three, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, three, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, three, 0, 0);
				} else if (currIndex == 4) {
					animation = new TranslateAnimation(four, three, 0, 0);
				}

				if (!"0".equals(cCount)) {
					if (cList == null) {
						initListData(cargoid, String.valueOf(newsPage),
								String.valueOf(t));
					} else {
						commentList = cList;
						setListAdapter();
					}
				} else {
					commentList = new ArrayList<ShoppingCommentBean>();
					setListAdapter();
				}

				break;
			case 4:
				key = 4;
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, four, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, four, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, four, 0, 0);
				} else if (currIndex == 3) {
					animation = new TranslateAnimation(three, four, 0, 0);
				}
				if (!"0".equals(sCount)) {
					if (sList == null) {
						initListData(cargoid, String.valueOf(newsPage),
								String.valueOf(t));
					} else {
						commentList = sList;
						setListAdapter();
					}
				} else {
					commentList = new ArrayList<ShoppingCommentBean>();
					setListAdapter();
				}

				break;
			default:
				break;
			}
			// currIndex changes only after the animation start point has been chosen from its old
			// value.
			currIndex = t;
			// Fill-after keeps the cursor at the target slot once the 150 ms slide ends.
			animation.setFillAfter(true);
			animation.setDuration(150);
			cursor.startAnimation(animation);
		}

	}

	/**
	 * Binds a new adapter over commentList each time, so any list swap is reflected, and hides the
	 * list when it is empty.
	 */
	private void setListAdapter() {
		mAdapter = new ShoppingGoodsCommentAdapter(getApplicationContext(),
				commentList);
		mlist.setAdapter(mAdapter);

		if (commentList.size() == 0) {
			mlist.setVisibility(View.GONE);
		} else {
			mlist.setVisibility(View.VISIBLE);
		}
	}
}
