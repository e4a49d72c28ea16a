package com.telnolor.base;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.Toast;

import com.telnolor.R;
import com.telnolor.audio.bbs.util.AllActivity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: asks for the runtime permissions that a screen needs, and decodes
 * large pictures itself, keeping them in bitmapList so they are freed when the screen goes. Each is
 * kept in AllActivity while open, so that the app's exit closes it.
 */
public class BaseActivity extends Activity {

	/** The request code of requestRuntimePermission. */
	public static final int REQUEST_RUNTIME_PERMISSION = 0x7e01;

	/** The pictures this screen decoded; recycled in onDestroy. */
	protected List<Bitmap> bitmapList = new ArrayList<Bitmap>();

	/**
	 * Decodes a drawable at two bytes a pixel, which is enough for a full-screen picture and
	 * takes half the memory.
	 */
	public Bitmap readBitMap(int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 has no alpha, so any transparent parts come out opaque. The result is not kept;
		// pass it to setImageRes so it is freed.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream is = getResources().openRawResource(resId);
		return BitmapFactory.decodeStream(is, null, opt);
	}

	public void setImageRes(ImageView imageView, Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
		// Null is not kept, and a bitmap is kept only once, so it is recycled only once.
		if (bitmap != null && !bitmapList.contains(bitmap)) {
			bitmapList.add(bitmap);
		}
	}

	/**
	 * Asks for those of the permissions that are not granted yet; does nothing when all are.
	 */
	public void requestRuntimePermission(String[] permissions) {
		// Permissions already granted are left out of the request.
		requestMissing(this, permissions);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Results from other request codes are ignored; several denials still give one notice.
		tellDenied(this, requestCode, grantResults);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered so that the app's exit can close this screen; it is removed again in
		// onDestroy.
		AllActivity.getInatance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AllActivity.getInatance().removeActivity(this);
		// Every kept bitmap is recycled, so a bitmap still shown by another screen must not be
		// kept here.
		for (Bitmap bitmap : bitmapList) {
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		bitmapList.clear();
	}

	/**
	 * Shared with BaseFragmentActivity, so both ask with the same request code.
	 */
	static void requestMissing(Activity activity, String[] permissions) {
		List<String> missing = new ArrayList<String>();
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		if (!missing.isEmpty()) {
			// The answer comes back to onRequestPermissionsResult with REQUEST_RUNTIME_PERMISSION.
			ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]),
					REQUEST_RUNTIME_PERMISSION);
		}
	}

	static void tellDenied(Activity activity, int requestCode, int[] grantResults) {
		if (requestCode != REQUEST_RUNTIME_PERMISSION) {
			return;
		}
		// An empty result, as when the request is cancelled, shows no notice.
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				Toast.makeText(activity, R.string.permission_denied, Toast.LENGTH_SHORT).show();
				return;
			}
		}
	}
}
