package com.telnolor.audio.bbs.util;

import android.app.Activity;
import android.content.Intent;

public class CheckIsTaskRootAcUtil {


    /**
     * Finishes the activity when the launcher started it (ACTION_MAIN) on top of a task that is
     * already running, so the user returns to that task instead of starting the app again.
     */
    public static void checkIsTaskRoot(Activity activity) {
        if (!activity.isTaskRoot()) {
            String intentAction = activity.getIntent().getAction();
            if (activity.getIntent().hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intentAction)) {
                activity.finish();
                return;
            }
        }
    }
}
