package com.telnolor.EventBusBean;

public class ReceiverRoomMsgEvent {
    public ReceiverRoomMsgEvent() {
    }
}
