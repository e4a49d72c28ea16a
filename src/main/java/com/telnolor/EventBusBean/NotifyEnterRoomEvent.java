package com.telnolor.EventBusBean;

/**
 * 收到 通知 房间类型=8，进入房间，通过EventBus 通知到直播间提示
 */
public class NotifyEnterRoomEvent {

}
