/*
 * Callback that OnlineState.notifyChange invokes, passing its integer flag through unchanged.
 */
package com.telnolor.conn.im;

public interface StateChangeListener {
	void notifyOffline(int flag);
}
