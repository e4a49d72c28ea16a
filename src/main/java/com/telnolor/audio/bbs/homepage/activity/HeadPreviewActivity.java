/*
 * Shows the user's avatar, taken from the "avatar" intent extra, as a circle and as a square, and
 * lets the user replace it. The save button opens SetHeadMenuDialog, and the picked photo comes
 * back as request 1 (camera) or 2 (gallery). Each pick goes through PhotoClipActivity (request 3),
 * then NewPhotoActivity (request 4), whose "path" extra is posted with uin and skey to the
 * modify-head endpoint. On success the new path is redrawn, saved to shared preferences, broadcast
 * as ModefyHead and pushed to the contact list. The field path carries the avatar value between
 * these steps.
 */
package com.telnolor.audio.bbs.homepage.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telnolor.EventBusBean.ModefyHead;
import com.telnolor.R;
import com.telnolor.audio.bbs.activity.NewPhotoActivity;
import com.telnolor.audio.bbs.activity.PhotoClipActivity;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.util.DensityUtil;
import com.telnolor.base.BaseActivity;
import com.telnolor.jni.IMjniJavaToC;
import com.telnolor.network.OkHttpApiCallBack;
import com.telnolor.network.OkHttpApiHelper;
import com.telnolor.ui.SetHeadMenuDialog;
import com.telnolor.util.BitmapOperationUtil;
import com.telnolor.util.FrescoImageLoad;
import com.telnolor.util.PromptManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class HeadPreviewActivity extends BaseActivity implements View.OnClickListener {

	SimpleDraweeView imageView;
	TextView bt_photo_save;
	ContentResolver resolver;
	SimpleDraweeView up_mike_photo;
	/**
     * 更改头像的uri
     */
    String path;
	ImageView iv_photo_back;

	/**
	 * Request code for the last step of the chain; it follows codes 1 to 3, which onActivityResult
	 * uses for camera, gallery and clipping.
	 */
	public static final int PHOTORESOULT_FINAL = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_photot);
		requestRuntimePermission(new String[]{Manifest.permission.CAMERA});
		initView();
        // Holds the current avatar until NewPhotoActivity returns a new path, which replaces it
        // before the upload.
        path = getIntent().getStringExtra("avatar");
        initImage(path);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initView() {
		imageView = (SimpleDraweeView) findViewById(R.id.imageID);
		up_mike_photo = (SimpleDraweeView) findViewById(R.id.up_mike_photo);
		bt_photo_save = (TextView) findViewById(R.id.bt_photo_save);
		bt_photo_save.setText("更改头像");
		bt_photo_save.setOnClickListener(this);
		iv_photo_back = (ImageView) findViewById(R.id.iv_photo_back);
		iv_photo_back.setOnClickListener(this);
	}

	/**
     * 初始化圆形和矩形头像
     */
    private void initImage(String path) {
        // The same path is drawn twice: as a 52 dp circle and a 200 dp square, each converted to
        // pixels first.
        int width_height = DensityUtil.dip2px(this, (float) 52);
        FrescoImageLoad.getInstance().loadNetImageAsCircle(this,path, imageView, (float) 180, width_height, width_height);
        int width_height1 = DensityUtil.dip2px(this, (float) 200);
        FrescoImageLoad.getInstance().loadNetImage(this,path, up_mike_photo, width_height1, width_height1);
    }

	/**
	 * Uses a GET with a 5 s connect and 20 s read timeout and decodes the body only on HTTP 200.
	 * It returns null for any other code or when reading fails.
	 */
	private Bitmap getImage(String imageUrl){    
	    URL url;    
	    HttpURLConnection connection=null;    
	    Bitmap bitmap=null;  
	    try {    
	        url = new URL(imageUrl);    
	        connection=(HttpURLConnection)url.openConnection();    
	        connection.setConnectTimeout(5000);             
	        connection.setReadTimeout(20000);             
	        connection.setRequestMethod("GET");   
	    } catch (MalformedURLException e) {    
	        e.printStackTrace();    
	    } catch (IOException e) {    
	        e.printStackTrace();    
	    }    
	    try {    
	       if ( connection.getResponseCode()== 200){    
	           InputStream inputStream=connection.getInputStream();    
	           bitmap = BitmapFactory.decodeStream(inputStream);    
	                     
	       }    
	    } catch (IOException e) {    
	        e.printStackTrace();    
	    }    
	    return bitmap;                   
	}    

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.bt_photo_save:
			new SetHeadMenuDialog(this, 240, 80, R.layout.menu_sethead_layout, R.style.menu_dialog, 0, 1).show();
			break;

		case R.id.iv_photo_back:
			finish();
			break;
		}
	}

	/**
	 * 选择拍照或者从图库里面选择图片
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelling any step stops the whole chain, so nothing is uploaded and path keeps its old
		// value.
		if (resultCode == RESULT_CANCELED) {
			return;
		}

		resolver = getContentResolver();
		switch (requestCode) {
		case 1:
			// The camera result is read from the photoUri field on SetHeadMenuDialog rather than
			// from data. It goes on to clipping only if that URI decodes to a bitmap.
			Bitmap bitmap = BitmapOperationUtil.getInstance().getBitmap(SetHeadMenuDialog.photoUri,
					getApplicationContext());

			if (bitmap != null) {
				Intent intent = new Intent(HeadPreviewActivity.this, PhotoClipActivity.class);

				intent.setData(SetHeadMenuDialog.photoUri);
				startActivityForResult(intent, 3);

			}
			break;
		case 2:
			if (data == null) {
				return;
			}
			// The gallery returns the chosen image's URI in the intent, so a null intent ends the
			// chain here.
			Uri originalUri = data.getData();
			Intent intent = new Intent(HeadPreviewActivity.this, PhotoClipActivity.class);

			intent.setData(originalUri);
			//无论如何都要使用裁剪功能
			startActivityForResult(intent, 3);
			break;
		case 3:
			// The clipped image is not read here; any non-null result opens NewPhotoActivity with
			// type 0.
			if (data == null) {
				return;
			} else {
				Intent intent1 = new Intent(HeadPreviewActivity.this, NewPhotoActivity.class);
				intent1.putExtra("type",0);
                startActivityForResult(intent1, PHOTORESOULT_FINAL);
			}
			break;

		case PHOTORESOULT_FINAL:
			if (data == null) {
				return;
			}
			// NewPhotoActivity returning result code 2 ends the chain without an upload; any other
			// code reads the "path" extra and uploads it.
			if (resultCode == 2) {
				return;
			} else {
				path = data.getStringExtra("path");
                //调用修改头像接口
				modefyHead();
			}
			break;
		}

	}

 //修改资料
    private void modefyHead() {
    	HashMap<String, String> params = new HashMap<>();
        params.put("uin", UserInfo.getInstance().getUin());
        params.put("skey", UserInfo.getInstance().getKey());
        // path now holds the value returned by NewPhotoActivity, not the original intent extra.
        params.put("avatar",path);

        RequestBody requestBody = OkHttpApiHelper.buildSimpleRequestBody(params);
        // The post is asynchronous; modefyBack receives the reply.
        OkHttpApiHelper.postAsync(DoshowConfig.MODEFY_HEAD, requestBody, modefyBack);
    }

    //修改头像返回内容
    OkHttpApiCallBack modefyBack = new OkHttpApiCallBack() {

        String str = null;

        @Override
        public Object convertResponse(String rawResponse) throws Exception {
            str = rawResponse;
            return null;
        }

        @Override
        public void onSuccess(Object loadObject) {
            // The dialog closes before parsing, so a JSON error still dismisses it.
            PromptManager.closeProgressDialog();
            if (str == null) {
                Toast.makeText(HeadPreviewActivity.this, getString(R.string.network_failed), Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                JSONObject jObj = new JSONObject(str);
                int status = jObj.getInt("status");
                // The change is applied only when status is 200 and code is 1; any other reply
                // leaves the old avatar shown and stored.
                if (status == 200) {
                    int code = jObj.getInt("code");
                    if (code == 1) {
                    	initImage(path);
                    	// Saving the path and posting ModefyHead let other screens pick up the new
                    	// avatar.
                    	SharedPreUtil.save(HeadPreviewActivity.this, "avatar", path);
                    	EventBus.getDefault().post(new ModefyHead());
                      //更新好友列表头像
                        IMjniJavaToC.GetInstance().updateContact(Integer.parseInt(UserInfo.getInstance().getUin()),1);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Exception exception) {
            // Any request failure closes the dialog and shows the network-failed toast; path is
            // left holding the value that was not saved.
            exception.printStackTrace();
            PromptManager.closeProgressDialog();
            Toast.makeText(HeadPreviewActivity.this, getString(R.string.network_failed), Toast.LENGTH_SHORT).show();
        }
    };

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
}
