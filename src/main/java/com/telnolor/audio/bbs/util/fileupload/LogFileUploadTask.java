/*
 * Zips one log file from the offline-log folder and posts it, with the user's uin, through the
 * shared OkHttp client. It returns whether the server replied with a success status.
 */
package com.telnolor.audio.bbs.util.fileupload;

import android.os.AsyncTask;

import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.conn.config.NetWorkConfig;
import com.telnolor.conn.constant.Contants;
import com.telnolor.conn.util.LoginLog;
import com.telnolor.network.OkHttpClientManager;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 把一份日志（LoginLog 写在 Contants.LOGIN_OFFLINE 下的文件）压成 zip，连同 uin 上传到
 * DoshowConfig.UPLOAD_FILE_URL，好让服务器查登录或掉线的原因。结果不告诉谁。
 */
public class LogFileUploadTask extends AsyncTask<Void, Void, Boolean> {

	private final String fileName;

	public LogFileUploadTask(String fileName) {
		this.fileName = fileName;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// The folder path and fileName are joined by plain concatenation, with no separator added.
		File log = new File(Contants.LOGIN_OFFLINE + fileName);
		// A missing log ends the task with false before any zip is made or any request is sent.
		if (!log.exists()) {
			return false;
		}
		// The zip takes the name up to the first dot: "login.2.txt" becomes "login.zip".
		File zip = new File(Contants.LOGIN_OFFLINE + fileName.split("\\.")[0] + ".zip");
		LoginLog.ZipFile(log.getPath(), zip.getPath());
		RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
				.addFormDataPart("uin", UserInfo.getInstance().getUin())
				.addFormDataPart("file", zip.getName(),
						RequestBody.create(MediaType.parse("application/zip"), zip))
				.build();
		Request request = new Request.Builder().url(NetWorkConfig.server(DoshowConfig.UPLOAD_FILE_URL))
				.post(body).build();
		// try-with-resources closes the response. isSuccessful means a status from 200 to 299, and
		// an IOException gives false.
		try (Response response = OkHttpClientManager.getClient().newCall(request).execute()) {
			return response.isSuccessful();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
