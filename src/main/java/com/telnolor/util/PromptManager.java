package com.telnolor.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one progress dialog of the app ("please wait" while a request runs). A new one replaces the
 * one showing; closing is safe when none shows.
 */
public class PromptManager {

	private static ProgressDialog dialog;

	public static void showProgressDialog(Context context, String message) {
		// The old dialog closes even when the new one is not shown, so no stale dialog is left up.
		closeProgressDialog();
		// A finishing activity has no window to show the dialog on.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	public static void closeProgressDialog() {
		if (dialog != null) {
			try {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			} catch (IllegalArgumentException e) {
				// its activity's window is already gone
			}
			// The field is cleared even when dismiss threw, so the next call starts fresh.
			dialog = null;
		}
	}
}
