/*
 * Shows one category of depth articles, chosen by the "typeid" intent extra, as a grid with two
 * cells per row that grows as the user pulls up for more pages. onCreate picks the header and
 * footer art and shows a progress dialog, then initData fetches a page on a worker thread. The
 * worker parses the JSON into the static mList or moreList and posts a code to mHandler, which
 * dismisses the dialog and calls updateView to append rows to listview_lin. Each cell looks up its
 * saved download record in the "downloadtask" table and gets a DownloadTask whose delete/preview
 * callback is a DeleteTask. pageNum is shared between onFooterRefresh, which advances it, and the
 * handler, which rolls it back.
 */
package com.brinovia.news.ui;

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
import com.brinovia.news.views.RefresListView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDBChen;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DepthArticleGridActivity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener{
	
	/**
	 * Refers to the activity itself, so inner classes and anonymous listeners can use it as the
	 * Context for toasts, dialogs and intents.
	 */
	private DepthArticleGridActivity mContext = this;
	
	private LinearLayout listview_lin;
	/**
	 * Static, so it is shared by every instance and outlives this activity. The worker thread
	 * replaces it on page 1, and the handler appends later pages to it, so it holds everything
	 * loaded so far.
	 */
	public static List<DownloadMovieItem> mList = new ArrayList<DownloadMovieItem>(); 
	/**
	 * Holds only the most recent page after the first; the handler renders just this list and also
	 * merges it into mList.
	 */
	public static List<DownloadMovieItem> moreList = new ArrayList<DownloadMovieItem>(); 
	/**
	 * Holds the grid cell most recently inflated by updateView; each cell overwrites it.
	 */
	View view;
	private int position;
	
	private FinalDBChen db;
	public static int screenHight = 1280;
	RefresListView mlistview;
	
	private ListView listView;
	private String typeid = "";
	
	private ImageView guide;
	private SharedPreferences sharedPreferences;
	
	private ImageView backImageView;
	private CommonProgressDialog mProgressDialog;
	/**
	 * The 1-based page last requested. onFooterRefresh increments it before fetching, and the
	 * handler decrements it when a later page is empty or fails, so the next pull retries the same
	 * page. For example, if page 2 fails, the value goes 2 → 1 and the next pull asks for 2 again.
	 */
	private int pageNum = 1;
	/**
	 * Built during construction on the main thread, so handleMessage runs on the UI thread and may
	 * touch views. Codes: 2 means page 1 loaded, 3 means page 1 failed, 4 means a later page
	 * loaded and 5 means a later page failed. The progress dialog is dismissed for every code.
	 */
	private Handler mHandler = new Handler() {
		
		public void handleMessage(Message msg) {
			dissmissDialog();
			switch (msg.what) {
			case 2:
				if(mList != null && mList.size()>0){
					updateView(mList);
					// A first page with fewer than 6 items is taken to be the whole list, so
					// pull-up loading is switched off; with 5 items, for example, no footer pull
					// is offered.
					if(mList.size() < 6){
						mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
					}
				}else{
					Toast.makeText(mContext, "数据获取失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
				}
				break;
			case 3:
				Toast.makeText(mContext, "数据获取失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
				break;
			case 4:
				if(moreList != null && moreList.size()>0){
					if(mList != null){
						// Merged before rendering, so a later full rebuild from mList (as
						// DeleteTask does) also includes this page.
						mList.addAll(moreList);
					}
					// Only the new items are rendered; updateView adds rows below the existing
					// ones without clearing.
					updateView(moreList);
				}else{
					
					// An empty page does not count as loaded, so the counter goes back and the
					// same page number is requested on the next pull.
					pageNum = pageNum -1;
					Toast.makeText(mContext, "没有更多数据了", Toast.LENGTH_SHORT).show();
				}
				// Ends the footer animation whether or not anything was added.
				mPullToRefreshView.onFooterRefreshComplete();
				break;
			case 5:
				Toast.makeText(mContext, "数据获取失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
				mPullToRefreshView.onFooterRefreshComplete();
				pageNum = pageNum -1;
				break;
			default:
				break;
			}
		};
	};
	PullToRefreshView mPullToRefreshView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.depth_article_grid_activity);
		
		// Holds the one-time flag that updateView reads to show the guide overlay only once.
		sharedPreferences = getSharedPreferences("news_preferences", MODE_PRIVATE);
		
		ImageView bg_icon = (ImageView) findViewById(R.id.depth_bg_icon);
		TextView title = (TextView) findViewById(R.id.txt_title);
		// String concatenation turns a missing "title" extra into the text "null" after the
		// prefix.
		title.setText("深度·"+getIntent().getStringExtra("title"));
		ImageView bg_dowmbg = (ImageView) findViewById(R.id.depth_bg_down);
		// Shown before the fetch starts; mHandler dismisses it when any result code arrives.
		startProgressDialog();
		setmContext(this);
		typeid = getIntent().getStringExtra("typeid");
		// Each known typeid picks a top image and decodes a bottom bitmap. The bitmap is kept in
		// mdownBitmap so onDestroy can recycle it. Types 102–105 share the same bottom art, and an
		// unknown typeid leaves the layout's defaults in place.
		if("102".equals(typeid)){
			bg_icon.setImageResource(R.drawable.depth_bg_top_b);
			mdownBitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.depth_bg_down_b);
			bg_dowmbg.setBackgroundDrawable(new BitmapDrawable(mdownBitmap));
		}else if("103".equals(typeid)){
			bg_icon.setImageResource(R.drawable.depth_bg_top_c);
			mdownBitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.depth_bg_down_b);
			bg_dowmbg.setBackgroundDrawable(new BitmapDrawable(mdownBitmap));
		}else if("104".equals(typeid)){
			bg_icon.setImageResource(R.drawable.depth_bg_top_a);
			mdownBitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.depth_bg_down_b);
			bg_dowmbg.setBackgroundDrawable(new BitmapDrawable(mdownBitmap));
		}else if("105".equals(typeid)){
			bg_icon.setImageResource(R.drawable.depth_bg_top_d);
			mdownBitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.depth_bg_down_b);
			bg_dowmbg.setBackgroundDrawable(new BitmapDrawable(mdownBitmap));
		}else if("115".equals(typeid)){                                   
			bg_icon.setImageResource(R.drawable.depth_gridbg_top_a);
			mdownBitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.depth_grid_bg_down_a);
			bg_dowmbg.setBackgroundDrawable(new BitmapDrawable(mdownBitmap));
		}else if("116".equals(typeid)){
			bg_icon.setImageResource(R.drawable.depth_gridbg_top_b);
			mdownBitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.depth_grid_bg_down_b);
			bg_dowmbg.setBackgroundDrawable(new BitmapDrawable(mdownBitmap));
		}else if("118".equals(typeid)){
			bg_icon.setImageResource(R.drawable.depth_gridbg_top_c);
			mdownBitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.depth_grid_bg_down_c);
			bg_dowmbg.setBackgroundDrawable(new BitmapDrawable(mdownBitmap));
		}else if("119".equals(typeid)){
			bg_icon.setImageResource(R.drawable.depth_gridbg_top_d);
			mdownBitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.depth_grid_bg_down_d);
			bg_dowmbg.setBackgroundDrawable(new BitmapDrawable(mdownBitmap));
		}else if("120".equals(typeid)){
			bg_icon.setImageResource(R.drawable.depth_gridbg_top_e);
			mdownBitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.depth_grid_bg_down_e);
			bg_dowmbg.setBackgroundDrawable(new BitmapDrawable(mdownBitmap));
		}else if("121".equals(typeid)){
			bg_icon.setImageResource(R.drawable.depth_gridbg_top_f);
			mdownBitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.depth_grid_bg_down_f);
			bg_dowmbg.setBackgroundDrawable(new BitmapDrawable(mdownBitmap));
		}
		Logger.d("aaa", "="+typeid);
		initView();
		// guide and db are assigned after this call but still in time. The handler's message
		// cannot be handled until onCreate returns on the main thread, so guide is set before
		// updateView reads it.
		initData(typeid,pageNum);
		// Uses the absolute database path; updateView opens its own local instance the same way.
		db = new FinalDBChen(getmContext(), getDatabasePath("download.db").getAbsolutePath());
		guide = (ImageView)findViewById(R.id.guide);
		
	}
	
	/**
	 * Runs the blocking HTTP request on a new thread so the UI thread is not held. The parameters
	 * are newsType, page and uid, with uid set to "-1" when the user is not logged in.
	 */
	private void initData(final String type, final int page){
		
		new Thread(){
			public void run() { 
				List<NameValuePair> pairs = new ArrayList<NameValuePair>();
				pairs.add(new BasicNameValuePair("newsType",type));
				pairs.add(new BasicNameValuePair("page",String.valueOf(page)));
				if(Constants.IS_LOGIN){
					pairs.add(new BasicNameValuePair("uid",Constants.uid));
				}else{
					pairs.add(new BasicNameValuePair("uid","-1"));
				}
        		StringBuffer sb = HttpUtil.getDataFromServer("http://www.news-server.example/Android108/Magazine.aspx",pairs);
        		Logger.d("aaa", "http://www.news-server.example/Android108/Magazine.aspx"+pairs.toString());
        		if(sb != null){
        			// Page 1 fills mList and is reported as message 2; later pages fill moreList
        			// and are reported as 4. A null response is reported as 3 on page 1, 5 on later pages.
        			if(page == 1){
        				Logger.println(typeid+"==="+sb.toString());
        				// The list field is assigned before the message is sent, so the handler
        				// sees the parsed result when it runs.
        				mList = ResolveJson.depthArticleListParse(sb.toString());
        				mHandler.sendEmptyMessage(2);
        			}else{
        				moreList = ResolveJson.depthArticleListParse(sb.toString());
        				mHandler.sendEmptyMessage(4);
        			}
        		}else{
        			mHandler.sendEmptyMessage(page == 1 ? 3 : 5);
        		}
			}
		}.start();
	}

	
	/**
	 * Builds a FinalDBChen with the item class and the "downloadtask" table name and discards it.
	 * This happens before updateView queries that table. The method then finds the grid container
	 * and the list, and wires the back arrow to finish().
	 */
	public void initView() {
		super.initView();
		new FinalDBChen(getmContext(), "download.db",new DownloadMovieItem(),"downloadtask",null);
		listview_lin = (LinearLayout) findViewById(R.id.download_listview_lin);
		mlistview =(RefresListView)findViewById(R.id.Tianxialistview);
		ImageView back = (ImageView) findViewById(R.id.sliding_left_imageview);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
		// Only footer pulls are enabled; they reach onFooterRefresh through the listener
		// registered below.
		mPullToRefreshView.setEnablePullTorefresh(false);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				finish();
			}
		});
	};
	

	 /**
	  * Callback handed to each cell's DownloadTask. It holds that cell's preview label, its button
	  * and the grid container. onDelete branches on the label text: updateView sets it to "删除"
	  * only when the saved progress equals the total, so completed items are offered for deletion
	  * and all others for online preview.
	  */
	 class DeleteTask implements DownloadTask.OnDeleteTaskListener {
			TextView  preview_text;
			Button  downBt;
			private LinearLayout lin;
			public DeleteTask(final LinearLayout layout,  final TextView preview_text, Button downBt) {
				this.preview_text = preview_text;
				this.downBt = downBt;
				this.lin = layout;
			}

			@Override
			public void onDelete(final View view, final DownloadMovieItem down,final DownloadMovieItem fileDown) {
				if("删除".equals(preview_text.getText().toString())){
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setTitle("删除?");
					builder.setMessage("是否删除该文章");
					builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Deletes the unpacked folder, which is the file path with ".zip"
							// removed; for example, ".../a1.zip" becomes ".../a1".
							File df = new File(down.getFilePath().replace(".zip", ""));
							Util.delete(df);
							System.out.println("=down.getFilePath()========"+down.getFilePath());
							// Removes the download row by movieName, so the rebuild below finds no
							// record and the cell returns to its not-downloaded state.
							new FinalDBChen(getmContext(),"download.db").deleteItem("downloadtask",  "movieName=?",
										new String[] { down.getMovieName() });
				     		// updateView only appends, so the grid is cleared first and then
				     		// rebuilt from the full mList.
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
					// Preview needs the network; without it, only a toast is shown.
					if(!Util.isNetworkAvailable(mContext)){
	        			Toast.makeText(mContext, "网络不可用，请检查后重试", Toast.LENGTH_SHORT).show();
	        		}else{
	        			Intent intent = new Intent(mContext,DepthPreviewActivity.class);
	        			intent.putExtra("Content", fileDown.getM_Content());
	        			// Gives each intent a distinct data URI built from the current time in
	        			// milliseconds.
	        			intent.setData(Uri.parse("custom://"+ System.currentTimeMillis()));
	        			// Nothing is launched when the article has no HTML URL; "".equals(null) is
	        			// false, so a null URL reaches the second test.
	        			if("".equals(fileDown.getHtmlURL())|| fileDown.getHtmlURL()==null){
	        				return;
	        			}else{
	        				intent.putExtra("url", fileDown.getHtmlURL());
	        				intent.putExtra("wurl", fileDown.getSetCount());
	        	    		// The id is the movie name with every "file" substring removed; for
	        	    		// example, "file123" becomes "123".
	        	    		intent.putExtra("id", fileDown.getMovieName().replace("file", ""));
	        	    		intent.putExtra("title", fileDown.getMovieId());
	        	    		intent.putExtra("content", fileDown.getM_Content());
	        	    		intent.putExtra("image", fileDown.getId());
	        	    		mContext.startActivity(intent);
	        			}
	        		}
				}
			}

	    }
	
	
	@Override
	public void onClick(View view) {
		super.onClick(view);

	
	}


	/**
	 * Creates the dialog lazily and shows it only if it is not already visible, so repeated calls
	 * do not stack dialogs.
	 */
	public void startProgressDialog() {  
        if (mProgressDialog == null) {  
        	mProgressDialog = CommonProgressDialog.createDialog(this);  
            
        }  
        if(!mProgressDialog.isShowing()){
        	mProgressDialog.show();  
        }
    }  
	  
    /**
     * Clears the field after dismissing, so the next startProgressDialog builds a new dialog.
     */
    public void dissmissDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {  
        	mProgressDialog.dismiss();  
        	mProgressDialog = null;  
        }  
    } 
	
    
    /**
     * Appends rows of two cells for the given list to listview_lin. The parameter hides the static
     * mList, so only the passed items are drawn. An empty list returns before anything is drawn,
     * including the guide.
     */
    private void updateView(List<DownloadMovieItem> mList){
    	
    	if(mList.size() == 0){
    		return;
    	}
    	FinalDBChen db = new FinalDBChen(getmContext(),getDatabasePath("download.db").getAbsolutePath());
    	// The row count is the number of items divided by 2, rounded up. With 5 items, lin starts
    	// at 2, key_lie becomes 1 and lin becomes 3, so the last row has one real cell. With 4
    	// items, lin stays 2 and key_lie is 2.
    	int lin = mList.size() / 2; 
    	int key_lie = mList.size() % 2;
    	if(key_lie == 1){
    		key_lie =1;
    	}else{
    		key_lie =2;
    	}
    	if(key_lie == 1){
    		lin = lin +1;
    	}
    	for(int j = 0; j < lin; j++){
    		LinearLayout layout = new LinearLayout(this);
    		layout.setOrientation(LinearLayout.HORIZONTAL);
    		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.FILL_PARENT));
    		// Only the last row can be half full; earlier rows take the full-row branch below.
    		if(j == lin-1){
    			for (int i = 0; i < 2; i++) {
    				
    				view = getLayoutInflater().inflate(R.layout.depth_article_grid_item, null);
    				layout.addView(view);
    				TextView preview_text = (TextView) view.findViewById(R.id.record_preview_text);
    				ImageView collection = (ImageView) view.findViewById(R.id.collection);
    				ProgressBar dp = (ProgressBar)view.findViewById(R.id.download_progressBar);
    				Logger.d("aaa", "====="+dp.getProgress());
    				SmartImageView record_listview_icon = (SmartImageView) view.findViewById(R.id.record_listview_icon);
    				Button bt = (Button) view.findViewById(R.id.stop_download_bt);
    				TextView text_icon_load = (TextView) view.findViewById(R.id.text_icon_load);
    				TextView percent = (TextView) view.findViewById(R.id.percent);
    				if(key_lie ==1){
    					if(i==1){
    				    	// The spare second cell of an odd last row is made INVISIBLE rather
    				    	// than GONE, so it still takes up its space in the row.
    				    	view.setVisibility(View.INVISIBLE);
    				    }else{
    					    	
    				    	// The item index is row × 2 + column; for example, row 2, column 0 is
    				    	// item 4.
    				    	final DownloadMovieItem down = mList.get(j*2+i);
    			     		
    			     		// Looks up a saved download record by movieName. With no record, the
    			     		// DownloadTask gets the list item for both of its item arguments.
    			     		List<DownloadMovieItem> ls = db.findItemsByWhereAndWhereValue(
    											"movieName", down.getMovieName(),
    											DownloadMovieItem.class,"downloadtask",null);
    			     		
    			     		if(ls.size() == 0){
    			     			 
    			     			DownloadTask md = new DownloadTask(getmContext(),view,down,down,true,2);
    					 		md.setOnDeleteTaskListener(new DeleteTask(listview_lin,preview_text,bt));
    			     		}else{
    			     			String stsize = ls.get(0).getFileSize();
    			     			long currentSize = ls.get(0).getCurrentProgress();
    			     			Formatter.formatFileSize(getmContext(),currentSize);
    			     			if(stsize.contains("null")){
    			     				
    			     					
    			     			}else{
    			     				
    			     			}
    				     			// count is the total and currentSize the amount done. A count
    				     			// of 0 shows "下载". Equal values mark the item complete and set
    				     			// the "删除" label that DeleteTask checks. Anything else shows a
    				     			// percentage; for example, 30 of 120 gives 25%. Because count
    				     			// is tested for 0 first, the percentage division never divides
    				     			// by zero.
    				     			long count = ls.get(0).getProgressCount();
    				     			dp.setMax((int)count);
    			 	 				dp.setProgress((int)currentSize);
    				     			if(count == 0){
    				     		
    				     				bt.setText("下载");
    				     			}else if(count == currentSize){
    				     				bt.setText("打开");
    				     				preview_text.setText("删除");
    				     				text_icon_load.setText("已下载");
    				     				text_icon_load.setBackgroundResource(R.drawable.load_progress_complete);
    				     			}else{
    				     				int pc = (int)(currentSize * 100 / count);
    				     				percent.setText(pc+"%");
    				     				percent.setVisibility(View.VISIBLE);
    				     				bt.setText("继续");
    				     			}
    				     		// With a record present, the task gets the stored record and the
    				     		// current list item.
    				     		DownloadTask md = new DownloadTask(getmContext(),view,ls.get(0),down,true,2);
    					 		md.setOnDeleteTaskListener(new DeleteTask(listview_lin,preview_text,bt));
    			     		}
    			     		
    			     		
    			     		record_listview_icon.setImageUrl(down.getImageUrl(), R.drawable.bg_depth_read, R.drawable.bg_depth_read);
    				 		
    				 		// The collected marker is shown only when the user is logged in and
    				 		// the item is flagged as being in edit state; otherwise it is GONE.
    				 		if(Constants.IS_LOGIN && down.isEditState()){
    				 			collection.setVisibility(View.VISIBLE);
    				 			collection.setBackgroundResource(R.drawable.is_collection);
    				 		}else{
    				 			collection.setVisibility(View.GONE);
    				 		}
    				    }
    		    	}else{
    		     		
    		     		// Even item count: the last row is full, and each cell gets the same setup
    		     		// as the single cell of an odd row.
    		     		final DownloadMovieItem down = mList.get(j*2+i);
    		     		
    		     		List<DownloadMovieItem> ls = db.findItemsByWhereAndWhereValue(
    								"movieName", down.getMovieName(),
    								DownloadMovieItem.class,"downloadtask",null);
    		     		
    		     		if(ls.size() == 0){
    		     			 
    		     			DownloadTask md = new DownloadTask(getmContext(),view,down,down,true,2);
    				 		md.setOnDeleteTaskListener(new DeleteTask(listview_lin,preview_text,bt));
    		     		}else{
    		     			String stsize = ls.get(0).getFileSize();
    		     			long currentSize = ls.get(0).getCurrentProgress();
    		     			Formatter.formatFileSize(getmContext(),currentSize);
    		     			if(stsize.contains("null")){
    		     				
    		     					
    		     			}else{
    		     				
    		     			}
    			     			long count = ls.get(0).getProgressCount();
    			     			dp.setMax((int)count);
    		 	 				dp.setProgress((int)currentSize);
    			     			if(count == 0){
    			     		
    			     				bt.setText("下载");
    			     			}else if(count == currentSize){
    			     				bt.setText("打开");
    			     				preview_text.setText("删除");
    			     				text_icon_load.setText("已下载");
    			     				text_icon_load.setBackgroundResource(R.drawable.load_progress_complete);
    			     			}else{
    			     				int pc = (int)(currentSize * 100 / count);
    			     				percent.setText(pc+"%");
    			     				percent.setVisibility(View.VISIBLE);
    			     				bt.setText("继续");
    			     			}
    			     		DownloadTask md = new DownloadTask(getmContext(),view,ls.get(0),down,true,2);
    				 		md.setOnDeleteTaskListener(new DeleteTask(listview_lin,preview_text,bt));
    		     		}
    		     		
    		     		
    		     		record_listview_icon.setImageUrl(down.getImageUrl(), R.drawable.bg_depth_read, R.drawable.bg_depth_read);
    			 		
    			 		if(Constants.IS_LOGIN && down.isEditState()){
    			 			collection.setVisibility(View.VISIBLE);
    			 			collection.setBackgroundResource(R.drawable.is_collection);
    			 		}else{
    			 			collection.setVisibility(View.GONE);
    			 		}
    		    	}
    			}
    		}else{
    			// Every row except the last is full, so both cells are always filled from the
    			// list.
    			for (int i = 0; i < 2; i++) {
    				view = getLayoutInflater().inflate(R.layout.depth_article_grid_item, null);
    				layout.addView(view);
    				TextView preview_text = (TextView) view.findViewById(R.id.record_preview_text);
    				ImageView collection = (ImageView) view.findViewById(R.id.collection);
    				ProgressBar dp = (ProgressBar)view.findViewById(R.id.download_progressBar);
    				Logger.d("aaa", "====="+dp.getProgress());
    				SmartImageView record_listview_icon = (SmartImageView) view.findViewById(R.id.record_listview_icon);
    				Button bt = (Button) view.findViewById(R.id.stop_download_bt);
    				TextView percent = (TextView) view.findViewById(R.id.percent);
    				TextView text_icon_load = (TextView) view.findViewById(R.id.text_icon_load);
    				final DownloadMovieItem down = mList.get(j*2+i);
    				
    				List<DownloadMovieItem> ls = db.findItemsByWhereAndWhereValue(
    						"movieName", down.getMovieName(),
    						DownloadMovieItem.class,"downloadtask",null);
    				
    				if(ls.size() == 0){
    					
    					DownloadTask md = new DownloadTask(getmContext(),view,down,down,true,2);
    					md.setOnDeleteTaskListener(new DeleteTask(listview_lin,preview_text,bt));
    				}else{
    					String stsize = ls.get(0).getFileSize();
    					long currentSize = ls.get(0).getCurrentProgress();
    					Formatter.formatFileSize(getmContext(),currentSize);
    					if(stsize.contains("null")){
    						
    						
    					}else{
    						
    					}
    					long count = ls.get(0).getProgressCount();
    					dp.setMax((int)count);
    					dp.setProgress((int)currentSize);
    					if(count == 0){
    						
    						bt.setText("下载");
    					}else if(count == currentSize){
    						bt.setText("打开");
    						preview_text.setText("删除");
    						text_icon_load.setText("已下载");
    	     				text_icon_load.setBackgroundResource(R.drawable.load_progress_complete);
    					}else{
    						int pc = (int)(currentSize * 100 / count);
    						percent.setText(pc+"%");
    						percent.setVisibility(View.VISIBLE);
    						bt.setText("继续");
    					}
    					DownloadTask md = new DownloadTask(getmContext(),view,ls.get(0),down,true,2);
    					md.setOnDeleteTaskListener(new DeleteTask(listview_lin,preview_text,bt));
    				}
    				
    				
    				record_listview_icon.setImageUrl(down.getImageUrl(), R.drawable.bg_depth_read, R.drawable.bg_depth_read);
    				
    				if(Constants.IS_LOGIN && down.isEditState()){
    					collection.setVisibility(View.VISIBLE);
    					collection.setBackgroundResource(R.drawable.is_collection);
    				}else{
    					collection.setVisibility(View.GONE);
    				}
    				
    			}
    		}
    		 
    		// Rows build up across calls; only DeleteTask clears the container before redrawing.
    		listview_lin.addView(layout);
		}
    	
    	// Shows the guide overlay the first time a non-empty page is drawn. The flag is committed
    	// at once, so later renders and later launches skip it; tapping the overlay hides it.
    	if(!sharedPreferences.getBoolean("is_guide_show_5", false)){
			sharedPreferences.edit().putBoolean("is_guide_show_5", true).commit();
			guide.setVisibility(View.VISIBLE);
			guide.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					guide.setVisibility(View.GONE);
				}
			});
		}
   }

	@Override
	public void onResume() {
		super.onResume();
		// Analytics session tracking, paired with the onPause call.
		MobclickAgent.onResume(this);
	}
	
    
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
  

	Bitmap mtopBitmap = null;
	/**
	 * Set in onCreate from the typeid branch and recycled in onDestroy.
	 */
	Bitmap mdownBitmap = null;
	@Override
	protected void onDestroy() {
		// Clears the grid rows, then recycles any bitmap not yet recycled and nulls the field; the
		// isRecycled check avoids recycling twice.
		super.onDestroy();
		if (listview_lin != null){
			listview_lin.removeAllViews();
		}
		// 回收图片
		if(mdownBitmap != null && !mdownBitmap.isRecycled()){
			mdownBitmap.recycle();
			mdownBitmap = null;
		}
		if(mtopBitmap != null && !mtopBitmap.isRecycled()){
			mtopBitmap.recycle();
			mtopBitmap = null;
		}
		System.gc();
	}


	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		pageNum++;
		initData(typeid,pageNum);
	}


}
