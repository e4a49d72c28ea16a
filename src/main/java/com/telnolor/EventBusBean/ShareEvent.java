/*
 * Carries an int shareType. The field is public and is also wrapped by a getter and setter.
 */
package com.telnolor.EventBusBean;

public class ShareEvent {
    public int shareType;
    public ShareEvent(int shareType) {
        this.shareType=shareType;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }
}
