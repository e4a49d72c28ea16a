package com.telnolor.stubs;

import android.content.Context;
import com.facebook.soloader.SoLoader;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for Fresco's native-library loader (SoLoader) on the JVM: its start-up, which reads the
 * app's native library folder (none here), does nothing, so that Fresco.initialize runs. Fresco
 * decodes pictures with Android's own BitmapFactory; a native library that is then asked for is
 * still missing, as loadLibrary is left as it is.
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {
  @Implementation
  protected static void init(Context context, int flags) {
  }
}
