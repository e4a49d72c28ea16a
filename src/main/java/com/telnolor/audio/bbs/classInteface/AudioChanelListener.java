/*
 * Callback receiving a level per channel, plus a separate ICE error notification.
 */
package com.telnolor.audio.bbs.classInteface;

public interface AudioChanelListener {
	void onAudioChanelLevel(int chanel, int level);
	void onICEError();
}
