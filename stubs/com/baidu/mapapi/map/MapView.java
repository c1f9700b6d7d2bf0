/* Stand-in for the Baidu Map SDK's MapView (the map-tile service, which these machines cannot reach).
 * It takes the point the screen centres on and draws a plain placeholder: a grid, a marker at the centre and the
 * marker's title with its coordinates. It keeps the last centre and title, so a caller (a test) can read them. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private double lat, lng;
	private String title = "";

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** centres the map on (lat, lng) and puts a marker with this title there */
	public void setCenter(double lat, double lng, String title) {
		this.lat = lat;
		this.lng = lng;
		this.title = title;
		invalidate();
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	public String getTitle() {
		return title;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		canvas.drawColor(Color.rgb(236, 232, 222));
		paint.setColor(Color.rgb(210, 205, 195));
		for (int i = 0; i < w; i += 40) {
			canvas.drawLine(i, 0, i, h, paint);
		}
		for (int i = 0; i < h; i += 40) {
			canvas.drawLine(0, i, w, i, paint);
		}
		paint.setColor(Color.RED);
		canvas.drawCircle(w / 2f, h / 2f, 12, paint);
		paint.setColor(Color.DKGRAY);
		paint.setTextSize(28);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(title, w / 2f, h / 2f - 24, paint);
		canvas.drawText(lat + ", " + lng, w / 2f, h / 2f + 44, paint);
	}
}
