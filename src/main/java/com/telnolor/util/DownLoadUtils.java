/*
 * Streams one server file to disk and updates a progress dialog as bytes arrive. A shared volatile
 * flag lets another thread stop the transfer between reads. On cancel or IOException the partial
 * file is deleted.
 */
package com.telnolor.util;

import android.app.ProgressDialog;

import com.telnolor.conn.config.NetWorkConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载更新包：downloadFile 在工作线程里把网址的文件存到 path，进度写到进度框；
 * cancelDownload 让正在进行的下载停下（downloadFile 返回 null）。
 */
public class DownLoadUtils {

	private static volatile boolean cancelled;

	public static void cancelDownload() {
		cancelled = true;
	}

	/** 网址最后一个 "/" 之后的部分 */
	public static String getFileName(String url) {
		return url.substring(url.lastIndexOf('/') + 1);
	}

	/** 下好的文件；失败或被取消时为 null（半截的文件删掉） */
	public static File downloadFile(String url, String path, ProgressDialog pd) {
		// The flag is reset at the start, so a cancel issued before this call has no effect on it.
		cancelled = false;
		File file = new File(path);
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(NetWorkConfig.server(url)).openConnection();
			conn.setConnectTimeout(5000);
			if (conn.getResponseCode() != 200) {
				return null;
			}
			// Both the maximum and the progress count bytes: the maximum is the reported content
			// length, and the progress is the running total.
			pd.setMax(conn.getContentLength());
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int total = 0;
			// The flag is checked before each read, so a cancel takes effect once the read in
			// progress has been written.
			for (int n; !cancelled && (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
				total += n;
				pd.setProgress(total);
			}
			out.close();
			in.close();
			if (cancelled) {
				file.delete();
				return null;
			}
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			file.delete();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
