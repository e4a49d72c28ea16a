/*
 * Declares an activity with no layout, fields or overridden methods.
 */
package com.telnolor;

import android.app.Activity;

public class FriendSettingAC extends Activity {
}
