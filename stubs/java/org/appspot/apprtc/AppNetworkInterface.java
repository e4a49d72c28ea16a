/*
 * Stand-in for the voice call's signalling connection (org.appspot.apprtc.AppNetworkInterface):
 * connects two users through the signalling server and carries their AppMessages.
 */
package org.appspot.apprtc;

public interface AppNetworkInterface {
    void ConnectToServer(String addr, int port, int uin, int peerUin, int type);

    void DisConnect();

    void SendMessage(AppMessage.P2pMessage msg);

    /** What the connection reports. */
    interface AppNetworkCallbackInterface {
        void OnNetworkMessage(AppMessage.P2pMessage msg);

        void OnNetworkError(String desc);

        void OnNetworkServerRefused();
    }
}
