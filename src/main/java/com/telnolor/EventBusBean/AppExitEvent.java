/*
 * Empty event object whose only information is its type when posted.
 */
package com.telnolor.EventBusBean;

/**
 * 直播的 eventbean
 */

public class AppExitEvent {

    public AppExitEvent(){}
}
