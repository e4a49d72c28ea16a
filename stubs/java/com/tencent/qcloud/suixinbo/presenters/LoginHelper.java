/*
 * Stand-in for the Tencent live demo's LoginHelper (com.tencent.qcloud.suixinbo.presenters): logs
 * the user in to the Tencent live (iLive) service with the signature that the app's own server
 * issued. The live service is not rebuilt: a login with an id and a signature succeeds, one
 * without fails as the service would refuse it. The answer comes later, on the main thread.
 */
package com.tencent.qcloud.suixinbo.presenters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.qcloud.suixinbo.presenters.viewinface.LoginView;

public class LoginHelper {
    /** The error code for a login without an id or signature. */
    private static final int ERR_NO_SIGNATURE = 70001;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private LoginView view;

    public LoginHelper(Context context, LoginView view) {
        this.view = view;
    }

    public void iLiveLogin(final String id, final String sig) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (view == null) {
                    return;
                }
                if (id == null || id.length() == 0 || sig == null || sig.length() == 0) {
                    view.loginFail("ILiveSDK", ERR_NO_SIGNATURE, "no user id or signature");
                } else {
                    view.loginSucc();
                }
            }
        });
    }

    /** After this the screen hears nothing more. */
    public void onDestory() {
        view = null;
        handler.removeCallbacksAndMessages(null);
    }
}
