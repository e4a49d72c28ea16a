package com.telnolor.audio.bbs.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.network.HttpGetData;
import com.telnolor.stubs.StandIns;
import java.io.InputStream;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A private message from one user to another through IMMessage and the IM stand-in: the app is
 * user 10001 (小明); user 10002 (小红) is a second client on its own socket.
 */
@RunWith(RobolectricTestRunner.class)
public class IMMessageTest {
  private final BlockingQueue<MessageProto.Chat> received = new LinkedBlockingQueue<>();
  private final BlockingQueue<MessageProto.Chat> comments = new LinkedBlockingQueue<>();

  @After
  public void shutdown() {
    IMMessage.getInstance().shutdown();
  }

  @Test
  public void aMessageGoesToThePeerAndBackAndIsAcknowledged() throws Exception {
    StandIns.start();
    Application app = RuntimeEnvironment.getApplication();
    SharedPreUtil.init(app);
    UserInfo.setApplicationContext(app);
    UserInfo.getInstance().setUin("10001");
    UserInfo.getInstance().setKey(login("10001"));
    IMMessage.getInstance().setDefaultMSGHandler(handler(0, received));
    IMMessage.getInstance().setListener(handler(16, comments));

    IMMessage.getInstance().shutdown(); // a connection left by an earlier test would skip the login
    IMCore.getInstalce();
    MessageProto.Chat answer = received.poll(30, TimeUnit.SECONDS);
    assertEquals(1, answer.getUin());
    assertEquals(0, answer.getStatus());
    assertEquals("1", UserInfo.getInstance().getState());

    try (Socket peer = new Socket(DoshowConfig.IM_IP, DoshowConfig.IM_PORT)) {
      InputStream fromServer = peer.getInputStream();
      MessageProto.Chat.newBuilder().setAction(1).setUin(10002).setSkey(login("10002")).setDeviceId("d2")
          .build().writeDelimitedTo(peer.getOutputStream());
      assertEquals(0, MessageProto.Chat.parseDelimitedFrom(fromServer).getStatus());

      MessageProto.Chat.Builder sent = IMMessage.getInstance().sendMessage(
          MessageProto.Chat.newBuilder().setAction(3).setTouin(10002).setType(2).setText("你好"));
      MessageProto.Chat atPeer = MessageProto.Chat.parseDelimitedFrom(fromServer);
      assertEquals(10001, atPeer.getUin());
      assertEquals("小明", atPeer.getNick());
      assertEquals("你好", atPeer.getText());
      assertEquals(sent.getUuid(), atPeer.getUuid());
      MessageProto.Chat ack = received.poll(30, TimeUnit.SECONDS);
      assertEquals(1000, ack.getAction());
      assertEquals(sent.getUuid(), ack.getUuid());

      MessageProto.Chat.newBuilder().setAction(3).setTouin(10001).setType(2).setText("在吗").setUuid("u2")
          .build().writeDelimitedTo(peer.getOutputStream());
      MessageProto.Chat reply = received.poll(30, TimeUnit.SECONDS);
      assertEquals(10002, reply.getUin());
      assertEquals("小红", reply.getNick());
      assertEquals("在吗", reply.getText());

      MessageProto.Chat.newBuilder().setAction(16).setTouin(10001).setText("回复").build()
          .writeDelimitedTo(peer.getOutputStream());
      assertEquals("回复", comments.poll(30, TimeUnit.SECONDS).getText());
      assertTrue("the action-16 message went to its listener only", received.isEmpty());
    }
  }

  private static String login(String uin) throws Exception {
    return new JSONObject(new HttpGetData().getStringForPost(DoshowConfig.LOGIN_URL,
        "uid", uin, "passwd", "abc123")).getString("skey");
  }

  private static MessageListener handler(final int code, final BlockingQueue<MessageProto.Chat> into) {
    return new MessageListener() {
      @Override
      public boolean MSGHandler(MessageProto.Chat chat) {
        into.add(chat);
        return true;
      }

      @Override
      public int getListenerCode() {
        return code;
      }
    };
  }
}
