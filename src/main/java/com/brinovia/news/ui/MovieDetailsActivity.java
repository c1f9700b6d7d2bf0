/*
 * Shows one movie's details and its showtimes at the cinema last loaded by
 * MovieCinemaDetailActivity. It reads that activity's static cinemaDetailsInfo and picks the movie
 * with the gPosition extra. That field must therefore be non-null, and gPosition must be a valid
 * index into its movie list. setData fills the texts, poster, rating bar, format badge and
 * showtime list, and the more link toggles the plot between its full line count and two lines.
 */
package com.brinovia.news.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brinovia.news.R;
import com.brinovia.news.adapter.MovieTimeAdapter;
import com.brinovia.news.domain.CinemaDetailsInfo;
import com.brinovia.news.domain.MovieBean;
import com.brinovia.news.domain.MovieTimeBean;
import com.brinovia.news.smartimage.SmartImageView;
import com.brinovia.news.utils.Logger;
import com.brinovia.news.views.NoRollingListView;

import java.util.List;

public class MovieDetailsActivity extends Activity implements View.OnClickListener {
	private CinemaDetailsInfo cinemaDetailsInfo = null;
	private TextView movie_name;			
	private TextView movie_score;
	private TextView movie_length;
	private TextView movie_release_date;
	private TextView movie_tags;
	private TextView movie_type;
	private SmartImageView movie_icon;
	private TextView movie_director;
	private TextView movie_starring;
	private TextView movie_content;
	private TextView text_more;
	private ImageView sliding_left_imageview;
	private NoRollingListView mList;
	private MovieTimeAdapter madapter;
	private RatingBar cinema_rating;;  
	private List<MovieBean> movieList = null;
	public static List<List<MovieTimeBean>> timeBeans = null;  
	private int gPosition;
	/**
	 * True while the plot is collapsed, so the next tap on the more link expands it.
	 */
	private boolean text_show = true; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.movie_details_activity);
		// Defaults to 0, the first movie, when the extra is missing.
		gPosition = getIntent().getIntExtra("gPosition", 0);
		Logger.d("aaa", "==="+gPosition);
		// getMovieBeans and getTimeBean are called on this field right away, so it must already be
		// set by the cinema screen.
		cinemaDetailsInfo  = MovieCinemaDetailActivity.cinemaDetailsInfo; //MovieCinemaDetailActivity cinemaDetailsInfo
		movieList  = cinemaDetailsInfo.getMovieBeans();
		timeBeans = cinemaDetailsInfo.getTimeBean();
		initView();
		setData();
			
	}

	private void initView() {
		movie_name = (TextView) findViewById(R.id.movie_name);
		movie_score = (TextView) findViewById(R.id.movie_score);
		movie_length = (TextView) findViewById(R.id.movie_length);
		movie_release_date = (TextView) findViewById(R.id.movie_release_date);
		movie_tags = (TextView) findViewById(R.id.movie_tags);
		movie_type = (TextView) findViewById(R.id.movie_type);
		movie_icon = (SmartImageView) findViewById(R.id.movie_icon);
		movie_starring = (TextView) findViewById(R.id.movie_starring);
		movie_director = (TextView) findViewById(R.id.movie_director);
		movie_content = (TextView) findViewById(R.id.movie_content);
		text_more = (TextView) findViewById(R.id.text_more);
		cinema_rating = (RatingBar) findViewById(R.id.rating);
		sliding_left_imageview  = (ImageView) findViewById(R.id.sliding_left_imageview);
		sliding_left_imageview.setOnClickListener(this);
		text_more.setOnClickListener(this);
		mList = (NoRollingListView) findViewById(R.id.mlist);
		mList.setFocusable(false);
		
	}
	 /*
     * 设置View
     */
	private void setData() {
		// The same adapter setup as the cinema screen, so both screens show this movie's showtimes
		// the same way.
		madapter = new MovieTimeAdapter(getApplicationContext(),gPosition,timeBeans,movieList.get(gPosition).getMovie_length());
		madapter.setgPosition(gPosition);
		mList.setAdapter(madapter);
		movie_name.setText(movieList.get(gPosition).getMovie_name());
		movie_score.setText(movieList.get(gPosition).getMovie_score()+"分");
		movie_length.setText("时长："+movieList.get(gPosition).getMovie_length()+"分钟");
		movie_icon.setImageUrl(movieList.get(gPosition).getMovie_picture());
		movie_release_date.setText("上映时间："+cinemaDetailsInfo.getMovieBeans().get(gPosition).getMovie_release_date());
		movie_tags.setText("类型："+cinemaDetailsInfo.getMovieBeans().get(gPosition).getMovie_tags());
		movie_director.setText("导演："+movieList.get(gPosition).getMovie_director());
		movie_starring.setText("主演："+movieList.get(gPosition).getMovie_starring());
		movie_content.setText("剧情："+movieList.get(gPosition).getMovie_description());
		// Halves the score for the rating bar: "8.4" becomes 4.2. A non-numeric score shows
		// an empty rating.
		try {
			// Halves the score for the rating bar: "8.4" becomes 4.2. A non-numeric score shows an
			// empty rating.
			cinema_rating.setRating(Float.parseFloat(movieList.get(gPosition).getMovie_score())/2);
		} catch (NumberFormatException e) {
			cinema_rating.setRating(0);
		}
		movie_type.setVisibility(View.VISIBLE);
		// Checked in the order IMAX, 3D, 2D and the first match wins, e.g. "3D IMAX" shows IMAX;
		// when none matches, the badge is hidden.
		if (movieList.get(gPosition).getMovie_type().indexOf("IMAX")!=-1) {
			movie_type.setText("IMAX");
		} else if (movieList.get(gPosition).getMovie_type().indexOf("3D")!=-1) {
			movie_type.setText("3D");
		} else if (movieList.get(gPosition).getMovie_type().indexOf("2D")!=-1) {
			movie_type.setText("2D");
		} else {
			movie_type.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sliding_left_imageview:
			finish();
			break;
		case R.id.text_more:
			if(text_show){
				// Sizes the view to getLineCount() lines; the next tap sets it back to two.
				movie_content.setLines(movie_content.getLineCount());
				text_show = false;
				
			}else{
				movie_content.setLines(2);
				text_show = true;
			}
			break;
		}
	}

}
