/*
 * Downloads each listed file into memory, checks its MD5 when one is given, writes it under the
 * target folder, and reports progress through the listener. Both public loaders share one save
 * routine and differ only in bean type, folder and id. The work runs on the calling thread, so
 * callers must be off the main thread. Files saved before a failure stay on disk.
 */
package com.telnolor.util;

import com.telnolor.conn.bean.GiftFileBean;
import com.telnolor.conn.bean.StampFileBean;
import com.telnolor.conn.config.NetWorkConfig;
import com.telnolor.conn.constant.Contants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * 下载礼物和图章的图片文件（在调用者的线程上依次下载）：存为 目录/编号.扩展名，内容的 MD5 须与资源表
 * 所列相符。每存好一个报 onFinish(已存个数)，全部存好报 onAllFinish，有一个下载失败或 MD5 不符即报
 * onFailed 并停下。地址经 app.server 设定（NetWorkConfig.server）。
 */
public class DownLoadImageUtil {

	public interface DownloadStateListener {
		void onFinish(int reallySize);

		void onAllFinish();

		void onFailed();
	}

	private DownloadStateListener listener;

	public DownLoadImageUtil(DownloadStateListener listener) {
		this.listener = listener;
	}

	/** 房间底部礼物的图片，存到 Contants.MOBILER_BOTTOM_GIFT_PATH */
	public void loadMobilerBottomGift(List<GiftFileBean> files) {
		int done = 0;
		for (GiftFileBean file : files) {
			if (!save(file.getUrl(), file.getMd5(), Contants.MOBILER_BOTTOM_GIFT_PATH, file.getGiftId())) {
				listener.onFailed();
				return;
			}
			// onFinish receives the running count, so three files report 1, 2, 3 and then
			// onAllFinish. An empty list goes straight to onAllFinish.
			listener.onFinish(++done);
		}
		listener.onAllFinish();
	}

	/** 图章的图片，存到 Contants.STAMP_PATH */
	public void loadStamp(List<StampFileBean> files) {
		int done = 0;
		for (StampFileBean file : files) {
			if (!save(file.getUrl(), file.getMd5(), Contants.STAMP_PATH, file.getStampId())) {
				listener.onFailed();
				return;
			}
			listener.onFinish(++done);
		}
		listener.onAllFinish();
	}

	private static boolean save(String url, String md5, String dir, int id) {
		try {
			byte[] bytes = download(NetWorkConfig.server(url));
			// A null md5 skips the check. The comparison ignores case, so uppercase hex from the
			// list still matches.
			if (md5 != null && !md5.equalsIgnoreCase(md5Of(bytes))) {
				return false;
			}
			File folder = new File(dir);
			if (!folder.exists() && !folder.mkdirs()) {
				return false;
			}
			// The file name is the id plus the url's extension from the last ".". For example, id
			// 12 with ".../rose.png" gives "12.png", and an existing file is overwritten.
			FileOutputStream out = new FileOutputStream(new File(folder, id + url.substring(url.lastIndexOf('.'))));
			try {
				out.write(bytes);
			} finally {
				out.close();
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	private static byte[] download(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode() + " " + url);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			// The whole body is buffered before hashing or writing, so a failed transfer leaves no
			// file behind.
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			connection.disconnect();
		}
	}

	static String md5Of(byte[] bytes) {
		try {
			String hex = new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)).toString(16);
			// BigInteger drops leading zero digits. A digest starting with byte 0x0a prints 31 hex
			// characters, and one "0" is added back to reach 32.
			while (hex.length() < 32) {
				hex = "0" + hex;
			}
			return hex;
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
