/*
 * Carries a HallUser as the receiver. The reference is stored as given, and the setter can swap it
 * even after the event is posted.
 */
package com.telnolor.EventBusBean;

import com.telnolor.conn.room.HallUser;

/**
 * 发送礼物给副播（mikeGuest/自己）
 */
public class SendGiftEvent {

    private HallUser receiverUser;

    public SendGiftEvent(HallUser hallUser){
        this.receiverUser = hallUser;
    }

    public HallUser getReceiverUser() {
        return receiverUser;
    }

    public void setReceiverUser(HallUser receiverUser) {
        this.receiverUser = receiverUser;
    }
}
