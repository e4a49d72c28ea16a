package com.telnolor.EventBusBean;

/**
 * MobilePkConnectFragment Dialog dismiss EventBean;
 */
public class DialogDismiss {
	/**
	 * Empty marker; the event type alone triggers the dismiss.
	 */
	public DialogDismiss() {}   
}
