/*
 * Stand-in for Cocos2d-x's Cocos2dxActivity (org.cocos2dx.lib): the screen that hosts the game
 * engine. The engine is not rebuilt: its native library and GL thread are not here, so work
 * queued for the GL thread never runs, as it would not before the engine started.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;

public class Cocos2dxActivity extends Activity {
    public Context getContext() {
        return this;
    }

    public void runOnGLThread(Runnable runnable) {
    }
}
