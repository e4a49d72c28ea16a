/*
 * Shows a progress dialog, then on the worker thread passes the chosen file to BitmapUtil with
 * limits 768 and 1024. It compresses the result to JPEG at quality 80 and posts it as multipart
 * with the user's uin and skey. The server's JSON reply gives the stored path when its status is
 * 200. Back on the main thread the dialog closes, and then either a failure toast appears or the
 * picture and its path go into the ImageView.
 */
package com.telnolor.audio.bbs.task;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.Toast;

import com.telnolor.R;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.util.BitmapUtil;
import com.telnolor.conn.config.NetWorkConfig;
import com.telnolor.network.OkHttpClientManager;
import com.telnolor.util.PromptManager;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 上传证件照片（UPLOAD_FILE_URL）：成功后照片显示在给定的 ImageView 里，服务器上的路径记在它的 tag
 */
public class CardPictureUploadTask extends AsyncTask<File, Void, String> {
	private final Activity activity;
	private final ImageView imageView;
	/**
	 * Written in doInBackground and read in onPostExecute; AsyncTask runs the second after the
	 * first, so the decoded picture is visible there.
	 */
	private Bitmap bitmap;

	public CardPictureUploadTask(Activity activity, ImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
	}

	@Override
	protected void onPreExecute() {
		PromptManager.showProgressDialog(activity, activity.getString(R.string.upload_pic_list));
	}

	@Override
	protected String doInBackground(File... files) {
		try {
			// Only files[0] is uploaded; it is also the name sent with the file part.
			bitmap = BitmapUtil.tryGetBitmap(files[0].getPath(), 768, 1024);
			ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
			RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
					.addFormDataPart("uin", UserInfo.getInstance().getUin())
					.addFormDataPart("skey", UserInfo.getInstance().getKey())
					.addFormDataPart("file", files[0].getName(),
							RequestBody.create(MediaType.parse("image/jpeg"), jpeg.toByteArray()))
					.build();
			Request request = new Request.Builder().url(NetWorkConfig.server(DoshowConfig.UPLOAD_FILE_URL)).post(body).build();
			try (Response response = OkHttpClientManager.getClient().newCall(request).execute()) {
				JSONObject json = new JSONObject(response.body().string());
				return json.getInt("status") == 200 ? json.getString("path") : null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String path) {
		PromptManager.closeProgressDialog();
		if (path == null) {
			Toast.makeText(activity, "上传失败", Toast.LENGTH_LONG).show();
			return;
		}
		imageView.setImageBitmap(bitmap);
		// The tag carries the server path for whatever code later reads this ImageView.
		imageView.setTag(path);
	}
}
