package com.telnolor.EventBusBean;

/**
 * 收到 通知类型17 包房，房主进入的时候，如果 观众 点HallMic，那么 观众端界面需要显示 房主 的大头像，但房主上麦是5，所以停止倒计时，显示大头像
 *
 */

public class NotifyUserAdapterEvent {
    /**
     * Empty marker; the avatar switch needs no data from it.
     */
    public NotifyUserAdapterEvent() {
    }
}
