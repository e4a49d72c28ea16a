package com.telnolor.conn.EventBusBean;

/**
 * The app signature (appSig) the chat server gave for signing in to the live SDK.
 */
public class RcvAppSigEvent {
	public String sig;

	/**
	 * The sig is stored as passed, and null is not rejected.
	 */
	public RcvAppSigEvent(String sig) {
		this.sig = sig;
	}
}
