/*
 * Lists hot movies for a city from the Baidu movie API and lets the user open a movie or switch
 * city. The list loads once on create for the default city, and again whenever CityListActivity
 * returns a chosen city. Each load hides the list, shows a dialog, fetches on a worker thread and
 * parses the reply into the static movieList. mHandler then binds that list on the main thread or
 * shows a failure toast. MovieIntroduceActivity reads the same static list by position when it is
 * started with the "all" flag.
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
import com.brinovia.news.adapter.MovieHotListAdapter;
import com.brinovia.news.domain.MovieBean;
import com.brinovia.news.utils.HttpUtil;
import com.brinovia.news.utils.Logger;
import com.brinovia.news.utils.ResolveJson;
import com.brinovia.news.views.CommonProgressDialog;
import com.brinovia.news.views.NoRollingListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class MovieListAllAvtivity extends Activity
{

    /**
     * Replaced by every non-null reply, and set to whatever the parser returns, so it can become
     * null. The detail screen reads it by position.
     */
    public static List<MovieBean> movieList = null;

    /**
     * This city is used for the first load and as the location extra until the user picks another.
     */
    private String slocation = "北京";

    private MovieHotListAdapter adapter;

    private NoRollingListView mlist;

    private TextView bt_city_change, location;

    private ImageView sliding_left_imageview;

    private CommonProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.movie_list_all_activity);

        initView();
        initListData(getUrl(slocation));
    }

    private String getUrl(String city)
    {
        // For the default city the request carries location=北京 and qt=hot_movie, and output=json
        // asks for a JSON reply.
        String cityUrl = "http://api.map.baidu.com/telematics/v3/movie?qt=hot_movie&location=" + city + "&ak="
            + "YOUR_BAIDU_AK" + "&output=json";
        return cityUrl;
    }

    private void initView()
    {
        bt_city_change = (TextView)findViewById(R.id.bt_city_change);
        location = (TextView)findViewById(R.id.location);
        mlist = (NoRollingListView)findViewById(R.id.mlist);
        mlist.setFocusable(false);
        mlist.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Intent intent = new Intent(getApplicationContext(), MovieIntroduceActivity.class);
                // The position passed along with "all" indexes this class's movieList in
                // MovieIntroduceActivity.
                intent.putExtra("name", movieList.get(position).getMovie_name());
                intent.putExtra("all", true);
                intent.putExtra("location", slocation);
                intent.putExtra("position", position);
                startActivity(intent);

            }
        });
        sliding_left_imageview = (ImageView)findViewById(R.id.sliding_left_imageview);
        sliding_left_imageview.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        bt_city_change.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(getApplicationContext(), CityListActivity.class);
                // Request code 1000 is matched in onActivityResult.
                startActivityForResult(intent, 1000);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 1001 on request 1000 counts as a chosen city. Any other result leaves the
        // current city and list unchanged.
        if (requestCode == 1000 && resultCode == 1001)
        {
            // The new city feeds the button, the heading and the next request, and later detail
            // screens receive it as their location.
            slocation = data.getStringExtra("result");
            bt_city_change.setText(slocation);
            location.setText(slocation + "---即将上映电影");
            initListData(getUrl(slocation));
        }
    }

    private void initListData(final String url)
    {
        // The list stays hidden while loading and is shown again only when the parse gives a
        // non-null list.
        mlist.setVisibility(View.GONE);
        startProgressDialog();
        new Thread()
        {

            public void run()
            {
                List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
                StringBuffer sb = HttpUtil.getDataFromServer(url, nameValuePair);
                Logger.d("test", "url==" + url + nameValuePair.toString());
                if (sb != null)
                {
                    Logger.d("aaa", sb.toString());
                    // Written from the worker thread. mHandler reads it only after message 1
                    // arrives.
                    movieList = ResolveJson.movieListParse(sb.toString());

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

    private Handler mHandler = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {

            // The dialog is closed before the switch, so it goes away on every outcome.
            stopProgressDialog();
            switch (msg.what)
            {
                case 1:
                    // A null parse leaves the list hidden with no toast. An empty non-null list is
                    // still bound and shown.
                    if (movieList != null)
                    {
                        adapter = new MovieHotListAdapter(getApplicationContext(), movieList);
                        mlist.setAdapter(adapter);
                        mlist.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    Toast.makeText(getApplicationContext(), "数据获取失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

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
        if (progressDialog != null)
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
