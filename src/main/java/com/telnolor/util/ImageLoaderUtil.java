/*
 * Builds three shared Universal Image Loader display option sets once, in the static initialiser
 * when the class is first used. All three show the anonymous drawable while loading, for an empty
 * URI and on failure, cache in memory and on disk, and honour EXIF orientation.
 */
package com.telnolor.util;

import com.telnolor.R;
import com.telnolor.audio.bbs.application.BBSApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageLoaderUtil {

    public static DisplayImageOptions more_circle_options;
    public static DisplayImageOptions circle_options;
    public static DisplayImageOptions def_options;
    public static ImageLoadingListener animateFirstListener = new BBSApplication.AnimateFirstDisplayListener();

    static {
        // circle_options sets no displayer, so its images are drawn with the loader's default
        // displayer, exactly as with def_options.
        circle_options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.anonymous)
                        // resource or drawable
                .showImageForEmptyUri(R.drawable.anonymous)
                        // resource or drawable
                .showImageOnFail(R.drawable.anonymous)
                        // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();

        // RoundedBitmapDisplayer(200) rounds corners with a 200 pixel radius, so a square image up
        // to 400 pixels wide comes out as a circle.
        more_circle_options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.anonymous)
                        // resource or drawable
                .showImageForEmptyUri(R.drawable.anonymous)
                        // resource or drawable
                .showImageOnFail(R.drawable.anonymous)
                        // resource or drawable
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(200)).build();

        def_options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.anonymous)
                .showImageForEmptyUri(R.drawable.anonymous)
                .showImageOnFail(R.drawable.anonymous).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .build();
    }


}
