/*
 * Empty event with no fields; only its type is delivered.
 */
package com.telnolor.EventBusBean;

/**
 * 收到礼物
 */

public class ReceiveGiftEvent {

    public ReceiveGiftEvent(){}
}
