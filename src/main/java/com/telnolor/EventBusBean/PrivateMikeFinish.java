/*
 * No payload; subscribers react only to this type being posted.
 */
package com.telnolor.EventBusBean;

/**
 * 私聊上麦倒计时结束，由于用户非法退出MobileRoomActivity,收到退出信息后，普通直播间关闭上麦进行下麦。
 */
public class PrivateMikeFinish {

    public PrivateMikeFinish() {
    }
}
