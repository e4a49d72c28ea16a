/*
 * Stand-in for Cocos2d-x's Cocos2dxActivity (org.cocos2dx.lib): the screen that hosts the game
 * engine. The engine is not rebuilt: its GL thread is stood in by the main thread's queue, so work
 * queued for it runs after the current work; its native library is not here, so a call into it
 * does nothing.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {
    /**
     * Static in Cocos2d-x; an instance method in this stub.
     */
    public Context getContext() {
        return this;
    }

    public void runOnGLThread(final Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (UnsatisfiedLinkError noEngine) {
                    // the engine's native library is not loaded
                }
            }
        });
    }
}
