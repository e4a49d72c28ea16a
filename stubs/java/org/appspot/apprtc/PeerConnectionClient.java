/*
 * Stand-in for the voice call's peer connection (org.appspot.apprtc.PeerConnectionClient). WebRTC
 * is not rebuilt: there is no media engine and no audio device here, so no sound is sent or heard.
 * It makes a plain offer or answer and one host candidate, and reports ICE connected once it holds
 * the local and the remote description and a remote candidate, as the engine would; closing reports
 * ICE disconnected (when it was connected) and that the connection closed.
 */
package org.appspot.apprtc;

import android.os.Handler;

import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

public class PeerConnectionClient {
    private final PeerConnectionEvents events;
    private final Handler handler;
    private boolean muted;
    private SessionDescription local;
    private SessionDescription remote;
    private boolean remoteCandidate;
    private boolean connected;

    public PeerConnectionClient(PeerConnectionEvents events, Handler handler, String turnServer) {
        this.events = events;
        this.handler = handler;
    }

    public void createOffer() {
        describe(SessionDescription.Type.OFFER);
    }

    /** Answers the remote offer; without one there is nothing to answer. */
    public void createAnswer() {
        if (remote != null && remote.type == SessionDescription.Type.OFFER) {
            describe(SessionDescription.Type.ANSWER);
        }
    }

    private void describe(SessionDescription.Type type) {
        final SessionDescription sdp = new SessionDescription(type, "v=0\r\no=- "
                + System.identityHashCode(this) + " 1 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n"
                + "m=audio 9 RTP/AVP 0\r\na=mid:audio\r\n");
        local = sdp;
        final IceCandidate candidate = new IceCandidate("audio", 0,
                "candidate:1 1 udp 2122260223 127.0.0.1 9 typ host");
        handler.post(new Runnable() {
            @Override
            public void run() {
                events.onLocalDescription(sdp);
                events.onIceCandidate(candidate);
            }
        });
        checkConnected();
    }

    public void setRemoteDescription(SessionDescription sdp) {
        remote = sdp;
        checkConnected();
    }

    public void addRemoteIceCandidate(IceCandidate candidate) {
        remoteCandidate = true;
        checkConnected();
    }

    private void checkConnected() {
        if (!connected && local != null && remote != null && remoteCandidate) {
            connected = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    events.onIceConnected();
                }
            });
        }
    }

    /** Mutes or unmutes the microphone side of the call. */
    public void SetMute(boolean mute) {
        muted = mute;
    }

    public void close() {
        final boolean wasConnected = connected;
        connected = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (wasConnected) {
                    events.onIceDisconnected();
                }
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
