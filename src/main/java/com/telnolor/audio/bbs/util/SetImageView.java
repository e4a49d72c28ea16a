/*
 * Cuts the view's drawing to a rounded rectangle the size of the whole view, and redraws when
 * either radius changes.
 */
package com.telnolor.audio.bbs.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片：按 xRadius、yRadius 裁出圆角
 */
public class SetImageView extends ImageView {
	private float xRadius;
	private float yRadius;
	/**
	 * Reused on every draw so that onDraw allocates nothing.
	 */
	private final Path path = new Path();
	private final RectF rect = new RectF();

	public SetImageView(Context context) {
		super(context);
	}

	public SetImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setxRadius(float xRadius) {
		this.xRadius = xRadius;
		invalidate();
	}

	public void setyRadius(float yRadius) {
		this.yRadius = yRadius;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The path is rebuilt on every draw because the size or the radii may have changed. With
		// both radii at 0 it is a plain rectangle and nothing is cut.
		path.reset();
		rect.set(0, 0, getWidth(), getHeight());
		path.addRoundRect(rect, xRadius, yRadius, Path.Direction.CW);
		// The clip is set before super.onDraw so that the image itself is drawn inside it.
		canvas.clipPath(path);
		super.onDraw(canvas);
	}
}
