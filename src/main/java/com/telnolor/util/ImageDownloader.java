package com.telnolor.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telnolor.conn.config.NetWorkConfig;

/**
 * Downloads a picture into a view off the main thread (through the image loader); the view keeps
 * what it shows when the download fails.
 */
public class ImageDownloader {

	/**
	 * The loader gets NetWorkConfig.server(url), not the url as passed, so pass the address in the
	 * form the server gives it.
	 */
	public void download(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(NetWorkConfig.server(url), imageView);
	}
}
