package com.telnolor.stubs;

import android.os.Handler;
import android.os.Looper;
import com.telnolor.jni.IMjniJavaToC;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stand-in for the native library libhello_test (the chat client) and the chat server behind it: a
 * Robolectric shadow of IMjniJavaToC whose native methods answer from {@link World} the way the
 * server would, by calling the class's own callbacks (OnRcv…, on…) with packets in the layout of
 * jni.StreamOperater ({@link Packet}). The native client calls them from its own thread; here each
 * answer is posted, in order, to the main looper, so it arrives after the request returned, when the
 * main thread next runs its queue. A native method left out returns 0 or null.
 */
@Implements(IMjniJavaToC.class)
public class ShadowIMjniJavaToC {
  /** Login errors that the app handles (LoginAc): no such user, wrong password. */
  static final short NO_SUCH_USER = 1;
  static final short WRONG_PASSWORD = 2;
  /** Answers to entering a room (EnterRoomHelper): in, password needed or wrong, refused. */
  static final int ENTERED = 1;
  static final int PASSWORD_WRONG = 4;
  static final int NOT_ALLOWED = 7;
  static final int REFUSED = 1027;

  @RealObject private IMjniJavaToC client;

  /**
   * Robolectric moves the whole static initializer of the class here: the values of its static
   * fields as well as System.loadLibrary("hello_test"). Replacing it skips them all, so the fields
   * that the class initializes get their values back here, without the library.
   */
  @Implementation
  protected static void __staticInitializer__() {
    IMjniJavaToC.VIP_NOBLEBASE = 7;
    IMjniJavaToC.VF_MASKVIP = 15;
    IMjniJavaToC.VIP_MASKAGENT = 3840;
    IMjniJavaToC.VIP_NOBLE_1 = 8;
    IMjniJavaToC.VIP_NOBLE_2 = 9;
    IMjniJavaToC.VIP_NOBLE_3 = 10;
    IMjniJavaToC.VIP_NOBLE_4 = 11;
    IMjniJavaToC.VIP_NOBLE_5 = 12;
    IMjniJavaToC.VIP_NOBLE_6 = 13;
    IMjniJavaToC.VIP_AGENT_1 = 256;
    IMjniJavaToC.VIP_AGENT_2 = 512;
    IMjniJavaToC.VF_BLUE = 1;
    IMjniJavaToC.VF_BLUEVIP = 2;
    IMjniJavaToC.VF_PURPLEVIP = 3;
    IMjniJavaToC.USER_FLAG_ROOT = 16;
    IMjniJavaToC.USER_FLAG_OFFICE_UIN = 64;
    IMjniJavaToC.USER_FLAG_AGENT_UIN = 32;
    IMjniJavaToC.USER_FLAG_MANAGER = 1;
    IMjniJavaToC.USER_FLAG_MEMBER = 8;
    IMjniJavaToC.mComparator = classComparator();
  }

  /** The class's own user-list comparator, the anonymous class that its initializer creates. */
  @SuppressWarnings("unchecked")
  private static <T> Comparator<T> classComparator() {
    try {
      Constructor<?> c = Class.forName(IMjniJavaToC.class.getName() + "$1").getDeclaredConstructor();
      c.setAccessible(true);
      return (Comparator<T>) c.newInstance();
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  private static void post(Runnable answer) {
    new Handler(Looper.getMainLooper()).post(answer);
  }

  @Implementation
  protected short initInfo(String initFile, String udid, String mac) {
    return 0;
  }

  // ---------------------------------------------------------------- login

  @Implementation
  protected short logIn2Int(int uin, String password, int status, byte type, byte remember, byte mode) {
    World.Account a;
    synchronized (World.class) {
      a = World.accounts.get(uin);
    }
    login(uin, a, password);
    return 0;
  }

  /** An empty account name asks for a guest account. */
  @Implementation
  protected short logIn2Str(String accName, String password, int status, byte type, byte remember) {
    if (accName == null || accName.isEmpty()) {
      World.Account guest = World.guest();
      post(() -> client.onGuestUin(guest.uin));
      login(guest.uin, guest, guest.password);
    } else {
      World.Account a = World.account(accName);
      login(a == null ? 0 : a.uin, a, password);
    }
    return 0;
  }

  private void login(int uin, World.Account a, String password) {
    short error = a == null ? NO_SUCH_USER : a.password.equals(password) ? 0 : WRONG_PASSWORD;
    Packet p = new Packet().i(uin).s(error);
    synchronized (World.class) {
      World.session = error == 0 ? uin : 0;
      if (error == 0) {
        p.str(a.nick).i(0).s(0).s(1).i(0).i(0).str("").str("").s(0) // ip, port, level, right, uform, mobile, email, mail type
            .s(1).s(1).s(1).s(1).s(1) // info, friend, group, favourite versions, user level
            .i(a.beans).i(0).i(0).s(0).i(0).i(0) // money, score, points, member flag, uin flag, online time
            .str("auth" + uin).str(a.accName).s(a.vip).str(a.signature)
            .s(0).str(a.faceUrl).s(0).str("");
      }
    }
    post(() -> client.onLoginReply(p.bytes()));
  }

  @Implementation
  protected int logOut() {
    synchronized (World.class) {
      leave();
      World.session = 0;
    }
    return 0;
  }

  /** 3 = logged in, 0 = not. */
  @Implementation
  protected int getLoginStatus() {
    synchronized (World.class) {
      return World.session != 0 ? 3 : 0;
    }
  }

  // ---------------------------------------------------------------- the user's own profile

  @Implementation
  protected int updateUser(short update) {
    Packet p = new Packet();
    synchronized (World.class) {
      World.Account a = World.accounts.get(World.session);
      if (a == null) return -1;
      p.s(1).s(0).str(a.nick).s(a.age).s(a.sex).str(a.country).str(a.province).str(a.city)
          .str("").str("").str("").str("").str("").s(0).str("").str("").str("").str(a.signature).s(0);
    }
    post(() -> client.onUpdateUserReply(p.bytes()));
    return 0;
  }

  @Implementation
  protected short modifyUser(short sysHead, short faceFlag, String nick, short gender, short age, String country,
      String province, String city, String sign, short netstatus) {
    synchronized (World.class) {
      World.Account a = World.accounts.get(World.session);
      if (a == null) return -1;
      a.nick = nick;
      a.sex = gender;
      a.age = age;
      a.country = country;
      a.province = province;
      a.city = city;
    }
    return 0;
  }

  @Implementation
  protected int modifySignature(String sign) {
    synchronized (World.class) {
      World.Account a = World.accounts.get(World.session);
      if (a == null) return -1;
      a.signature = sign;
    }
    return 0;
  }

  @Implementation
  protected int sendQueryLeftBean(int beans) {
    Packet p = new Packet();
    synchronized (World.class) {
      World.Account a = World.accounts.get(World.session);
      if (a == null) return -1;
      p.i(a.uin).i(a.beans);
    }
    post(() -> client.OnRecvQueryLeftBean(p.bytes()));
    return 0;
  }

  @Implementation
  protected int SendGetAppSig() {
    Packet p;
    synchronized (World.class) {
      p = new Packet().i(0).str("sig" + World.session);
    }
    post(() -> client.onRcvAppSig(p.bytes()));
    return 0;
  }

  // ---------------------------------------------------------------- friends

  @Implementation
  protected short getGroupList(short update) {
    Packet p = new Packet().s(1);
    synchronized (World.class) {
      Map<Integer, String> groups = World.groups.getOrDefault(World.session, Map.of());
      p.s(groups.size());
      groups.forEach((id, name) -> p.s(id).str(name));
    }
    post(() -> client.onGetGroupListReply(p.bytes()));
    return 0;
  }

  @Implementation
  protected short getFriendList(short update) {
    Packet p = new Packet().s(1);
    synchronized (World.class) {
      Map<Integer, Integer> friends = World.friends.getOrDefault(World.session, Map.of());
      p.s(friends.size());
      friends.forEach((uin, group) -> p.i(uin).s(group));
    }
    post(() -> client.onGetFriendListReply(p.bytes()));
    return 0;
  }

  // ---------------------------------------------------------------- rooms

  /**
   * Answers with the result (1 = in), then the room's info, its users (the entering user among
   * them) and its managers. A password room wants its password, or a knock code (customId).
   */
  @Implementation
  protected int EnterRoom(int roomId, String roomPwd, int devType, int customId, int userLevel, int usePubMike,
      String systemName, String systemVersion, boolean playSound) {
    int result;
    Packet info = new Packet();
    Packet users = new Packet();
    Packet managers = new Packet();
    synchronized (World.class) {
      World.Room room = World.rooms.get(roomId);
      World.Account me = World.accounts.get(World.session);
      if (me == null) {
        result = NOT_ALLOWED;
      } else if (room == null) {
        result = REFUSED;
      } else if (!room.password.isEmpty() && !room.password.equals(roomPwd) && customId == 0) {
        result = PASSWORD_WRONG;
      } else {
        result = ENTERED;
        leave();
        if (!room.users.contains(me.uin)) room.users.add(me.uin);
        World.sessionRoom = room.id;
        boolean manages = me.uin == room.owner || room.managers.containsKey(me.uin);
        info.i(room.owner).i(room.id).str(room.name).str(room.name).str(manages ? room.password : "").i(0)
            .i(room.id).i(0).s(room.enterAllow).s(room.enterWay).s(room.privateMikeOpen).s(room.publicChatAllow)
            .str(room.notice);
        users.i(room.users.size());
        for (int uin : room.users) {
          userRecord(users, room, World.accounts.get(uin));
        }
        users.s(0).s(0);
        managers.i(room.managers.size());
        room.managers.forEach((uin, level) -> managers.i(uin).i(level).i(0));
      }
    }
    post(() -> client.OnRcvEnterRoomReply(new Packet().i(result).bytes()));
    if (result == ENTERED) {
      post(() -> client.OnRcvRoomInfo(info.bytes()));
      post(() -> client.onRcvUserList(users.bytes()));
      post(() -> client.OnRcvManagerLevel(managers.bytes()));
    }
    return 0;
  }

  /** One user as onRcvUserList reads it. */
  private static void userRecord(Packet p, World.Room room, World.Account a) {
    int admin = room.managers.containsKey(a.uin) ? IMjniJavaToC.USER_FLAG_MANAGER : 0;
    p.str(a.nick).i(a.uin).s(0).s(admin).s(a.anchorLevel > 0 ? 1 : 0).i(a.vip).s(0).i(1)
        .s(a.faceUrl.isEmpty() ? 0 : 1).s(a.anchorLevel).i(0).s(a.sex).i(0).s(0);
  }

  @Implementation
  protected int sendLeaveRoom() {
    synchronized (World.class) {
      leave();
    }
    return 0;
  }

  /** Takes the session's user out of its room; the caller holds the World lock. */
  private static void leave() {
    World.Room room = World.rooms.get(World.sessionRoom);
    if (room != null) {
      room.users.remove(Integer.valueOf(World.session));
      room.mics.remove(Integer.valueOf(World.session));
    }
    World.sessionRoom = 0;
  }

  @Implementation
  protected int SendReqMicUserList() {
    Packet p = new Packet();
    synchronized (World.class) {
      World.Room room = World.rooms.get(World.sessionRoom);
      List<Integer> mics = room == null ? List.of() : new ArrayList<>(room.mics);
      p.s(mics.size());
      mics.forEach(p::i);
    }
    post(() -> client.OnRcvReqMicUserList(p.bytes()));
    return 0;
  }

  /**
   * A chat line to the room (targetId 0 = everyone; pri = a whisper): every user in the room gets it
   * as the JSON "chattext" message — of the app's users, the one logged in here.
   */
  @Implementation
  protected int sendChatText(boolean pri, int fontColor, int targetId, String msg) {
    String json;
    synchronized (World.class) {
      World.Room room = World.rooms.get(World.sessionRoom);
      if (room == null) return -1;
      room.chat.add(new World.Message(World.session, targetId, msg, pri));
      try {
        json = new JSONObject().put("type", "chattext")
            .put("from", who(room, World.accounts.get(World.session)))
            .put("to", targetId == 0 ? new JSONObject().put("uin", 0).put("nick", "所有人")
                : who(room, World.accounts.get(targetId)))
            .put("text", msg).put("stealth", pri && targetId != 0).toString();
      } catch (JSONException e) {
        throw new IllegalStateException(e);
      }
    }
    post(() -> client.OnRcvJson(json));
    return 0;
  }

  private static JSONObject who(World.Room room, World.Account a) throws JSONException {
    if (a == null) return new JSONObject().put("uin", 0).put("nick", "");
    return new JSONObject().put("uin", a.uin).put("nick", a.nick).put("vip", a.vip)
        .put("manager", room.managers.containsKey(a.uin) ? 1 : 0).put("vmike", a.anchorLevel > 0 ? 1 : 0);
  }

  // ---------------------------------------------------------------- user pictures

  @Implementation
  protected int SendUserPicInfo(int uin) {
    return MultiUserPic(new int[] {uin});
  }

  @Implementation
  protected int MultiUserPic(int[] uins) {
    for (int uin : uins) {
      Packet p = new Packet();
      synchronized (World.class) {
        World.Account a = World.accounts.get(uin);
        if (a == null) continue;
        p.i(uin).s(0).str("").s(a.faceUrl.isEmpty() ? 0 : 1).str(a.faceUrl).str("").s(0);
      }
      post(() -> client.OnUserPicInfo(p.bytes()));
    }
    return 0;
  }

  // part P1

  // part P2

  // part P3

  // part P4

  // part P5

  // part P6

  /** A friend's contact card, as onUpdateContactReply reads it. ephId is not used here. */
  @Implementation
  protected short updateContact(int uin, int ephId) {
    Packet p = new Packet();
    synchronized (World.class) {
      World.Account a = World.accounts.get(uin);
      if (a == null) return -1;
      p.i(a.uin).s(0).str(a.nick).s(a.age).s(a.sex).str(a.country).str(a.province).str(a.city).str(a.signature);
    }
    post(() -> client.onUpdateContactReply(p.bytes()));
    return 0;
  }

  /**
   * Who is online among the friends: the server answers once the client has its friend list, and
   * then hands over the friend requests that waited for the user (message type 3: face, nick and
   * text joined by U+F8F5).
   */
  @Implementation
  protected short getMultiOnline() {
    List<Packet> requests = new ArrayList<>();
    synchronized (World.class) {
      World.Account me = World.accounts.get(World.session);
      if (me == null) return -1;
      World.Relations r = World.relations(me);
      for (int from : r.friendRequests) {
        World.Account a = World.accounts.get(from);
        requests.add(new Packet().i(3).i(from).i((int) (System.currentTimeMillis() / 1000))
            .str("0\uf8f5" + a.nick + "\uf8f5我是" + a.nick + "，加个好友吧"));
      }
      r.friendRequests.clear();
    }
    for (Packet p : requests) post(() -> client.onRecvMessage(p.bytes()));
    return 0;
  }

  /** Adds friendId to the user's friends (and the user to theirs): error 0, or 1 = no such user. */
  @Implementation
  protected short addFriend(int friendId) {
    short error;
    synchronized (World.class) {
      error = World.session == 0 || !World.accounts.containsKey(friendId) || friendId == World.session ? (short) 1 : 0;
      if (error == 0) World.addFriend(World.session, friendId);
    }
    Packet p = new Packet().i(friendId).s(error);
    post(() -> client.onAddFriendReply(p.bytes()));
    return 0;
  }

  @Implementation
  protected short delFriend(int friendIndex) {
    synchronized (World.class) {
      if (World.session == 0) return -1;
      World.removeFriend(World.session, friendIndex);
    }
    return 0;
  }

  // part P7

  // part P8

  // part P9

  // part P10

}
