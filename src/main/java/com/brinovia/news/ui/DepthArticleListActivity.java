/*
 * Shows a paged list of depth articles for the category passed in the type extra, with each row's
 * download state. onCreate picks the header art, wires the views and requests page 1 on a
 * background thread. That thread stores the parsed items in the static mList or moreList and posts
 * a code to mHandler. On the main thread, mHandler dismisses the loading dialog and calls
 * updateView, which appends rows to listview_lin. Footer pulls raise pageNum and request the next
 * page, and an empty or failed page lowers it again; each row's DeleteTask either deletes a
 * finished download and rebuilds the rows from mList, or opens a preview.
 */
package com.brinovia.news.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brinovia.news.R;
import com.brinovia.news.download.BaseActivity;
import com.brinovia.news.download.DownloadMovieItem;
import com.brinovia.news.download.DownloadTask;
import com.brinovia.news.smartimage.SmartImageView;
import com.brinovia.news.utils.Constants;
import com.brinovia.news.utils.HttpUtil;
import com.brinovia.news.utils.Logger;
import com.brinovia.news.utils.ResolveJson;
import com.brinovia.news.utils.Util;
import com.brinovia.news.views.CommonProgressDialog;
import com.brinovia.news.views.PullToRefreshView;
import com.brinovia.news.views.PullToRefreshView.OnFooterRefreshListener;
import com.brinovia.news.views.RefresListView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDBChen;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @ClassName: DepthArticleListActivity
 * @Description: 深度文章内容列表
 */
public class DepthArticleListActivity extends BaseActivity implements OnFooterRefreshListener{
    private ListView listView;

    private ImageView backImageView;


    private DepthArticleListActivity mContext = this;

    /**
     * Holds the parsed first page and the later pages appended to it. It is static, so every
     * instance of this screen shares it, and the delete dialog rebuilds the rows from it.
     */
    public static List<DownloadMovieItem> mList = new ArrayList<DownloadMovieItem>();
    private String typeid = "101";
    /**
     * Holds only the most recent page after the first; each later load replaces it, and mHandler
     * appends it to mList before rendering it.
     */
    public static List<DownloadMovieItem> moreList = new ArrayList<DownloadMovieItem>();

    private CommonProgressDialog mProgressDialog;






    private LinearLayout listview_lin;

    private String type = "";


    Bitmap mtopBitmap = null,mdownBitmap = null;
    public static int screenHight = 1280;//屏幕高度
    private ImageView guide;
    private SharedPreferences sharedPreferences;

    /**
     * Page last requested, starting at 1; onFooterRefresh raises it before each request and
     * mHandler lowers it when that page comes back empty or fails.
     */
    private int pageNum = 1;

    RefresListView mlistview;

    PullToRefreshView mPullToRefreshView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.depth_article_list);
        sharedPreferences = getSharedPreferences("news_preferences", MODE_PRIVATE);
        ImageView mBg = (ImageView) findViewById(R.id.depth_bg_icon);
        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText(getIntent().getStringExtra("title"));
        ImageView down = (ImageView) findViewById(R.id.depth_bg_down);
        // The dialog stays up until mHandler receives a result code, because handleMessage
        // dismisses it before anything else.
        startProgressDialog();
        setmContext(this);

        type = getIntent().getStringExtra("type");

        // Only these four type values change the header image and decode a bottom background; any
        // other value keeps the layout defaults and leaves mdownBitmap null, which onDestroy
        // checks for.
        if("102".equals(type)){
            mBg.setImageResource(R.drawable.depth_bg_top_b);
            mdownBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.depth_bg_down_b);
            down.setBackgroundDrawable(new BitmapDrawable(mdownBitmap));
        }else if("103".equals(type)){
            mBg.setImageResource(R.drawable.depth_bg_top_c);
            mdownBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.depth_bg_down_b);
            down.setBackgroundDrawable(new BitmapDrawable(mdownBitmap));
        }else if("104".equals(type)){
            mBg.setImageResource(R.drawable.depth_bg_top_a);
            mdownBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.depth_bg_down_b);
            down.setBackgroundDrawable(new BitmapDrawable(mdownBitmap));
        }else if("105".equals(type)){
            mBg.setImageResource(R.drawable.depth_bg_top_d);
            mdownBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.depth_bg_down_b);
            down.setBackgroundDrawable(new BitmapDrawable(mdownBitmap));
        }
        Logger.d("aaa", "="+type);
        initView();
        initData(type,pageNum);

        // guide is assigned after the request has started, but updateView reads it only from
        // mHandler on the main thread, which cannot run until onCreate has returned.
        guide = (ImageView)findViewById(R.id.guide);



    }


    /**
     * Runs the request off the main thread and hands results back through the static lists plus a
     * message code: 2 when page one is parsed, 3 when page one fails, 4 when a later page is
     * parsed, 5 when a later page fails. A null response counts as failure, while a parsed but
     * empty list is reported as 2 or 4 and judged in mHandler.
     */
    private void initData(final String type,final int page ){
        new Thread(){
            @Override
            public void run() {
                List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
                nameValuePair.add(new BasicNameValuePair("newsType", type));
                nameValuePair.add(new BasicNameValuePair("page", String.valueOf(page)));
                if(Constants.IS_LOGIN){
                    nameValuePair.add(new BasicNameValuePair("uid", Constants.uid));
                }else{
                    nameValuePair.add(new BasicNameValuePair("uid", "-1"));
                }
                Logger.d("aaa","http://news.example/Android108/Magazine.aspx"+nameValuePair.toString());
                StringBuffer sb = HttpUtil.getDataFromServer(
                        "http://news.example/Android108/Magazine.aspx", nameValuePair);
                if (sb != null) {
                    if(page==1){
                        Logger.println(typeid + "===" + sb.toString());
                        // Page one replaces mList instead of appending to it, so pages loaded by
                        // an earlier instance of this screen are not carried over.
                        mList = ResolveJson.depthArticleListParse(sb
                                .toString());
                        mHandler.sendEmptyMessage(2);
                    }else{
                        moreList = ResolveJson.depthArticleListParse(sb
                                .toString());
                        mHandler.sendEmptyMessage(4);
                    }

                } else if(page==1){
                    mHandler.sendEmptyMessage(3);
                } else{
                    // loading more failed: end the footer refresh and roll back the page
                    mHandler.sendEmptyMessage(5);
                }

            }

        }.start();
    }



    @Override
    public void initView() {
        super.initView();
        // The instance is not kept; updateView and DeleteTask open download.db again each time
        // they need it.
        new FinalDBChen(getmContext(), "download.db", new DownloadMovieItem(),
                "downloadtask", null);
        listview_lin = (LinearLayout) findViewById(R.id.download_listview_lin);
        mlistview = (RefresListView)findViewById(R.id.Tianxialistview);


        ImageView back = (ImageView) findViewById(R.id.sliding_left_imageview);

        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
        // Only the footer load-more gesture is enabled, and this activity receives it through
        // onFooterRefresh.
        mPullToRefreshView.setEnablePullTorefresh(false);
        mPullToRefreshView.setOnFooterRefreshListener(this);

        back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                finish();
            }
        });
    }




    @Override
    public void onClick(View view) {
        super.onClick(view);

    }



    /**
     * Reuses an existing dialog and shows it only when it is not already on screen, so a second
     * call while it is visible does nothing.
     */
    public void startProgressDialog(){
        if (mProgressDialog == null){
            mProgressDialog = CommonProgressDialog.createDialog(this);
        }

        if(!mProgressDialog.isShowing()){
            mProgressDialog.show();
        }

    }

    public void dissmissDialog(){
        if (mProgressDialog != null){
            if (mProgressDialog.isShowing()){

                mProgressDialog.dismiss();
                // Clearing the reference after dismissal makes the next startProgressDialog build
                // a new dialog.
                mProgressDialog = null;
            }
        }
    }
    /**
     * Appends one inflated row per item to listview_lin without clearing it. Callers must
     * therefore pass only items not yet shown, or clear the container first, as DeleteTask does.
     * Each row's progress and button label come from the download.db record whose movieName
     * matches the item.
     */
    private void updateView(List<DownloadMovieItem>mList) {
        if (mList.size() == 0) {
            return;
        }



        FinalDBChen db = new FinalDBChen(getmContext(), getDatabasePath("download.db").getAbsolutePath());
        for (int i = 0; i < mList.size(); i++) {
            final View view = getLayoutInflater().inflate(R.layout.list_download_item, null);
            listview_lin.addView(view);
            TextView preview_text = (TextView) view.findViewById(R.id.record_preview_text);
            ImageView collection = (ImageView)view.findViewById(R.id.collection);
            ProgressBar dp = (ProgressBar) view.findViewById(R.id.download_progressBar);
            Logger.d("aaa", "====="+dp.getProgress());
            SmartImageView record_listview_icon = (SmartImageView) view.findViewById(R.id.record_listview_icon);
            Button bt = (Button) view.findViewById(R.id.stop_download_bt);
            final DownloadMovieItem down = mList.get(i);


            // If several records share the movie name, only the first is used.
            List<DownloadMovieItem> ls = db.findItemsByWhereAndWhereValue("movieName", down.getMovieName(), DownloadMovieItem.class, "downloadtask", null);
            if (ls.size() != 0) {
                String stsize = ls.get(0).getFileSize();
                long currentSize = ls.get(0).getCurrentProgress();

                if (stsize.contains("null")) {
                }
                long count = ls.get(0).getProgressCount();
                dp.setMax((int) count);
                dp.setProgress((int) currentSize);

                // The button label is chosen from the stored counts. A progressCount of 0 means
                // the download has not started. For example, count 500 with currentProgress 500
                // means it is finished, so the button reads 打开 and the preview label becomes 删除,
                // which DeleteTask tests. Count 500 with progress 200 gives 继续.
                if(count ==0){
                    bt.setText("下载");

                }else if(count == currentSize){
                    bt.setText("打开");
                    preview_text.setText("删除");
                }else{
                    bt.setText("继续");
                }


                // When a stored record exists, the task gets that record and the listing item
                // separately; without one, the listing item fills both roles.
                DownloadTask download = new DownloadTask(getmContext(), view, ls.get(0), down, true,2);
                download.setOnDeleteTaskListener(new DeleteTask(listview_lin, preview_text, bt));
            } else {
                DownloadTask download = new DownloadTask(getmContext(), view, down, down,true,2);
                download.setOnDeleteTaskListener(new DeleteTask(listview_lin, preview_text, bt));
            }






            record_listview_icon.setImageUrl(down.getImageUrl(),R.drawable.bg_list_item,R.drawable.bg_list_item);

            // The collection marker shows only when the user is logged in and the item's
            // isEditState is true.
            if(Constants.IS_LOGIN &&down.isEditState() ){
                collection.setVisibility(View.VISIBLE);
                collection.setBackgroundResource( R.drawable.is_collection);
            }else{
                collection.setVisibility(View.GONE);
            }

        }
        // The flag is saved before the overlay is shown, so the guide appears only on the first
        // render that reaches this point, even if it is never tapped.
        if(!sharedPreferences.getBoolean("is_guide_show_5", false)){
            sharedPreferences.edit().putBoolean("is_guide_show_5", true).commit();
            guide.setVisibility(View.VISIBLE);
            guide.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    guide.setVisibility(View.GONE);
                }
            });
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {


            // Every result code, unknown ones included, dismisses the loading dialog first.
            dissmissDialog();
            switch (msg.what) {

                case 2:
                    if (mList != null && mList.size() > 0) {
                        updateView(mList);
                    }else{
                        Toast.makeText(mContext, "数据获取失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    }
                    break;

                case 3:
                    Toast.makeText(mContext, "数据获取失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    break;

                // New items are appended to mList so that a later rebuild by DeleteTask covers all
                // loaded pages. Only moreList is rendered, because the earlier rows are already in
                // listview_lin.
                case 4:
                    if (moreList != null && moreList.size() > 0) {
                        if (mList != null) {
                            mList.addAll(moreList);
                        }
                        updateView(moreList);
                    } else {
                        Toast.makeText(mContext, "没有更多数据了", Toast.LENGTH_SHORT).show();
                        // Undoes the increment from onFooterRefresh. For example, a pull from page
                        // 2 requested page 3; an empty result brings pageNum back to 2, so the
                        // next pull asks for page 3 again.
                        pageNum -=1;
                    }

                    // Ends the footer animation whether or not any items arrived.
                    mPullToRefreshView.onFooterRefreshComplete();
                    break;

                // A network failure on a later page gets the same rollback as an empty page, but
                // without a toast.
                case 5:

                    mPullToRefreshView.onFooterRefreshComplete();
                    pageNum -=1;
                    break;

                default:
                {

                }
                break;
            }
        }
    };



    /**
     * 删除条目
     */
    class DeleteTask implements DownloadTask.OnDeleteTaskListener {
        TextView preview_text;
        Button downBt;
        private LinearLayout lin;

        public DeleteTask(LinearLayout lin, TextView preview_text, Button downBt) {
            this.preview_text = preview_text;
            this.downBt = downBt;
            this.lin = lin;
        }

        @Override
        public void onDelete(View taskView, final DownloadMovieItem down, final DownloadMovieItem fileDown) {
            // updateView sets the label 删除 only for a finished download, so this text decides
            // between the delete dialog and opening a preview.
            if ("删除".equals(preview_text.getText().toString())) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("删除?");
                builder.setMessage("是否删除该文章");
                builder.setPositiveButton("是", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removes the path stored with the record after stripping .zip, then
                        // deletes the download.db row keyed by the movie name.
                        File df = new File(down.getFilePath().replace(".zip", ""));
                        Util.delete(df);
                        System.out.println("=down.getMovieName()========"+down.getMovieName());
                        FinalDBChen db = new FinalDBChen(getmContext(), "download.db");
                        db.deleteItem("downloadtask", "movieName=?", new String[]{down.getMovieName()});
                        // Rows are cleared and rebuilt from mList, the pages loaded so far, so they
                        // show the row state without this download.
                        lin.removeAllViews();

                        updateView(mList);
                        preview_text.setText("预览");
                        downBt.setText("下载");
                    }
                });
                builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            } else {
                // Previewing needs the network; without it, only a toast is shown.
                if(!Util.isNetworkAvailable(mContext)){
                    Toast.makeText(mContext, "网络不可用，请检查后重试", Toast.LENGTH_SHORT).show();
                }else{
                    Intent mintent = new Intent(mContext,DepthPreviewActivity.class);
                    mintent.putExtra("Content", fileDown.getM_Content());
                    mintent.setData(Uri.parse("custom://"+System.currentTimeMillis()));
                    // The preview starts only when the item has a non-empty HTML URL; otherwise
                    // the tap does nothing.
                    if(fileDown.getHtmlURL() != null && !"".equals(fileDown.getHtmlURL())){

                        mintent.putExtra("url", fileDown.getHtmlURL());
                        // Extras are filled from the item's getters as they stand: wurl from
                        // getSetCount, id from the movie name with file removed, title from
                        // getMovieId, and image from getId.
                        mintent.putExtra("wurl", fileDown.getSetCount());//wap url
                        mintent.putExtra("id", fileDown.getMovieName().replace("file", ""));
                        mintent.putExtra("title", fileDown.getMovieId());
                        mintent.putExtra("content", fileDown.getM_Content());
                        mintent.putExtra("image", fileDown.getId());

                        mContext.startActivity(mintent);
                    }
                }


            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the call in onPause so the analytics SDK can time this screen's visit.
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
        if(null != listview_lin){
            listview_lin.removeAllViews();
        }

        // Releases the bottom background decoded in onCreate; the null check covers type values
        // that decoded none.
        if (mdownBitmap != null && !mdownBitmap.isRecycled()) {
            mdownBitmap.recycle();
            mdownBitmap = null;
        }

        if (mtopBitmap != null && !mtopBitmap.isRecycled()) {
            mtopBitmap.recycle();
            mtopBitmap = null;
        }
        System.gc();
    }
    @Override
    public void onFooterRefresh(PullToRefreshView view) {

        // The page number is raised before the request is sent, and mHandler rolls it back on
        // codes 4-with-no-items and 5.
        pageNum+=1;
        initData(type, pageNum);
    }

}
