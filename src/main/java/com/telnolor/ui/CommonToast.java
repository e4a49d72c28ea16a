package com.telnolor.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Short messages at the foot of the screen. A new message replaces the one showing, so messages
 * never queue up.
 */
public class CommonToast {

	/**
	 * The last toast made. make cancels it before a new one, so toasts never queue up.
	 */
	private static Toast toast;

	public static void showToast(Context context, String text) {
		showToast(context, text, false);
	}

	public static void showToast(Context context, String text, boolean isLong) {
		make(context, text, isLong).show();
	}

	/**
	 * @param duration the milliseconds after which the message goes away
	 * @param isLong   shows it for the long time at most
	 * @param center   shows it in the middle of the screen
	 */
	public static void showToast(Context context, String text, int duration, boolean isLong, boolean center) {
		final Toast shown = make(context, text, isLong);
		if (center) {
			shown.setGravity(Gravity.CENTER, 0, 0);
		}
		shown.show();
		// Cancels only this toast. If a newer one replaced it in the meantime, the newer one
		// stays.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				shown.cancel();
			}
		}, duration);
	}

	public static void show(Context context, int resId) {
		showToast(context, context.getString(resId));
	}

	private static Toast make(Context context, String text, boolean isLong) {
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(context, text, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		return toast;
	}
}
