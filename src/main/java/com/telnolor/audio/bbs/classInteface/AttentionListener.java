/*
 * Callback reporting that an action succeeded, with an integer type code.
 */
package com.telnolor.audio.bbs.classInteface;

public interface AttentionListener {
	public void success(int type);
}
