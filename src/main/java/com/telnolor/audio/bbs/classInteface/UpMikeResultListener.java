/*
 * Callback reporting a mike order number, an integer result and a message.
 */
package com.telnolor.audio.bbs.classInteface;

public interface UpMikeResultListener {
	public void successOrFaile(int mikeOrder, int result, String msg);
}
