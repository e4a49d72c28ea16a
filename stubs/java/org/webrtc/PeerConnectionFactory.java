/*
 * Stand-in for WebRTC's PeerConnectionFactory (org.webrtc). WebRTC is not rebuilt: there is no
 * native media library and no audio device here, so there is nothing to set up.
 */
package org.webrtc;

import android.content.Context;

public class PeerConnectionFactory {
    public static boolean initializeAndroidGlobals(Context context, boolean initializeAudio,
            boolean initializeVideo, int videoCodecHwAcceleration) {
        // Always true; WebRTC's can report failure.
        return true;
    }
}
