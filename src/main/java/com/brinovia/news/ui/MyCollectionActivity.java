/*
 * Shows the current user's saved items, grouped by the keys of a map fetched from the server,
 * under a header that follows the first visible group. initData posts the user's uid from a worker
 * thread, parses the reply into res and signals the handler. Code 1 either shows the empty prompt
 * or builds the list through updateView, and code 2 shows the prompt. The delete button and the
 * back key toggle the static isdelete flag and refresh the adapter. onDestroy resets the flag so
 * the next visit starts outside delete mode.
 */
package com.brinovia.news.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brinovia.news.R;
import com.brinovia.news.adapter.CollectionListViewAdapter;
import com.brinovia.news.utils.Constants;
import com.brinovia.news.utils.HttpUtil;
import com.brinovia.news.utils.Logger;
import com.brinovia.news.utils.ResolveJson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyCollectionActivity extends Activity implements View.OnClickListener
{
    ImageView menu_delete;

    ImageView sliding_left_imageview;

    private ListView mListView;

    private TextView headTextView;

    /**
     * Holds one entry per key of res, in the map's iteration order. It serves both as adapter
     * input and as header text by position.
     */
    private ArrayList<String> timeList = new ArrayList<String>();

    private LinearLayout prompt_layout;

    private CollectionListViewAdapter collectionListViewAdapter;

    /**
     * Public and static, so it is shared across instances and readable outside this class. That is
     * why onDestroy resets it.
     */
    public static boolean isdelete = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_collection_activity);
        initView();
        initData();
    }

    private void initView()
    {
        prompt_layout = (LinearLayout)findViewById(R.id.prompt_layout);
        headTextView = (TextView)findViewById(R.id.head_timeline);
        mListView = (ListView)findViewById(R.id.collection_listview);
        sliding_left_imageview = (ImageView)findViewById(R.id.sliding_left_imageview);
        mListView.setDividerHeight(0);
        menu_delete = (ImageView)findViewById(R.id.menu_delete);
        menu_delete.setOnClickListener(this);
        sliding_left_imageview.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

    }

    private void initData()
    {
        new Thread()
        {
            public void run()
            {
                List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
                // The only parameter sent is the uid from Constants.uid.
                nameValuePair.add(new BasicNameValuePair("uid", Constants.uid));
                StringBuffer sb =
                    HttpUtil.getDataFromServer("http://www.news-portal.example/Android/MyCollection.aspx", nameValuePair);
                Logger.d("test", "url==" + "http://www.news-portal.example/Android/MyCollection.aspx" + "==" + Constants.uid);
                // A null buffer sends code 2. Any reply sends code 1, even if it parses to null.
                if (sb != null)
                {
                    Logger.d("aaa", sb.toString());
                    res = ResolveJson.collectionListParse(sb.toString());

                    handler.sendEmptyMessage(1);

                }
                else
                {
                    Logger.d("aaa", "sb=null");
                    handler.sendEmptyMessage(2);
                }
            };
        }.start();

    }

    private Handler handler = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 1:

                    // A null or empty result shows the prompt and hides the collection image and
                    // line views.
                    if (res == null || res.isEmpty() || res.size() == 0)
                    {
                        prompt_layout.setVisibility(View.VISIBLE);
                        findViewById(R.id.collection_imageview).setVisibility(View.GONE);
                        findViewById(R.id.collection_item_lines).setVisibility(View.GONE);
                    }
                    else
                    {
                        updateView();
                        prompt_layout.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    // A failed fetch shows the same prompt but leaves the image and line views
                    // visible.
                    prompt_layout.setVisibility(View.VISIBLE);
                    break;

            }
        }
    };

    /**
     * Written by the worker thread in initData and read on the main thread after the handler gets
     * code 1. Until then it is null, which onClick checks before touching the adapter.
     */
    Map<String, Object> res;

    private void updateView()
    {

        // The key order of res decides both the row order and the header text order.
        for (String key : res.keySet())
        {

            timeList.add(key);
        }

        collectionListViewAdapter = new CollectionListViewAdapter(MyCollectionActivity.this, timeList, res);
        mListView.setAdapter(collectionListViewAdapter);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener()
        {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {

                // The header shows the key at firstVisibleItem, treating list positions as indexes
                // into timeList.
                headTextView.setText(timeList.get(firstVisibleItem));

            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
            }
        });

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.menu_delete:
                // Without data the button does nothing. This also keeps the adapter from being
                // used before updateView has created it.
                if (res != null && !res.isEmpty() && res.size() != 0)
                {
                    // Each press flips delete mode, and notifyDataSetChanged redraws the rows with
                    // the new flag.
                    if (isdelete == false)
                    {
                        isdelete = true;
                        collectionListViewAdapter.notifyDataSetChanged();
                    }
                    else
                    {
                        isdelete = false;
                        collectionListViewAdapter.notifyDataSetChanged();
                    }
                }
                break;

            default:
                break;
        }

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The flag is static and would outlive this screen, so it is cleared here.
        isdelete = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {

        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Back first leaves delete mode before closing the screen
            if (isdelete)
            {
                isdelete = false;
                collectionListViewAdapter.notifyDataSetChanged();

                // Returning before super.onKeyDown skips the default back handling, so the screen
                // stays open.
                return false;
            }
            else
            {
                finish();
            }
        }

        // Keys other than back, and back outside delete mode after finish, go through the default
        // handling.
        return super.onKeyDown(keyCode, event);

    }
}
