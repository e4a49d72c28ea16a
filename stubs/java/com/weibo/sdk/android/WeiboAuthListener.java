/*
 * Stand-in for the Sina Weibo SDK's WeiboAuthListener (com.weibo.sdk.android): the result of a
 * Weibo authorization.
 */
package com.weibo.sdk.android;

import android.os.Bundle;

/**
 * Lacks the SDK's onError and onWeiboException.
 */
public interface WeiboAuthListener {
    void onComplete(Bundle values);

    void onCancel();
}
