/*
 * Durations 0 and 1 are the Toast.LENGTH_SHORT and LENGTH_LONG constants and pick the short or
 * long form. Any other value is taken as milliseconds, with 2000 as the default.
 */
package com.telnolor.util;

import android.content.Context;
import android.widget.Toast;

import com.telnolor.ui.CommonToast;

/**
 * 居中的提示, 显示 duration 毫秒后消失 (Toast.LENGTH_SHORT/LONG 也可以, 按短/长显示).
 */
public class CustomToast {

	public static void showToast(Context context, String text) {
		showToast(context, text, 2000);
	}

	public static void showToast(Context context, String text, int duration) {
		if (duration == Toast.LENGTH_SHORT || duration == Toast.LENGTH_LONG) {
			CommonToast.showToast(context, text, duration == Toast.LENGTH_LONG);
		} else {
			// The fourth argument is whether the time exceeds 2000 ms, so 3000 passes true and
			// 1500 passes false.
			CommonToast.showToast(context, text, duration, duration > 2000, true);
		}
	}

	public static void showToast(Context context, int resId, int duration) {
		showToast(context, context.getString(resId), duration);
	}
}
