/*
 * Uploads a local picture as a multipart POST and reports the server path to a listener. The
 * background step decodes the file using the screen size, compresses it to JPEG in memory and
 * keeps that bitmap in cacheimage. The UI step parses the reply, stores cacheimage in the image
 * loader's disk cache under the returned path, then calls the listener with that path, or with
 * null on any failure. A progress dialog opens before the work and closes when it completes. The
 * context must be an Activity, since it is cast to read the display size.
 */
package com.telnolor.audio.bbs.task;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.Log;

import com.telnolor.R;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.classInteface.PictureUploadListener;
import com.telnolor.audio.bbs.util.BitmapUtil;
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

public class PictureUploadTask extends AsyncTask<String, Integer, String> {
	Context context;
	PictureUploadListener pictureUploadListener;
	/**
	 * Bitmap that was uploaded; compressImage sets it in the background and onPostExecute reads it
	 * to seed the disk cache.
	 */
	Bitmap cacheimage;

	public PictureUploadTask(Context context) {
		this.context = context;

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		PromptManager.showProgressDialog(context,context.getString(R.string.post_picture));
	}

	@Override
	protected String doInBackground(String... params) {
		String str;
		File file = new File(params[0]);

		str = postPicture(file);

		return str;
	}

	@Override
	protected void onPostExecute(String str) {
		super.onPostExecute(str);
		PromptManager.closeProgressDialog();
		String picture_path = null;
		if (str != null) {
			try {
				JSONObject jsonObject = new JSONObject(str);
				int status = jsonObject.getInt("status");
				// Only status 200 yields a path; any other status or a JSON error leaves
				// picture_path null for the listener.
				if (status == 200) {
					picture_path = jsonObject.getString("path");
					
					// cache the uploaded bitmap under the server path
					try {

						Log.e("kang", "save path:"+picture_path);
						Log.e("kang", "cacheimage:"+(cacheimage!=null));
						ImageLoader.getInstance().getDiskCache().save(picture_path, cacheimage);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		if(pictureUploadListener!=null){
			pictureUploadListener.onPictureUploadFinsh(picture_path);
		}

	}

	/**
	 * Writes the bitmap as JPEG at quality 80 into a memory buffer and records it as cacheimage,
	 * so the cache later receives the bitmap behind the uploaded bytes.
	 */
	private ByteArrayOutputStream compressImage(Bitmap image) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
		
		image.compress(Bitmap.CompressFormat.JPEG, 80, baos);
		
		cacheimage = image;
		return baos;
	}

	private String postPicture(File pic_path) {
		String urlServer = DoshowConfig.UPLOAD_FILE_URL;
		HttpURLConnection connection = null;
		DataOutputStream outputStream = null;

		String lineEnd = "\r\n";
		String twoHyphens = "--";
		String boundary = "*****";
		String result = null;
		try {

			DisplayMetrics dm = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
			// Decodes the file with the screen width and height in pixels as the requested size,
			// so the upload depends on the device display.
			Bitmap bitmap = BitmapUtil.tryGetBitmap(pic_path.getPath(),dm.widthPixels, dm.heightPixels);
			
			ByteArrayOutputStream baos = compressImage(bitmap);

			URL url = new URL(urlServer);
			connection = (HttpURLConnection) url.openConnection();

			// Allow Inputs & Outputs
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setUseCaches(false);

			// Set HTTP method to POST
			connection.setRequestMethod("POST");

			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setRequestProperty("Charset", "UTF-8");
			connection.setRequestProperty("Content-Type",
					"multipart/form-data;boundary=" + boundary);
			connection.setRequestProperty("uin", UserInfo.getInstance()
					.getUin());
			// Start content wrapper:
			outputStream = new DataOutputStream(connection.getOutputStream());
			// Each part starts with "--*****" and a CRLF, then its header, a blank line and the
			// value; the parts are uin, then skey, then the file.
			outputStream.writeBytes(twoHyphens + boundary + lineEnd);
			outputStream.writeBytes("Content-Disposition: form-data; name=\"uin\"" + lineEnd);// 根据服务器的命名规则命名
			outputStream.writeBytes(lineEnd); // always include a blank line
			outputStream.writeBytes(UserInfo.getInstance().getUin());
			outputStream.writeBytes(lineEnd);
			outputStream.writeBytes(twoHyphens + boundary + lineEnd);
			outputStream.writeBytes("Content-Disposition: form-data; name=\"skey\"" + lineEnd);// 根据服务器的命名规则命名
			outputStream.writeBytes(lineEnd); // always include a blank line
			outputStream.writeBytes(UserInfo.getInstance().getKey());
			outputStream.writeBytes(lineEnd);
			outputStream.writeBytes(twoHyphens + boundary + lineEnd);
			outputStream
					.writeBytes("Content-Disposition: form-data; name=\"file\";filename=\""
							+ pic_path.getName() + "\"" + lineEnd);
			outputStream.writeBytes(lineEnd); // always include a blank line
			outputStream.write(baos.toByteArray());
			outputStream.writeBytes(lineEnd);
			// The closing delimiter "--*****--" ends the body; without it the server cannot find
			// where the last part ends.
			outputStream.writeBytes(twoHyphens + boundary + twoHyphens
					+ lineEnd);
			outputStream.flush();

			InputStream is = connection.getInputStream();
			Log.e("is", is.toString());
			int ch;

			StringBuffer sbf = new StringBuffer();
			// Reads the reply one byte at a time and appends each byte as one char.
			while ((ch = is.read()) != -1) {
				sbf.append((char) ch);
			}
			result = sbf.toString();
			outputStream.close();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Must be set before the task finishes, since the listener is only read in onPostExecute.
	 */
	public void setListener(PictureUploadListener pictureUploadListener){
		this.pictureUploadListener=pictureUploadListener;
		
	}
}
