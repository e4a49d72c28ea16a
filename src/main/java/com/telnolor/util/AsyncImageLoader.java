package com.telnolor.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telnolor.conn.config.NetWorkConfig;

/**
 * Loads a picture from the network into a view off the main thread (through the image loader),
 * showing the default picture while it loads and when it fails.
 */
public class AsyncImageLoader {

	/**
	 * One default picture covers loading, an empty address and failure; the address first passes
	 * through NetWorkConfig.server.
	 */
	public void getImageView(Context context, String url, ImageView iv, int defaultID) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(defaultID)
				.showImageForEmptyUri(defaultID).showImageOnFail(defaultID).cacheInMemory(true).build();
		ImageLoader.getInstance().displayImage(NetWorkConfig.server(url), iv, options);
	}

	/** Drops the pictures kept in memory. */
	public void recycleImageLoader() {
		// Only the memory cache is cleared; the shown options cache nothing on disk.
		ImageLoader.getInstance().clearMemoryCache();
	}
}
