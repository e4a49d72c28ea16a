/*
 * Stand-in for the Sina Weibo SDK's Oauth2AccessToken (com.weibo.sdk.android): a stored Weibo
 * token and when it runs out.
 */
package com.weibo.sdk.android;

public class Oauth2AccessToken {
    private final String token;
    private long expiresAt;

    /** expiresIn: seconds from now. */
    public Oauth2AccessToken(String token, String expiresIn) {
        this.token = token;
        try {
            expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
        } catch (NumberFormatException e) {
            expiresAt = 0;
        }
    }

    public String getToken() {
        return token;
    }

    public boolean isSessionValid() {
        return token != null && token.length() > 0 && System.currentTimeMillis() < expiresAt;
    }
}
