/*
 * Carries no data; posting an instance is itself the whole signal.
 */
package com.telnolor.EventBusBean;

public class AlertGiftEvent {
	public AlertGiftEvent() {}  
}
