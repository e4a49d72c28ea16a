/*
 * Holds one public int, shareNum, which is set at construction.
 */
package com.telnolor.EventBusBean;

public class ShareNumEvent {
    public int shareNum;

    public ShareNumEvent(int shareNum) {
        this.shareNum = shareNum;
    }
}
