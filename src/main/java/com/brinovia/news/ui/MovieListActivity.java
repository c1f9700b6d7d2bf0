/*
 * Fetches the hot-movie list for the current city on a background thread, then fills six fixed
 * cells with a poster, name, score and format tag. initListData shows the progress dialog and
 * starts the worker, which stores the parsed result in the static movieList and posts 1 (response
 * received) or 2 (no response) to mHandler. mHandler closes the dialog and then calls showMovies
 * or shows a failure toast. Picking another city goes through CityListActivity with request 1000
 * and reloads on result 1001.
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
import android.widget.TextView;
import android.widget.Toast;

import com.brinovia.news.R;
import com.brinovia.news.domain.MovieBean;
import com.brinovia.news.smartimage.SmartImageView;
import com.brinovia.news.utils.Constants;
import com.brinovia.news.utils.HttpUtil;
import com.brinovia.news.utils.Logger;
import com.brinovia.news.utils.ResolveJson;
import com.brinovia.news.views.CommonProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 电影首页：当前城市的热映电影（前 6 部），全部电影，附近影院；城市可切换。
 * movieList 供 MovieListAllAvtivity 和 MovieIntroduceActivity 按位置读取
 */
public class MovieListActivity extends Activity implements View.OnClickListener {
	private static final String TAG = "MovieListActivity";
	/**
	 * 当前城市的热映电影，在工作线程里赋值，在 mHandler 里显示
	 */
	public static List<MovieBean> movieList = null;
	/**
	 * The four ID arrays are parallel: index i in each names the icon, tag, name and score views
	 * of the same cell, and the loops here rely on all four having six entries.
	 */
	private static final int[] ICON_IDS = { R.id.movie_icon1, R.id.movie_icon2, R.id.movie_icon3,
			R.id.movie_icon4, R.id.movie_icon5, R.id.movie_icon6 };
	private static final int[] TYPE_IDS = { R.id.movie_type1, R.id.movie_type2, R.id.movie_type3,
			R.id.movie_type4, R.id.movie_type5, R.id.movie_type6 };
	private static final int[] NAME_IDS = { R.id.movie_name1, R.id.movie_name2, R.id.movie_name3,
			R.id.movie_name4, R.id.movie_name5, R.id.movie_name6 };
	private static final int[] SCORE_IDS = { R.id.movie_score1, R.id.movie_score2, R.id.movie_score3,
			R.id.movie_score4, R.id.movie_score5, R.id.movie_score6 };
	/**
	 * Used for the first request and replaced by the city returned from CityListActivity.
	 */
	private String slocation = "北京";
	private ImageView sliding_left_imageview;
	private TextView bt_city_change, location, movie_all, cinema_all;
	private LinearLayout layout_hot_movie, layout_hot_cinema;
	private CommonProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.movie_list_activity);
		initView();
		initListData(getUrl(slocation));
	}

	/**
	 * The city goes into the location parameter and Constants.key into ak, and the response is
	 * requested as JSON.
	 */
	private String getUrl(String city) {
		return "http://api.map.baidu.com/telematics/v3/movie?qt=hot_movie&location=" + city + "&ak="
				+ Constants.key + "&output=json";
	}

	private void initView() {
		sliding_left_imageview = (ImageView) findViewById(R.id.sliding_left_imageview);
		bt_city_change = (TextView) findViewById(R.id.bt_city_change);
		location = (TextView) findViewById(R.id.location);
		movie_all = (TextView) findViewById(R.id.movie_all);
		cinema_all = (TextView) findViewById(R.id.cinema_all);
		layout_hot_movie = (LinearLayout) findViewById(R.id.layout_hot_movie);
		layout_hot_cinema = (LinearLayout) findViewById(R.id.layout_hot_cinema);
		sliding_left_imageview.setOnClickListener(this);
		bt_city_change.setOnClickListener(this);
		movie_all.setOnClickListener(this);
		cinema_all.setOnClickListener(this);
		layout_hot_cinema.setOnClickListener(this);
		for (int i = 0; i < ICON_IDS.length; i++) {
			// Copied into a final local so each anonymous listener keeps its own index rather than
			// the loop variable.
			final int position = i;
			findViewById(ICON_IDS[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// position 同时是 movieList 的下标，MovieIntroduceActivity 用它取电影信息
					Intent intent = new Intent(getApplicationContext(), MovieIntroduceActivity.class);
					// movieList is read when the icon is clicked, so a tap always uses the list
					// from the latest completed load, including after a city change.
					intent.putExtra("name", movieList.get(position).getMovie_name());
					intent.putExtra("location", slocation);
					intent.putExtra("position", position);
					startActivity(intent);
				}
			});
		}
		// Both labels show the city before any data arrives, and onActivityResult updates them the
		// same way.
		bt_city_change.setText(slocation);
		location.setText(slocation + "---正在热映");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sliding_left_imageview:
			finish();
			break;
		case R.id.bt_city_change:
			// Request code 1000 is matched in onActivityResult together with result code 1001.
			startActivityForResult(new Intent(getApplicationContext(), CityListActivity.class), 1000);
			break;
		case R.id.movie_all:
			startActivity(new Intent(getApplicationContext(), MovieListAllAvtivity.class));
			break;
		case R.id.cinema_all:
		case R.id.layout_hot_cinema:
			Intent intent = new Intent(getApplicationContext(), MovieCinemaListActivity.class);
			intent.putExtra("sLocation", slocation);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a city picked in CityListActivity (request 1000, result 1001) changes the city; any
		// other result leaves slocation and the shown list as they were.
		if (requestCode == 1000 && resultCode == 1001) {
			slocation = data.getStringExtra("result");
			bt_city_change.setText(slocation);
			location.setText(slocation + "---正在热映");
			initListData(getUrl(slocation));
		}
	}

	private void initListData(final String url) {
		// The movie block stays hidden while loading and becomes visible again only at the end of
		// showMovies, so a failed load leaves it hidden.
		layout_hot_movie.setVisibility(View.GONE);
		startProgressDialog();
		// Network I/O runs off the main thread, and results return through mHandler because views
		// may only be touched on the UI thread.
		new Thread() {
			public void run() {
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				StringBuffer sb = HttpUtil.getDataFromServer(url, nameValuePair);
				Logger.d(TAG, "url==" + url);
				if (sb != null) {
					Logger.d(TAG, sb.toString());
					// Assigned before sendEmptyMessage(1), so the handler finds the new list when
					// it runs.
					movieList = ResolveJson.movieListParse(sb.toString());
					mHandler.sendEmptyMessage(1);
				} else {
					mHandler.sendEmptyMessage(2);
				}
			}
		}.start();
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The dialog is dismissed for both outcomes, before either branch runs.
			stopProgressDialog();
			switch (msg.what) {
			case 1:
				// A parse that returns null still arrives as message 1, so this check is what
				// keeps showMovies from running on a null list; the dialog closes and the cells
				// stay as they were.
				if (movieList != null) {
					showMovies();
				}
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "数据获取失败，请稍后重试", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * 前 6 部电影填进 6 个格子，电影不够时多余的格子隐藏
	 */
	private void showMovies() {
		for (int i = 0; i < ICON_IDS.length; i++) {
			// The cell is the icon's parent view, and its visibility is what gets toggled.
			View cell = (View) findViewById(ICON_IDS[i]).getParent();
			// With fewer than six movies the remaining cells are hidden; e.g. 4 movies hide cells
			// 4 and 5. VISIBLE is set again below because an earlier city's load may have hidden a
			// cell.
			if (i >= movieList.size()) {
				cell.setVisibility(View.GONE);
				continue;
			}
			MovieBean bean = movieList.get(i);
			cell.setVisibility(View.VISIBLE);
			((SmartImageView) findViewById(ICON_IDS[i])).setImageUrl(bean.getMovie_picture());
			((TextView) findViewById(NAME_IDS[i])).setText(bean.getMovie_name());
			((TextView) findViewById(SCORE_IDS[i])).setText(bean.getMovie_score());
			// 和 MovieIntroduceActivity 一样按 IMAX、3D、2D 的顺序取标签，都没有就不显示
			TextView type = (TextView) findViewById(TYPE_IDS[i]);
			// Reset to visible first, since an earlier load may have hidden this tag.
			type.setVisibility(View.VISIBLE);
			// The checks run in order, so a type containing both "IMAX" and "3D" shows IMAX, and a
			// type containing none of the three hides the tag.
			if (bean.getMovie_type().indexOf("IMAX") != -1) {
				type.setText("IMAX");
			} else if (bean.getMovie_type().indexOf("3D") != -1) {
				type.setText("3D");
			} else if (bean.getMovie_type().indexOf("2D") != -1) {
				type.setText("2D");
			} else {
				type.setVisibility(View.GONE);
			}
		}
		layout_hot_movie.setVisibility(View.VISIBLE);
	}

	/**
	 * The dialog is created lazily, and because stopProgressDialog nulls the field, each load gets
	 * a fresh dialog.
	 */
	private void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CommonProgressDialog.createDialog(this);
		}
		progressDialog.show();
	}

	/**
	 * Does nothing when the field is already null, so calling it twice is harmless.
	 */
	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
