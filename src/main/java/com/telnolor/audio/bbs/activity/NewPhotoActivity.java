/*
 * Takes a bitmap handed over by the caller, writes it as a JPEG to a fixed picture path and shows
 * it through the image loader with rounded corners. The save button shows a progress dialog and
 * uploads that same file with a PictureUploadTask, with this activity as the listener. When the
 * upload finishes, the returned URL becomes the result extra "path", the photo is cached under
 * that URL, and the activity finishes. A main-thread Handler shows toasts and writes head images
 * to per-user folders. A background thread reports a photo reward and posts back to that Handler.
 */
package com.telnolor.audio.bbs.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.telnolor.R;
import com.telnolor.audio.bbs.application.BBSApplication;
import com.telnolor.audio.bbs.classInteface.PictureUploadListener;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.homepage.activity.HeadPreviewActivity;
import com.telnolor.audio.bbs.util.BitmapUtil;
import com.telnolor.audio.bbs.task.PictureUploadTask;
import com.telnolor.base.BaseActivity;
import com.telnolor.conn.constant.Contants;
import com.telnolor.conn.util.HttpGetData;
import com.telnolor.conn.util.HttpPool;
import com.telnolor.ui.CommonToast;
import com.telnolor.util.BitmapOperationUtil;
import com.telnolor.util.ErrorSharedPre;
import com.telnolor.util.PromptManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 小相机
 * 
 */
public class NewPhotoActivity extends BaseActivity implements View.OnClickListener,PictureUploadListener{

	/**
	 * Set in onCreate to a file URI of the saved JPEG; uploadFile turns it back into a file path
	 * for the upload task.
	 */
	String imageUri;// 本地图片的地址
	/**
	 * Filled only when the upload returns a non-null URL, then passed back as the "path" result
	 * extra.
	 */
	String path;// 上传后图片地址
	ImageView imageView = null;
	ImageView up_mike_photo = null;
	int bmHeight, bmWidth;
	ImageLoadingListener animateFirstListener = new BBSApplication.AnimateFirstDisplayListener();
	DisplayImageOptions options;
	private int pic_width = 240;
	private int pic_height = 180;
	private Drawable head_drawable;
	private Drawable up_mike_drawable;
	private View bt_photo_save;// 上传头像按钮
	private SharedPreferences sp;
	private View iv_photo_back;//返回
	public static final String IMAGE_UNSPECIFIED = "image/*";
	public static final int PHOTOHRAPH = 1;// 拍照
	public static final int PHOTOZOOM = 2; // 缩放
	public static final int PHOTORESOULT = 3;// 结果
	Bitmap photo;
	/**
	 * Message codes understood by uploadHandler; Photo_Reward is posted from the reward thread.
	 */
	public static final int UPLOADPIC_SUCCESS = 10;
	public static final int UPLOADPIC_FAILED = 11;
	private final int Photo_Reward = 12;
	File file;// 存放所选图片
	/**
	 * Read from the "type" extra with default 0; only 1 builds the result intent for
	 * RegisterActivity, any other value builds it for HeadPreviewActivity.
	 */
	int type;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_photot);
		imageView = (ImageView) findViewById(R.id.imageID);
		up_mike_photo = (ImageView) findViewById(R.id.up_mike_photo);
		bt_photo_save = findViewById(R.id.bt_photo_save);
		bt_photo_save.setOnClickListener(this);
		
		iv_photo_back= findViewById(R.id.iv_photo_back);
		iv_photo_back.setOnClickListener(this);
		sp = this.getSharedPreferences("loginRepInfo", MODE_PRIVATE);
		type = this.getIntent().getIntExtra("type", 0);
		// A bitmap in the "photo" bundle takes priority; without that bundle the shared
		// BitmapOperationUtil instance supplies it.
		Bundle data = this.getIntent().getBundleExtra("photo");
		if(data!=null)
			photo = data.getParcelable("data");
		else
			photo = BitmapOperationUtil.getInstance().getBitmapFile();
		// Without a bitmap the size and preview are skipped, and saveBitmap then throws, which the
		// catch below turns into the invalid-photo toast.
		if(photo!=null){
			bmHeight = photo.getHeight();
			bmWidth=photo.getWidth();
			up_mike_photo.setImageBitmap(photo);
		}
		try {
			
			  options = new DisplayImageOptions.Builder()
			    .showImageOnLoading(R.drawable.anonymous) //设置图片在下载期间显示的图片  
			    .showImageForEmptyUri(R.drawable.anonymous)//设置图片Uri为空或是错误的时候显示的图片  
			    .showImageOnFail(R.drawable.anonymous)  //设置图片加载/解码过程中错误时候显示的图片 
			    .cacheInMemory(true)//设置下载的图片是否缓存在内存中  
			    .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中  
			    .considerExifParams(true)  //是否考虑JPEG图像EXIF参数（旋转，翻转）
			    .displayer(new RoundedBitmapDisplayer(140))//是否设置为圆角，弧度为多少  
			    .build(); //创建配置过得DisplayImageOption对象 
			// The file must be written before displayImage reads it. The caches are cleared
			// because every photo reuses the same URI, so cached copies would show the previous
			// picture.
			saveBitmap();
			imageUri = "file:///" + DoshowConfig.PICTURE_PATH;
			ImageLoader.getInstance().clearDiskCache();
			ImageLoader.getInstance().clearMemoryCache();
			ImageLoader.getInstance().displayImage(imageUri, imageView, options, animateFirstListener);
		} catch (Exception e) {
			CommonToast.showToast(this, getString(R.string._photoac_photo_invalid), true);
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycling frees pixel memory; the field is nulled so onPictureUploadFinsh's null check
		// skips caching a recycled bitmap.
		if (photo!=null && !photo.isRecycled()) {
			photo.recycle();
			photo = null;
		}
	}

	/**
	 * 将Bitmap转化成Byte
	 * 
	 * @param bitmap
	 * @return
	 */
	private byte[] getBitmapByte(Bitmap bitmap) {
		// Encodes at JPEG quality 100. Closing a ByteArrayOutputStream has no effect, so
		// toByteArray still returns the full data afterwards.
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

	private void saveBitmap() {
		file = new File(DoshowConfig.PICTURE_PATH);
		Log.e("path", file + "");
		try {
			// Deleting first means the JPEG replaces any earlier photo rather than leaving a stale
			// file.
			if (file.exists()) {
				file.delete();
			}
			// Normally runs once: createNewFile makes the file, so the condition fails on the next
			// check.
			while (!file.exists()) {
				file.createNewFile();
				FileOutputStream fos = new FileOutputStream(file);
				photo.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
			}
			MessageDigest digest = null;
			FileInputStream in;
			byte[] buffer = new byte[1024];
			int len;
			try {
				// Reads the written file back in 1024-byte chunks and hashes it, only to log the
				// digest.
				digest = MessageDigest.getInstance("MD5");
				in = new FileInputStream(file);
				while ((len = in.read(buffer, 0, 1024)) != -1) {
					digest.update(buffer, 0, len);
				}
				in.close();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
			// Signum 1 keeps the number positive; toString(16) drops leading zeros, so a digest
			// starting with byte 0x0a logs as "a…" rather than "0a…".
			BigInteger bigInt = new BigInteger(1, digest.digest());
            Log.e("MD5", bigInt.toString(16));// 16进制数字
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Created with the activity on the main thread, so toasts and dialog calls posted here from
	 * the reward thread run on the UI thread.
	 */
	Handler uploadHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case UPLOADPIC_SUCCESS:
				// 发送更新摇一摇次数信息
				updatePhotoReward();
				// 存放上传成功的图片
				File saveFile = new File(Contants.SD_HEAD_PATH);
				if (!saveFile.exists()) {
					saveFile.mkdirs();
				}
				// Images go into a subfolder named after the stored uid; without a stored uid the
				// folder is "0".
				saveFile = new File(saveFile, sp.getInt("uid", 0) + "");
				if (!saveFile.exists()) {
					saveFile.mkdir();
				}
				FileOutputStream out1 = null, out2 = null;
				try {
					// Both old files are deleted before writing, so each success replaces the
					// previous head images.
					File saveFilee = new File(saveFile, "mikeHeadPic.jpg");
					if (saveFilee.exists()) {
						saveFilee.delete();
					}
					File saveFileee = new File(saveFile, "headPic.jpg");
					if (saveFileee.exists()) {
						saveFileee.delete();
					}
					out1 = new FileOutputStream(saveFilee);
					// Both drawables must be BitmapDrawable instances for these casts to succeed.
					out1.write(getBitmapByte(((BitmapDrawable) up_mike_drawable).getBitmap()));
					out2 = new FileOutputStream(saveFileee);
					out2.write(getBitmapByte(((BitmapDrawable) head_drawable).getBitmap()));
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						if (out1 != null) {
							out1.close();
						}
						if (out2 != null) {
							out2.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// Records the face-set time as the current time minus 60 milliseconds.
				SharedPreUtil.saveSetFaceTime(NewPhotoActivity.this, System.currentTimeMillis()-60);
				PromptManager.closeProgressDialog();
				CommonToast.showToast(NewPhotoActivity.this, getString(R.string._toast_photoAC_upload_success), true);
				break;
			case UPLOADPIC_FAILED:
				PromptManager.closeProgressDialog();
				CommonToast.showToast(NewPhotoActivity.this, getString(R.string._toast_photoAC_upload_failed), true);
				break;
				
				case Photo_Reward:
					
					// Shown for 1000 with the extra flags, unlike the two-argument toasts above.
					CommonToast.showToast(NewPhotoActivity.this, "今天摇一摇次数增加1次", 1000, false, true);
					break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_photo_save:
			// 点击上传图片
			PromptManager.showProgressDialog(this, getString(R.string.post_picture));
			// The progress dialog opened here is closed by uploadHandler or by
			// onPictureUploadFinsh when type is 1.
			uploadFile();
			break;
		case R.id.iv_photo_back:
			// Result code 2 lets the caller tell a back press apart from RESULT_OK after an
			// upload.
			setResult(2);
			finish();
			break;
		}
	}

	/**
	 * 更新摇一摇次数
	 */
	private void updatePhotoReward() {
		// Runs the network call off the main thread and posts the result back to uploadHandler.
		new Thread() {
			public void run() {
				SharedPreferences sp = getSharedPreferences("loginRepInfo",
						MODE_PRIVATE);
				int uid = sp.getInt("uid", 0);
				// With no stored uid, nothing is sent.
				if (uid == 0) {
					return ;
				}
				String commActityBuffer = HttpPool.HttpPostParameters.getCommonActivity(uid,ErrorSharedPre.getDeviceID(NewPhotoActivity.this),"shakeUser");
				String url = "http://app.example/mobile_server/webs/shake/doPhotoRewardCount";
				String roomInfo = new HttpGetData().getRoomData(url,commActityBuffer);
				if (null != roomInfo) {
					// 获取返回值代码
					Pattern pattern = Pattern
							.compile("<resCode>(.*?)</resCode>");
					Matcher matcher = pattern.matcher(roomInfo);
					if (matcher.find()) {
						String resCode = matcher.group(1);
						try {
							int code = Integer.parseInt(resCode);
							// Only code 1 triggers the reward toast. Other codes, or a non-numeric
							// value that fails parseInt, stay silent.
							if (code == 1) {
								uploadHandler.sendEmptyMessage(Photo_Reward);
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
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	/**
	 * Any exception during parsing or task start is only printed, so the progress dialog opened in
	 * onClick stays up.
	 */
	private void uploadFile() {
		try {
			Uri uri = Uri.parse(imageUri);
			PictureUploadTask task = new PictureUploadTask(this);
			task.setListener(this);
			Log.e("imageUri", imageUri);
			Log.e("getFilePathFromUri", BitmapUtil.getFilePathFromUri(this, uri));
			// The task receives the local path of the JPEG written by saveBitmap.
			task.execute(BitmapUtil.getFilePathFromUri(this, uri));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPictureUploadFinsh(String url) {
		// A null URL means the upload failed: show a toast and stay on the screen.
		if (url == null) {
			Toast.makeText(this, "图片上传失败..." , Toast.LENGTH_LONG).show();
			return;
		}
		path = url;
		try {
			// Stores the bitmap in the disk cache under the returned URL, so later loads of that
			// URL can use this copy.
			if(photo!=null)
				ImageLoader.getInstance().getDiskCache().save(path, photo);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Both branches return the URL as "path" with RESULT_OK and finish; only type 1 closes the
		// progress dialog here.
		if (type == 1) {
			PromptManager.closeProgressDialog();
			Intent i = new Intent(NewPhotoActivity.this,RegisterActivity.class);
			i.putExtra("path", path);
			setResult(RESULT_OK, i);
			finish();
		}else {
			Intent i = new Intent(NewPhotoActivity.this,HeadPreviewActivity.class);
			i.putExtra("path", path);
			setResult(RESULT_OK, i);
			finish();
		}
	}
}
