/*
 * Callbacks for an audio channel's level and current values, and ICE errors.
 */
package com.telnolor.audio.bbs.listener;

public interface AudioChanelListener {
   public void onAudioChanelLevel(int dwLevel, int dwCurrent);

    public void onICEError();
}
