/*
 * An empty activity: it adds nothing to the Activity it extends.
 */
package com.telnolor;

import android.app.Activity;

public class SetFaceAC extends Activity {

}
