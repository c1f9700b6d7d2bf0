/* Stand-in for the device camera that the scanner previews and grabs frames from (these machines have no
 * camera). The scanner opens it, starts the preview and asks for one frame at a time; a frame arrives here only
 * when someone hands one in with feedFrame (a test, or a picture the app already has), and is then passed to the
 * waiting request as a Bitmap, the way a preview callback would pass it on. A caller (a test) can read whether it is
 * previewing. */
package com.brinovia.news.Zxing.camera;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.SurfaceHolder;

public class CameraManager {
	private static final CameraManager instance = new CameraManager();
	private boolean open, previewing;
	private Bitmap frame;
	private Handler requestHandler;
	private int requestMessage;

	public static CameraManager get() {
		return instance;
	}

	public synchronized void openDriver(SurfaceHolder holder) {
		open = true;
	}

	public synchronized void closeDriver() {
		open = false;
		previewing = false;
		requestHandler = null;
	}

	public synchronized void startPreview() {
		previewing = open;
	}

	public synchronized void stopPreview() {
		previewing = false;
		requestHandler = null;
	}

	public synchronized boolean isPreviewing() {
		return previewing;
	}

	/** asks for the next frame: it goes to handler as message `message` with the Bitmap as obj */
	public synchronized void requestPreviewFrame(Handler handler, int message) {
		requestHandler = handler;
		requestMessage = message;
		deliver();
	}

	/** a new picture in front of the camera */
	public synchronized void feedFrame(Bitmap bitmap) {
		frame = bitmap;
		deliver();
	}

	private void deliver() {
		if (previewing && requestHandler != null && frame != null) {
			requestHandler.obtainMessage(requestMessage, frame).sendToTarget();
			requestHandler = null;
			frame = null;
		}
	}
}
