/*
 * One static dialog is shared across the app. Calling show closes any earlier dialog first, and
 * the back key cannot cancel it.
 */
package com.telnolor.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 全应用只有一个的“正在…”进度框：show 打开（已开着的先关掉），setMessage 改文字，dismiss 关闭。
 */
public class LoadingDialog {
	private static ProgressDialog dialog;

	public static void show(Context context, String message) {
		dismiss();
		dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.setCancelable(false);
		dialog.show();
	}

	public static boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}

	public static void setMessage(String message) {
		if (dialog != null) {
			dialog.setMessage(message);
		}
	}

	public static void dismiss() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// Clearing the field makes isShowing return false and setMessage do nothing until the
			// next show.
			dialog = null;
		}
	}
}
