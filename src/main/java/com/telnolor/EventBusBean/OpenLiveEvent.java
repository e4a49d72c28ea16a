package com.telnolor.EventBusBean;

/**
 * 收到 通知类型14，房间id，如果是当前房间，弹出直播弹框，如果不是当前房间，弹出 StartLiveDialog，启动 申请 的 直播间
 *
 */
public class OpenLiveEvent {
    /**
     * Carries no room id; the receiver must determine the room itself.
     */
    public OpenLiveEvent() {}
}
