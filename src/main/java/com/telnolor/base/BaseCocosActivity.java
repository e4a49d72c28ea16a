package com.telnolor.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of a screen that hosts the Cocos2d-x game engine (the video room): makes the engine's
 * surfaces, receives the app's EventBus events (its onEventMainThread methods) while it lives, and
 * keeps the pictures it decoded so that they are freed when it goes, as BaseActivity does.
 */
public class BaseCocosActivity extends Cocos2dxActivity {

	protected List<Bitmap> bitmapList = new ArrayList<Bitmap>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Receives events for the screen's whole life; it is unregistered in onDestroy, so a
		// destroyed screen gets none.
		EventBus.getDefault().register(this);
	}

	/** A new surface for the game engine to draw on. */
	public Cocos2dxGLSurfaceView createGLView() {
		return new Cocos2dxGLSurfaceView(this);
	}

	/** Shows the drawable resId, decoded at two bytes a pixel and kept to be freed later. */
	public void setImageRes(ImageView imageView, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		// Each call decodes again and adds another bitmap; the same bitmap is never checked for,
		// as BaseActivity does.
		Bitmap bitmap = BitmapFactory.decodeStream(getResources().openRawResource(resId), null, opt);
		imageView.setImageBitmap(bitmap);
		if (bitmap != null) {
			bitmapList.add(bitmap);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		for (Bitmap bitmap : bitmapList) {
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		bitmapList.clear();
	}
}
