/*
 * Shows one user's followed list or fans list in a pull-to-refresh list with a load-more footer,
 * and lets the viewer follow or unfollow each entry. The intent supplies type, uid and the two
 * starting counts. getListData fetches page 1 on a worker thread, and reaching the footer fetches
 * later pages. Every worker reports back through mHandler, which alone touches views and the
 * shared lists. type drives the request key and which counter and backing list get updated, so it
 * must be set before getListData runs.
 */
package com.brinovia.news.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brinovia.news.R;
import com.brinovia.news.domain.CommentsChildBean;
import com.brinovia.news.smartimage.CornerSmartImageView;
import com.brinovia.news.utils.Constants;
import com.brinovia.news.utils.HttpUtil;
import com.brinovia.news.utils.Logger;
import com.brinovia.news.utils.NetworkUtil;
import com.brinovia.news.utils.ResolveJson;
import com.brinovia.news.views.RefresListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UserCareFunsActivity extends Activity implements View.OnClickListener {

	private RefresListView mListView;
	private UserCareFunsAdapter mlistAdapter;
	/**
	 * careListBeans and funListBeans hold a copy of the last shown list for each type; they are
	 * refilled from adapterListBeans whenever a page arrives.
	 */
	private List<CommentsChildBean> careListBeans = new ArrayList<CommentsChildBean>();
	private List<CommentsChildBean> funListBeans = new ArrayList<CommentsChildBean>();
	private List<CommentsChildBean> morList = new ArrayList<CommentsChildBean>();
	/**
	 * The adapter's backing list. REFRESH_TEXT hands this same object to a new adapter, so rows
	 * appended to it by LISTADD appear after notifyDataSetChanged.
	 */
	private List<CommentsChildBean> adapterListBeans = new ArrayList<CommentsChildBean>();
	private TextView care_num, funs_num, care_text, funs_text;// 关注和粉丝的文本
	private ImageButton returnBtn;
	private LinearLayout layout_care, layout_funs;
	private String type = "";// 是关注还是粉丝
	private View footerView; // 加载更多view
	private Button moreView;
	private ProgressBar progressView;
	/**
	 * Message codes sent from worker threads to mHandler; only the switch in handleMessage gives
	 * them meaning.
	 */
	private final int REFRESH_TEXT = 1, NET_ERROR = 2, OBREFRESH = 3,
			LISTADD = 4, LASTPAGE = 5, ADD_NET_ERROR = 6, CARE_FRIEND = 7;
	/**
	 * Guard for load-more: it is set false before a page request starts, so further scrolls start
	 * no second request, and it goes back to true only when a handler case allows more pages.
	 */
	private boolean Moredata = true; // 是否判断加载更多
	/**
	 * The page number last requested; it is reset to 1 on a fresh list and rolled back when a
	 * load-more fails.
	 */
	private int newsPage = 1;
	private String uid = "";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_care_funs_activity);
		// type and uid come from the caller. type "1" selects the care list and any other value
		// the fans list; uid is the user whose lists are shown.
		type = getIntent().getStringExtra("type");
		uid = getIntent().getStringExtra("uid");
		initView();
		setIntentData(type);
		getListData(type);
	}

	private void initView() {
		mListView = (RefresListView) findViewById(R.id.Tianxialistview);
		returnBtn = (ImageButton) findViewById(R.id.return_btn);
		care_num = (TextView) findViewById(R.id.care_num);
		care_text = (TextView) findViewById(R.id.care_text);
		funs_num = (TextView) findViewById(R.id.funs_num);
		funs_text = (TextView) findViewById(R.id.funs_text);
		layout_care = (LinearLayout) findViewById(R.id.layout_care);
		layout_funs = (LinearLayout) findViewById(R.id.layout_funs);
		footerView = getLayoutInflater().inflate(R.layout.listview_footer, null);
		moreView = (Button) footerView.findViewById(R.id.listview_foot_more);
		progressView = (ProgressBar) footerView.findViewById(R.id.listview_foot_progress);
		mListView.addFooterView(footerView);

		returnBtn.setOnClickListener(this);
		layout_care.setOnClickListener(this);
		layout_funs.setOnClickListener(this);

		// The counts start as the caller's strings and are replaced by the loaded list sizes once
		// data arrives.
		care_num.setText(getIntent().getStringExtra("care"));
		funs_num.setText(getIntent().getStringExtra("funs"));

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> view, final View fatherview,
					int position, long id) {
				// Position 0 and the footer row open nothing.
				if (position == 0 || fatherview == footerView) {
					// 第一项不动作
				} else {
					CommentsChildBean mcom = (CommentsChildBean) view
							.getItemAtPosition(position);
					if (mcom == null) {
						return;
					}
					String uid = "";
					// Which bean field holds the other user's id depends on the list: getUserID on
					// the fans list ("0"), getCareID otherwise.
					if ("0".equals(type)) {
						uid = mcom.getUserID();
					} else {
						uid = mcom.getCareID();
					}
					String nickname = mcom.getNickName();
					String icon = mcom.getImagePath();
					String content = mcom.getC_Content();
					Intent intent = new Intent();
					// When the entry is the signed-in user, the own profile screen opens instead
					// of the other-user screen.
					if (Constants.uid.equals(uid)) {
						intent.setClass(getApplicationContext(),
								UserCenterActivity.class);
					} else {
						intent.setClass(getApplicationContext(),
								UserCenterOthersActivity.class);
					}
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("uid", uid);
					intent.putExtra("nickname", nickname);
					intent.putExtra("icon", icon);
					intent.putExtra("content", content);
					startActivity(intent);
				}
			}
		});
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Scroll events go to RefresListView first so its own scroll handling still sees
				// them.
				mListView.onScrollStateChanged(view, scrollState);
				// 判断滚动到底部
				boolean scrollEnd = false;
				try {
					// The bottom is reached when the footer is the last visible row; any exception
					// leaves scrollEnd false, so no load starts.
					if (view.getPositionForView(footerView) == view
							.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
				}
				Logger.d("TAG", "===" + scrollEnd + "===" + Moredata);
				if (scrollEnd && Moredata) {
					// Clearing Moredata here, on the main thread, blocks repeat loads until
					// mHandler answers.
					Moredata = false;

					moreView.setText(getString(R.string.foot_more_load));

					moreView.setVisibility(View.VISIBLE);
					progressView.setVisibility(View.VISIBLE);
					// The incremented page is copied into a final local, so the worker sends the
					// number current at this scroll; for example, newsPage 1 becomes 2 and page 2
					// is requested.
					newsPage = newsPage + 1;
					final int page = newsPage;
					new Thread(new Runnable() {
						public void run() {
							List<NameValuePair> nameValuePair = new ArrayList();
							nameValuePair.add(new BasicNameValuePair("uid",
									uid));
							nameValuePair.add(new BasicNameValuePair("key",
									type));
							nameValuePair.add(new BasicNameValuePair("userid",
									Constants.uid));
							nameValuePair.add(new BasicNameValuePair("page",
									String.valueOf(page)));
							StringBuffer sb = HttpUtil.getDataFromServer(
									"http://news-api.example/InsertToSql/CareAndFuns.aspx",
									nameValuePair);
							Logger.d("TAG", "aa==" + nameValuePair.toString());
							if (sb != null) {
								Logger.d("TAG", "sb==" + sb.toString());
								morList = ResolveJson.careListParse(sb
										.toString());
								// A null or empty parse counts as the end of the data (LASTPAGE),
								// not as an error.
								if (morList != null && !morList.isEmpty()) {
									Message msg = mHandler
											.obtainMessage(LISTADD, morList);
									mHandler.sendMessage(msg);
								} else {
									Message msg = mHandler
											.obtainMessage(LASTPAGE);
									mHandler.sendMessage(msg);
								}
							} else {
								Logger.d("TAG", "sb==null");
								// A null response means the request failed; ADD_NET_ERROR undoes
								// the page increment.
								Message msg = mHandler
										.obtainMessage(ADD_NET_ERROR,
												"网络不可用，请检查网络设置！");
								mHandler.sendMessage(msg);
							}
						}
					}).start();
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				mListView.onScroll(view, firstVisibleItem, visibleItemCount,
						totalItemCount);
			}
		});
	}

	/**
	 * Marks the active tab in red and the other in black: type "1" marks the care counter and
	 * anything else the fans counter.
	 */
	private void setIntentData(String type) {
		if ("1".equals(type)) {
			care_num.setTextColor(Color.RED);
			care_text.setTextColor(Color.RED);
			funs_num.setTextColor(Color.BLACK);
			funs_text.setTextColor(Color.BLACK);
		} else {
			funs_num.setTextColor(Color.RED);
			funs_text.setTextColor(Color.RED);
			care_num.setTextColor(Color.BLACK);
			care_text.setTextColor(Color.BLACK);
		}
	}

	/**
	 * Fetches page 1 for key on a worker thread and stores the parse in adapterListBeans before
	 * posting REFRESH_TEXT, from which mHandler rebuilds the adapter. With no network it posts
	 * NET_ERROR directly, so the toast still shows from the main thread.
	 */
	private void getListData(final String key) {
		if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			new Thread() {
				public void run() {
					List<NameValuePair> nameValuePair = new ArrayList();
					nameValuePair.add(new BasicNameValuePair("uid", uid));
					nameValuePair.add(new BasicNameValuePair("key", key));
					nameValuePair.add(new BasicNameValuePair("userid",
							Constants.uid));
					nameValuePair.add(new BasicNameValuePair("page", "1"));
					StringBuffer sb = HttpUtil
							.getDataFromServer(
									"http://news-api.example/InsertToSql/CareAndFuns.aspx",
									nameValuePair);
					Logger.d(
							"TAG",
							"sb==http://news-api.example/InsertToSql/CareAndFuns.aspx"
									+ nameValuePair.toString());
					if (sb != null) {
						Logger.d("TAG", "sb==" + sb.toString());
						adapterListBeans = ResolveJson
								.careListParse(sb.toString());
						Message msg = mHandler
								.obtainMessage(REFRESH_TEXT);
						mHandler.sendMessage(msg);
					} else {
						Logger.d("TAG", "sb==null");
						Message msg = mHandler.obtainMessage(NET_ERROR,
								"网络不太给力，请稍后重试");
						mHandler.sendMessage(msg);
					}
				}
			}.start();
		} else {
			Message msg = mHandler.obtainMessage(NET_ERROR, "请检查网络连接后重试");
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Created with the activity on the main thread, so every case runs there; the footer progress
	 * bar is hidden first for any message.
	 */
	private Handler mHandler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			progressView.setVisibility(View.GONE);
			switch (msg.what) {
			// A follow toggle finished; only the string "true" triggers a full reload of page 1,
			// which redraws the row labels.
			case CARE_FRIEND:
				String result = (String) msg.obj;
				if ("true".equals(result)) {
					getListData(type);
				}
				break;
			case REFRESH_TEXT:
				// A fresh first page: a new adapter replaces the old one, and the active counter
				// shows the number of loaded rows.
				newsPage = 1;
				if (adapterListBeans != null) {
					mlistAdapter = new UserCareFunsAdapter(
							getApplicationContext(), adapterListBeans);
					mListView.setAdapter(mlistAdapter);
					if ("1".equals(type)) {
						careListBeans.clear();
						careListBeans.addAll(adapterListBeans);
						care_num.setText(adapterListBeans.size() + "");
					} else {
						funListBeans.clear();
						funListBeans.addAll(adapterListBeans);
						funs_num.setText(adapterListBeans.size() + "");
					}
					Moredata = true;
					// Fewer than 15 rows means no further page is tried; for example, 12 rows
					// leave Moredata false while exactly 15 keep it true.
					if (adapterListBeans.size() < 15) {
						Moredata = false;
					}
				} else {
					// A null parse turns off load-more and leaves the previous adapter in place.
					Moredata = false;
				}
				break;
			case LISTADD:
				// Appends the new page to the shared list, so the counter then shows the total
				// rows loaded so far, not a server total.
				adapterListBeans.addAll((List<CommentsChildBean>) msg.obj);
				Moredata = true;
				if ("1".equals(type)) {
					careListBeans.clear();
					careListBeans.addAll(adapterListBeans);
					care_num.setText(adapterListBeans.size() + "");
				} else {
					funListBeans.clear();
					funListBeans.addAll(adapterListBeans);
					funs_num.setText(adapterListBeans.size() + "");
				}
				if (adapterListBeans.size() < 15) {
					Moredata = false;
				}
				mlistAdapter.notifyDataSetChanged();
				moreView.setVisibility(View.GONE);
				break;
			case NET_ERROR:
				Toast.makeText(getApplicationContext(), (String) msg.obj,
						Toast.LENGTH_SHORT).show();
				moreView.setVisibility(View.GONE);
				break;
			// No more rows: Moredata stays false for this list until a later REFRESH_TEXT sets it
			// again.
			case LASTPAGE:
				Moredata = false;
				moreView.setText("最后一页");
				moreView.setVisibility(View.GONE);
				break;
			case ADD_NET_ERROR:
				Toast.makeText(getApplicationContext(), (String) msg.obj,
						Toast.LENGTH_SHORT).show();
				moreView.setVisibility(View.GONE);
				Moredata = true;
				// Rolls back the page so the next scroll asks for the same page again; for
				// example, a failed page 3 sets newsPage back to 2, and the retry requests 3.
				newsPage = newsPage - 1;
				break;
			default:
				break;
			}
		}

	};

	protected void onResume() {
		super.onResume();
		// Every resume reloads page 1. On first start this runs right after the request from
		// onCreate, so two page-1 requests go out.
		getListData(type);
		MobclickAgent.onResume(this);
	}

	/**
	 * Binds CommentsChildBean rows to user_care_funs_item views and sends follow toggles from each
	 * row's button; it reads the outer type and posts to the outer mHandler.
	 */
	public class UserCareFunsAdapter extends BaseAdapter {

		private List<CommentsChildBean> mNewsListContent;
		private LayoutInflater mlayoutInflater;
		private Context mContext;
		String CommentsID, reviewContent;
		EditText mPopEdit;

		int groupPosition;

		public UserCareFunsAdapter(Context context,
				List<CommentsChildBean> mNewsListContent) {
			super();
			mContext = context;
			this.mNewsListContent = mNewsListContent;
			mlayoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {

			return mNewsListContent.size();
		}

		@Override
		public Object getItem(int position) {

			return mNewsListContent.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder viewHolder = null;
			// A row is inflated only when no recycled view is given; recycled rows reuse the
			// ViewHolder stored in their tag.
			if (convertView == null) {
				convertView = mlayoutInflater.inflate(
						R.layout.user_care_funs_item, null);
				viewHolder = new ViewHolder();
				viewHolder.userIcon = (CornerSmartImageView) convertView
						.findViewById(R.id.user_center_icon);
				viewHolder.nickName = (TextView) convertView
						.findViewById(R.id.user_comment_nickname);
				viewHolder.content = (TextView) convertView
						.findViewById(R.id.user_comment_reply_content);
				viewHolder.bt_care_friends = (TextView) convertView
						.findViewById(R.id.bt_care_friends);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// getIscare picks the button: "0" shows a red follow label, "1" followed, "2" mutual,
			// and "-1" hides it. Any other value leaves a recycled row's previous look in place.
			if ("0".equals(mNewsListContent.get(position).getIscare())) {
				viewHolder.bt_care_friends.setText("关注");
				viewHolder.bt_care_friends.setTextColor(Color.RED);
				viewHolder.bt_care_friends
						.setBackgroundResource(R.drawable.diy_tag_bg_hong);
				viewHolder.bt_care_friends.setVisibility(View.VISIBLE);
			} else if ("1".equals(mNewsListContent.get(position).getIscare())) {
				viewHolder.bt_care_friends.setText("已关注");
				viewHolder.bt_care_friends
						.setBackgroundResource(R.drawable.game_tag_up);
				viewHolder.bt_care_friends.setVisibility(View.VISIBLE);
				viewHolder.bt_care_friends.setTextColor(Color.BLACK);
			} else if ("2".equals(mNewsListContent.get(position).getIscare())) {
				viewHolder.bt_care_friends
						.setBackgroundResource(R.drawable.game_tag_up);
				viewHolder.bt_care_friends.setText("相互关注");
				viewHolder.bt_care_friends.setVisibility(View.VISIBLE);
				viewHolder.bt_care_friends.setTextColor(Color.BLACK);
			} else if ("-1".equals(mNewsListContent.get(position).getIscare())) {
				viewHolder.bt_care_friends.setVisibility(View.INVISIBLE);
			}
			viewHolder.userIcon.setImageUrl(mNewsListContent.get(position)
					.getImagePath(), R.drawable.before_login_icon);
			viewHolder.nickName.setText(mNewsListContent.get(position)
					.getNickName());
			viewHolder.content.setText(mNewsListContent.get(position)
					.getC_Content());
			// A new listener is set on each bind so that it captures this row's position.
			viewHolder.bt_care_friends
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// Rows in state "1" or "2" send key "0" and any other state sends key
							// "1". The id field is chosen by type, as in the item click.
							if ("1".equals(mNewsListContent.get(position)
									.getIscare())
									|| "2".equals(mNewsListContent.get(position)
											.getIscare())) {
								if ("0".equals(type)) {
									setCare("0", mNewsListContent
											.get(position).getUserID());
								} else {
									setCare("0", mNewsListContent
											.get(position).getCareID());
								}
							} else {
								if ("0".equals(type)) {
									setCare("1", mNewsListContent
											.get(position).getUserID());
								} else {
									setCare("1", mNewsListContent
											.get(position).getCareID());
								}
							}
						}
					});

			return convertView;
		}

		/**
		 * Posts the signed-in uid, the target careid and key on a worker thread and hands the
		 * parsed result to CARE_FRIEND. With no network or a null response nothing is posted, so
		 * no reload or toast follows.
		 */
		private void setCare(final String key, final String uid) {
			if (NetworkUtil.isNetworkAvailable(mContext)) {
				new Thread(new Runnable() {
					@Override
					public void run() {

						List<NameValuePair> nameValuePair = new ArrayList();
						nameValuePair.add(new BasicNameValuePair("uid",
								Constants.uid));
						nameValuePair.add(new BasicNameValuePair("careid", uid));
						nameValuePair.add(new BasicNameValuePair("key", key));
						StringBuffer sb = HttpUtil
								.getDataFromServer(
										"http://news-api.example/InsertToSql/Care.aspx",
										nameValuePair);
						Logger.d(
								"TAG",
								"sb==http://news-api.example/InsertToSql/Care.aspx"
										+ nameValuePair.toString());
						if (sb != null) {
							Logger.d("TAG", "sb==" + sb.toString());
							String text = ResolveJson.careFriendParse(sb
									.toString());
							Message msg = mHandler.obtainMessage(CARE_FRIEND,
									text);
							mHandler.sendMessage(msg);
						}
					}
				}).start();
			}
		}

		private class ViewHolder {
			CornerSmartImageView userIcon;
			TextView nickName, content, bt_care_friends;
		}

	}

	/**
	 * Switching tabs sets type, recolours the counters, empties the shown list and refreshes the
	 * adapter at once, so old rows vanish before the reload arrives.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_btn:
			finish();
			break;
		case R.id.layout_care:
			type = "1";
			setIntentData(type);
			adapterListBeans.clear();
			if (mlistAdapter != null) {
				mlistAdapter.notifyDataSetChanged();
			}
			getListData(type);
			break;
		case R.id.layout_funs:
			type = "0";
			setIntentData(type);
			adapterListBeans.clear();
			if (mlistAdapter != null) {
				mlistAdapter.notifyDataSetChanged();
			}
			getListData(type);
			break;
		default:
			break;
		}
	}

	/**
	 * Paired with MobclickAgent.onResume in onResume so each visit is recorded as a start and an
	 * end.
	 */
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
