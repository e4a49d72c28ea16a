/*
 * Runs the upload in the background, then on the main thread either asks MyRoomActivity to reload
 * its picture list or shows a failure toast. The request itself is built in the static post and
 * the reply is judged in the static ok, so other callers can upload and check results the same
 * way. post blocks on the network and returns the raw reply whatever its HTTP status; only ok
 * decides success.
 */
package com.telnolor.audio.bbs.task;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import com.telnolor.R;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.homepage.activity.MyRoomActivity;
import com.telnolor.audio.bbs.util.BitmapUtil;
import com.telnolor.conn.config.NetWorkConfig;
import com.telnolor.network.OkHttpClientManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 往自己的相册里加一张照片：JPEG 以 multipart（uin、skey、wh、file）发到 USER_UPLOAD_LIST_PIC，回复里有
 * 照片的 id、path、prefixPath 和 wh；成功后让主页重新读相册
 */
public class MyRoomPictureUploadTask extends AsyncTask<File, Void, String> {
	private final MyRoomActivity activity;

	public MyRoomPictureUploadTask(MyRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(File... files) {
		Bitmap bitmap = BitmapUtil.tryGetBitmap(files[0].getPath(), 768, 1024);
		// A file that BitmapUtil cannot decode gives null, the same as a network failure, and so
		// leads to the failure toast.
		return bitmap == null ? null : post(bitmap, files[0].getName());
	}

	@Override
	protected void onPostExecute(String result) {
		if (ok(result)) {
			activity.ReferencePicList();
		} else {
			Toast.makeText(activity, R.string.p7_upload_failed, Toast.LENGTH_SHORT).show();
		}
	}

	/** 上传一张照片（在工作线程里调用）；连不上时为 null */
	public static String post(Bitmap bitmap, String name) {
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
		RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
				.addFormDataPart("uin", UserInfo.getInstance().getUin())
				.addFormDataPart("skey", UserInfo.getInstance().getKey())
				.addFormDataPart("wh", bitmap.getWidth() + ":" + bitmap.getHeight())
				.addFormDataPart("file", name, RequestBody.create(MediaType.parse("image/jpeg"), jpeg.toByteArray()))
				.build();
		Request request = new Request.Builder().url(NetWorkConfig.server(DoshowConfig.USER_UPLOAD_LIST_PIC)).post(body).build();
		try (Response response = OkHttpClientManager.getClient().newCall(request).execute()) {
			return response.body().string();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static boolean ok(String result) {
		try {
			// A null reply, text that is not JSON and JSON without an int status all count as
			// failure, since getInt throws JSONException for a missing key.
			return result != null && new JSONObject(result).getInt("status") == 200;
		} catch (JSONException e) {
			return false;
		}
	}
}
