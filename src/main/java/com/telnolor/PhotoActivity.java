/*
 * Takes a bitmap passed in the "photo" bundle extra and shows it twice: at full size, and as a
 * square crop scaled to 52x52. On save, uploadPic JPEG-encodes both images to Base64 and posts
 * them with the stored uid on a background thread. The reply comes back to the main thread through
 * uploadHandler. On success, the handler writes both images into a per-uid folder, records a
 * face-set time and starts a reward request, whose resCode of 1 posts message 12 back for a toast.
 * uploadPic must run before the success case, because it sets the two drawable fields the handler
 * writes to disk.
 */
package com.telnolor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.telnolor.base.BaseActivity;
import com.telnolor.conn.constant.Contants;
import com.telnolor.conn.log.Logger;
import com.telnolor.conn.util.HttpGetData;
import com.telnolor.conn.util.HttpPool;
import com.telnolor.ui.CommonToast;
import com.telnolor.util.ErrorSharedPre;
import com.telnolor.util.PromptManager;
import com.telnolor.util.SharedPreUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 照片设置界面
 */

/**
 * @note 作用 点击系统相机照片输出界面 ,将一张图转化为大头像跟小头像
 */
public class PhotoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Message codes handled by uploadHandler; the reward toast uses the literal code 12 instead of
	 * a constant.
	 */
	public static final int UPLOADPIC_SUCCESS = 10;
	public static final int UPLOADPIC_FAILED = 11;
	public static final int PHOTORESOULT = 3;// 结果
	public static final String IMAGE_UNSPECIFIED = "image/*";
	public static final int NONE = 0;
	public static final int PHOTOHRAPH = 1;// 拍照
	public static final int PHOTOZOOM = 2; // 缩放
	ImageView imageView = null;
	ImageView up_mike_photo = null;
	Button button0 = null;
	Button button1 = null;
	int screenWidth = 768;// 屏幕宽度
	private int pic_width=240;
	private int pic_height=180;
	File picture;
	int bmWidth;// 位图宽度
	int bmHeight;// 位图高度
	Bitmap photo;
	/**
	 * Both drawables are captured in uploadPic and read again by the handler once the upload
	 * succeeds.
	 */
	private Drawable up_mike_drawable;
	private Drawable head_drawable;
	private View bt_photo_save;
	private View iv_photo_back;
	private SharedPreferences sp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_photot);
		imageView = (ImageView) findViewById(R.id.imageID);
		up_mike_photo = (ImageView) findViewById(R.id.up_mike_photo);
		bt_photo_save = findViewById(R.id.bt_photo_save);
		bt_photo_save.setOnClickListener(this);
		iv_photo_back = findViewById(R.id.iv_photo_back);
		iv_photo_back.setOnClickListener(this);		
		// The uid stored here is used for the upload parameters and as the name of the local
		// folder.
		sp = getSharedPreferences("loginRepInfo", Context.MODE_PRIVATE);

		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("photo");
		if (bundle != null) {
			photo = (Bitmap) bundle.getParcelable("data");
			up_mike_photo.setImageBitmap(photo);
			// The crop is a square whose side is the bitmap height, starting 30 pixels from the
			// left. For a 200x150 photo it takes x 30..180, then scales to 52x52. If the photo is
			// narrower than 30 plus its height, createBitmap throws and only the toast is shown.
			bmHeight=photo.getHeight();
			try {
				imageView.setImageBitmap(Bitmap.createScaledBitmap(Bitmap
						.createBitmap(photo, 30, 0,bmHeight , bmHeight), 52, 52, true));
			} catch (Exception e) {
				CommonToast.showToast(this, getString(R.string._photoac_photo_invalid), true);
			}
		}

	}

	/**
	 * Compresses at JPEG quality 100; toByteArray still returns the data after close, because
	 * closing a ByteArrayOutputStream has no effect.
	 */
	private byte[] getBitmapByte(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		try {
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return out.toByteArray();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.bt_photo_save:
			uploadPic();
			break;
		case R.id.iv_photo_back:
			// Result code 1 tells the caller the screen was left without saving.
			setResult(1);
			finish();
			break;
		}	
	}
	
	Handler uploadHandler=new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			case UPLOADPIC_SUCCESS:
				// The reward request runs on its own thread, in parallel with the file writes
				// below.
				updatePhotoReward();
				File destDir = new File(Contants.SD_HEAD_PATH);
				if (!destDir.exists()) {
					destDir.mkdirs();
				}
				// One subfolder per uid, named "0" when no uid is stored; existing files in it are
				// deleted first so each save replaces them.
				destDir = new File(destDir, "" + sp.getInt("uid", 0));
				if (!destDir.exists()) {
					destDir.mkdir();
				}
				File small_photo = null;
				File big_photo = null;
				FileOutputStream outputStream_small = null;
				FileOutputStream outputStream = null;
				try {
					small_photo = new File(destDir, "mikeHeadPic.jpg");
					if (small_photo.exists()) {
						small_photo.delete();
					}

					big_photo = new File(destDir, "headPic.jpg");
					if (big_photo.exists()) {
						big_photo.delete();
					}

					// mikeHeadPic.jpg receives the full-size image from up_mike_photo, and
					// headPic.jpg the 52x52 crop from imageView. An IOException on the first write
					// skips the second, and both streams are closed in finally.
					outputStream = new FileOutputStream(small_photo);
					outputStream.write(getBitmapByte(((BitmapDrawable) up_mike_drawable)
							.getBitmap()));
					outputStream_small = new FileOutputStream(big_photo);
					outputStream_small.write(getBitmapByte(((BitmapDrawable) head_drawable)
							.getBitmap()));
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						if (outputStream != null) {
							outputStream.close();
						}
						if (outputStream_small != null) {
							outputStream_small.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
				// Stores the current time minus 60 milliseconds as the face-set time.
				SharedPreUtil.saveSetFaceTime(PhotoActivity.this, System.currentTimeMillis()-60);
				PromptManager.closeProgressDialog();
				CommonToast.showToast(PhotoActivity.this, getString(R.string._toast_photoAC_upload_success), true);
				break;
			
			case UPLOADPIC_FAILED:
				PromptManager.closeProgressDialog();
				CommonToast.showToast(PhotoActivity.this, getString(R.string._toast_photoAC_upload_failed), true);
				break;
			case 12:
				// 如果用户摇到玩家并成功上传头像成功后增加个摇一摇次数
				CommonToast.showToast(PhotoActivity.this, "今天摇一摇次数增加1次", 1000, false, true);				
				break;
			}
		};
	};
	
	private void uploadPic() {
		
		PromptManager.showProgressDialog(this, getString(R.string._pb_photoAC_uploading));
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		up_mike_drawable = up_mike_photo.getDrawable();
		// With no drawable nothing is written, so an empty image string is sent for that side.
		if (up_mike_drawable != null) {
			((BitmapDrawable) up_mike_drawable).getBitmap().compress(
					Bitmap.CompressFormat.JPEG, 100, outputStream);
		} 
		final String bigPicStr = Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);

		ByteArrayOutputStream outputStream_big = new ByteArrayOutputStream();
		head_drawable = imageView.getDrawable();
		if (head_drawable != null) {			
			((BitmapDrawable) head_drawable).getBitmap().compress(
					Bitmap.CompressFormat.JPEG, 100, outputStream_big);
		} 
		final String smallPicStr = Base64.encodeToString(outputStream_big.toByteArray(), Base64.DEFAULT);
		// Network work runs off the main thread, and every outcome is delivered as a message so
		// the UI is touched only in the handler.
		new Thread() {
			public void run() {
				HttpGetData d = new HttpGetData();
				String url = "http://203.0.113.60:8081/provider/webs/photo/uploadPhoto";
				String Uploadlogon = d.getUploadPicReply(url,
						HttpPool.HttpPostParameters.UploadPic(sp.getInt("uid", 0), bigPicStr, smallPicStr));
				// Only the exact reply "1" counts as success; any other text, or a null reply,
				// leads to UPLOADPIC_FAILED, which closes the progress dialog.
				if (Uploadlogon != null) {
					Logger.v("Logger", "aaa" + Uploadlogon);
					Message msg = Message.obtain();
					if("1".equals(Uploadlogon)){
						msg.what = UPLOADPIC_SUCCESS;
					}else{
						msg.what = UPLOADPIC_FAILED;
					}
					uploadHandler.sendMessage(msg);
				}else{
					Message msg = Message.obtain();
					msg.what = UPLOADPIC_FAILED;
					uploadHandler.sendMessage(msg);
				}
			}
		}.start();
	}
	
	/**
	 * 如果用户摇到玩家并成功上传头像成功后增加个摇一摇次数
	 */
	private void updatePhotoReward(){
		new Thread(){
			public void run() {
				// Reads the uid again inside the thread; 0, the default when none is stored, ends
				// the request before any network call.
				SharedPreferences sp = getSharedPreferences("loginRepInfo", Context.MODE_PRIVATE);
				int uid = sp.getInt("uid", 0);
				if(uid == 0){
					return;
				}
				HttpGetData httpGetData = new HttpGetData();
				String url = "http://mobile.appserver.example/mobile_server/webs/shake/doPhotoRewardCount";
				String resultData = httpGetData.getRoomData(url,
						HttpPool.HttpPostParameters.getCommonActivity(uid, ErrorSharedPre.getDeviceID(PhotoActivity.this),"shakeUser"));
				if (resultData != null) {
					// For a reply containing "<resCode>1</resCode>", the lazy group yields "1" and
					// message 12 is sent. A non-numeric code makes parseInt throw, which is
					// caught, so no toast appears.
					Pattern pattern = Pattern.compile("<resCode>(.*?)</resCode>");
					Matcher matcher = pattern.matcher(resultData);
					if(matcher.find()) {
						try {
							int resCode = Integer.parseInt(matcher.group(1));
							if(resCode == 1){
								uploadHandler.sendEmptyMessage(12);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}	
					}
				}
			};
		}.start();
	}

	
	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the onResume call so the analytics agent can track the time spent on this
		// screen.
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
