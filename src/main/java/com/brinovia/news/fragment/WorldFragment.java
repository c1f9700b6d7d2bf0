/*
 * Shows one news category as a pull-to-refresh list, with a carousel of featured pictures as a
 * list header and a footer button for loading more pages. Network requests run on plain background
 * threads (initial load, refresh, load-more, carousel). Each one writes its parsed result into a
 * field and then posts a message code to mHandler, which updates adapters, footer and progress
 * views on the main thread. The category in `type` and the page counter `newsPage` are shared by
 * these requests, and updateArticleView changes the category and restarts both loads. A separate
 * image is slid off screen three seconds after it is shown, through a delayed ANIMATION message.
 */
package com.brinovia.news.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.artifex.mupdfdemo.MuPDFActivity;
import com.brinovia.news.R;
import com.brinovia.news.adapter.ImageAdapter;
import com.brinovia.news.adapter.NewsListViewAdapter;
import com.brinovia.news.domain.NewsBean;
import com.brinovia.news.ui.NewsDetailsActivity;
import com.brinovia.news.utils.Constants;
import com.brinovia.news.utils.HttpUtil;
import com.brinovia.news.utils.Logger;
import com.brinovia.news.utils.NetworkUtil;
import com.brinovia.news.utils.ResolveJson;
import com.brinovia.news.utils.Util;
import com.brinovia.news.views.ChildViewPager;
import com.brinovia.news.views.RefresListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @Description: 分类碎片显示界面
 */
@SuppressLint({ "NewApi", "ValidFragment" })
public class WorldFragment extends Fragment {
	// Message codes for mHandler.
	private final int REFRESH_TEXT = 0x01;
	private final int NET_ERROR = 0x02;
	private final int OBREFRESH = 0x03;
	private final int LISTADD = 0x04;
	private final int LASTPAGE = 0x05;
	private final int REFRESH_SHUFFING = 0x06;
	private final int ADD_MORE_NET_ERROR = 0x07;
	// ANIMATION is only ever posted with a 3000 ms delay, from onCreateView and from refushImage.
	private final int ANIMATION = 0x08;
	private Context mContext;

	private View view;

	private ViewGroup group;
	private ImageView imageView;
	ImageView imageViewaa;
	ImageView imageView2;
	private ImageView[] imageViewPics;
	// Static, so it is shared by every instance of this fragment. getData and the refresh thread
	// replace it, and LISTADD appends to it; a replacement only shows after the handler builds a
	// new adapter on it.
	public static List<NewsBean> newsBeansList = new ArrayList<NewsBean>(); // 主界面实体类
	// Static. Replaced by getShufflingPicData, reset to an empty list by updateArticleView, and
	// read by the carousel tap handler and the page listener.
	public static List<NewsBean> shufflingPicBeans = new ArrayList<NewsBean>(); // 轮播实体类

	private TextView shuffingTitle;
	private RefresListView mListView;

	// Last selected carousel page; showpic sets it to 5000 modulo the picture count, and
	// updateArticleView resets it to 0.
	private int currentItem = 0;
	private ChildViewPager homeViewPager;
	private View headerView;

	private NewsListViewAdapter newsListViewAdapter;
	private ImageAdapter imageAdapter;
	private List<NewsBean> morList = new ArrayList<NewsBean>();
	// 1-based number of the last page requested. loadMoreData increments it, ADD_MORE_NET_ERROR
	// rolls it back, and OBREFRESH and updateArticleView reset it to 1.
	private int newsPage = 1;
	// Gate for scroll-triggered loading. loadMoreData clears it at start, and LISTADD (unless on
	// the last page) or OBREFRESH sets it again.
	private boolean Moredata = true;
	private View footerView;
	private Button moreView;
	private ProgressBar progressView;
	private ProgressBar classifyProgressBar;

	// Category id sent as the newsType parameter; updateArticleView maps position 18 to this same
	// default value.
	private String type = "1001";
	private String TAG = "WorldFragment";
	

	private Activity activity;
	/**
	 * popupwindow
	 */
	private PopupWindow mPopupWindow;
	private View mSetPopupView;
	// Set by refushImage and cleared when the slide-out animation ends, so only one delayed
	// ANIMATION is pending at a time.
	private boolean isShowing = false;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public void onAttach(Activity activity) {
		// Kept because onCreateView takes the application context from it.
		this.activity = activity;
		super.onAttach(activity);
	}

	@SuppressLint("CutPasteId")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Overwritten a few lines below with the application context. Activities started from that
		// context need FLAG_ACTIVITY_NEW_TASK, which is why the intents below add it.
		mContext = inflater.getContext();

		view = inflater.inflate(R.layout.world_fragment, null, false);
		// 获取上下文
		mContext = activity.getApplicationContext();

		// Inflated without a parent; it is added to the list only in REFRESH_SHUFFING, once
		// carousel pictures have arrived.
		headerView = inflater.inflate(R.layout.main_fragment_head, null);
		group = (ViewGroup) headerView.findViewById(R.id.home_guide_img_layout);
		headViewLayout = (LinearLayout) headerView.findViewById(R.id.home_guide_img_layout);
		shuffingTitle = (TextView) headerView.findViewById(R.id.shuffing_title);
		homeViewPager = (ChildViewPager) headerView.findViewById(R.id.home_viewpager);

		footerView = inflater.inflate(R.layout.listview_footer, null);
		moreView = (Button) footerView.findViewById(R.id.listview_foot_more);
		progressView = (ProgressBar) footerView.findViewById(R.id.listview_foot_progress);

		mListView = (RefresListView) view.findViewById(R.id.Tianxialistview);
		classifyProgressBar = (ProgressBar) view.findViewById(R.id.classify_pb);

		// The footer is added before any adapter is set, which older ListView versions require.
		mListView.addFooterView(footerView);
		
		//加载popwindow
		imageViewaa= (ImageView) view.findViewById(R.id.imageView1);
		imageView2 = (ImageView) view.findViewById(R.id.imageView2);
		
		// Schedules the first slide-out of imageView2 three seconds after the view is created.
		mHandler.sendEmptyMessageDelayed(ANIMATION, 3000);
		
		//点击popwindow
		imageViewaa.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initPopupWindow(); // 实例化popupwindow
				// 计算popwindow位置
				int[] location = new int[2];
				// Screen coordinates of the anchor's top-left corner. They are passed with gravity
				// 0, so the popup's corner is placed at that point.
				imageViewaa.getLocationOnScreen(location);
				if (mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				} else {
					mPopupWindow.showAtLocation(imageViewaa, 0, location[0], location[1]);
				}

			}
		});
		
		imageView2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), MuPDFActivity.class);
				startActivity(intent);
				// Hides the image after opening the reader; refushImage can show it again.
				imageView2.setVisibility(View.GONE);
			}
		});
		// The two loads run on independent threads, so REFRESH_TEXT and REFRESH_SHUFFING may
		// arrive in either order.
		getData();
		getShufflingPicData(type);

		setListener();

		/**
		 * 给对应的上拉点击加载添加监听
		 */
		moreView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadMoreData();

			}
		});
		// Stays unclickable until a load-more fails; ADD_MORE_NET_ERROR then makes it a retry
		// button.
		moreView.setClickable(false);
		return view;
	}

	/**
	 * 给对应的界面添加监听
	 */
	private void setListener() {
		homeViewPager.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {

			@Override
			public void onSingleTouch() {
				// 轮播图片点击事件，打开新闻详情
				int position = homeViewPager.getCurrentItem() % shufflingPicBeans.size();
				// The pager item is reduced modulo the picture count, e.g. item 4 with 3 pictures
				// gives position 1. The whole carousel list is passed so the detail screen can
				// page through it, with listType "1" marking carousel entries.
				Intent intent = new Intent(mContext, NewsDetailsActivity.class);
				intent.putExtra("listobj", (Serializable) shufflingPicBeans);
				intent.putExtra("pageNum", position);
				intent.putExtra("listType", "1");
				intent.putExtra("typeNews", type);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		});

		// 滚动listView监听事件
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			// 当滚动状态发生改变时调用，这里只调用一遍，当滚动结束时
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// Forwards the scroll state so RefresListView's own pull-to-refresh tracking keeps
				// working.
				mListView.onScrollStateChanged(view, scrollState);

				boolean needLoad = false;
				try {
					// True when the footer is the last visible row; any exception leaves it false,
					// so nothing is loaded.
					needLoad = view.getPositionForView(footerView) == view.getLastVisiblePosition();
				} catch (Exception e) {

				}

				Logger.d("TAG", "===" + needLoad + "===" + Moredata);
				// Because loadMoreData clears Moredata before its request, further idle scroll
				// events cannot start an overlapping load.
				if (needLoad && Moredata) {
					loadMoreData();
				}
			}

			// 滚动时调用，firstVisibleItem当前第一个可见的Item在listView从上到下的位置，visibleItemCount当前一个有多少个Item可见,
			// totalItemCount表示list总共Item个数
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Forwarded for the same reason as the scroll-state call.
				mListView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

			}
		});

		// 刷新加载
		mListView.setonRefreshListener(new RefresListView.OnRefreshListener() {

			@Override
			public void onRefresh() {

				// Refresh always asks for page 1 on a worker thread. The result replaces
				// newsBeansList, and OBREFRESH rebuilds the adapter on it.
				new Thread(new Runnable() {

					@Override
					public void run() {
						if (NetworkUtil.isNetworkAvailable(mContext)) {

							List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();

							nameValuePair.add(new BasicNameValuePair("page", 1 + ""));
							nameValuePair.add(new BasicNameValuePair("newsType", type));
							nameValuePair.add(new BasicNameValuePair("uid", Constants.uid));

							StringBuffer sb = HttpUtil.getDataFromServer("http://www.news.example/android/News.aspx", nameValuePair);
							if (sb != null) {
								Logger.d("TAG", "sb==" + sb.toString());
								newsBeansList = ResolveJson.newslistParse(sb.toString(), type);

								Message msg = mHandler.obtainMessage(OBREFRESH);
								mHandler.sendMessage(msg);

							} else {
								Logger.d("TAG", "sb==null");
								Message msg = mHandler.obtainMessage(NET_ERROR, "网络不可用，请检查网络设置！");
								mHandler.sendMessage(msg);
							}
						} else {

							Message msg = mHandler.obtainMessage(NET_ERROR, "网络不可用，请检查网络设置！");
							mHandler.sendMessage(msg);
						}
						// The carousel is reloaded on every refresh, whether or not the list
						// request succeeded; getShufflingPicData starts its own thread.
						getShufflingPicData(type);
					}
				}).start();
			}
		});

		// listview每条新闻点击事件

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position包含了headerView的positon
				NewsBean newsBean = (NewsBean) parent.getItemAtPosition(position);
				if (newsBean != null) {
					Intent intent = new Intent(mContext, NewsDetailsActivity.class);
					// Turns the list position into an index in newsBeansList. Subtract 1 when one
					// header is present, or 2 once REFRESH_SHUFFING has added the carousel header;
					// e.g. position 3 with the carousel gives index 1.
					if (mListView.getHeaderViewsCount() == 1) {
						intent.putExtra("pageNum", position - 1);

					} else {
						intent.putExtra("pageNum", position - 2);
					}

					intent.putExtra("typeNews", type);
					intent.putExtra("title", newsBean.getTitle());
					intent.putExtra("newsID", newsBean.getNewsID());
					// "0" marks an item from the news list, while the carousel uses "1".
					intent.putExtra("listType", "0");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);

				}

			}
		});
	}

	/**
	 * 加载更多的方法
	 */
	private void loadMoreData() {
		// Cleared on the main thread before the worker starts, so repeated scroll triggers are
		// ignored while this request is in flight.
		Moredata = false;
		moreView.setText(getString(R.string.foot_more_load));
		moreView.setVisibility(View.VISIBLE);
		progressView.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Incremented before the request, e.g. 1 to 2; ADD_MORE_NET_ERROR decrements it if
				// the request fails.
				newsPage++;
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("page", String.valueOf(newsPage)));
				nameValuePair.add(new BasicNameValuePair("newsType", type));
				nameValuePair.add(new BasicNameValuePair("uid", Constants.uid));

				StringBuffer sb = HttpUtil.getDataFromServer("http://www.news.example/android/News.aspx", nameValuePair);

				Logger.d("url", "===http://www.news.example/android/News.aspx" + nameValuePair.toString());
				if (sb != null) {
					Logger.d("TAG", "sb==" + sb.toString());
					morList = ResolveJson.newslistParse(sb.toString(), type);
					if (morList != null && !morList.isEmpty()) {
						// New items are handed to LISTADD, which appends them to the same list the
						// adapter was built on, so notifyDataSetChanged there is enough to show them.
						Message msg = mHandler.obtainMessage(LISTADD, morList);
						// The message still holds the list reference, so clearing the field does
						// not affect what LISTADD appends.
						morList = null;

						mHandler.sendMessage(msg);
					} else {
						// A null or empty parse result is taken as the end of the data, and
						// LASTPAGE updates the footer.
						Moredata = false;
						Message msg = mHandler.obtainMessage(LASTPAGE);
						mHandler.sendMessage(msg);
					}
				} else {
					Logger.d("TAG", "sb==null");
					// Moredata stays false here, so only the now-clickable retry button restarts
					// loading.
					Message msg = mHandler.obtainMessage(ADD_MORE_NET_ERROR);
					mHandler.sendMessage(msg);
				}
			}
		}).start();

	}

	// Fetches the carousel list for the given category. On a null response it keeps the previous
	// shufflingPicBeans but still posts REFRESH_SHUFFING, which only redraws when the list is
	// non-empty.
	private void getShufflingPicData(final String type) {
		new Thread() {
			public void run() {
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("newsType", type));
				nameValuePair.add(new BasicNameValuePair("uid", Constants.uid));
				StringBuffer sb = HttpUtil.getDataFromServer("http://www.news.example/Android/NewsTitList.aspx", nameValuePair);
				Logger.d("url", "==http://www.news.example/Android/NewsTitList.aspx" + nameValuePair.toString());

				if (sb != null) {
					Logger.d("url", "==" + sb.toString());

					shufflingPicBeans = ResolveJson.ShufflingPicDataParse(sb.toString());

				}
				Message msg = mHandler.obtainMessage(REFRESH_SHUFFING);
				mHandler.sendMessage(msg);
			};
		}.start();
	}

	// Shows the central progress bar and requests the current newsPage, which is 1 after
	// updateArticleView. It posts REFRESH_TEXT on success and NET_ERROR with a message string when
	// the response is null.
	private void getData() {
		classifyProgressBar.setVisibility(View.VISIBLE);
		new Thread() {
			public void run() {
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("page", String.valueOf(newsPage)));
				nameValuePair.add(new BasicNameValuePair("newsType", type));
				nameValuePair.add(new BasicNameValuePair("uid", Constants.uid));
				StringBuffer sb = HttpUtil.getDataFromServer("http://www.news.example/android/News.aspx", nameValuePair);
				Logger.d("url", "===http://www.news.example/android/News.aspx" + nameValuePair.toString());
				if (sb != null) {
					Logger.d("TAG", "sb==" + sb.toString());
					newsBeansList = ResolveJson.newslistParse(sb.toString(), type);
					Message msg = mHandler.obtainMessage(REFRESH_TEXT);
					mHandler.sendMessage(msg);
				} else {
					Logger.d("TAG", "sb==null");
					Message msg = mHandler.obtainMessage(NET_ERROR, "网络不可用，请检查网络设置！");
					mHandler.sendMessage(msg);
				}
			};
		}.start();

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}


	@Override
	public void onResume() {
		super.onResume();

		Logger.d("aaa", "qiehuanjaojii");
	}

	@Override
	public void onStart() {
		Logger.d("aaa", "onStart");
		super.onStart();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {

		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	// A Handler created with no arguments binds to the Looper of the thread that builds the
	// fragment, which is where handleMessage runs. Every message first shows the footer button and
	// its progress and hides the central progress bar; the cases below override this as needed.
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			moreView.setVisibility(View.VISIBLE);
			progressView.setVisibility(View.VISIBLE);
			classifyProgressBar.setVisibility(View.GONE);
			switch (msg.what) {
			case REFRESH_TEXT:
				// 刷新文字
				if (newsBeansList != null && newsBeansList.size() != 0) {
					// The adapter is built on the current list object; LISTADD later appends into
					// that same object.
					newsListViewAdapter = new NewsListViewAdapter(mContext, newsBeansList, mListView);
					mListView.setAdapter(newsListViewAdapter);
					footerView.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.VISIBLE);
				} else {
					// An empty or failed parse hides the list entirely.
					mListView.setVisibility(View.GONE);
				}
				break;

			case OBREFRESH:

				// A successful refresh resets paging to page 1 and re-enables scroll loading.
				moreView.setVisibility(View.GONE);
				if (newsBeansList != null) {
					newsListViewAdapter = new NewsListViewAdapter(mContext, newsBeansList, mListView);
					mListView.setAdapter(newsListViewAdapter);
					mListView.onRefreshComplete();
					Moredata = true;
					newsPage = 1;
					moreView.setText("加载中...");
					Toast.makeText(mContext, "刷新成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext, "网络不佳", Toast.LENGTH_SHORT).show();
				}
				break;

			case LISTADD:
				// When the page just loaded equals Constants.NewsPage, it is treated as the last
				// one; e.g. both equal 5 gives the last-page label and disables further loads.
				if (Constants.NewsPage == newsPage) {
					moreView.setText("最后一页");
					Moredata = false;
					progressView.setVisibility(View.GONE);
				} else {
					Moredata = true;
				}
				// The unchecked cast relies on loadMoreData having put a List of NewsBean in the
				// message.
				newsBeansList.addAll((List<NewsBean>) msg.obj);
				newsListViewAdapter.notifyDataSetChanged();
				break;

			case LASTPAGE:
			
				moreView.setText("最后一页");
				Moredata = false;
				progressView.setVisibility(View.GONE);
				newsListViewAdapter.notifyDataSetChanged();
				break;

			case REFRESH_SHUFFING:
				// 刷新轮播图

				if (shufflingPicBeans.size() != 0) {
					showpic();
					// The header is added only when exactly one header is present, so repeated
					// REFRESH_SHUFFING messages, one per refresh, do not add it twice.
					// updateArticleView removes it before reloading.
					if (mListView.getHeaderViewsCount() == 1) {
						mListView.addHeaderView(headerView);
					}
				}
				break;

			case NET_ERROR:
				// Also ends the refresh indicator when the initial load or a refresh fails.
				mListView.onRefreshComplete();
				Toast.makeText(mContext, (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;

			case ADD_MORE_NET_ERROR:
				moreView.setText("点击重新加载");
				moreView.setClickable(true);
				progressView.setVisibility(View.GONE);
				// Undoes the increment so that a retry asks for the same page; e.g. a failed page
				// 3 leaves newsPage at 2, and the next loadMoreData requests 3 again.
				newsPage = newsPage - 1;
				break;
				
			case ANIMATION:{
				// The X offset equals the image's own width, so it slides exactly its width to the
				// right over 1000 ms and is then hidden.
				final int screenWidth = imageView2.getWidth(); // 获取图片宽度
				final TranslateAnimation mAnimationRight = new TranslateAnimation( 
		                0, screenWidth, 0, 0 );
				mAnimationRight.setDuration(1000); 
				mAnimationRight.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						imageView2.setVisibility(View.GONE);
						isShowing = false;
					}
				});
				imageView2.startAnimation(mAnimationRight);
				break;
				
			}
			default:
				break;
			}
		}
	};
	private LinearLayout headViewLayout;

	private int[] imageResId;
	private String[] titles;
	private List<View> dots;
	private ViewPager viewPager;
	private TextView tv_title;

	/**
	 * 展示图片
	 */
	void showpic() {
		// Rebuilds the indicator dots, one per carousel picture, with the first one highlighted.
		group.removeAllViews();
		imageViewPics = new ImageView[shufflingPicBeans.size()];
		if (getActivity() != null) {
			Display mDisplay = getActivity().getWindowManager().getDefaultDisplay();
			int screenWidth = mDisplay.getWidth();
			int GuideSize;
			// Dot size in pixels from the screen width: under 800 gives 20 (both of the first two
			// branches), otherwise 30.
			if (screenWidth<500) {
				GuideSize = 20;
			}else if (screenWidth<800) {
				GuideSize = 20;
			}else {
				GuideSize = 30;
			}
			
			for (int i = 0; i < shufflingPicBeans.size(); i++) {
				imageView = new ImageView(getActivity());
				imageView.setLayoutParams(new ViewGroup.LayoutParams(GuideSize,GuideSize));
				imageView.setPadding(10, 0, 30, 0);
				imageView.setTag(i);

				// 将ImageView添加到数组
				imageViewPics[i] = imageView;

				// 初始化导航的图片
				if (i == 0) {// 初始界面，第一个是选中状态
					imageViewPics[i].setBackgroundResource(R.drawable.page_indicator_focused);
				} else {
					imageViewPics[i].setBackgroundResource(R.drawable.page_indicator);
				}
				// 将ImageView添加到LinearLayout
				group.addView(imageViewPics[i]);
			}
			// 获取新闻列表中的默认索引标题
			shuffingTitle.setText(shufflingPicBeans.get(currentItem % shufflingPicBeans.size()).getTitle());
			imageAdapter = new ImageAdapter(getActivity(), shufflingPicBeans);
			homeViewPager.setAdapter(imageAdapter);
			homeViewPager.setOnPageChangeListener(new MyPageChangeListener());
			// Only the field changes, not the pager's selected item; e.g. 3 pictures give 5000 % 3
			// = 2.
			currentItem = 5000 % shufflingPicBeans.size();
		}
	}

	// Switches the category: the position becomes the type, with 18 mapped to "1001". It resets
	// paging, hides the footer and reloads the list, then clears the carousel list and header
	// before requesting new pictures.
	public void updateArticleView(int position, String title) {
		type = String.valueOf(position);
		if ("18".equals(type)) {
			type = "1001";
		}
		newsPage = 1;

		footerView.setVisibility(View.GONE);

		getData();

		currentItem = 0;
		// Until REFRESH_SHUFFING arrives, the carousel tap handler and the page listener see this
		// empty list.
		shufflingPicBeans = new ArrayList<NewsBean>();
		if (imageAdapter != null) {
			imageAdapter.notifyDataSetChanged();
		}
		mListView.removeHeaderView(headerView);
		getShufflingPicData(type);

	}
	
	// 显示图片，3秒后滑出隐藏
		public void refushImage() {
			// Shows the image and schedules its slide-out, unless a slide-out is already pending.
			if (!isShowing) {
				isShowing = true;
				imageView2.setVisibility(View.VISIBLE);
				mHandler.sendEmptyMessageDelayed(ANIMATION, 3000);
			}
		}

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		private int oldPosition = 0;
		@Override
		public void onPageSelected(int position) {
			currentItem = position;
			oldPosition = position;
			// The page is reduced modulo the dot count, e.g. page 7 with 3 dots gives 1. That dot
			// is highlighted, the rest are reset, and the title is taken from the same index.
			int indicatorIndex = position % imageViewPics.length;
			for (int i = 0; i < imageViewPics.length; i++) {
				imageViewPics[indicatorIndex].setBackgroundResource(R.drawable.page_indicator_focused);
				if (indicatorIndex != i) {
					imageViewPics[i].setBackgroundResource(R.drawable.page_indicator);
				}
			}
			shuffingTitle.setText(shufflingPicBeans.get(indicatorIndex).getTitle());

		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}
	}
	/**
	 * 初始化popupwindow
	 */
	private void initPopupWindow() {
		// A new popup and view are built on each click of imageViewaa.
		mSetPopupView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_reading, null);
		mPopupWindow = new PopupWindow(mSetPopupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		ImageView read = (ImageView) mSetPopupView.findViewById(R.id.bt_reading_original);
		read.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps that isFastDoubleClick reports as too quick are ignored, so the reader is
				// not opened twice.
				if (!Util.isFastDoubleClick()) {
					Intent intent = new Intent(getActivity(), MuPDFActivity.class);
					startActivity(intent);
					mPopupWindow.dismiss();

				}
			}
		});

		// Focusable plus outside-touchable with a background drawable set lets a touch outside the
		// popup dismiss it.
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setAnimationStyle(R.style.PupopWindowAnima);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

	}


}
