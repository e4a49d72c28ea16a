/*
 * Stand-in for the WeChat SDK's WXMediaMessage (com.tencent.mm.sdk.openapi): a shared message
 * with its title, thumbnail and content object.
 */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
    public String title;
    public byte[] thumbData;
    public final WXWebpageObject mediaObject;

    public WXMediaMessage(WXWebpageObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
