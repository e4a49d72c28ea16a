/*
 * No payload; subscribers respond solely to this type arriving.
 */
package com.telnolor.EventBusBean;

/**
 * 充值通知webview
 *
 */

public class NotifyWebviewEvent {
	public NotifyWebviewEvent() {}  
}
