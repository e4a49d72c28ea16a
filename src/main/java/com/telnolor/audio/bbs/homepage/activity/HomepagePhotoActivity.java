/*
 * Previews a cropped bitmap passed inside a nested bundle and lets the user upload it. The upload
 * runs on an AsyncTask with a progress dialog. The server's JSON reply is unpacked into result
 * extras for the caller. Back returns result code 2 instead of a normal cancel.
 */
package com.telnolor.audio.bbs.homepage.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telnolor.R;
import com.telnolor.audio.bbs.task.MyRoomPictureUploadTask;
import com.telnolor.base.BaseActivity;
import com.telnolor.util.PromptManager;

import org.json.JSONObject;

/**
 * 裁好的照片（Intent 的 "photo"，其中 "data" 为图片）：“上传”加进相册，把 prefixPath、path、id、wh 交回；
 * 返回时结果码为 2
 */
public class HomepagePhotoActivity extends BaseActivity {
	/**
	 * Null when the intent has no "photo" bundle; the upload button then does nothing.
	 */
	private Bitmap photo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.p7_titled);
		((TextView) findViewById(R.id.titled_title)).setText(R.string.p7_picture_title);
		TextView upload = (TextView) findViewById(R.id.titled_action);
		upload.setText(R.string.p7_upload);
		Bundle extras = getIntent().getBundleExtra("photo");
		photo = extras == null ? null : (Bitmap) extras.getParcelable("data");
		ImageView image = new ImageView(this);
		image.setImageBitmap(photo);
		((FrameLayout) findViewById(R.id.titled_content)).addView(image);
		findViewById(R.id.titled_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 2 is distinct from both RESULT_OK (-1) and RESULT_CANCELED (0), so the caller
				// can tell an explicit back press apart.
				setResult(2);
				finish();
			}
		});
		upload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (photo != null) {
					// Each tap starts a new task.
					new Upload().execute();
				}
			}
		});
	}

	class Upload extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			PromptManager.showProgressDialog(HomepagePhotoActivity.this, getString(R.string.upload_pic_list));
		}

		@Override
		protected String doInBackground(Void... params) {
			// Runs on the AsyncTask worker thread, so the network upload stays off the main
			// thread.
			return MyRoomPictureUploadTask.post(photo, "photo.jpg");
		}

		@Override
		protected void onPostExecute(String result) {
			PromptManager.closeProgressDialog();
			// On failure the page stays open so the user can retry.
			if (!MyRoomPictureUploadTask.ok(result)) {
				Toast.makeText(HomepagePhotoActivity.this, R.string.p7_upload_failed, Toast.LENGTH_SHORT).show();
				return;
			}
			// If any of the four fields is missing, the exception is printed and the page still
			// closes, but without a RESULT_OK result.
			try {
				JSONObject json = new JSONObject(result);
				setResult(RESULT_OK, new Intent().putExtra("prefixPath", json.getString("prefixPath"))
						.putExtra("path", json.getString("path")).putExtra("id", json.getInt("id"))
						.putExtra("wh", json.getString("wh")));
			} catch (Exception e) {
				e.printStackTrace();
			}
			finish();
		}
	}
}
