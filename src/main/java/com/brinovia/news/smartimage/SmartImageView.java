/*
 * Loads an image from a URL on a new background thread per request, then posts the decoded bitmap
 * back to the main looper. Every request replaces currentImage, and a result is applied only if
 * its request object is still the current one. An older, slower download therefore never
 * overwrites a newer one on a recycled view. A null bitmap, from any exception or an undecodable
 * stream, shows the fallback resource if one was given; otherwise whatever is displayed stays.
 */
package com.brinovia.news.smartimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 显示网络图片的ImageView：setImageUrl先显示loading图，在后台线程用HttpURLConnection取图解码，
 * 再回到主线程显示；取不到就显示fallback图（没给就保持原样）。
 * 列表里复用同一个View时，只显示最后一次setImageUrl的那张图。
 */
public class SmartImageView extends ImageView {

	/** 最近一次请求的图片源，晚到的旧结果据此丢弃 */
	private SmartImage currentImage;

	public SmartImageView(Context context) {
		super(context);
	}

	public SmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageUrl(String url) {
		setImageUrl(url, null, null, 1);
	}

	public void setImageUrl(String url, Integer fallbackResource) {
		setImageUrl(url, fallbackResource, null, 1);
	}

	public void setImageUrl(String url, Integer fallbackResource, Integer loadingResource) {
		setImageUrl(url, fallbackResource, loadingResource, 1);
	}

	/** sampleSize: 解码时的缩小倍数（BitmapFactory.Options.inSampleSize），1为原图 */
	public void setImageUrl(String url, Integer fallbackResource, Integer loadingResource, int sampleSize) {
		setImage(new UrlImage(url, sampleSize), fallbackResource, loadingResource);
	}

	private void setImage(final SmartImage image, final Integer fallbackResource, Integer loadingResource) {
		// Set before the thread starts, so the check in the posted runnable compares against the
		// latest call.
		currentImage = image;
		if (loadingResource != null) {
			setImageResource(loadingResource);
		}
		final Context context = getContext();
		// Bound to the main looper, so the result is applied on the UI thread whatever thread ran
		// the download.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				final Bitmap bitmap = image.getBitmap(context);
				handler.post(new Runnable() {

					@Override
					public void run() {
						// This is an identity comparison, and each call builds a new UrlImage.
						// Even a repeated identical URL therefore counts as a different request.
						if (image != currentImage) {
							return;
						}
						if (bitmap != null) {
							setImageBitmap(bitmap);
						} else if (fallbackResource != null) {
							setImageResource(fallbackResource);
						}
					}
				});
			}
		}.start();
	}

	/** 按URL从网络取图 */
	private static class UrlImage implements SmartImage {
		private String url;
		private int sampleSize;

		UrlImage(String url, int sampleSize) {
			this.url = url;
			this.sampleSize = sampleSize;
		}

		@Override
		public Bitmap getBitmap(Context context) {
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(5000);
				conn.setReadTimeout(10000);
				InputStream in = conn.getInputStream();
				BitmapFactory.Options options = new BitmapFactory.Options();
				// A value of 2 decodes a 1000x800 image to 500x400; 1 keeps the full size.
				options.inSampleSize = sampleSize;
				Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
				in.close();
				return bitmap;
			} catch (Exception e) {
				return null;
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	}
}
