package com.telnolor.application;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.telnolor.audio.bbs.service.DoshowService;
import com.telnolor.connect.DoShowConnect;
import com.telnolor.connect.DoShowConnectImpl;
import com.telnolor.util.DoshowApplication;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * The app's Application (the older screens cast getApplication() to it): on top of the older
 * DoshowApplication's start-up and shared state, it sets up the image loader and hands out the
 * connection to the chat server.
 */
public class DoShowApplication extends DoshowApplication {

	@Override
	public void onCreate() {
		// super runs first, so DoshowApplication's start-up finishes before the loaders are set
		// up.
		super.onCreate();
		// ImageLoader must be initialised here, before any screen calls displayImage.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		Fresco.initialize(this);
	}

	public DoShowConnect getDoShowConnect() {
		return DoShowConnectImpl.getInstance();
	}

	/** Stops the background message service (DoshowService), as the older start does when the phone cannot run the app. */
	public void unBindDoShowService() {
		stopService(new Intent(this, DoshowService.class));
	}

	/** Shows that the app is online in the status bar. */
	public void showNotification() {
		DoShowConnectImpl.getInstance().showNotification(0);
	}

	/**
	 * Fades an image in the first time its uri is shown; later showings of the same uri (kept in
	 * displayedImages) appear at once.
	 */
	public static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * This list is static and shared by every listener, and it is synchronized because loads
		 * complete on several threads. It grows by one entry for each distinct uri and is never
		 * cleared here.
		 */
		public static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A failed load or a target that is not an ImageView is not recorded, so the image
			// still fades in on its next successful load.
			if (loadedImage == null || !(view instanceof ImageView)) {
				return;
			}
			if (!displayedImages.contains(imageUri)) {
				displayedImages.add(imageUri);
				// The fade lasts 500 ms.
				FadeInBitmapDisplayer.animate(view, 500);
			}
		}
	}
}
