/*
 * Single-method callback that receives a message as one String.
 */
package com.telnolor.conn.im;

public interface MessageListener {

	public void receiverMessage(String message);
	
}
