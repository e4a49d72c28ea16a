/*
 * Lets the room gift panel offer messages to a view and free its bitmaps.
 */
package com.telnolor.room.ui;

import com.telnolor.bean.roombean.GiftMessage;

/**
 * 需要显示到房间礼物面板上的view的接口
 */
public interface IAlertGiftView {
    int getVisibility();
    boolean setGiftMessage(GiftMessage giftMessage);
    void clearBitmap();
}
