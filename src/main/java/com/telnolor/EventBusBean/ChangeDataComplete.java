/*
 * Field-less event; posting it conveys the notification with no payload.
 */
package com.telnolor.EventBusBean;

/**
 * 充值结果通知EventBean
 *
 */

public class ChangeDataComplete {
	public ChangeDataComplete() {}  
}
