/*
 * Downloads one URL to a local file on a background thread, resuming from the bytes already on
 * disk with an HTTP Range request. startDownloadFileByUrl posts onStart, then starts a thread
 * running download. stopDownload flips a volatile flag that the copy loop checks before each read.
 * A paused download therefore ends quietly and leaves its partial file for the next start.
 */
package com.brinovia.news.download;

import android.os.Handler;
import android.os.Looper;

import com.brinovia.news.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 下载一个文件，支持断点续传：本地已有部分内容时用 Range 接着下载。
 * 回调（onStart、onLoading、onSuccess、onFailure）都在主线程执行；暂停后不再回调。
 */
public class DownloadFile {

	private static final String TAG = "DownloadFile";
	/** onLoading 的最小间隔（毫秒） */
	private static final int RATE = 1000;

	/**
	 * Every callback is posted through this main-looper handler, so callers may touch views from
	 * inside them.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private volatile boolean stop = false;

	/**
	 * 开始下载
	 * 
	 * @param url 下载地址
	 * @param toPath 保存的文件路径
	 * @param callBack 进度与结果回调
	 * @return 本下载，用于 stopDownload
	 */
	public DownloadFile startDownloadFileByUrl(final String url,
			final String toPath, final AjaxCallBack<File> callBack) {
		// Cleared on each start so the same instance can resume after stopDownload.
		stop = false;
		mHandler.post(new Runnable() {
			public void run() {
				callBack.onStart();
			}
		});
		new Thread() {
			public void run() {
				download(url, toPath, callBack);
			}
		}.start();
		return this;
	}

	/**
	 * 暂停下载，已下载的部分保留，下次从断点继续
	 */
	public void stopDownload() {
		stop = true;
	}

	private void download(String url, String toPath,
			final AjaxCallBack<File> callBack) {
		HttpURLConnection conn = null;
		try {
			final File file = new File(toPath);
			// Bytes already saved; for example, 300000 bytes on disk asks the server for
			// "bytes=300000-".
			long start = file.exists() ? file.length() : 0;
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			if (start > 0) {
				conn.setRequestProperty("Range", "bytes=" + start + "-");
			}
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK
					&& code != HttpURLConnection.HTTP_PARTIAL) {
				// 416：请求的范围超出文件末尾，即文件已下载完整
				throw new IOException("response status error code:" + code);
			}
			// A 200 reply means the server ignored the range, so the file is rewritten from the
			// first byte instead of appended to.
			boolean append = code == HttpURLConnection.HTTP_PARTIAL;
			if (!append) {
				start = 0;
			}
			// Total size is saved bytes plus bytes still coming: 300000 on disk plus a 700000-byte
			// partial body gives 1000000.
			final long count = start + conn.getContentLengthLong();
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file, append);
			long current = start;
			// Starting at 0 makes the first chunk report progress at once; after that, onLoading
			// is posted at most once per RATE.
			long lastTime = 0;
			byte[] buf = new byte[8192];
			int len;
			try {
				while (!stop && (len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
					current += len;
					long now = System.currentTimeMillis();
					if (now - lastTime >= RATE) {
						lastTime = now;
						postLoading(callBack, count, current);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			if (stop) {
				Logger.d(TAG, "stopped " + url + " at " + current);
				return;
			}
			// A final report makes the last progress shown equal the bytes written, since the
			// throttle may have skipped the last chunk.
			postLoading(callBack, count, current);
			mHandler.post(new Runnable() {
				public void run() {
					callBack.onSuccess(file);
				}
			});
		} catch (final IOException e) {
			Logger.d(TAG, "download failed: " + url + " " + e);
			// After stopDownload, errors are swallowed too, so a paused download gets no callback
			// at all.
			if (stop) {
				return;
			}
			mHandler.post(new Runnable() {
				public void run() {
					callBack.onFailure(e, e.getMessage());
				}
			});
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void postLoading(final AjaxCallBack<File> callBack,
			final long count, final long current) {
		mHandler.post(new Runnable() {
			public void run() {
				callBack.onLoading(count, current);
			}
		});
	}
}
