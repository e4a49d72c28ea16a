/*
 * Posts a status with one picture as a hand-built multipart/form-data body over HttpURLConnection,
 * off the caller's thread. upload starts a new thread that runs post and hands either the response
 * text or the IOException to the listener, so both callbacks run on that worker thread rather than
 * the caller's. post writes the text parts through field, then the picture part, then the closing
 * boundary, and reads the status code only after the request body is closed. copy moves bytes in
 * 4096-byte chunks and closes the input stream it was given.
 */
package com.telnolor.util;

import com.telnolor.constant.Contants;
import com.weibo.sdk.android.Oauth2AccessToken;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 发一条带图片的新浪微博（Contants.SINA_SHARED_STATUE_UPLOAD，multipart：access_token、status、
 * 可选的 lat/long 和图片 pic），在后台线程里发送，结果交给 UploadListener。
 */
public class WeiboPicUploader {

	/** 上传的结果：成功时是微博接口回的正文。 */
	public interface UploadListener {
		void onComplete(String response);

		void onError(Exception e);
	}

	/**
	 * Each part opens with "--" plus this value on its own line, and the body ends with "--", this
	 * value and "--" again.
	 */
	private static final String BOUNDARY = "----weibo-upload-boundary";
	private final Oauth2AccessToken token;

	public WeiboPicUploader(Oauth2AccessToken token) {
		this.token = token;
	}

	/**
	 * Returns at once. lat and lon are sent only when both are non-null. Only IOException is
	 * caught and passed to onError; other exceptions from post are not caught here.
	 */
	public void upload(final String status, final String picPath, final String lat, final String lon,
			final UploadListener listener) {
		new Thread() {
			@Override
			public void run() {
				try {
					listener.onComplete(post(status, picPath, lat, lon));
				} catch (IOException e) {
					listener.onError(e);
				}
			}
		}.start();
	}

	private String post(String status, String picPath, String lat, String lon) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(Contants.SINA_SHARED_STATUE_UPLOAD).openConnection();
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		field(out, "access_token", token.getToken());
		field(out, "status", status);
		if (lat != null && lon != null) {
			field(out, "lat", lat);
			field(out, "long", lon);
		}
		// Only the last path element goes out as the file name, e.g. "/a/b/pic.png" is sent as
		// "pic.png", and the part is always labelled image/png.
		out.writeBytes("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"pic\"; filename=\""
				+ new File(picPath).getName() + "\"\r\nContent-Type: image/png\r\n\r\n");
		copy(new FileInputStream(picPath), out);
		out.writeBytes("\r\n--" + BOUNDARY + "--\r\n");
		out.close();
		// getResponseCode waits for the server's status. Any code but 200, including other 2xx
		// codes, becomes an IOException reading "weibo upload: HTTP " plus the code.
		int code = conn.getResponseCode();
		if (code != 200) {
			throw new IOException("weibo upload: HTTP " + code);
		}
		java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
		copy(conn.getInputStream(), body);
		return body.toString("UTF-8");
	}

	private static void field(DataOutputStream out, String name, String value) throws IOException {
		out.writeBytes("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n");
		// Values go out as UTF-8 bytes. The header text goes through writeBytes, which keeps only
		// the low byte of each char, so part names must be ASCII.
		out.write(value.getBytes("UTF-8"));
		out.writeBytes("\r\n");
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
	}
}
