/*
 * Runs a barcode scan. startScan opens the camera and asks for one preview frame at a time, and
 * each frame is decoded on a background HandlerThread. The decode thread answers the main-thread
 * handler with either a success message carrying the text and the frame, or a failure message that
 * triggers the next frame request, so only one frame is in flight at a time. On success the
 * activity beeps, tears down the camera and the thread through stopScan, and swaps in the result
 * layout; hasResult then keeps onResume from reopening the camera. onPause always calls stopScan,
 * and each startScan builds a new decode thread.
 */
package com.brinovia.news.Zxing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinovia.news.R;
import com.brinovia.news.Zxing.camera.CameraManager;
import com.brinovia.news.utils.Logger;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/**
 * 扫一扫：相机预览时一帧一帧地交给解码线程，解出二维码或条码后响一声，
 * 换成结果页（show_scan_layout）显示内容和那一帧；内容是网址时点一下用浏览器打开
 */
public class CaptureActivity extends Activity {
	private static final String TAG = "CaptureActivity";
	private SurfaceView surfaceView;
	private HandlerThread decodeThread;
	private Handler decodeHandler;
	private SoundPool soundPool;
	private int beepId;
	/** 扫描出结果后不再打开相机 */
	private boolean hasResult = false;

	/**
	 * 主线程：R.id.decode_succeeded 显示结果，R.id.decode_failed 要下一帧
	 */
	private Handler handler = new Handler() {
		// A success message carries the Object[] {text, frame} built by the decode thread.
		// stopScan runs before showResult so the camera is closed before the preview layout is
		// replaced.
		public void handleMessage(Message msg) {
			if (msg.what == R.id.decode_succeeded) {
				Object[] result = (Object[]) msg.obj;
				soundPool.play(beepId, 1f, 1f, 0, 0, 1f);
				stopScan();
				showResult((String) result[0], (Bitmap) result[1]);
			} else if (msg.what == R.id.decode_failed) {
				requestFrame();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mo_scanner_main);
		surfaceView = (SurfaceView) findViewById(R.id.mo_scanner_preview_view);
		findViewById(R.id.mo_scanner_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// One stream is enough because only the single beep is ever played.
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		beepId = soundPool.load(this, R.raw.mo_scanner_beep, 1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!hasResult) {
			startScan();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopScan();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		soundPool.release();
	}

	private void startScan() {
		// A fresh thread is made for each scan session because stopScan quits the previous one.
		// start() must come before getLooper(), or the thread has no looper yet.
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper()) {
			public void handleMessage(Message msg) {
				if (msg.what == R.id.decode) {
					Bitmap frame = (Bitmap) msg.obj;
					String text = decode(frame);
					if (text != null) {
						handler.obtainMessage(R.id.decode_succeeded, new Object[] { text, frame }).sendToTarget();
					} else {
						handler.sendEmptyMessage(R.id.decode_failed);
					}
				}
			}
		};
		// The decode handler is built before the camera opens so that the first requestFrame has a
		// target to pass.
		CameraManager.get().openDriver(surfaceView.getHolder());
		CameraManager.get().startPreview();
		requestFrame();
	}

	private void stopScan() {
		// decodeThread doubles as the "scanning" flag, so a second call does nothing, for example
		// onPause after a successful scan.
		if (decodeThread != null) {
			CameraManager.get().stopPreview();
			CameraManager.get().closeDriver();
			decodeThread.quit();
			decodeThread = null;
			// Drops a failure message that is already queued so it is never handled after
			// shutdown.
			handler.removeMessages(R.id.decode_failed);
		}
	}

	private void requestFrame() {
		// Skipped after stopScan, so a failure that arrives late does not ask the camera for
		// another frame.
		if (decodeThread != null) {
			CameraManager.get().requestPreviewFrame(decodeHandler, R.id.decode);
		}
	}

	/**
	 * 用 zxing 解一帧，解不出时返回 null
	 */
	public static String decode(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Holds one ARGB int per pixel: a 640x480 frame needs 307,200 ints.
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// TRY_HARDER trades speed for a better chance on a difficult frame. When no code is found,
		// the reader throws NotFoundException, which is turned into null below.
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		try {
			String text = new MultiFormatReader().decode(
					new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints)
					.getText();
			Logger.d(TAG, "decoded==" + text);
			return text;
		} catch (NotFoundException e) {
			return null;
		}
	}

	private void showResult(final String text, Bitmap frame) {
		hasResult = true;
		setContentView(R.layout.show_scan_layout);
		((TextView) findViewById(R.id.textView_saoyisao)).setText("扫描结果");
		TextView result = (TextView) findViewById(R.id.showscan_textview);
		result.setText(text);
		((ImageView) findViewById(R.id.showscan_imageview)).setImageBitmap(frame);
		if (text.startsWith("http://") || text.startsWith("https://")) {
			result.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(text)));
				}
			});
		}
		findViewById(R.id.scan_back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
