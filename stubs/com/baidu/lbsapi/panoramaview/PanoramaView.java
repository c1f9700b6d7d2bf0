/* Stand-in for the Baidu Panorama SDK's PanoramaView (the street-view image service, which these machines cannot
 * reach). It takes the point whose street view the screen asks for and draws a plain placeholder: sky, ground and
 * the point's coordinates. It keeps the last point asked for, so a caller (a test) can read it. */
package com.baidu.lbsapi.panoramaview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PanoramaView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private double lng, lat;
	private boolean shown;

	public PanoramaView(Context context) {
		super(context);
	}

	public PanoramaView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** shows the street view at (lng, lat) */
	public void setPanorama(double lng, double lat) {
		this.lng = lng;
		this.lat = lat;
		shown = true;
		invalidate();
	}

	public double getLng() {
		return lng;
	}

	public double getLat() {
		return lat;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		paint.setColor(Color.rgb(170, 205, 235));
		canvas.drawRect(0, 0, w, h / 2f, paint);
		paint.setColor(Color.rgb(150, 150, 140));
		canvas.drawRect(0, h / 2f, w, h, paint);
		if (shown) {
			paint.setColor(Color.WHITE);
			paint.setTextSize(28);
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText("街景 " + lng + ", " + lat, w / 2f, h / 2f, paint);
		}
	}
}
