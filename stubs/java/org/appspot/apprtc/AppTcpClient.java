/*
 * Stand-in for the voice call's TCP signalling client (org.appspot.apprtc.AppTcpClient): a small
 * TCP client of the signalling server (addr:port). It opens with its uin, the peer's uin and the
 * connection type, then writes and reads AppMessages (cmd number, uin, peer uin, data), in order,
 * off the main thread; what it reads, and a failed connection, reach the caller's callback through
 * the caller's handler.
 */
package org.appspot.apprtc;

import android.os.Handler;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppTcpClient implements AppNetworkInterface {
    private final AppNetworkCallbackInterface callback;
    private final Handler handler;
    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    private final Socket socket = new Socket();
    private DataOutputStream out;

    public AppTcpClient(AppNetworkCallbackInterface callback, Handler handler) {
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    public void ConnectToServer(final String addr, final int port, final int uin, final int peerUin,
            final int type) {
        writer.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    socket.connect(new InetSocketAddress(addr, port), 8000);
                    out = new DataOutputStream(socket.getOutputStream());
                    out.writeInt(uin);
                    out.writeInt(peerUin);
                    out.writeInt(type);
                    out.flush();
                } catch (final IOException e) {
                    if (!socket.isClosed()) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.OnNetworkError(addr + ":" + port + " " + e.getMessage());
                            }
                        });
                    }
                    return;
                }
                Thread reader = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        read();
                    }
                }, "AppTcpClient");
                reader.setDaemon(true);
                reader.start();
            }
        });
    }

    private void read() {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (true) {
                int number = in.readInt();
                final AppMessage.P2pMessage.Builder msg = AppMessage.P2pMessage.newBuilder()
                        .setUin(in.readInt()).setPeerUin(in.readInt()).setData(in.readUTF());
                for (AppMessage.P2pMessage.Command cmd : AppMessage.P2pMessage.Command.values()) {
                    if (cmd.getNumber() == number) {
                        msg.setCmd(cmd);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.OnNetworkMessage(msg.build());
                            }
                        });
                    }
                }
            }
        } catch (IOException closed) {
            // DisConnect, or the server closed the connection
        }
    }

    @Override
    public void DisConnect() {
        writer.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    socket.close();
                } catch (IOException ignored) {
                    // already closed
                }
            }
        });
        writer.shutdown();
    }

    @Override
    public void SendMessage(final AppMessage.P2pMessage msg) {
        writer.execute(new Runnable() {
            @Override
            public void run() {
                if (out == null || socket.isClosed()) {
                    return; // not connected: the message is dropped
                }
                try {
                    out.writeInt(msg.getCmd().getNumber());
                    out.writeInt(msg.getUin());
                    out.writeInt(msg.getPeerUin());
                    out.writeUTF(msg.getData());
                    out.flush();
                } catch (IOException e) {
                    // the connection has gone; the reader has ended
                }
            }
        });
    }
}
