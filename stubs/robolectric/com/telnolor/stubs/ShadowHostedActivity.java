package com.telnolor.stubs;

import android.app.Activity;
import java.lang.reflect.Field;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * Stand-in for the device's hosting of screens inside a screen (ActivityGroup): Robolectric's
 * activities answer getParent() with null unless a test set one, while a hosted screen has the
 * hosting screen as its parent (the framework's mParent), as on a device.
 */
@Implements(Activity.class)
public class ShadowHostedActivity extends ShadowActivity {
  @RealObject private Activity activity;

  @Implementation
  @Override
  protected Activity getParent() {
    Activity parent = super.getParent();
    if (parent != null) return parent;
    try {
      Field field = Activity.class.getDeclaredField("mParent");
      field.setAccessible(true);
      return (Activity) field.get(activity);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }
}
