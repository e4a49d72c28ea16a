/*
 * Callback for three share outcomes: success, failure or cancellation.
 */
package com.telnolor.audio.bbs.classInteface;

public interface ShareListener {
	public void shareSuccess();
	
	public void shareFaile();
	
	public void shareCancle();
}
