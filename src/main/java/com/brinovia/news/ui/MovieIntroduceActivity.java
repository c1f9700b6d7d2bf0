/*
 * Shows the details of one movie and the cinemas playing it. onCreate reads the name, location and
 * position extras, picks which static movie list to read from the "all" flag, builds the request
 * URL and starts a worker thread. The thread fetches and parses the cinema data into the static
 * cinemaList, then reports back through mHandler on the main thread. Message 1 fills the header
 * and the cinema list, and message 2 shows a failure toast. Tapping a cinema row opens
 * MovieCinemaDetailActivity with that cinema's uid and the same location.
 */
package com.brinovia.news.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brinovia.news.R;
import com.brinovia.news.adapter.MovieIntroduceCinemaAdapter;
import com.brinovia.news.domain.CinemaBean;
import com.brinovia.news.domain.MovieBean;
import com.brinovia.news.domain.CinemaInfo;
import com.brinovia.news.smartimage.SmartImageView;
import com.brinovia.news.utils.Constants;
import com.brinovia.news.utils.HttpUtil;
import com.brinovia.news.utils.Logger;
import com.brinovia.news.utils.ResolveJson;
import com.brinovia.news.utils.Util;
import com.brinovia.news.views.CommonProgressDialog;
import com.brinovia.news.views.NoRollingListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Shows one movie's details and the cinemas showing it. The header text comes from
 * MovieListActivity.movieList (MovieListAllAvtivity.movieList with "all") at the "position"
 * extra, and the cinema rows come from a network fetch.
 */
public class MovieIntroduceActivity extends Activity
{
    private String name = "";

    private String location = "";

    /**
     * Public and static, so it holds whatever the last fetch in any instance parsed. The row click
     * handler reads it by the clicked position.
     */
    public static List<CinemaBean> cinemaList = null;

    private int position;

    private List<MovieBean> movieList;

    private NoRollingListView mList;

    private ImageView sliding_left_imageview;

    private CommonProgressDialog progressDialog = null;

    private MovieIntroduceCinemaAdapter madapter;

    private TextView movie_name, movie_score, movie_message, movie_length, movie_starring, movie_director, movie_type;

    private SmartImageView movie_icon;

    /**
     * Result of the last parse, written from the worker thread. Only its cinema list is used.
     */
    private CinemaInfo cinemaInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.movie_introduce_activity);
        name = getIntent().getStringExtra("name");
        location = getIntent().getStringExtra("location");
        // This indexes movieList, not cinemaList. It is 0 when the extra is absent.
        position = getIntent().getIntExtra("position", 0);
        movieList = getIntent().getBooleanExtra("all", false) ? MovieListAllAvtivity.movieList : MovieListActivity.movieList;
        // getStringExtra returns null for an absent extra, so name and location may be null when
        // they reach Util.getMovieUrl.
        final String url = Util.getMovieUrl(name, location, Constants.key);
        // initView must run before initListData, because the handler writes into the views looked
        // up there.
        initView();
        initListData(url);
    }

    private void initView()
    {
        movie_name = (TextView)findViewById(R.id.movie_name);
        movie_score = (TextView)findViewById(R.id.movie_score);
        movie_message = (TextView)findViewById(R.id.movie_message);
        movie_length = (TextView)findViewById(R.id.movie_length);
        movie_starring = (TextView)findViewById(R.id.movie_starring);
        movie_type = (TextView)findViewById(R.id.movie_type);
        movie_icon = (SmartImageView)findViewById(R.id.movie_icon);
        movie_director = (TextView)findViewById(R.id.movie_director);
        sliding_left_imageview = (ImageView)findViewById(R.id.sliding_left_imageview);
        sliding_left_imageview.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        mList = (NoRollingListView)findViewById(R.id.mlist);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Intent intent = new Intent(getApplicationContext(), MovieCinemaDetailActivity.class);
                // The row position maps straight onto cinemaList because the adapter was built
                // from that same list in handleMessage.
                intent.putExtra("cinemaId", cinemaList.get(position).getUid());
                intent.putExtra("location", location);
                startActivity(intent);

            }
        });
    }

    private void initListData(final String url)
    {

        // The dialog is shown on the main thread before the worker starts, and mHandler dismisses
        // it whichever message arrives.
        startProgressDialog();
        new Thread()
        {

            public void run()
            {
                // The parameter list stays empty, so the whole query travels in url as built in
                // onCreate.
                List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
                StringBuffer sb = HttpUtil.getDataFromServer(url, nameValuePair);
                Logger.d("test", "url==" + url + nameValuePair.toString());
                // A null buffer counts as a failed fetch and sends message 2. Any non-null reply
                // sends message 1, even one that parses to nothing.
                if (sb != null)
                {
                    Logger.d("aaa", sb.toString());
                    // If parsing yields null, cinemaList is cleared, since the field is static
                    // and may still hold another movie's cinemas.
                    cinemaInfo = ResolveJson.movieDetailsParse(sb.toString());
                    if (cinemaInfo != null)
                    {
                        cinemaList = cinemaInfo.getCinemaBeans();
                    }
                    else
                    {
                        cinemaList = null;
                    }

                    mHandler.sendEmptyMessage(1);

                }
                else
                {
                    Logger.d("aaa", "sb=null");
                    mHandler.sendEmptyMessage(2);
                }
            };
        }.start();

    }

    /**
     * The handler is created on the main thread, so handleMessage runs there and may touch views.
     * The worker thread only posts codes 1 and 2.
     */
    private Handler mHandler = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {

            // The dialog is closed before the switch, so it goes away on success, on failure, and
            // when case 1 finds no cinemas.
            stopProgressDialog();
            switch (msg.what)
            {
                case 1:
                    // With a null or empty cinema list the header stays blank too, since the movie
                    // text is only set inside this branch. No message is shown in that case.
                    if (cinemaList != null && cinemaList.size() > 0)
                    {
                        madapter = new MovieIntroduceCinemaAdapter(getApplicationContext(), cinemaList);
                        mList.setAdapter(madapter);
                        // position indexes the list chosen in onCreate and must be in range for
                        // it, or get throws.
                        movie_name.setText(movieList.get(position).getMovie_name());
                        movie_score.setText(movieList.get(position).getMovie_score());
                        movie_message.setText(movieList.get(position).getMovie_message());
                        movie_length.setText("时长：" + movieList.get(position).getMovie_length());
                        movie_starring.setText("主演：" + movieList.get(position).getMovie_starring());
                        movie_director
                            .setText("导演：" + movieList.get(position).getMovie_director());
                        movie_type.setVisibility(View.VISIBLE);
                        // The checks run in order, so a type string such as "IMAX 3D" is shown as
                        // IMAX. A string with none of the three markers hides the label.
                        if (movieList.get(position).getMovie_type().indexOf("IMAX") != -1)
                        {
                            movie_type.setText("IMAX");
                        }
                        else if (movieList.get(position).getMovie_type().indexOf("3D") != -1)
                        {
                            movie_type.setText("3D");
                        }
                        else if (movieList.get(position).getMovie_type().indexOf("2D") != -1)
                        {
                            movie_type.setText("2D");
                        }
                        else
                        {
                            movie_type.setVisibility(View.GONE);
                        }
                        movie_icon.setImageUrl(movieList.get(position).getMovie_picture());
                    }
                    break;
                case 2:
                    Toast.makeText(getApplicationContext(), "数据获取失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * An existing dialog is reused. stopProgressDialog drops the reference, so each load normally
     * creates a new one.
     */
    private void startProgressDialog()
    {
        if (progressDialog == null)
        {
            progressDialog = CommonProgressDialog.createDialog(this);
        }
        progressDialog.show();
    }

    private void stopProgressDialog()
    {
        // Clearing the field lets the next startProgressDialog create a fresh dialog, and a second
        // stop call does nothing.
        if (progressDialog != null)
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
