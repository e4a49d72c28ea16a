package com.telnolor.stubs;

import android.widget.ImageView;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native GIF decoder of android-gif-drawable (libpl_droidsonroids_gif.so, which
 * does not load on the JVM), as far as GifImageView reaches it: a picture given by resource id is
 * never taken for an animated GIF, so GifImageView shows it as the ImageView it extends does.
 */
@Implements(className = "pl.droidsonroids.gif.GifViewUtils", isInAndroidSdk = false)
public class ShadowGifViewUtils {
  /**
   * Always false; the library answers true for a resource it decodes as a GIF.
   */
  @Implementation
  protected static boolean setResource(ImageView view, boolean isSrc, int resId) {
    return false;
  }
}
