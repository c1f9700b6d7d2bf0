/*
 * Shows a paged list of articles as a two-column grid in which each cell is tied to a download of
 * that article. initData fetches one page on a worker thread and parses it into the shared static
 * lists. It then posts a message code to mHandler, which on the main thread appends rows through
 * updateView. Each cell's button and progress state come from the local "downloadtask" table,
 * looked up by movie name, and a DownloadTask drives the cell. DeleteTask handles the cell's
 * secondary label, which either deletes a finished download or opens a preview. Pulling the footer
 * requests the next page, and pageNum is rolled back when that page brings nothing.
 */
package com.brinovia.news.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.view.View;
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
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDBChen;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RecordListActivity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener{

	private RecordListActivity mContext;
	/**
	 * Sent to the log only; the request itself hard-codes the same news type.
	 */
	private String typeid="101";
	
	private ListView listView;
	/**
	 * Static, so it outlives this activity instance. A first-page load replaces it, and each later
	 * page is appended, so it holds every loaded item that a full rebuild after a delete needs.
	 */
	public static List<DownloadMovieItem> mList = new ArrayList<DownloadMovieItem>();
	/**
	 * Holds only the most recently fetched extra page, so updateView can add just its rows.
	 */
	public static List<DownloadMovieItem> moreList = new ArrayList<DownloadMovieItem>();
	private LinearLayout listview_lin;
	private CommonProgressDialog mProgressDialog;
	private ImageView backImageView;
	private ImageView guide;
	 FinalDBChen db;
	PullToRefreshView mPullToRefreshView;

	 private SharedPreferences sharedPreferences;
	/**
	 * 屏幕高度
	 */
	public static int screenHight = 1280;
	/**
	 * 1-based page counter: the footer pull raises it before a request, and the handler lowers it
	 * again when that page fails or comes back empty.
	 */
	private int pageNum=1;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_activity_download_manager);
		sharedPreferences=getSharedPreferences("news_preferences", Context.MODE_PRIVATE);
		mContext = this;
		setmContext(mContext);
		initView();
		
		initData(pageNum);
		// Opened after initData has started, but the grid is only built from handler messages,
		// which run after onCreate returns.
		db = new FinalDBChen(getmContext(),getDatabasePath("download.db").getAbsolutePath());

		// Looked up after the fetch has started; this is safe because updateView, which uses
		// guide, runs only from a main-thread message processed after onCreate finishes.
		guide = (ImageView) findViewById(R.id.guide);
		
	}

	/**
	 * The parameter hides the field, so the thread sends and tests the page number that was
	 * current when the call was made.
	 */
	private void initData(int pageNum) {
		new Thread(){
        	public void run() {
        		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
            	nameValuePair
				.add(new BasicNameValuePair(
						"newsType", "101"));
            	nameValuePair
				.add(new BasicNameValuePair(
						"page", String
						.valueOf(pageNum)));
            	// Logged-in users send their uid; everyone else sends "-1".
            	if (Constants.IS_LOGIN) {// 登录时带上uid
	    			nameValuePair
	    					.add(new BasicNameValuePair(
	    							"uid", Constants.uid));
	    		} else {// 不登陆
	    			nameValuePair
	    					.add(new BasicNameValuePair(
	    							"uid", "-1"));
	    		}

				StringBuffer sb = HttpUtil.getDataFromServer("http://magazine.example/Android108/Magazine.aspx",
						nameValuePair);
				Logger.d("aaa", "=============="+"http://magazine.example/Android108/Magazine.aspx"+nameValuePair.toString());
				// A null buffer counts as a failed request. Page 1 and later pages post different
				// codes (2/3 versus 4/5), so the handler knows whether to fill or append.
				if (sb != null) {
					if (pageNum==1) {
						Logger.println(typeid+"==="+sb.toString());
						mList = ResolveJson.depthArticleListParse(sb.toString());
						mHandler.sendEmptyMessage(2);
					}else{
						moreList=ResolveJson.depthArticleListParse(sb.toString());
						mHandler.sendEmptyMessage(4);
					}
					
				} else if (pageNum==1) {
					mHandler.sendEmptyMessage(3);
				} else {
					mHandler.sendEmptyMessage(5);
				}
			};
		}.start();
	}

	
	@Override
	public void initView() {
		super.initView();
		
		// Opened with the item class and the "downloadtask" table name, which the later lookups
		// and deletes by movieName depend on.
		new FinalDBChen(getmContext(),"download.db",new DownloadMovieItem(), "downloadtask", null);

		listview_lin = (LinearLayout) findViewById(R.id.download_listview_lin);
		backImageView = (ImageView) findViewById(R.id.record_list_imageview);
		
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
		// Only the footer (load more) gesture is active; pull-down refresh is disabled.
		mPullToRefreshView.setEnablePullTorefresh(false);
		mPullToRefreshView.setTransparent(true);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		backImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
	}

	@Override
	public void onClick(View view) {

		super.onClick(view);
	}


	/**
	 * Creates the dialog lazily and shows it only if it is not already visible.
	 */
	public void startProgressDialog() {
		if (mProgressDialog == null) {
			mProgressDialog = CommonProgressDialog.createDialog(this);
		}
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	/**
	 * Nulls the dialog after dismissing it, so the next startProgressDialog builds a fresh one.
	 */
	public void dissmissDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	private View view;
	/**
	 * Appends rows to listview_lin; it does not clear rows already there. Items are laid out two
	 * per row: 5 items give gCount 2 and sCount 1, which raises gCount to 3, so rows 0 and 1 use
	 * indices 0 to 3. The last row uses index 4 and an invisible filler cell. With 4 items, gCount
	 * is 2 and both rows are full.
	 */
	private void updateView(List<DownloadMovieItem> mList){
		if(mList.size()==0)return;
		FinalDBChen db=new FinalDBChen(getmContext(),getDatabasePath("download.db").getAbsolutePath());
		int gCount=mList.size()/2;
		int sCount=2;
		if(mList.size()%2!=0){
			sCount=1;
		}
		if(sCount==1){
			gCount+=1;
		}
		for(int i=0;i<gCount;i++){
			LinearLayout layout=new LinearLayout(this);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT));
			// The last row is handled separately only so that its second cell can be blanked when
			// the count is odd; otherwise it matches the branch below.
			if(i==gCount-1){
				
				for(int j=0;j<2;j++){
					view= getLayoutInflater().inflate(R.layout.depth_article_grid_item,null);
					layout.addView(view);
					final TextView preview_text=(TextView) view.findViewById(R.id.record_preview_text);
					ImageView collection=(ImageView) view.findViewById(R.id.collection);

					ProgressBar dp=(ProgressBar) view.findViewById(R.id.download_progressBar);
						Logger.d("aaa", "====="+dp.getProgress());
					SmartImageView record_listview_icon =(SmartImageView) view.findViewById(R.id.record_listview_icon);
					final Button bt=(Button) view.findViewById(R.id.stop_download_bt);
					TextView text_icon_load =(TextView) view.findViewById(R.id.text_icon_load);
					TextView percent=(TextView) view.findViewById(R.id.percent);
					if(sCount==1&&j==1){
						// INVISIBLE rather than GONE keeps the lone cell at half width.
						view.setVisibility(View.INVISIBLE);
					}else{
						final DownloadMovieItem down=mList.get(i*2+j);
						// Download state is matched by movie name, and only the first matching row
						// is used.
						List<DownloadMovieItem> ls=db.findItemsByWhereAndWhereValue("movieName", down.getMovieName(), DownloadMovieItem.class, "downloadtask", null);
						if(ls.size()!=0){
							String stsize=ls.get(0).getFileSize();
							long currentSize=ls.get(0).getCurrentProgress();
							Formatter.formatFileSize(getmContext(), currentSize);
							if(stsize.contains("null")){
							}
							long count=ls.get(0).getProgressCount();
							dp.setMax((int)count);
							dp.setProgress((int)currentSize);
							// A total of 0 means nothing has started. Current equal to total means
							// finished, which switches the secondary label to delete. Anything
							// else is partial: for example, 30 of 120 gives (30*100)/120 = 25%,
							// and the button offers to resume.
							if(count==0){
								bt.setText("下载");
							}else if(count==currentSize){
								bt.setText("打开");
								preview_text.setText("删除");
								text_icon_load.setText("已下载");
								text_icon_load.setBackgroundResource(R.drawable.load_progress_complete);
							}else{
								int pc=(int)((currentSize*100)/count);
								percent.setText(new StringBuilder().append(pc).append("%").toString());
								percent.setVisibility(View.VISIBLE);
								bt.setText("继续");
							}
							
							// A stored record lets the task resume from its saved progress, while
							// the list item still supplies the display data.
							new DownloadTask(getmContext(),view,ls.get(0),down,true,2).setOnDeleteTaskListener(new DeleteTask(listview_lin,preview_text,bt));
							
						}else{
							// With no stored record, the list item acts as both the task state and
							// the display data.
							new DownloadTask(getmContext(),view,down,down,true,2).setOnDeleteTaskListener(new DeleteTask(listview_lin,preview_text,bt));
						}
						
						record_listview_icon.setImageUrl(down.getImageUrl(), R.drawable.bg_depth_read,R.drawable.bg_depth_read);
						if(Constants.IS_LOGIN&&down.isEditState()){// 登陆后，显示收藏标志
							collection.setVisibility(View.VISIBLE);
							collection.setBackgroundResource(R.drawable.is_collection);
						}else{ 
							collection.setVisibility(View.GONE);
						}
					}
				}
			}else{
				for(int j=0;j<2;j++){
					view= getLayoutInflater().inflate(R.layout.depth_article_grid_item,null);
					layout.addView(view);
					final TextView preview_text=(TextView) view.findViewById(R.id.record_preview_text);
					ImageView collection=(ImageView) view.findViewById(R.id.collection);
					ProgressBar dp=(ProgressBar) view.findViewById(R.id.download_progressBar);
						Logger.d("aaa", "====="+dp.getProgress());
					SmartImageView record_listview_icon =(SmartImageView) view.findViewById(R.id.record_listview_icon);
					final Button bt=(Button) view.findViewById(R.id.stop_download_bt);
					TextView percent=(TextView) view.findViewById(R.id.percent);
					TextView text_icon_load =(TextView) view.findViewById(R.id.text_icon_load);
					final DownloadMovieItem down;
					down=mList.get(i*2+j);
					List<DownloadMovieItem> ls=db.findItemsByWhereAndWhereValue("movieName", down.getMovieName(), DownloadMovieItem.class, "downloadtask", null);
					if(ls.size()!=0){
						String stsize=ls.get(0).getFileSize();
						long currentSize=ls.get(0).getCurrentProgress();
						Formatter.formatFileSize(getmContext(), currentSize);
						if(stsize.contains("null")){
						}
						long count=ls.get(0).getProgressCount();
						dp.setMax((int)count);
						dp.setProgress((int)currentSize);
						if(count==0){
							bt.setText("下载");
						}else if(count==currentSize){
							bt.setText("打开");
							preview_text.setText("删除");
							text_icon_load.setText("已下载");
							text_icon_load.setBackgroundResource(R.drawable.load_progress_complete);
						}else{
							int pc=(int)((currentSize*100)/count);
							percent.setText(new StringBuilder().append(pc).append("%").toString());
							percent.setVisibility(View.VISIBLE);
							bt.setText("继续");
						}
						
						new DownloadTask(getmContext(),view,ls.get(0),down,true,2).setOnDeleteTaskListener(new DeleteTask(listview_lin,preview_text,bt));
						
					}else{
						new DownloadTask(getmContext(),view,down,down,true,2).setOnDeleteTaskListener(new DeleteTask(listview_lin,preview_text,bt));
					}

					
					
					record_listview_icon.setImageUrl(down.getImageUrl(), R.drawable.bg_depth_read,R.drawable.bg_depth_read);
					if(Constants.IS_LOGIN&&down.isEditState()){// 登陆后，显示收藏标志
						collection.setVisibility(View.VISIBLE);
						collection.setBackgroundResource(R.drawable.is_collection);
					}else{ 
						collection.setVisibility(View.GONE);
					}
				}
			}
			listview_lin.addView(layout);
		}

		// The guide overlay appears once per install. The flag is committed before the overlay is
		// shown, so it is never shown again even if it is not dismissed.
		if(!sharedPreferences.getBoolean("is_guide_show_5", false))
		{
			sharedPreferences.edit().putBoolean("is_guide_show_5", true).commit();
			guide.setVisibility(View.VISIBLE);
			guide.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					guide.setVisibility(View.GONE);
				}
			});
		}
				
	}
	
	/**
	 * Listener for a cell's secondary label. Its action depends on the label text that updateView
	 * or this class last set.
	 */
	class DeleteTask implements DownloadTask.OnDeleteTaskListener{
		TextView preview_text;
		Button downBt;
		private LinearLayout lin;
		public DeleteTask(LinearLayout lin,TextView text,Button bt){
			preview_text=text;
			downBt=bt;
			this.lin=lin;
		}
		@Override
		public void onDelete(View taskView, final DownloadMovieItem down, final DownloadMovieItem fileDown) {
			// Only a finished download carries the delete label; any other label means preview.
			if("删除".equals(preview_text.getText().toString())){
				AlertDialog.Builder builder=	new AlertDialog.Builder(mContext);
				builder.setTitle("删除?");
				builder.setMessage("是否删除该文章");
				
				builder.setPositiveButton("是", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Deletes the path with ".zip" removed, plus the table row for this movie
						// name.
						File df=new File(down.getFilePath().replace(".zip", ""));
						Util.delete(df);
						FinalDBChen db = new FinalDBChen(getmContext(),"download.db");
						db.deleteItem("downloadtask", "movieName=?", new String[]{down.getMovieName()});
						// Clears the whole grid and rebuilds it from mList, so every cell re-reads
						// its state from the table.
						lin.removeAllViews();
						updateView(mList);
						preview_text.setText("预览");
						downBt.setText("下载");
					}
				});
				
				builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.show();
				
			}else{
				Intent intent = new Intent(mContext, DepthPreviewActivity.class);
				intent.putExtra("Content", fileDown.getM_Content());
				// A timestamped custom URI, different on each launch.
				intent.setData(Uri.parse("custom://"+System.currentTimeMillis()));
				// Preview opens only when an HTML URL is present; otherwise the tap does nothing.
				if(fileDown.getHtmlURL()!=null&&!"".equals(fileDown.getHtmlURL())){
					intent.putExtra("url",fileDown.getHtmlURL());
					intent.putExtra("wurl",fileDown.getSetCount());
					// Extras are mapped under other names: id is the movie name without "file",
					// title comes from getMovieId and image from getId.
					intent.putExtra("id",fileDown.getMovieName().replace("file", ""));
					intent.putExtra("title",fileDown.getMovieId());
					intent.putExtra("content",fileDown.getM_Content());
					intent.putExtra("image",fileDown.getId());
					mContext.startActivity(intent);
				}
			}
			
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics session start, paired with the call in onPause.
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Created on the main thread, so handleMessage runs there and may touch views. Codes: 2 and 3
	 * are first-page success and failure, 4 and 5 are extra-page success and failure.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Called on every code, even though no call to startProgressDialog is shown here.
			dissmissDialog();
			switch (msg.what) {
			
			case 2:// 首页加载成功
				// An empty parsed first page is reported the same way as a network failure.
				if (mList != null&&mList.size()>0) {
					for (int i = 0; i < mList.size(); i++) {
					}
					updateView(mList);
				}else{
					Toast.makeText(mContext, "数据获取失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
				}
				break;

			case 3:// 首页加载失败
				
				
				Toast.makeText(mContext, "数据获取失败，请检查网络后重试", Toast.LENGTH_SHORT).show();

				break;

			case 4:// 上拉加载成功
				if(moreList!=null&&moreList.size()>0){
					if(mList!=null){
						// Keeps mList complete so that a later delete-triggered rebuild includes
						// this page.
						mList.addAll(moreList);
					}
					updateView(moreList);
				}else{
					// An empty page is not counted, so the next pull asks for the same page again.
					pageNum--;
				}
				// The footer spinner is released on both outcomes of code 4.
				mPullToRefreshView.onFooterRefreshComplete();
					
					break;							
				
			case 5:// 上拉加载失败
				mPullToRefreshView.onFooterRefreshComplete();
				pageNum--;
				break;

			
			default:
				break;
			}

		}
	};

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Incremented before the request; the handler undoes this on failure or an empty result.
		pageNum++;
        initData(pageNum);
	}

}
