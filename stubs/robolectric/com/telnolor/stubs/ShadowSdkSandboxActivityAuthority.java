package com.telnolor.stubs;

import android.content.Context;
import android.content.Intent;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's SDK sandbox, which Robolectric lacks: when a screen hosts other screens
 * (ActivityGroup, LocalActivityManager), the framework asks whether the hosted screen is one of the
 * sandbox's; on this device none is.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {
  @Implementation
  protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
    return false;
  }
}
