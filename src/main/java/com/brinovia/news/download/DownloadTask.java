/*
 * Binds one download-list row to a download item, persists the item's progress and state in the
 * downloadtask table of download.db, and broadcasts each state change. The constructor wires the
 * delete label, opens the database and calls gotoDownload, which either starts a transfer right
 * away or, for items loaded from the database, only attaches a click handler. CallBackFuc receives
 * transfer events, copies size, progress and state codes into the item, updates the row's widgets,
 * and unzips the finished archive into the news folder on external storage. MyOnClick saves the
 * item first, then uses its state code to restart, open the content, toggle pause and resume, or
 * start a transfer.
 */
package com.brinovia.news.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brinovia.news.R;
import com.brinovia.news.app.NewsApplication;
import com.brinovia.news.ui.DepthWebView;
import com.brinovia.news.utils.Util;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipException;

import net.tsz.afinal.FinalDBChen;
import net.tsz.afinal.http.AjaxCallBack;

public class DownloadTask implements ContentValue {

	private FinalDBChen db;

	/**
	 * Item that every transfer, state update and database write works on.
	 */
	private DownloadMovieItem dbDown;

	/**
	 * Item that supplies the data passed to the viewer in case 6 and to the delete listener.
	 */
	private DownloadMovieItem fileDown;

	private View view;

	private Context mContext;

	/**
	 * True when the item came from the database; then gotoDownload attaches a handler instead of
	 * starting a transfer.
	 */
	private boolean comeDb = false;

	private int type;

	private OnDeleteTaskListener onDeleteTaskListener;

	public DownloadTask(Context mContext, View record_item,
			DownloadMovieItem mDbDown, DownloadMovieItem mFileDown,
			boolean ydb, int type) {
		this.mContext = mContext;
		this.view = record_item;
		this.dbDown = mDbDown;
		this.fileDown = mFileDown;
		this.comeDb = ydb;
		this.type = type;

		TextView del = (TextView) view.findViewById(R.id.record_preview_text);
		del.setOnClickListener(new DeleteClick());
		// Must be opened before gotoDownload, because the callbacks and click handlers it sets up
		// write through db.
		db = new FinalDBChen(mContext, mContext.getDatabasePath("download.db")
				.getAbsolutePath());
		gotoDownload(mDbDown, mFileDown, view);
	}

	public void gotoDownload(DownloadMovieItem mDbDown,
			DownloadMovieItem mFileDown, View view) {

		String url = mDbDown.getDownloadUrl();
		String filePath = mDbDown.getFilePath();

		if (comeDb) {
			Button bt = (Button) view.findViewById(R.id.stop_download_bt);
			// A button already labelled "打开" ("Open") gets the open action, code 6; any other
			// label gets code 13, which starts a transfer.
			if ("打开".equals(bt.getText().toString())) {

				bt.setOnClickListener(new MyOnClick(6, mDbDown, bt));
			} else {
				bt.setOnClickListener(new MyOnClick(13, mDbDown, bt));
			}
		} else {
			DownloadFile downFile = new DownloadFile();
			// The returned handle is kept on the item so the pause branch of code 7 can stop this
			// transfer later.
			mDbDown.setDownloadFile(downFile.startDownloadFileByUrl(url,
					filePath, new CallBackFuc(view, mDbDown)));
		}
	}

	public OnDeleteTaskListener getOnDeleteTaskListener() {
		return onDeleteTaskListener;
	}

	public void setOnDeleteTaskListener(
			OnDeleteTaskListener onDeleteTaskListener) {
		this.onDeleteTaskListener = onDeleteTaskListener;
	}

	/**
	 * One instance per started transfer; it looks up the row's widgets once and reuses them for
	 * every event.
	 */
	class CallBackFuc extends AjaxCallBack<File> {

		/**
		 * Byte count seen at the previous progress call, used to work out how many bytes arrived
		 * since then.
		 */
		private int cu;
		private ProgressBar p;
		private TextView percent;
		private View view;
		private TextView preview_text;
		private TextView text_icon_load;
		private Button stop_download_bt;
		private DownloadMovieItem down;

		public CallBackFuc(View view, DownloadMovieItem mDown) {
			down = mDown;
			this.view = view;

			// With no view, all widget work is skipped; onStart, onSuccess and onFailure still
			// persist state, but onLoading saves nothing.
			if (view != null) {
				p = (ProgressBar) view.findViewById(R.id.download_progressBar);
				preview_text = (TextView) view
						.findViewById(R.id.record_preview_text);
				percent = (TextView) view.findViewById(R.id.percent);
				text_icon_load = (TextView) view
						.findViewById(R.id.text_icon_load);
				stop_download_bt = (Button) view
						.findViewById(R.id.stop_download_bt);

				// The action button becomes the code 7 pause toggle; its clickState starts false,
				// so the first click stops the transfer.
				MyOnClick mc = new MyOnClick(7, mDown, stop_download_bt);

				stop_download_bt.setOnClickListener(mc);
			}
		}

		public void onStart() {
			// The row is saved before the broadcast, so receivers that read the database see state
			// 7.
			down.setDownloadState(7);
			db.updateValuesByJavaBean("downloadtask", "movieName=?",
					new String[] { down.getMovieName() }, down);
			Intent i = new Intent();
			i.putExtra("downloadType", 7);
			i.setAction("downloadType");
			NewsApplication app = (NewsApplication) mContext
					.getApplicationContext();
			app.setDownloadSuccess(down);
			mContext.sendBroadcast(i);
			super.onStart();
		}

		public void onLoading(long count, long current) {

			int cus = 0;

			// Example: cu 1000 and current 5000 give cus 4000, and cu becomes 5000; if current has
			// not grown, cus stays 0.
			if (current > cu) {
				cus = (int) (current - cu);
				cu = (int) current;
			}

			new StringBuilder(Formatter.formatFileSize(mContext, cus)).append(
					"/s").toString();

			// Example: current 512 of count 2048 gives 25, shown as "25%".
			int pc = (int) (current * 100 / count);
			if (view != null) {
				Formatter.formatFileSize(mContext, current);

				percent.setText(new StringBuilder(String.valueOf(pc))
						.append("%").toString());
				percent.setVisibility(View.VISIBLE);
				down.setProgressCount(count);
				down.setCurrentProgress(current);
				String tsize = Formatter.formatFileSize(mContext, count)
						.toString();
				down.setFileSize(tsize);
				// The bar works in raw bytes, with the total as its maximum.
				p.setMax((int) count);
				p.setProgress((int) current);

				if (stop_download_bt.getVisibility() == View.INVISIBLE) {
					stop_download_bt.setVisibility(View.VISIBLE);
					stop_download_bt.setText("");
				}
				// State 2 is written and saved on every progress call while the row view exists.
				down.setDownloadState(2);
				db.updateValuesByJavaBean("downloadtask", "movieName=?",
						new String[] { down.getMovieName() }, down);
			}
		}

		public void onSuccess(File file) {

			if (view != null) {
				stop_download_bt.setText("打开");
				preview_text.setText("删除");
				text_icon_load.setText("已下载");
				text_icon_load.setBackgroundResource(R.drawable.load_progress_complete);
				percent.setVisibility(View.GONE);

				MyOnClick mc = new MyOnClick(6, down, stop_download_bt);

				stop_download_bt.setOnClickListener(mc);

				// The archive name is the last URL segment, e.g. ".../x/b.zip" becomes <external
				// storage>/news/b.zip; it is unpacked into that same folder.
				String outpath = Environment.getExternalStorageDirectory() + "/news/"
						+ down.getDownloadUrl().substring(
								down.getDownloadUrl().lastIndexOf("/") + 1);
				try {
					Util.unzip(outpath, Environment.getExternalStorageDirectory() + "/news/");
					// The downloaded file is deleted only when unzip returns without throwing; on
					// an exception it stays and state 6 is still saved.
					File df = new File(down.getFilePath());
					if (df.exists()) {
						df.delete();
					}
				} catch (ZipException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			down.setDownloadState(6);

			db.updateValuesByJavaBean("downloadtask", "movieName=?",
					new String[] { down.getMovieName() }, down);
			Intent i = new Intent();
			i.putExtra("downloadType", 6);
			i.setAction("downloadType");
			NewsApplication app = (NewsApplication) mContext
					.getApplicationContext();
			app.setDownloadSuccess(down);
			mContext.sendBroadcast(i);
			super.onSuccess(file);
		}

		@Override
		public void onFailure(Throwable t, String strMsg) {

			// A blank size is stored as "0.0B" so the saved row always has a size.
			if (TextUtils.isEmpty(down.getFileSize())) {
				down.setFileSize("0.0B");
			}
			// State 5 is saved first; the 416 branch below then overwrites it with 6.
			down.setDownloadState(5);
			db.updateValuesByJavaBean("downloadtask", "movieName=?",
					new String[] { down.getMovieName() }, down);
			// HTTP 416: the requested range is past the end, so the file is treated and stored as complete
			if (!TextUtils.isEmpty(strMsg) && strMsg.contains("416")) {
				down.setDownloadState(6);
				db.updateValuesByJavaBean("downloadtask", "movieName=?",
						new String[] { down.getMovieName() }, down);
				Intent i = new Intent();
				i.putExtra("downloadType", 6);
				i.setAction("downloadType");
				NewsApplication app = (NewsApplication) mContext
						.getApplicationContext();
				app.setDownloadSuccess(down);
				mContext.sendBroadcast(i);
				// No byte total is known here, so the bar is filled as 100 of 100.
				long count_ = 100;
				long fileSize = new File(down.getFilePath()).length();
				Formatter.formatFileSize(mContext, fileSize);

				if (view != null) {
					p.setMax((int) count_);
					p.setProgress((int) count_);

					stop_download_bt.setVisibility(View.VISIBLE);

					MyOnClick mc = new MyOnClick(6, down, stop_download_bt);

					stop_download_bt.setOnClickListener(mc);

					String outpath = Environment.getExternalStorageDirectory() + "/news/"
							+ down.getDownloadUrl().substring(
									down.getDownloadUrl().lastIndexOf("/") + 1);
					try {
						Util.unzip(outpath, Environment.getExternalStorageDirectory() + "/news/");
					} catch (ZipException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} else {
				// On any other failure the button becomes "重试" ("Retry") with code 5; the
				// broadcast depends on the view, but the toast always shows.
				if (view != null) {
					stop_download_bt.setText("重试");
					MyOnClick c = new MyOnClick(5, down, stop_download_bt);
					stop_download_bt.setOnClickListener(c);
					Intent i = new Intent();
					i.putExtra("downloadType", 5);
					i.setAction("downloadType");
					NewsApplication app = (NewsApplication) mContext
							.getApplicationContext();
					app.setDownloadSuccess(down);
					mContext.sendBroadcast(i);
				}
				Toast.makeText(mContext, "下载失败!网络超时或内存卡空间不足",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Hands the row view and both items to the listener; with no listener set, a click does
	 * nothing.
	 */
	class DeleteClick implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (onDeleteTaskListener != null) {
				onDeleteTaskListener.onDelete(view, dbDown, fileDown);
			}
		}
	}

	/**
	 * The state code given at construction picks the action; clickState tracks whether a code 7
	 * toggle is paused.
	 */
	public class MyOnClick implements android.view.View.OnClickListener {

		private int state;
		private DownloadMovieItem downItem;
		private Button button;
		private boolean clickState = false;

		public MyOnClick(int state, DownloadMovieItem downItem, Button downbt) {
			this.state = state;
			this.downItem = downItem;
			this.button = downbt;
			if ("下载".equals(downbt.getText().toString())) {

			}
		}

		public void onClick(View vi) {

			// Upserts dbDown by movieName before every action: it inserts when no row matches and
			// updates otherwise. The outer dbDown is used, not downItem.
			List<DownloadMovieItem> ls = db.findItemsByWhereAndWhereValue(
					"movieName", dbDown.getMovieName(),
					DownloadMovieItem.class, "downloadtask", null);
			if (ls.size() == 0) {
				db.insertObject(dbDown, "downloadtask");
			} else {
				db.updateValuesByJavaBean("downloadtask", "movieName=?",
						new String[] { dbDown.getMovieName() }, dbDown);
			}
			switch (state) {
			case 5:

				Log.d("aaa", "====" + dbDown.getDownloadUrl());
				gotoDownload(dbDown, fileDown, view);
				if (button != null) {
					button.setText("暂停");
				}
				// gotoDownload already started a task that did not come from the database
				if (comeDb) {
					DownloadFile downFile = new DownloadFile();
					dbDown.setDownloadFile(downFile.startDownloadFileByUrl(
							dbDown.getDownloadUrl(), dbDown.getFilePath(),
							new CallBackFuc(view, dbDown)));
				}
				break;
			case 6:

				Intent intent2 = new Intent(mContext, DepthWebView.class);
				intent2.putExtra("path", fileDown.getmPackage());
				intent2.putExtra("Content", fileDown.getM_Content());
				// A data URI unique to each launch keeps successive intents from comparing equal.
				intent2.setData(Uri.parse("custom://" + System.currentTimeMillis()));

				// The viewer opens only when the item has a non-empty HTML URL; otherwise the
				// click does nothing.
				if (fileDown.getHtmlURL() != null && !"".equals(fileDown.getHtmlURL())) {
					intent2.putExtra("url", fileDown.getHtmlURL());
					intent2.putExtra("wurl", fileDown.getSetCount());

					intent2.putExtra("id", fileDown.getMovieName()
							.replace("file", ""));
					intent2.putExtra("title", fileDown.getMovieId());
					intent2.putExtra("content", fileDown.getM_Content());
					intent2.putExtra("image", fileDown.getId());

					// Required because mContext need not be an Activity.
					intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent2);
				}

				break;
			case 7:

				// True means the transfer was stopped by the previous click, so this click resumes
				// it and resets the flag.
				if (clickState) {
					gotoDownload(dbDown, fileDown, view);
					if (button != null) {
						button.setText("暂停");
					}
					if (comeDb) {
						String url = dbDown.getDownloadUrl();
						String filePath = dbDown.getFilePath();
						DownloadFile downFile2 = new DownloadFile();
						dbDown.setDownloadFile(downFile2.startDownloadFileByUrl(
								url, filePath, new CallBackFuc(view, dbDown)));
					}
					clickState = false;
				} else {

					// Requires a handle set by an earlier start; it stops that transfer and
					// relabels the button "继续" ("Continue").
					dbDown.getDownloadFile().stopDownload();
					if (button != null) {
						button.setText("继续");
					}
					clickState = true;
				}

				break;
			case 13:
				// Unlike codes 5 and 7, this always starts a new transfer, whatever comeDb is.
				String url = dbDown.getDownloadUrl();
				String filePath = dbDown.getFilePath();
				DownloadFile downFile3 = new DownloadFile();
				dbDown.setDownloadFile(downFile3.startDownloadFileByUrl(url,
						filePath, new CallBackFuc(view, dbDown)));
				if (button != null) {
					button.setText("暂停");
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Called by DeleteClick with the row view and both items; what deleting does is left to the
	 * implementer.
	 */
	public interface OnDeleteTaskListener {
		void onDelete(View view, DownloadMovieItem dbItem,
				DownloadMovieItem fileItem);
	}

}
