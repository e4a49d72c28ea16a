package com.telnolor.audio.bbs.util;

import android.app.Activity;
import android.content.Intent;

public class CheckIsTaskRootAcUtil {


    /**
     * Finishes the activity if it is not the root of its task, or if it was started by the
     * launcher with ACTION_MAIN.
     */
    public static void checkIsTaskRoot(Activity activity) {
        if (!activity.isTaskRoot()) {
            activity.finish();
            return;
        }
        String intentAction = activity.getIntent().getAction();
        // getAction may be null when the intent has the launcher category but no action, and
        // equals would then throw.
        if (activity.getIntent().hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction.equals(Intent.ACTION_MAIN)) {
            activity.finish();
            return;
        }
    }
}
