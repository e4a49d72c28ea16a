/*
 * Stand-in for the WeChat SDK's SendMessageToWX (com.tencent.mm.sdk.openapi): a request to share
 * a message into WeChat.
 */
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {
    public static class Req {
        /** Share to the Moments timeline. */
        public static final int WXSceneTimeline = 1;

        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }
}
