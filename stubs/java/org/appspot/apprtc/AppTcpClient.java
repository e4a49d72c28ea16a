/*
 * Stand-in for the voice call's TCP signalling client (org.appspot.apprtc.AppTcpClient). The
 * voice call (WebRTC) is not rebuilt and its signalling server is not on this host: a connect
 * reports a network error on the caller's handler, and nothing is sent.
 */
package org.appspot.apprtc;

import android.os.Handler;

public class AppTcpClient implements AppNetworkInterface {
    private final AppNetworkCallbackInterface callback;
    private final Handler handler;

    public AppTcpClient(AppNetworkCallbackInterface callback, Handler handler) {
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    public void ConnectToServer(final String addr, final int port, int uin, int peerUin, int type) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.OnNetworkError("no signalling server at " + addr + ":" + port);
            }
        });
    }

    @Override
    public void DisConnect() {
    }

    /** Not connected: the message is dropped. */
    @Override
    public void SendMessage(AppMessage.P2pMessage msg) {
    }
}
