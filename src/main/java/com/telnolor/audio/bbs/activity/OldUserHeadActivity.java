/*
 * Lets a logged-in user replace their avatar. A tap on the head image opens a menu dialog, and
 * onActivityResult passes the returned picture through a clip screen (request 3) and a
 * NewPhotoActivity screen (PHOTORESOULT_FINAL) before showing it. Pressing complete hands the
 * saved path to onPictureUploadFinsh, which runs HeadPicture off the main thread to post the
 * user's uin, skey and that path to the head-change endpoint. The fields path and imageUri carry
 * the picture between these steps, and a successful reply stores the avatar and returns RESULT_OK
 * to the caller.
 */
package com.telnolor.audio.bbs.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.telnolor.R;
import com.telnolor.audio.bbs.application.BBSApplication.AnimateFirstDisplayListener;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.classInteface.PictureUploadListener;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.network.HttpGetData;
import com.telnolor.base.BaseActivity;
import com.telnolor.ui.SetHeadMenuDialog;
import com.telnolor.util.BitmapOperationUtil;
import com.telnolor.util.PromptManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动说明：在登陆之后进行修改头像的activity
 */
public class OldUserHeadActivity extends BaseActivity implements
		OnClickListener, PictureUploadListener {
	ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private int pic_width = 180;
	private int pic_height = 180;
	DisplayImageOptions options;
	String imageUri;
	ImageView image;
	public static final int PHOTORESOULT_FINAL = 4;
	File file;
	String path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.old_user_post_head);
		findViewById(R.id.register_back).setOnClickListener(this);
		image=(ImageView) findViewById(R.id.newHead);
		image.setOnClickListener(this);
		hideSoftKey();
		findViewById(R.id.post_complete).setOnClickListener(this);
		// Options for the round head preview: the anonymous drawable is shown while loading, for
		// an empty URI and on failure, and images are cached both in memory and on disk, which is
		// why the final picture step clears both caches before reloading.
		options = new DisplayImageOptions.Builder()
			    .showImageOnLoading(R.drawable.anonymous) // resource or drawable
			    .showImageForEmptyUri(R.drawable.anonymous) // resource or drawable
			    .showImageOnFail(R.drawable.anonymous) // resource or drawable
			    .cacheInMemory(true)
			    .cacheOnDisk(true) 
			    .considerExifParams(true)
			    .displayer(new RoundedBitmapDisplayer(140))
			    .build();
	}

	/**
	 * 隐藏软键盘
	 */
	private void hideSoftKey() {
		try {
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// If no view has focus, getCurrentFocus returns null and this line throws; the catch
			// below absorbs that, so onCreate carries on.
			if (imm != null && getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_back:
			finish();
			break;
		case R.id.newHead:
			// Results of the choices made in this dialog come back through onActivityResult as
			// request code 1 (camera, read from the dialog's static photoUri) and 2 (gallery).
			SetHeadMenuDialog menu=new SetHeadMenuDialog(this, 240,80, R.layout.menu_sethead_layout, R.style.menu_dialog,0,1);
			menu.show();
			break;
		case R.id.post_complete:
			/***
			 * 当点击事件在这里触发的时候，说明该方法是在点击“完成”的时候触发，就直接保存头像到服务器
			 */
			if(imageUri==null||path==null){
				Toast.makeText(this, "图片有误，请重新选择。。。", Toast.LENGTH_LONG).show();
			}else{
				PromptManager.showProgressDialog(this,getString(R.string.post_picture));
				// Called directly with the local path; since path is non-null here, this always
				// starts the HeadPicture task.
				onPictureUploadFinsh(path);
			}
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data); 
		// 处理返回没有结果的请求 
		if (resultCode == 0) { 
			return; 
		} 
		// Each branch starts the next screen for a result: 1 or 2 lead to the clip screen (3), 3
		// leads to the final screen (PHOTORESOULT_FINAL), whose result sets path; resultCode 0
		// (RESULT_CANCELED) at any step ends the chain above.
		switch (requestCode) { 
		// 处理相机拍摄返回来的图片
		case 1:
			Uri uri = SetHeadMenuDialog.photoUri;
			// The bitmap is decoded only to check that the camera file can be read; when it is
			// null, nothing is started and the chain stops without a message.
			Bitmap bitmap = BitmapOperationUtil.getInstance().getBitmap(uri,getApplicationContext());
			if (bitmap != null) {
				// 在这里裁剪图片
				Intent clipIntent = new Intent(this, PhotoClipActivity.class);
				clipIntent.setData(uri);
				startActivityForResult(clipIntent, 3);
			}
			break;
		// 处理从图库选择返回来的图片
		case 2:
			if (data == null) {
				return;
			}
			Uri uri1 = data.getData();
			// 在这里裁剪图片
			Intent intent = new Intent(this, PhotoClipActivity.class);
			intent.setData(uri1);
			startActivityForResult(intent, 3);
			break;
		// 裁剪完成
		case 3:
			if (data == null) {
				return;
			}
			Intent intent1 = new Intent(this, NewPhotoActivity.class);
			// The clip result's data is checked for null but not read; the final screen receives
			// only the type extra.
			intent1.putExtra("type", 0);
			startActivityForResult(intent1, PHOTORESOULT_FINAL);
			break;
		case PHOTORESOULT_FINAL:
			/*
			 * 获取图片路径更新UI显示
			 */
			if(data==null){
				return;
			}
			// A resultCode of 2 from the final screen also ends here, leaving path and imageUri as
			// they were.
			if(resultCode==2){
				return;
			}
			path=data.getStringExtra("path");
			if(!TextUtils.isEmpty(path)){
				// The preview URI is built from the configured picture path, not from the returned
				// path, so it is the same string on every pass; clearing both caches first keeps
				// the loader from showing the previous picture.
				imageUri="file:///"+DoshowConfig.PICTURE_PATH;
				ImageLoader.getInstance().clearDiskCache();
				ImageLoader.getInstance().clearMemoryCache();
				ImageLoader.getInstance().displayImage(imageUri, image,options,animateFirstListener);
			}
			break;
		}
	}

	// 回调函数，通知服务器更新头像资料
	@Override
	public void onPictureUploadFinsh(String url) {
		if (url == null) {
			Toast.makeText(this, "图片上传失败...", Toast.LENGTH_LONG).show();
		} else {
			HeadPicture task=new HeadPicture(url);
			task.execute();
		}
	}

	/**
	 * Runs the save request off the main thread; its own path field holds the value given to
	 * onPictureUploadFinsh and hides the activity's field of the same name.
	 */
	class HeadPicture extends AsyncTask<Void, Integer, String> {
		String path;

		public HeadPicture(String path) {
			this.path = path;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// onPreExecute runs on the main thread before doInBackground, so the dialog is up
			// before the request starts.
			PromptManager.showProgressDialog(OldUserHeadActivity.this,
					getString(R.string.save));
		}

		@Override
		protected String doInBackground(Void... params) {
			String responsel = ModefyHead(path);
			return responsel;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// A null response is treated as a network failure; the progress dialog opened
				// earlier is closed.
				if (result == null) {
					PromptManager.closeProgressDialog();
					Toast.makeText(OldUserHeadActivity.this, "网络连接失败，请重试",
							Toast.LENGTH_SHORT).show();
					return;
				}
				JSONObject resultc = new JSONObject(result);
				int status = resultc.getInt("status");
				// The screen only closes when both status is 200 and code is 1; any other reply
				// closes the dialog and is reported, while a JSON error leaves the user here with
				// the dialog still up.
				if (status == 200) {
					int code = resultc.getInt("code");
					if (code == 1) {
						// Stores the same path that was sent to the server as the saved avatar
						// before the screen closes.
						SharedPreUtil.save("avatar", path);
						PromptManager.closeProgressDialog();
						Intent intent = new Intent(OldUserHeadActivity.this,
								LoginActivity.class);
						// The caller receives RESULT_OK with flag 1 in the returned intent;
						// LoginActivity only names the intent's component and is not started.
						intent.putExtra("flag", 1);
						setResult(Activity.RESULT_OK, intent);
						finish();
						return;
					}
				}
				PromptManager.closeProgressDialog();
				Toast.makeText(OldUserHeadActivity.this, "头像保存失败，请重试",
						Toast.LENGTH_SHORT).show();

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/*** 保存修改头像的接口 */
	private String ModefyHead(String url) {

		// Alternating name and value entries, in the order getStringForPost receives them: uin,
		// session key, then the avatar path.
		String[] BasicNameValuePairs = new String[] { "uin",
				UserInfo.getInstance().getUin(), "skey",
				UserInfo.getInstance().getKey(), "avatar", url };
		HttpGetData httppost = new HttpGetData();
		String result = httppost.getStringForPost(DoshowConfig.MODEFY_HEAD,
				BasicNameValuePairs);
		return result;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
