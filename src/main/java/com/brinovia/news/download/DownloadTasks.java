/*
 * Drives one download row. The constructor wires the row's delete text and opens the download.db
 * database, then gotoDownload either starts a transfer or, for a task read from the database, only
 * binds the action button. CallBackFuc receives the transfer callbacks and moves the shared item
 * through states 7 (started), 2 (loading), 6 (finished) and 5 (failed). At each of these points it
 * saves the item to the downloadtask table by movieName, and it broadcasts the state under action
 * downloadType. MyOnClick handles the action button for each state: retry, open, pause/resume or
 * start. The outer fields view, dbDown, fileDown, comeDb and db are shared by all inner classes.
 */
package com.brinovia.news.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

public class DownloadTasks implements ContentValue {

	private Context mContext;
	private View view;
	private DownloadMovieItem dbDown;// 数据库中的数据
	private DownloadMovieItem fileDown;// 下载的Item

	private boolean comeDb;// 是否是从数据库获取数据;
	private FinalDBChen db;

	/**
	 * Progress bar updated by CallBackFuc. Its max is the total byte count, or 100 after a 416
	 * response.
	 */
	ProgressBar dp;

	private int type;

	public DownloadTasks(Context mContext, View view, DownloadMovieItem dbDown,
			DownloadMovieItem fileDown, boolean comeDb, int type,
			ProgressBar dp) {
		this.mContext = mContext;
		this.view = view;
		this.dbDown = dbDown;
		this.fileDown = fileDown;
		this.comeDb = comeDb;
		this.type = type;
		this.dp = dp;
		// DeleteClick only forwards to onDeleteTaskListener, which is set after construction, so a
		// click before setOnDeleteTaskListener does nothing.
		TextView del = (TextView) view.findViewById(R.id.record_preview_text);
		del.setOnClickListener(new DeleteClick());
		// db is assigned before gotoDownload because the callbacks started there write through it.
		File f = mContext.getDatabasePath("download.db");
		db = new FinalDBChen(mContext, f.getAbsolutePath());
		gotoDownload(dbDown, fileDown, view);

	}

	public void gotoDownload(DownloadMovieItem dbDown,
			DownloadMovieItem fileDown, View view) {
		String url = dbDown.getDownloadUrl();
		String path = dbDown.getFilePath();
		// 从数据库读取的任务只绑定按钮，由点击决定打开或继续下载
		if (comeDb) {
			Button bt = (Button) view.findViewById(R.id.stop_download_bt);
			String str = bt.getText().toString();
			// A button labelled 打开 gets the open action (6), and any other label gets the start
			// action (13).
			if ("打开".equals(str)) {
				bt.setOnClickListener(new MyOnClick(6, dbDown, bt));
			} else {
				bt.setOnClickListener(new MyOnClick(13, dbDown, bt));
			}
		} else {
			DownloadFile file = new DownloadFile();
			// The returned DownloadFile handle is kept on dbDown so that a later pause in
			// MyOnClick state 7 can call stopDownload on it.
			dbDown.setDownloadFile(file.startDownloadFileByUrl(url, path,
					new CallBackFuc(view, dbDown)));
		}
	}

	class CallBackFuc extends AjaxCallBack<File> {

		private TextView preview_text;// 删除

		private Button stop_download_bt;
		private View view;
		private DownloadMovieItem down;
		/**
		 * Byte count seen at the previous onLoading call, used to work out the bytes received
		 * since then.
		 */
		private int cu;

		public CallBackFuc(View view, DownloadMovieItem down) {
			this.down = down;
			this.view = view;
			if (view != null) {
				preview_text = (TextView) view
						.findViewById(R.id.record_preview_text);
				stop_download_bt = (Button) view
						.findViewById(R.id.stop_download_bt);
				// Each new callback rebinds the button to a fresh pause/resume listener (state 7).
				// This replaces any listener set by gotoDownload or by an earlier click.
				MyOnClick mc = new MyOnClick(7, down, stop_download_bt);
				stop_download_bt.setOnClickListener(mc);
			}

		}

		@Override
		public void onStart() {
			down.setDownloadState(7);
			db.updateValuesByJavaBean("downloadtask", "movieName=?",
					new String[] { down.getMovieName() }, down);
			Intent i = new Intent();
			i.putExtra("downloadType", 7);
			i.setAction("downloadType");
			NewsApplication app = (NewsApplication) mContext
					.getApplicationContext();
			// The application object is handed the item before every state broadcast in this
			// class, not only on success.
			app.setDownloadSuccess(down);
			mContext.sendBroadcast(i);
			super.onStart();
		}

		@Override
		public void onLoading(long count, long current) {
			int cus = 0;
			// Example: with cu at 3000 and current at 5000, cus becomes 2000 and cu becomes 5000.
			// When current has not grown, cus stays 0.
			if (current > cu) {
				cus = (int) (current - cu);
				cu = (int) current;
			}
			String percenString = Formatter.formatFileSize(mContext, cus)
					+ "/s";
			// Example: 250 of 1000 bytes gives 25, stored as "25%".
			int pc = (int) (100 * current / count);
			if (view != null) {
				down.setPercentage(pc + "%");
				down.setProgressCount(count);
				down.setCurrentProgress(current);
				String tsize = Formatter.formatFileSize(mContext, count);
				down.setFileSize(tsize);
				dp.setMax((int) count);
				dp.setProgress((int) current);

				// 4 is View.INVISIBLE, so the button is revealed with an empty label once data
				// arrives.
				if (stop_download_bt.getVisibility() == 4) {
					stop_download_bt.setVisibility(View.VISIBLE);
					stop_download_bt.setText("");
				}
				// Every progress callback writes the item back to the database.
				down.setDownloadState(2);
				db.updateValuesByJavaBean("downloadtask", "movieName=?",
						new String[] { down.getMovieName() }, down);
			}
		}

		@Override
		public void onSuccess(File t) {
			if (view != null) {
				stop_download_bt.setText("打开");
				preview_text.setText("删除");
				stop_download_bt.setOnClickListener(new MyOnClick(6, down,
						stop_download_bt));

				// Example: a URL ending in /b.zip gives /sdcard/news/b.zip, which is unpacked into
				// /sdcard/news/.
				String s = "/sdcard/news/"
						+ down.getDownloadUrl().substring(
								down.getDownloadUrl().lastIndexOf("/") + 1);
				// Unzip errors are only printed, and the state is still set to 6 below.
				try {
					Util.unzip(s, "/sdcard/news/");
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
			super.onSuccess(t);
		}

		@Override
		public void onFailure(Throwable t, String strMsg) {
			// A failure before any progress leaves the size empty, so a zero size is stored for
			// display.
			if (TextUtils.isEmpty(down.getFileSize())) {
				down.setFileSize("0.0B");
			}
			// State 5 is saved first and is overwritten below when the 416 case applies.
			down.setDownloadState(5);
			db.updateValuesByJavaBean("downloadtask", "movieName=?",
					new String[] { down.getMovieName() }, down);
			// A message containing 416, the HTTP range-not-satisfiable status, is handled like a
			// finished download: state 6, a broadcast, the open action and an unzip of the file.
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
				File file = new File(down.getFilePath());
				String content = Formatter.formatFileSize(mContext,
						file.length());
				if (view != null) {
					// The bar is forced full because no byte counts arrive in this case.
					dp.setMax(100);
					dp.setProgress(100);
					stop_download_bt.setVisibility(View.VISIBLE);
					stop_download_bt.setOnClickListener(new MyOnClick(6, down,
							stop_download_bt));
					String s = "/sdcard/news/"
							+ down.getDownloadUrl().substring(
									down.getDownloadUrl().lastIndexOf("/") + 1);
					try {
						Util.unzip(s, "/sdcard/news/");
					} catch (ZipException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} else {
				// The retry broadcast is sent only when a row view exists, while the toast below
				// is shown for every failure other than 416.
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

	public interface OnDeleteTaskListener {
		void onDelete(View view, DownloadMovieItem dbDown,
				DownloadMovieItem fileDown);
	}

	class DeleteClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (onDeleteTaskListener != null) {
				onDeleteTaskListener.onDelete(view, dbDown, fileDown);
			}
		}

	}

	public OnDeleteTaskListener getOnDeleteTaskListener() {
		return onDeleteTaskListener;
	}

	public void setOnDeleteTaskListener(
			OnDeleteTaskListener onDeleteTaskListener) {
		this.onDeleteTaskListener = onDeleteTaskListener;
	}

	private OnDeleteTaskListener onDeleteTaskListener;

	/**
	 * The state chosen at construction fixes what a click does. clickState matters only for state
	 * 7, where it flips between pause and resume.
	 */
	public class MyOnClick implements View.OnClickListener {

		private boolean clickState = false;
		private DownloadMovieItem downItem;
		private Button button;
		private int state;

		public MyOnClick(int state, DownloadMovieItem downItem, Button button) {
			this.state = state;
			this.downItem = downItem;
			this.button = button;
			if ("下载".equals(button.getText().toString())) {

			}
		}

		@Override
		public void onClick(View v) {
			// Each click first upserts the outer dbDown, not downItem, into downloadtask. The row
			// is inserted when no row matches its movieName and updated otherwise.
			List<DownloadMovieItem> ls = db.findItemsByWhereAndWhereValue(
					"movieName", dbDown.getMovieName(), DownloadMovieItem.class,
					"downloadtask", null);
			if (ls.size() == 0) {
				db.insertObject(dbDown, "downloadtask");
			} else {
				db.updateValuesByJavaBean("downloadtask", "movieName=?",
						new String[] { dbDown.getMovieName() }, dbDown);
			}
			switch (state) {
			case 5:
				Log.d("aaa", "====" + dbDown.getDownloadUrl());
				// For a task not read from the database, gotoDownload starts the transfer itself.
				// For a database task it only rebinds the button, so the block below starts the
				// transfer.
				gotoDownload(dbDown, fileDown, view);
				if (button != null) {
					button.setText("下载中");
				}
				// gotoDownload already started a task that did not come from the database
				if (comeDb) {
					dbDown.setDownloadFile(new DownloadFile()
							.startDownloadFileByUrl(dbDown.getDownloadUrl(),
									dbDown.getFilePath(), new CallBackFuc(view,
											dbDown)));
				}
				break;
			case 6:
				Intent intent2 = new Intent(mContext, DepthWebView.class);
				intent2.putExtra("path", fileDown.getmPackage());
				intent2.putExtra("Content", fileDown.getM_Content());
				// A time-based data URI gives each launch a distinct Intent.
				intent2.setData(Uri.parse("custom://" + System.currentTimeMillis()));
				// When the HTML URL is null or empty, nothing is launched.
				if (fileDown.getHtmlURL() == null
						|| "".equals(fileDown.getHtmlURL())) {

				} else {
					intent2.putExtra("url", fileDown.getHtmlURL());
					intent2.putExtra("wurl", fileDown.getSetCount());
					intent2.putExtra("id",
							fileDown.getMovieName().replace("file", ""));
					intent2.putExtra("title", fileDown.getMovieId());
					intent2.putExtra("content", fileDown.getM_Content());
					intent2.putExtra("image", fileDown.getId());
					// FLAG_ACTIVITY_NEW_TASK lets the start succeed from a non-Activity context.
					intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent2);
				}

				break;
			case 7:
				// clickState starts false, so the first click pauses: it stops the handle stored
				// on dbDown and shows 继续. The next click resumes in the same way that state 5
				// retries.
				if (clickState) {
					gotoDownload(dbDown, fileDown, view);
					if (button != null) {
						button.setText("下载中");
					}
					if (comeDb) {
						String url = dbDown.getDownloadUrl();
						String path = dbDown.getFilePath();
						dbDown.setDownloadFile(new DownloadFile()
								.startDownloadFileByUrl(url, path,
										new CallBackFuc(view, dbDown)));
					}
					clickState = false;
				} else {
					// This expects dbDown to already hold a DownloadFile from an earlier start.
					dbDown.getDownloadFile().stopDownload();
					if (button != null) {
						button.setText("继续");
					}
					clickState = true;
				}

				break;
			case 13:
				// Starts a transfer directly, without gotoDownload, which for a database task
				// would only rebind the button.
				String url = dbDown.getDownloadUrl();
				String path = dbDown.getFilePath();

				dbDown.setDownloadFile(new DownloadFile()
						.startDownloadFileByUrl(url, path, new CallBackFuc(
								view, dbDown)));
				if (button != null) {
					button.setText("下载中");
				}
				break;
			default:
				break;
			}
		}
	}

}
