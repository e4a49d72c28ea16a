package com.telnolor.stubs;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.MediaStore;
import java.io.File;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaStore;

/**
 * Stand-in for the device's media scanner, which Robolectric lacks: a picture file that an app
 * hands to the camera (MediaStore.EXTRA_OUTPUT, a file: address, as apps before Android 11 may)
 * keeps that address instead of being scanned into the media provider. Robolectric's own
 * MediaStore shadow stays in force for the rest.
 */
@Implements(MediaStore.class)
public class ShadowMediaScanner extends ShadowMediaStore {
  @Implementation
  protected static Uri scanFile(ContentResolver resolver, File file) {
    return Uri.fromFile(file);
  }
}
