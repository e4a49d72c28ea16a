package com.telnolor.base;

import android.app.ActivityGroup;

/**
 * Base of the screens that host other screens as tabs.
 */
@SuppressWarnings("deprecation")
public class BaseActivityGroup extends ActivityGroup {
}
