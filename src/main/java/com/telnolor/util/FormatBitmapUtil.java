package com.telnolor.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Turns image streams and bitmaps into drawables for text spans and views.
 */
public class FormatBitmapUtil {

	private static FormatBitmapUtil instance;

	public static synchronized FormatBitmapUtil getInstance() {
		if (instance == null) {
			instance = new FormatBitmapUtil();
		}
		return instance;
	}

	/**
	 * Decodes the stream and closes it.
	 */
	public Drawable InputStream2Drawable(InputStream in) {
		try {
			return bitmap2Drawable(BitmapFactory.decodeStream(in));
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Never null: a missing bitmap gives a drawable that draws nothing but can still be sized.
	 */
	public Drawable bitmap2Drawable(Bitmap bitmap) {
		// Uses the system resources, so the drawable's density comes from the system's display
		// metrics, not the app's.
		return new BitmapDrawable(Resources.getSystem(), bitmap);
	}
}
