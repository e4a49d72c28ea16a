package com.telnolor.pk;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.telnolor.R;

/**
 * A dialog that slides up from the bottom of the screen across its whole width: a subclass sets
 * its content in onCreate() and gives its height in getHeight().
 */
public abstract class BaseBottomDialog extends Dialog {

	public BaseBottomDialog(Context context) {
		super(context, R.style.transparent_dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Content comes first. The window is then sized: full width, height from getHeight() in
		// pixels, pinned to the bottom.
		onCreate();
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = getHeight();
		params.gravity = Gravity.BOTTOM;
		window.setAttributes(params);
		// A tap outside the dialog closes it.
		setCanceledOnTouchOutside(true);
	}

	/** Sets the content of the dialog. */
	protected abstract void onCreate();

	/** The height of the dialog in pixels. */
	protected abstract int getHeight();
}
