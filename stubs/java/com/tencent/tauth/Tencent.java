/*
 * Stand-in for QQ Connect's Tencent (com.tencent.tauth): QQ login and the QQ Open API. A
 * sign-in service, not rebuilt: the QQ client is not installed on this host and the QQ servers
 * cannot be reached, so a login ends cancelled and an Open API call reports no network. The
 * session (token, open id, expiry) is kept as the callers set it.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.open.NetworkUnavailableException;

public class Tencent {
    private final String appId;
    private String openId;
    private String accessToken;
    private long expiresAt;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /** expiresIn: seconds from now. */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        try {
            expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
        } catch (NumberFormatException e) {
            expiresAt = 0;
        }
    }

    public boolean isSessionValid() {
        return accessToken != null && accessToken.length() > 0 && openId != null
                && System.currentTimeMillis() < expiresAt;
    }

    /** Without the QQ client the login does not happen: the listener hears it was cancelled. */
    public void login(Activity activity, String scope, IUiListener listener) {
        listener.onCancel();
    }

    public void logout(Context context) {
        accessToken = null;
        openId = null;
        expiresAt = 0;
    }

    public void requestAsync(String graphPath, Bundle params, String httpMethod,
            IRequestListener listener, Object state) {
        listener.onNetworkUnavailableException(new NetworkUnavailableException(
                "QQ Open API (app " + appId + ") cannot be reached: " + graphPath), state);
    }

    /** No login activity was started, so no result belongs to this SDK. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
