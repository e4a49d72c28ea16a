package com.telnolor.stubs;

import com.telnolor.audio.bbs.im.MessageProto.Chat;
import com.telnolor.stubs.api.Accounts;
import com.telnolor.stubs.World.Account;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the IM message server that IMCore talks to (DoshowConfig.IM_IP:IM_PORT): a TCP server
 * on 127.0.0.1 carrying length-delimited MessageProto.Chat messages.
 * <ul>
 *   <li>A login (action 1) with the uin and skey of an HTTP login binds the connection to that uin and
 *       is answered by the system user 1 with status 0; a wrong skey gets status -1 and the connection
 *       is closed. A second login of the same uin closes the first connection after telling it
 *       status 2 with the new device id as text.</li>
 *   <li>A Chat to touin goes to that user's connection, from the sender's uin with the sender's nick.
 *       A private message (action 3) is acknowledged to the sender (action 1000, same uuid). What
 *       happens to a message for a user who is not online, and to gifts, is {@link ImPrivateChat}'s; a call
 *       invitation (action 30) to a user who is not online and not played by the stand-in is
 *       answered with action 33.</li>
 * </ul>
 */
public final class ImServer {
  private final ServerSocket server;
  private final Map<Integer, Client> online = new ConcurrentHashMap<>();

  ImServer(int port) throws IOException {
    server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    daemon("im-stand-in", this::accept);
  }

  private void accept() {
    try {
      while (true) {
        Client client = new Client(server.accept());
        daemon("im-stand-in-client", client::read);
      }
    } catch (IOException closed) {
      // the server was stopped
    }
  }

  private void handle(Client from, Chat chat) {
    if (chat.getAction() == 1) {
      login(from, chat);
      return;
    }
    if (from.uin == 0 || !chat.hasTouin()) return;
    Account sender = Accounts.byUin(from.uin);
    Chat.Builder relay = chat.toBuilder().setUin(from.uin).clearSkey();
    if (!chat.hasNick() && sender != null) relay.setNick(sender.nick);
    if (ImPrivateChat.refuses(from.uin, chat, from::send)) return;
    Client to = online.get(chat.getTouin());
    if (to != null) {
      to.send(relay.build());
    } else if (ImPrivateChat.answers(chat.getTouin())) {
      ImPrivateChat.answer(relay.build(), this::deliver);
    } else if (chat.getAction() == 30) {
      Account peer = Accounts.byUin(chat.getTouin());
      Chat.Builder notOnline = Chat.newBuilder().setAction(33).setUin(chat.getTouin())
          .setSession(chat.getSession()).setMsg("对方不在线");
      if (peer != null) notOnline.setNick(peer.nick).setAvatar(peer.faceUrl);
      from.send(notOnline.build());
      return;
    } else {
      ImPrivateChat.keep(relay.build());
    }
    if (chat.getAction() == 3) {
      from.send(Chat.newBuilder().setAction(1000).setUin(chat.getTouin()).setUuid(chat.getUuid()).build());
    }
  }

  /** Sends a message to its touin's connection, or keeps it when there is none. */
  private void deliver(Chat chat) {
    Client to = online.get(chat.getTouin());
    if (to != null) {
      to.send(chat);
    } else {
      ImPrivateChat.keep(chat);
    }
  }

  private void login(Client client, Chat chat) {
    Chat.Builder answer = Chat.newBuilder().setAction(1).setUin(1);
    if (!Accounts.hasSession(chat.getUin(), chat.getSkey())) {
      client.send(answer.setStatus(-1).setMsg("登录已失效，请重新登录").build());
      client.close();
      return;
    }
    client.uin = chat.getUin();
    client.deviceId = chat.getDeviceId();
    Client before = online.put(client.uin, client);
    if (before != null && before != client) {
      before.uin = 0;
      before.send(Chat.newBuilder().setAction(1).setStatus(2).setText(client.deviceId)
          .setMsg("您的账号已在另一台设备登录").build());
      before.close();
    }
    client.send(answer.setStatus(0).build());
  }

  private static void daemon(String name, Runnable run) {
    Thread thread = new Thread(run, name);
    thread.setDaemon(true);
    thread.start();
  }

  /** One connection of the app. */
  private final class Client {
    final Socket socket;
    volatile int uin;
    String deviceId;

    Client(Socket socket) {
      this.socket = socket;
    }

    void read() {
      try {
        InputStream in = socket.getInputStream();
        Chat chat;
        while ((chat = Chat.parseDelimitedFrom(in)) != null) handle(this, chat);
      } catch (IOException closed) {
        // the app or the server closed the connection
      } finally {
        close();
      }
    }

    synchronized void send(Chat chat) {
      try {
        OutputStream out = socket.getOutputStream();
        chat.writeDelimitedTo(out);
        out.flush();
      } catch (IOException e) {
        close();
      }
    }

    void close() {
      online.remove(uin, this);
      try {
        socket.close();
      } catch (IOException ignored) {
        // already closed
      }
    }
  }
}
