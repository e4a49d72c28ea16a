package com.telnolor.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.telnolor.R;
import com.telnolor.audio.bbs.util.DensityUtil;

import java.io.File;

/**
 * Asks where a new picture (an avatar, a post or service picture) comes from: the camera, for
 * which the screen gets request code 1 and finds the picture at photoUri, or the album, for which
 * it gets request code 2 and the picture in the result's data.
 */
public class SetHeadMenuDialog extends Dialog implements View.OnClickListener {

	public static final int REQUEST_CAMERA = 1;
	public static final int REQUEST_ALBUM = 2;

	/** Where the camera writes the last picture taken from this menu. */
	public static Uri photoUri;

	private final Activity activity;
	/** Where the menu was opened from, as its caller numbers it; names the camera's file. */
	private final int from, type;

	/**
	 * Without a from and type, the camera's file is named photo_0_0.jpg.
	 */
	public SetHeadMenuDialog(Context context, int width, int height, int layout, int style) {
		this(context, width, height, layout, style, 0, 0);
	}

	/**
	 * @param width  the menu's width in dp
	 * @param height its least height in dp
	 * @param layout its layout, which holds take_photo, choose_photo and cancel_photo
	 * @param from   with type, where the menu was opened from
	 */
	public SetHeadMenuDialog(Context context, int width, int height, int layout, int style, int from, int type) {
		super(context, style);
		// The context must be an Activity, because results come back through its
		// startActivityForResult; any other context throws ClassCastException here.
		this.activity = (Activity) context;
		this.from = from;
		this.type = type;
		setContentView(layout);
		findViewById(R.id.take_photo).setOnClickListener(this);
		findViewById(R.id.choose_photo).setOnClickListener(this);
		findViewById(R.id.cancel_photo).setOnClickListener(this);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// Width is given in dp and turned into pixels; the height only sets a minimum, so taller
		// content still shows.
		params.width = DensityUtil.dip2px(context, width);
		params.gravity = Gravity.BOTTOM;
		window.setAttributes(params);
		window.getDecorView().setMinimumHeight(DensityUtil.dip2px(context, height));
	}

	@Override
	public void onClick(View v) {
		// The menu closes on every button, so cancel_photo needs no branch of its own.
		dismiss();
		int id = v.getId();
		if (id == R.id.take_photo) {
			// Each from and type pair has its own file. A leftover picture is deleted first so it
			// is not taken for the new shot.
			File file = new File(Environment.getExternalStorageDirectory(), "photo_" + from + "_" + type + ".jpg");
			if (file.exists()) {
				file.delete();
			}
			// Static, so the address survives this dialog; a later camera pick from any menu
			// replaces it.
			photoUri = Uri.fromFile(file);
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			camera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			activity.startActivityForResult(camera, REQUEST_CAMERA);
		} else if (id == R.id.choose_photo) {
			Intent album = new Intent(Intent.ACTION_PICK, null);
			album.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			activity.startActivityForResult(album, REQUEST_ALBUM);
		}
	}
}
