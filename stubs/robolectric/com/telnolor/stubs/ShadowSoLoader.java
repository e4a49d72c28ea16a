package com.telnolor.stubs;

import android.content.Context;
import com.facebook.soloader.SoLoader;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native libraries of Fresco (the picture library the app shows its pictures
 * with), which SoLoader loads from the app's native library folder: there is none on the JVM, so
 * a Robolectric shadow sets SoLoader up the way its own test mode does, where each library counts
 * as loaded and Fresco's Java code does the work.
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {

  @Implementation
  protected static void init(Context context, int flags) {
    SoLoader.setInTestMode();
  }
}
