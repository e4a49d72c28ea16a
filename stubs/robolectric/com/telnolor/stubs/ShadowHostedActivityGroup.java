package com.telnolor.stubs;

import android.app.ActivityGroup;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's hosting of screens, for the hosting screens themselves (ActivityGroup):
 * a hosted group also answers getParent() with its host ({@link ShadowHostedActivity}), and the
 * group's current screen is the one its LocalActivityManager shows, as on a device.
 */
@Implements(ActivityGroup.class)
public class ShadowHostedActivityGroup extends ShadowHostedActivity {
}
