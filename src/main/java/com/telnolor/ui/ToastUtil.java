/*
 * Shows a short toast; each call makes a new toast instead of replacing the one already showing.
 */
package com.telnolor.ui;

import android.content.Context;
import android.widget.Toast;

/**
 * 短提示。
 */
public class ToastUtil {

	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
