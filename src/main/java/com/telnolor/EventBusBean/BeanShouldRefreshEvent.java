/*
 * Field-less event; SignFlipCardActivity posts it after starting its card flip animations.
 */
package com.telnolor.EventBusBean;

/**
 * 钻石消费需要刷新UI
 */

public class BeanShouldRefreshEvent {

    public BeanShouldRefreshEvent(){}
}
