/*
 * Cuts a picture to the outline of a shape bitmap, using the shape's alpha channel.
 */
package com.telnolor.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

/**
 * 把图片按底图的透明度裁出形状：结果与底图同大，只在底图不透明处留下图片
 */
public class AlphaFilter {
	public Bitmap overlay(Bitmap picture, Bitmap shape) {
		Bitmap result = Bitmap.createBitmap(shape.getWidth(), shape.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The picture is first stretched to exactly the shape's size, so the two bitmaps cover the
		// same pixels before they are masked.
		canvas.drawBitmap(picture, null, new Rect(0, 0, shape.getWidth(), shape.getHeight()), paint);
		// DST_IN keeps what is already drawn, scaled by the shape's alpha. The picture survives
		// where the shape is opaque and is cleared where it is transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawBitmap(shape, 0, 0, paint);
		return result;
	}
}
