/*
 * Sends one file in a hand-built multipart POST on a background thread, reads the whole reply as
 * UTF-8 text, and passes it to the listener on the UI thread. The body has three parts: uin, skey
 * and the file bytes. Callers set the listener before execute. Any failure while opening, writing
 * or reading yields null.
 */
package com.telnolor.audio.bbs.util.fileupload;

import android.content.Context;
import android.os.AsyncTask;

import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 上传录好的语音文件（默认 DoshowConfig.RECODER_PATH，也可由 execute 的参数给出）到
 * DoshowConfig.UPLOAD_FILE_URL（multipart，字段 uin、skey、file），把服务器的回答（含 path 的 JSON，
 * 失败为 null）交给 UploadFileListener。
 */
public class FileUploadTask extends AsyncTask<String, Void, String> {

	/** 上传结果的接收者。 */
	public interface UploadFileListener {
		void uploadResponse(String jsonStr);
	}

	private UploadFileListener listener;

	/**
	 * The context is accepted but not kept.
	 */
	public FileUploadTask(Context context) {
	}

	public void setUploadFileListener(UploadFileListener listener) {
		this.listener = listener;
	}

	@Override
	protected String doInBackground(String... params) {
		// Only the first parameter is used. With no parameter, the default recording path is sent.
		File file = new File(params.length > 0 ? params[0] : DoshowConfig.RECODER_PATH);
		// Under the multipart rules, this boundary must not occur inside the file bytes, or the
		// part would end early.
		String boundary = "*****";
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(DoshowConfig.UPLOAD_FILE_URL).openConnection();
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
			DataOutputStream out = new DataOutputStream(connection.getOutputStream());
			field(out, boundary, "uin", UserInfo.getInstance().getUin());
			field(out, boundary, "skey", UserInfo.getInstance().getKey());
			out.writeBytes("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\";filename=\""
					+ file.getName() + "\"\r\n\r\n");
			InputStream in = new FileInputStream(file);
			byte[] buffer = new byte[4096];
			// read returns -1 at the end of the stream; the > 0 test also stops on a zero-length
			// read.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			in.close();
			// The CRLF ends the file part, and the boundary followed by two dashes closes the
			// whole body.
			out.writeBytes("\r\n--" + boundary + "--\r\n");
			out.close();
			// HttpURLConnection throws here for an error status, which reaches the catch and gives
			// null.
			InputStream answer = connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			for (int n; (n = answer.read(buffer)) > 0;) {
				bytes.write(buffer, 0, n);
			}
			answer.close();
			return bytes.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Writes one text part. String concatenation turns a null value into the text "null".
	 */
	private static void field(DataOutputStream out, String boundary, String name, String value) throws java.io.IOException {
		out.writeBytes("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n"
				+ value + "\r\n");
	}

	@Override
	protected void onPostExecute(String result) {
		// Without a listener the result is dropped.
		if (listener != null) {
			listener.uploadResponse(result);
		}
	}
}
