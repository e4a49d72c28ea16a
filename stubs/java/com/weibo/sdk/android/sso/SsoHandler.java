/*
 * Stand-in for the Sina Weibo SDK's SsoHandler (com.weibo.sdk.android.sso): Weibo sign-in. A
 * sign-in service, not rebuilt: neither the Weibo client nor its authorization page is
 * reachable from this host, so an authorization ends cancelled.
 */
package com.weibo.sdk.android.sso;

import android.app.Activity;
import android.content.Intent;

import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;

public class SsoHandler {
    public SsoHandler(Activity activity, Weibo weibo) {
    }

    /**
     * Cancels before returning; the SDK answers later.
     */
    public void authorize(WeiboAuthListener listener, String packageName) {
        listener.onCancel();
    }

    /** No authorization activity was started, so no result belongs to this handler. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
