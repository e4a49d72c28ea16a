/*
 * Loads bitmaps from three sources: a content Uri, a server path fetched over HTTP, and the
 * clipped avatar file. Only the Uri loader shrinks large pictures. It reads the image size first,
 * picks a power-of-two sample size from it, then opens the Uri a second time to decode. Each
 * loader returns null on failure rather than throwing.
 */
package com.telnolor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.telnolor.conn.config.NetWorkConfig;
import com.telnolor.conn.constant.Contants;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 读取图片：相机或图库给出的 Uri、网上的图片，以及 PhotoClipActivity 裁好的头像（CLIP_PATH）。
 * 大图按 MAX_SIDE 缩小后再解码。
 */
public class BitmapOperationUtil {

	/** PhotoClipActivity 把裁好的图片存在这里，getBitmapFile 读它 */
	public static final String CLIP_PATH = Contants.SD_CACHE_PATH + "/clip.jpg";
	private static final int MAX_SIDE = 1024;
	private static BitmapOperationUtil instance;

	private BitmapOperationUtil() {
	}

	public static synchronized BitmapOperationUtil getInstance() {
		if (instance == null) {
			instance = new BitmapOperationUtil();
		}
		return instance;
	}

	/** Uri 所指的图片，读不到时为 null */
	public Bitmap getBitmap(Uri uri, Context context) {
		if (uri == null) {
			return null;
		}
		try {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			// With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels
			// are allocated. That pass uses up the stream, so the real decode needs a fresh one.
			bounds.inJustDecodeBounds = true;
			InputStream in = context.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, bounds);
			in.close();
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight);
			in = context.getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, opt);
			in.close();
			return bitmap;
		} catch (IOException | SecurityException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 下载网上的图片（在工作线程调用），失败时为 null */
	public Bitmap getBitmapNet(String url) throws IOException {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(NetWorkConfig.server(url)).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != 200) {
				return null;
			}
			InputStream in = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** 裁好的头像，没有时为 null */
	public Bitmap getBitmapFile() {
		return BitmapFactory.decodeFile(CLIP_PATH);
	}

	/**
	 * Doubles from 1 until both sides, divided by it, fit within MAX_SIDE. For example, 3000 by
	 * 2000 goes 1, 2, 4 and decodes at 750 by 500. A width of -1 from an unreadable image gives 1.
	 */
	private static int sampleSize(int width, int height) {
		int size = 1;
		while (width / size > MAX_SIDE || height / size > MAX_SIDE) {
			size *= 2;
		}
		return size;
	}
}
