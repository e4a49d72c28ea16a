/*
 * Uploads a picture from a local path and announces it as a chat message. The progress dialog
 * opens in onPreExecute. doInBackground calls postPicture, which decodes the file through
 * BitmapUtil, scales it with compressImage, JPEG-encodes it and sends it as multipart/form-data
 * with uin and skey. On a status-200 reply, the scaled bitmap is saved in ImageLoader's disk cache
 * under the returned path, and a MessageProto.Chat carrying that path is sent through IMMessage.
 * onPostExecute closes the dialog and shows a toast when isUploadSuccess is false.
 */
package com.telnolor.audio.bbs.task;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.telnolor.R;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.im.IMMessage;
import com.telnolor.audio.bbs.im.MessageProto;
import com.telnolor.audio.bbs.util.BitmapUtil;
import com.telnolor.conn.config.NetWorkConfig;
import com.telnolor.util.PromptManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class TargetPictureUploadTask extends AsyncTask<String, Integer, Void> {
	Activity context;
	/**
	 * Chooses the chat action: 0 sends 12, and any other value sends 16.
	 */
	int action;
	Bitmap cacheimage;
	/**
	 * Written in doInBackground and read in onPostExecute. AsyncTask runs these in that order, so
	 * the final value is visible.
	 */
	boolean isUploadSuccess = false;

	public TargetPictureUploadTask(Activity replayActivity, int aciton) {
		context = replayActivity;
		action = aciton;

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		PromptManager.showProgressDialog(context, context.getString(R.string.post_picture));
	}

	@Override
	protected Void doInBackground(String... params) {
		// params[0] is the image file path, params[1] the topic id, and the optional params[2] a
		// comment id. All are parsed as ints except the path.
		File file = new File(params[0]);
		String result = postPicture(file);
		if (result == null) {
			isUploadSuccess = false;
		} else {
			try {
				JSONObject obj = new JSONObject(result);
				if (obj.getInt("status") == 200) {
					String path = obj.getString("path");

					try {
						Log.e("kang", "save path:" + path);
						Log.e("kang", "cacheimage:" + (cacheimage != null));
						// The bitmap is cached under the server path, so a later ImageLoader
						// request for that path can be served from disk. A failure to save is only
						// printed and does not stop the message from being sent.
						ImageLoader.getInstance().getDiskCache().save(path, cacheimage);
					} catch (IOException e) {
						e.printStackTrace();
					}

					MessageProto.Chat.Builder builder = MessageProto.Chat.newBuilder();
					if (action == 0) {
						builder.setAction(12);
					} else {
						builder.setAction(16);
					}
					// With no stored uin, the default "0" parses to 0.
					builder.setUin(Integer.parseInt(SharedPreUtil.get(context, "uin", "0")));

					builder.setTopicId(Integer.parseInt(params[1]));

					// The comment id is set only when a third parameter is passed.
					if (params.length >= 3) {
						builder.setCommentId(Integer.parseInt(params[2]));
					}
					builder.setType(3);
					builder.setPath(path);

					IMMessage.getInstance().sendMessage(builder);
					isUploadSuccess = true;
				} else {
					isUploadSuccess = false;
				}

			} catch (JSONException e) {
				e.printStackTrace();
				isUploadSuccess = false;
			}

		}

		// The outcome is reported only through isUploadSuccess.
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		PromptManager.closeProgressDialog();
		// The dialog is closed first in every case; the toast appears only on failure.
		if (!isUploadSuccess) {
			Toast.makeText(context, "上传失败", Toast.LENGTH_LONG).show();
		}
	}

	private ByteArrayOutputStream compressImage(Bitmap bitmapOrg) {
		// 压缩图片
		int bmpWidth = bitmapOrg.getWidth();
		int bmpHeight = bitmapOrg.getHeight();

		int w, h;
		// The division is on ints, so the test is true whenever width is at least height. For
		// example, 2000x1500 gives 1*1024 > 768, so w=768 and h=1500*768/2000=576. A 1500x2000
		// image gives 0, so h=1024 and w=1500*1024/2000=768.
		if (bmpWidth / bmpHeight * 1024 > 768) {
			w = 768;
			h = bmpHeight * w / bmpWidth;

		} else {
			h = 1024;
			w = bmpWidth * h / bmpHeight;
		}

		Bitmap bitmap = Bitmap.createScaledBitmap(bitmapOrg, w, h, true);
		// JPEG quality 80 of 100.
		int options = 80;
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, options, stream);
		// The scaled bitmap, not the decoded original, is kept for the disk cache at 438.
		cacheimage = bitmap;

		return stream;
	}

	// 用HttpURLConnection发送文件
	private String postPicture(File pic_path) {
		String result = null;
		String urlServer = NetWorkConfig.server("http://203.0.113.10/mfs/file/upload");
		String lineEnd = "\r\n";
		String twoHyphens = "--";
		// This boundary must match the one in the Content-Type header at 526, because each part
		// starts with "--" followed by it.
		String boundary = "*****";
		try {
			// The decode asks BitmapUtil for the 768x1024 bounds that compressImage then scales
			// to. Any exception from here to 558 is caught at 560, which leaves result null.
			ByteArrayOutputStream stream = compressImage(BitmapUtil.tryGetBitmap(pic_path.getPath(), 768, 1024));

			URL url = new URL(urlServer);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);
			con.setRequestMethod("POST");
			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Charset", "UTF-8");// 设置编码
			con.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
			DataOutputStream ds = new DataOutputStream(con.getOutputStream());

			// The parts are written in this order: uin, skey, then the file bytes. Each part is a
			// boundary line, one header line, a blank line and the value.
			ds.writeBytes(twoHyphens + boundary + lineEnd);
			ds.writeBytes("Content-Disposition: form-data; " + "name=\"uin\"" + lineEnd);
			ds.writeBytes(lineEnd);
			ds.writeBytes(SharedPreUtil.get(context, "uin", "0"));
			ds.writeBytes(lineEnd);

			ds.writeBytes(twoHyphens + boundary + lineEnd);
			ds.writeBytes("Content-Disposition: form-data; " + "name=\"skey\"" + lineEnd);
			ds.writeBytes(lineEnd);
			ds.writeBytes(SharedPreUtil.get(context, "skey", "0"));
			ds.writeBytes(lineEnd);

			ds.writeBytes(twoHyphens + boundary + lineEnd);
			ds.writeBytes("Content-Disposition: form-data; " + "name=\"file\";filename=\"" + pic_path.getName() + "\""
					+ lineEnd);
			ds.writeBytes(lineEnd);
			ds.write(stream.toByteArray());

			ds.writeBytes(lineEnd);
			// The closing delimiter adds "--" after the boundary to mark the end of the body.
			ds.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
			ds.flush();

			// Each byte of the reply is appended as one char, and the whole string is parsed as
			// JSON in doInBackground.
			InputStream is = con.getInputStream();
			Log.e("is", is.toString());
			int ch;
			StringBuffer b = new StringBuffer();
			while ((ch = is.read()) != -1) {
				b.append((char) ch);
			}
			result = b.toString();
			ds.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
}
