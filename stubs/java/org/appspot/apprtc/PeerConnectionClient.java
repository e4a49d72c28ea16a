/*
 * Stand-in for the voice call's peer connection (org.appspot.apprtc.PeerConnectionClient). WebRTC
 * is not rebuilt: there is no media engine and no audio device here, so no offer, answer or ICE
 * candidate is made and no sound is sent or heard; closing reports that the connection closed.
 */
package org.appspot.apprtc;

import android.os.Handler;

import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

public class PeerConnectionClient {
    private final PeerConnectionEvents events;
    private final Handler handler;
    private boolean muted;

    public PeerConnectionClient(PeerConnectionEvents events, Handler handler, String turnServer) {
        this.events = events;
        this.handler = handler;
    }

    public void createOffer() {
    }

    public void createAnswer() {
    }

    public void setRemoteDescription(SessionDescription sdp) {
    }

    public void addRemoteIceCandidate(IceCandidate candidate) {
    }

    /** Mutes or unmutes the microphone side of the call. */
    public void SetMute(boolean mute) {
        muted = mute;
    }

    public void close() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                events.onPeerConnectionClosed();
            }
        });
    }

    /** What the peer connection reports. */
    public interface PeerConnectionEvents {
        void onLocalDescription(SessionDescription sdp);

        void onIceCandidate(IceCandidate candidate);

        void onIceConnected();

        void onIceDisconnected();

        void onIceClosed();

        void onPeerConnectionClosed();

        void onAudioChanelLevel(int sendLevel, int receiveLevel);
    }
}
