package com.telnolor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

import java.lang.ref.SoftReference;

/**
 * Decodes drawable resources to bitmaps and keeps them by soft reference, so a list that shows
 * the same image in many rows decodes it once while memory allows.
 */
public class ImageReference {

	private static ImageReference instance;

	private final SparseArray<SoftReference<Bitmap>> cache = new SparseArray<SoftReference<Bitmap>>();

	public static synchronized ImageReference getInstance() {
		if (instance == null) {
			instance = new ImageReference();
		}
		return instance;
	}

	public synchronized Bitmap creatBitmap(Context context, int resId) {
		SoftReference<Bitmap> ref = cache.get(resId);
		Bitmap bitmap = ref == null ? null : ref.get();
		// A soft reference the collector has cleared and a bitmap recycled elsewhere both lead to
		// decoding again.
		if (bitmap == null || bitmap.isRecycled()) {
			bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
			// A failed decode is not cached, so this call returns null and the next call tries to
			// decode again.
			if (bitmap != null) {
				cache.put(resId, new SoftReference<Bitmap>(bitmap));
			}
		}
		return bitmap;
	}
}
