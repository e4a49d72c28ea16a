package com.telnolor.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.telnolor.R;
import com.telnolor.audio.bbs.util.DensityUtil;

/**
 * The menu that the older screens show for the menu key, at the foot of the screen: leave the
 * app, or close the menu.
 */
public class CommonMenuDialog extends Dialog implements View.OnClickListener {

	private final Context context;

	/**
	 * @param width  the menu's width in dp
	 * @param height its least height in dp
	 * @param layout its layout, which holds menu_exit and menu_cancel
	 * @param style  its dialog style
	 */
	public CommonMenuDialog(Context context, int width, int height, int layout, int style) {
		super(context, style);
		this.context = context;
		setContentView(layout);
		findViewById(R.id.menu_exit).setOnClickListener(this);
		findViewById(R.id.menu_cancel).setOnClickListener(this);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// Width and height come in dp and are turned into pixels. The height becomes only a
		// minimum on the decor view.
		params.width = DensityUtil.dip2px(context, width);
		params.gravity = Gravity.BOTTOM;
		window.setAttributes(params);
		window.getDecorView().setMinimumHeight(DensityUtil.dip2px(context, height));
	}

	@Override
	public void onClick(View v) {
		// Dismissed before finishing, so the dialog does not stay attached to a finishing screen.
		dismiss();
		// Cancel, or a context that is not an Activity, only closes the menu.
		if (v.getId() == R.id.menu_exit && context instanceof Activity) {
			// the menu's screen (or the tab host holding it) and the screens below it in the app
			Activity activity = (Activity) context;
			while (activity.getParent() != null) {
				activity = activity.getParent();
			}
			activity.finishAffinity();
		}
	}
}
