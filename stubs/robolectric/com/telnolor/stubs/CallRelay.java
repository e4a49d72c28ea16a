package com.telnolor.stubs;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the voice call's signalling server (DoshowConfig.P2P_AUDIO_IP:P2P_AUDIO_PORT), which
 * AppTcpClient talks to: a TCP relay on 127.0.0.1. A connection opens with its uin, its peer's uin
 * and its type (0: the side that accepted the call and invites, 1: the side that waits for the
 * invitation); then each message is a command number (4 invite, 5 reject, 6 accept, 7 bye, 9 ICE
 * data), the uin, the peer's uin and the data. When both sides of a call are connected, the type-0
 * side's invitation (4) goes to the type-1 side; after that each message goes to the peer's
 * connection. When the peer is a stand-in user that answers ({@link ImPrivateChat#answers}), the relay is
 * that peer: it invites, accepts an invitation, answers an accept with an offer and an offer with an
 * answer, each followed by its one host candidate (there is no media engine and no audio).
 */
final class CallRelay {
  private static final int INVITE = 4;
  private static final int ACCEPT = 6;
  private static final int ICE_DATA = 9;
  private final ServerSocket server;
  private final Map<Integer, Side> connected = new ConcurrentHashMap<>();

  CallRelay(int port) throws IOException {
    server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    daemon("call-relay", this::accept);
  }

  private void accept() {
    try {
      while (true) {
        Side side = new Side(server.accept());
        daemon("call-relay-side", side::read);
      }
    } catch (IOException closed) {
      // the relay was stopped
    }
  }

  private static void daemon(String name, Runnable run) {
    Thread thread = new Thread(run, name);
    thread.setDaemon(true);
    thread.start();
  }

  /** Pairs a side that has just connected with its peer, and hands on the type-0 side's invitation. */
  private void pair(Side side) throws IOException {
    Side before = connected.put(side.uin, side);
    if (before != null) before.close();
    if (ImPrivateChat.answers(side.peer)) {
      if (side.type == 1) side.send(INVITE, side.peer, side.uin, "");
      return;
    }
    Side peer = peerOf(side);
    if (peer == null) return;
    Side inviter = side.type == 0 ? side : peer;
    Side invited = inviter == side ? peer : side;
    if (inviter.type == 0 && invited.type == 1) invited.send(INVITE, inviter.uin, invited.uin, "");
  }

  private Side peerOf(Side side) {
    Side peer = connected.get(side.peer);
    return peer != null && peer.peer == side.uin ? peer : null;
  }

  private void relay(Side from, int cmd, String data) throws IOException {
    if (ImPrivateChat.answers(from.peer)) {
      standInPeer(from, cmd, data);
      return;
    }
    Side to = peerOf(from);
    if (to != null) to.send(cmd, from.uin, to.uin, data);
  }

  /** What the stand-in user at from.peer does with a message of the app's side {@code from}. */
  private static void standInPeer(Side from, int cmd, String data) throws IOException {
    String sdp;
    try {
      if (cmd == INVITE) {
        from.send(ACCEPT, from.peer, from.uin, "");
        return;
      } else if (cmd == ACCEPT) {
        sdp = "offer";
      } else if (cmd == ICE_DATA && "offer".equals(new JSONObject(data).optString("type"))) {
        sdp = "answer";
      } else {
        return;
      }
      from.send(ICE_DATA, from.peer, from.uin, new JSONObject().put("type", sdp).put("sdp", "v=0\r\no=- "
          + from.peer + " 1 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\nm=audio 9 RTP/AVP 0\r\na=mid:audio\r\n").toString());
      from.send(ICE_DATA, from.peer, from.uin, new JSONObject().put("type", "candidate").put("label", 0)
          .put("id", "audio").put("candidate", "candidate:1 1 udp 2122260223 127.0.0.1 9 typ host").toString());
    } catch (JSONException e) {
      // not ICE data that the stand-in reads: nothing to answer
    }
  }

  /** One side of a call: a connection of the app. */
  private final class Side {
    final Socket socket;
    int uin;
    int peer;
    int type;
    DataOutputStream out;

    Side(Socket socket) {
      this.socket = socket;
    }

    void read() {
      try {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        out = new DataOutputStream(socket.getOutputStream());
        uin = in.readInt();
        peer = in.readInt();
        type = in.readInt();
        pair(this);
        while (true) {
          int cmd = in.readInt();
          in.readInt();
          in.readInt();
          relay(this, cmd, in.readUTF());
        }
      } catch (IOException closed) {
        // the app or the relay closed the connection
      } finally {
        close();
      }
    }

    synchronized void send(int cmd, int from, int to, String data) throws IOException {
      out.writeInt(cmd);
      out.writeInt(from);
      out.writeInt(to);
      out.writeUTF(data);
      out.flush();
    }

    void close() {
      connected.remove(uin, this);
      try {
        socket.close();
      } catch (IOException ignored) {
        // already closed
      }
    }
  }
}
