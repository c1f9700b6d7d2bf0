/*
 * Shows one cinema and the movies it screens. onCreate builds a request URL from the cinemaId and
 * location extras, and initListData fetches and parses it on a worker thread into the static
 * cinemaDetailsInfo. mHandler then runs on the main thread: it fills the header texts, builds one
 * poster tab per movie with initTabColumn, and shows the first movie's showtimes through
 * setTimeList. Tapping a poster selects it, scrolls it toward the centre and swaps the showtime
 * list. The details link opens MovieDetailsActivity, which reads the same static
 * cinemaDetailsInfo, so that field must be set before the link works.
 */
package com.brinovia.news.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.brinovia.news.R;
import com.brinovia.news.adapter.MovieTimeAdapter;
import com.brinovia.news.domain.CinemaDetailsInfo;
import com.brinovia.news.domain.MovieBean;
import com.brinovia.news.domain.MovieTimeBean;
import com.brinovia.news.smartimage.SmartImageView;
import com.brinovia.news.utils.BaseTools;
import com.brinovia.news.utils.Constants;
import com.brinovia.news.utils.HttpUtil;
import com.brinovia.news.utils.Logger;
import com.brinovia.news.utils.ResolveJson;
import com.brinovia.news.utils.Util;
import com.brinovia.news.views.ColumnHorizontalScrollView;
import com.brinovia.news.views.CommonProgressDialog;
import com.brinovia.news.views.NoRollingListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class MovieCinemaDetailActivity extends Activity implements
		View.OnClickListener {
	private LinearLayout ll_more_columns; 								// 频道管理页面布局
	private RelativeLayout rl_column;
	public ImageView shade_left;										// 阴影
	public ImageView shade_right;										// 阴影
	private ImageView button_more_columns;								// 频道管理栏
	private CommonProgressDialog progressDialog = null;
	
	private ColumnHorizontalScrollView mColumnHorizontalScrollView;
	private LinearLayout mRadioGroup_content;
	private ImageView sliding_left_imageview;
	private NoRollingListView mList;
	private MovieTimeAdapter madapter;
	private ScrollView scrollView1;
	private TextView cinema_name;
	private TextView cinema_address;
	private TextView check_details;
	private TextView cinema_rating;
	
	private int mScreenWidth = 0;										// 屏幕宽度
	private int mItemWidth = 0;											// 每一个Item的宽度
	private int columnSelectIndex = 0;									// tab选中
	
	/**
	 * Static so MovieDetailsActivity can read the parsed cinema without it travelling in the
	 * Intent; the worker thread writes it and the main thread reads it after message 1.
	 */
	public static CinemaDetailsInfo cinemaDetailsInfo = null;
	private  List<MovieBean> movieList = null;
	/**
	 * Showtimes with one inner list per movie, in the order of the movie list; MovieTimeAdapter
	 * receives the whole list plus the position to show.
	 */
	public static List<List<MovieTimeBean>> timeBeans = null;
	/**
	 * Compared with the requested position in setTimeList; while it is -1 no position matches, so
	 * each call builds a fresh adapter.
	 */
	private int sNum = -1; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.movie_cinema_detail_activity);
		mScreenWidth = BaseTools.getWindowsWidth(this); 				// 获取分辨率宽度
		// Each poster tab is a quarter of the screen wide, e.g. 1080 px gives 270 px tabs, before
		// the 5 px side margins added in initTabColumn.
		mItemWidth = mScreenWidth / 4;									// 一个Item宽度为分辨率宽度的四分之一
		initView();
		
		String cinemaId = getIntent().getStringExtra("cinemaId");		// 获得跳转页面传过来的值  电影院id
		String location = getIntent().getStringExtra("location");		// 获得当前城市的经纬度信息
		String url = Util.getCinemaMivieUrl(cinemaId, location, Constants.key);
		initListData(url); 												// 解析数据
	}

	private void initView() {
		cinema_name = (TextView) findViewById(R.id.cinema_name);
		cinema_rating = (TextView) findViewById(R.id.cinema_rating);
		cinema_address = (TextView) findViewById(R.id.cinema_address);
		check_details = (TextView) findViewById(R.id.check_details);
		mColumnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
		mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
		ll_more_columns = (LinearLayout) findViewById(R.id.ll_more_columns);
		rl_column = (RelativeLayout) findViewById(R.id.rl_column);
		shade_left = (ImageView) findViewById(R.id.shade_left);
		shade_right = (ImageView) findViewById(R.id.shade_right);
		button_more_columns = (ImageView) findViewById(R.id.button_more_columns);
		// Hidden here because this screen has no column management.
		button_more_columns.setVisibility(View.GONE);
		sliding_left_imageview = (ImageView) findViewById(R.id.sliding_left_imageview);
		mList = (NoRollingListView) findViewById(R.id.mlist);
	
		// Keeps focus off the list that sits inside scrollView1.
		mList.setFocusable(false);
		scrollView1 = (ScrollView) findViewById(R.id.scrollView1);
		check_details.setOnClickListener(this);
		sliding_left_imageview.setOnClickListener(this);
	}
	
	/**
	 * initColumnData and initFragment are empty, so only initTabColumn does any work here.
	 */
	private void setChangelView() {
		initColumnData(); // 当前Item栏目标题
		initTabColumn(); // 标题栏，动态添加控件
		initFragment();  // 初始化Fragment
	}

	/**
	 * 初始化栏目数据 暂时不需要
	 */
	private void initColumnData() {

	}

	/**
	 * 初始化Fragment 暂不需要
	 */
	private void initFragment() {

	}

	/**
	 *  选择的Column里面的Tab
	 */
	private void selectTab(int tab_postion) {
		// Centres the chosen tab: scrollX = left + width/2 - screenWidth/2; e.g. a 270 px tab at
		// left 540 on a 1080 px screen gives 540 + 135 - 540 = 135.
		columnSelectIndex = tab_postion;
		for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
			View checkView = mRadioGroup_content.getChildAt(tab_postion);
			int width = checkView.getMeasuredWidth();
			int left = checkView.getLeft();
			int scrollX = left + width / 2 - mScreenWidth / 2;
			mColumnHorizontalScrollView.smoothScrollTo(scrollX, 0);
		}
		// 判断是否选中
		for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
			// Only the tab at tab_postion ends up selected; every other child is cleared.
			View checkView = mRadioGroup_content.getChildAt(j);
			boolean ischeck;
			if (j == tab_postion) {
				ischeck = true;
			} else {
				ischeck = false;
			}
			checkView.setSelected(ischeck);
		}
	}
	/**
	 * 初始化Column栏目项
	 */
	private void initTabColumn() {
		//清除Item 清空头部
		mRadioGroup_content.removeAllViews();
		// movieList must be non-null here; mHandler calls this only after checking that the list
		// has at least one movie.
		int count = movieList.size();
		mColumnHorizontalScrollView.setParam(this, mScreenWidth,
				mRadioGroup_content, shade_left, shade_right, ll_more_columns,rl_column);
		for (int i = 0; i < count; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
			params.leftMargin = 5;
			params.rightMargin = 5;
			SmartImageView columnTextView = new SmartImageView(this);			// 创建布局对象
			columnTextView.setBackgroundResource(R.drawable.radio_buttong_bg);	// 布局背景设置
			columnTextView.setPadding(8, 8, 8, 8);
			columnTextView.setScaleType(ImageView.ScaleType.FIT_XY);			// 图片适应tab空间
			// The id is the tab's index, which matches the movie's index in movieList.
			columnTextView.setId(i);											// 图片id
			columnTextView.setImageUrl(movieList.get(i).getMovie_picture());	// 电影图片地址
			// columnSelectIndex starts at 0, so the first poster is selected on the first build,
			// and a rebuild keeps the last chosen tab selected.
			if (columnSelectIndex == i) {
				columnTextView.setSelected(true);								// 默认选中第一个
			}
			// 给图片添加选中,点击事件
			columnTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Finds the tapped view among the row's children by identity, so i becomes the
					// movie index passed to selectTab and setTimeList.
					for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
						View localView = mRadioGroup_content.getChildAt(i);
						if (localView != v) {
							localView.setSelected(false);	//未选中
						} else {
							localView.setSelected(true);	// 被选中
							selectTab(i);
							setTimeList(i);
						}
					}
				}
			});
			
			// 向布局添加View
			mRadioGroup_content.addView(columnTextView, i, params);
		}
	}
	
	
 
	/**
	 * 子线程中解析数据
	 * 
	 */
	private void initListData(final String url) {
		// The dialog stays up until mHandler receives a result message, success or failure.
		startProgressDialog();
		Thread  thread= new Thread() {
			@Override
			public void run() {
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				// A null buffer means the request failed, which is reported as message 2.
				StringBuffer sb = HttpUtil.getDataFromServer(url, nameValuePair);
				Logger.d("test", "url==" + url + nameValuePair.toString());
				if (sb != null) {
					Logger.d("aaa", sb.toString());
					// The parse may give null; case 1 then hides the content instead of filling
					// it.
					cinemaDetailsInfo = ResolveJson.cinemaDetailsParse(sb.toString()); //  解析数据
				
					mHandler.sendEmptyMessage(1);
				} else {
					Logger.d("aaa", "sb=null");
					mHandler.sendEmptyMessage(2);
				}
			}
		};
		thread.start();
	}
	
	/**
	 * Created on the main thread, so handleMessage runs there. Message 1 means data was parsed and
	 * message 2 means the fetch failed.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Dismissed first, for any message, so the dialog cannot outlive the request.
			stopProgressDialog();
			switch (msg.what) {
			case 1:
				if(cinemaDetailsInfo !=null){
					cinema_name.setText(cinemaDetailsInfo.getName());
					cinema_rating.setText(cinemaDetailsInfo.getRating());
					cinema_address.setText(cinemaDetailsInfo.getAddress());
					movieList = cinemaDetailsInfo.getMovieBeans();
					timeBeans = cinemaDetailsInfo.getTimeBean();
					// Tabs and showtimes are built only when there is at least one movie; position
					// 0 is the first movie.
					if(movieList !=null && movieList.size()>0){
						initTabColumn();
						setTimeList(0);
					}
					scrollView1.setVisibility(View.VISIBLE);
				}else{
					// A failed parse leaves nothing to show, so the whole content area is hidden.
					scrollView1.setVisibility(View.GONE);
				}

				break;
			case 2:
																								
				Toast.makeText(getApplicationContext(), "数据获取失败，请稍后重试", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};
	

	private void startProgressDialog() {
		// Created lazily because stopProgressDialog nulls the field after dismissing it.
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
	
    /*
     * 设置Adapter
     */
	private void setTimeList(int position) {
		if(sNum != position){
			// The adapter receives all showtime lists plus the position and this movie's length.
			madapter = new MovieTimeAdapter(getApplicationContext(),position,timeBeans,movieList.get(position).getMovie_length());
			madapter.setgPosition(position);
			mList.setAdapter(madapter);
		}
	}
	
	//电影快速(左上角返回)   电影详细信息
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sliding_left_imageview:
			finish();
			break;
		case R.id.check_details:
			// madapter is set only after a load with at least one movie, so tapping before that
			// does nothing.
			if (madapter == null) {
				break;
			}
			Logger.d("aaa", "position ==="+madapter.getgPosition());
			Intent i = new Intent(getApplicationContext(), MovieDetailsActivity.class);
			// Passes the index of the movie whose showtimes are shown; MovieDetailsActivity uses
			// it to index the static cinemaDetailsInfo movie list.
			i.putExtra("gPosition", madapter.getgPosition());
			startActivity(i);
			break;
		}
		
	}

	
}
