/*
 * Callback receiving a user's uin with a raw audio byte array.
 */
package com.telnolor.conn.audio;

public interface AudioListener {
	void onRcvAudio(int uin, byte[] data);


}
