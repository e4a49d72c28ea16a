package com.telnolor.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.telnolor.conn.EventBusBean.LoginReplyEvent;
import com.telnolor.conn.im.LoginRepBean;
import com.telnolor.conn.room.HallChatMessageBean;
import com.telnolor.conn.room.HallUser;
import com.telnolor.conn.room.Room;
import com.telnolor.conn.util.EmojiCharacterUtil;
import com.telnolor.stubs.StandIns;
import com.telnolor.stubs.World;
import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Logging in to the chat server, entering a room, its users and its chat, through DoShowConnectImpl. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {
  private final DoShowConnectImpl connect = DoShowConnectImpl.getInstance();
  private final List<LoginReplyEvent> loginEvents = new ArrayList<>();
  private final List<LoginRepBean> loginReplies = new ArrayList<>();

  @Before
  public void setUp() {
    StandIns.start();
    connect.initEnvermentSync(RuntimeEnvironment.getApplication());
    connect.getLoginRep().setLoginRepListener(loginReplies::add);
    EventBus.getDefault().register(this);
    idle();
  }

  @After
  public void tearDown() {
    EventBus.getDefault().unregister(this);
  }

  public void onEvent(LoginReplyEvent event) {
    loginEvents.add(event);
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void logsInWithTheRightPassword() {
    connect.logIn2Int(10001, "abc123", 1, (byte) 1, (byte) 1);
    idle();
    assertEquals(0, loginReplies.get(0).getError());
    assertEquals("小明", loginReplies.get(0).getNick());
    assertEquals(0, loginEvents.get(0).loginCode);
    assertEquals(3, connect.getLoginStatus());
  }

  @Test
  public void aWrongPasswordIsRefused() {
    boolean[] failed = {false};
    connect.getLoginRep().setLoginFailedListener(() -> failed[0] = true);
    connect.logIn2Int(10001, "abc124", 1, (byte) 1, (byte) 1);
    idle();
    assertEquals(2, loginReplies.get(0).getError());
    assertEquals(2, loginEvents.get(0).loginCode);
    assertTrue(failed[0]);
    assertEquals(0, connect.getLoginStatus());
  }

  @Test
  public void entersARoomAndListsItsUsersOwnerFirst() {
    Room room = enterHall();
    List<HallUser> users = room.getHallALlOnlineUser();
    assertEquals(3, users.size());
    assertEquals(10003, users.get(0).getUser_id());
    assertEquals("主播可可", users.get(0).getName());
    assertEquals(1, users.get(0).getChiefRoomManager());
    assertTrue(users.contains(new HallUser(10001, "")));
    assertEquals("欢迎来到东秀大厅", room.getRoomInfoBean().getRoom_notice());

    room.leaveRoom();
    assertTrue(room.getHallALlOnlineUser().isEmpty());
    assertFalse(World.rooms.get(80001).users.contains(10001));
  }

  @Test
  public void aPasswordRoomWantsItsPassword() {
    login();
    int[] reply = {0};
    connect.getRoom().setNewHornInfoListener(result -> reply[0] = result);
    connect.getRoom().EnterRoom(80002, "密码房", "1234", 0, 0, 10001, "abc123", "小明", false);
    idle();
    assertEquals(4, reply[0]);
    assertTrue(connect.getRoom().getHallALlOnlineUser().isEmpty());
  }

  @Test
  public void aChatTextReachesTheRoom() throws Exception {
    Room room = enterHall();
    List<String> received = new ArrayList<>();
    room.setMobileChatChangeListener(received::add);
    HallChatMessageBean bean = new HallChatMessageBean();
    bean.setFrom_user_id(10001);
    bean.setTo_user_id(0);
    bean.setMessage(EmojiCharacterUtil.escape("大家好😀"));
    room.sentMessage(bean, false);
    idle();
    JSONObject json = new JSONObject(received.get(0));
    assertEquals("chattext", json.getString("type"));
    assertEquals(10001, json.getJSONObject("from").getInt("uin"));
    assertEquals("大家好😀", EmojiCharacterUtil.reverse(json.getString("text")));
  }

  private void login() {
    connect.logIn2Int(10001, "abc123", 1, (byte) 1, (byte) 1);
    idle();
  }

  private Room enterHall() {
    login();
    int[] reply = {0};
    Room room = connect.getRoom();
    room.setNewHornInfoListener(result -> reply[0] = result);
    room.EnterRoom(80001, "东秀大厅", 0, 0, 10001, "abc123", "小明", false);
    idle();
    assertEquals(1, reply[0]);
    return room;
  }
}
