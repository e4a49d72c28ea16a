/*
 * Downloads one URL to a file on external storage on its own thread. It skips the work when the
 * file already exists and deletes the partial file when the download fails.
 */
package com.telnolor.audio.bbs.task;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Keeps a picture received in a private chat: downloads it once into doshow/p2p/ on the external
 * storage, named after its address.
 */
public class P2pSaveImageTask extends Thread {

	private String url;

	public P2pSaveImageTask(Context context, String url) {
		this.url = url;
	}

	@Override
	public void run() {
		// Only addresses beginning with "http", which includes "https", are fetched.
		if (url == null || !url.startsWith("http")) {
			return;
		}
		File dir = new File(Environment.getExternalStorageDirectory(), "doshow/p2p");
		// The name is the URL's hash in hex followed by its last path segment, with everything but
		// letters, digits, underscores and dots removed. For …/img/a-b.jpg the name ends in
		// "ab.jpg", and the hash prefix separates equal names that come from different URLs.
		File file = new File(dir, Integer.toHexString(url.hashCode()) + url.substring(url.lastIndexOf('/') + 1).replaceAll("[^\\w.]", ""));
		if (file.exists() || (!dir.exists() && !dir.mkdirs())) {
			return;
		}
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
		} catch (Exception e) {
			file.delete();
			e.printStackTrace();
		}
	}
}
