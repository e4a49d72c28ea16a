/*
 * Each download call starts its own thread. That thread fetches and decodes the picture, writes it
 * to disk when the instance was built with saveToFile, grays it for an offline friend, and posts
 * the result to the main thread for the ImageView. A failed fetch writes nothing and leaves the
 * view as it was.
 */
package com.telnolor.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.telnolor.conn.config.NetWorkConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载好友的自定义头像并显示：在后台线程取图（地址经 app.server 设定），saveToFile 时存到
 * FileUtil.CUSTOMFACE_PATH（离线头像另存一份灰色的 "1_" + 文件名，FriendAdapter 下次直接读文件），
 * 再在主线程设到 ImageView 上；好友离线时显示灰色。
 */
public class CustomFaceDownloader {
	private final boolean saveToFile;
	private final Handler main = new Handler(Looper.getMainLooper());

	public CustomFaceDownloader(boolean saveToFile) {
		this.saveToFile = saveToFile;
	}

	public void download(final String url, final ImageView view, final boolean isOnline) {
		new Thread() {
			@Override
			public void run() {
				Bitmap bitmap = fetch(url);
				if (bitmap == null) {
					return;
				}
				// The file name is the url after its last "/". For example, ".../faces/abc.png"
				// saves as "abc.png", plus "1_abc.png" when the friend is offline.
				String name = url.substring(url.lastIndexOf('/') + 1);
				if (saveToFile) {
					save(bitmap, name);
				}
				if (!isOnline) {
					bitmap = ImageUtils.toGrayscale(bitmap);
					if (saveToFile) {
						save(bitmap, "1_" + name);
					}
				}
				// The Runnable needs a final copy, and setImageBitmap has to run on the main
				// looper.
				final Bitmap shown = bitmap;
				main.post(new Runnable() {
					@Override
					public void run() {
						view.setImageBitmap(shown);
					}
				});
			}
		}.start();
	}

	private static Bitmap fetch(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(NetWorkConfig.server(url)).openConnection();
			if (conn.getResponseCode() != 200) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static void save(Bitmap bitmap, String name) {
		File dir = new File(FileUtil.CUSTOMFACE_PATH);
		// Creates the folder on first use. A write that throws is only logged, and the caller
		// still goes on to show the picture.
		dir.mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(new File(dir, name));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
