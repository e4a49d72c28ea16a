package com.telnolor.base;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the screens that host support fragments; asks for runtime permissions like
 * BaseActivity.
 */
public class BaseFragmentActivity extends FragmentActivity {

	/**
	 * Asks for those of the permissions that are not granted yet; does nothing when all are.
	 */
	public void requestRuntimePermission(String[] permissions) {
		// Uses the same request code as BaseActivity, so results are handled the same way.
		BaseActivity.requestMissing(this, permissions);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// super passes results on to fragments; only REQUEST_RUNTIME_PERMISSION results get the
		// denied notice.
		BaseActivity.tellDenied(this, requestCode, grantResults);
	}
}
