/*
 * Field-less event type whose posting alone serves as the signal.
 */
package com.telnolor.EventBusBean;

/**
 * 手机直播间接收手机表情时
 */
public class MobileExpressionEvent {
    
    public MobileExpressionEvent() {
    }
}
