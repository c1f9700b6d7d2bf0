/*
 * Loads bitmaps by URL, with a soft-reference cache shared across calls. A cache hit whose bitmap
 * is still alive is returned at once. Otherwise loadImage returns null and a background thread
 * downloads the image, caches it and posts it to the callback through a Handler, or posts a toast
 * message when there is no network.
 */
package com.brinovia.news.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AsyncImageLoader {

	private Map<String, SoftReference<Bitmap>> mImageCache;
	private Context mContext;
	private final int REFRESH_IMAGE = 1;
	private final int NET_ERROR = 2;

	public interface ImageCallback {
		public void imageCallback(Bitmap bitmap, String imageUrl);
	}

	public AsyncImageLoader(Context context) {
		this.mContext = context;
		// Synchronized because download threads write entries while the caller's thread reads
		// them.
		this.mImageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
	}

	public Bitmap loadImage(final String imageUrl, final ImageCallback imageCallback) {
		if (mImageCache.containsKey(imageUrl)) {
			SoftReference<Bitmap> temp = mImageCache.get(imageUrl);  
            Bitmap bitmap = temp.get();  
            // An entry whose bitmap has been reclaimed falls through to a new download.
            if (bitmap != null) {  
                return bitmap;  
            } 
		}

		// A Handler made this way binds to the calling thread's Looper, so loadImage must be
		// called on a Looper thread; the callback and the toast run there.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case REFRESH_IMAGE:
					imageCallback.imageCallback((Bitmap) msg.obj, imageUrl);
					break;
				case NET_ERROR:
					Toast.makeText(mContext, (String) msg.obj, Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
		};

		// Each miss starts its own thread, so concurrent calls for the same URL each download it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (NetworkUtil.isNetworkAvailable(mContext)) {
					Bitmap bitmap = NetworkUtil.loadImageFromUrl(imageUrl);
					mImageCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
					Message msg = handler.obtainMessage(REFRESH_IMAGE, bitmap);
					handler.sendMessage(msg);
				} else {
					Message msg = handler.obtainMessage(NET_ERROR,
							"网络不可用，请检查网络设置！");
					handler.sendMessage(msg);
				}
			}
		}).start();
		// A null return means the bitmap arrives later through imageCallback, or a toast is shown
		// instead.
		return null;
	}

}
