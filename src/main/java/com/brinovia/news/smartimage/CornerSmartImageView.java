/*
 * Draws any SmartImageView content clipped to a rounded rectangle by wrapping the parent's draw in
 * a canvas save, clip and restore. The corner radius is fixed when the view is constructed.
 */
package com.brinovia.news.smartimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * 圆角的SmartImageView（用户头像等）：绘制时按圆角矩形裁剪，不管图片是网络取的还是setImageBitmap设的。
 */
public class CornerSmartImageView extends SmartImageView {

	/**
	 * The path and rectangle are reused on every draw, so onDraw does not allocate.
	 */
	private Path path = new Path();
	private RectF rect = new RectF();
	private float radius;

	public CornerSmartImageView(Context context) {
		this(context, null);
	}

	public CornerSmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 8 dp converted to pixels, e.g. 16 px at density 2.
		radius = 8 * context.getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		path.reset();
		rect.set(0, 0, getWidth(), getHeight());
		path.addRoundRect(rect, radius, radius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
