package com.telnolor.stubs;

import android.os.Handler;
import android.os.Looper;
import com.telnolor.jni.IMjniJavaToC;
import java.lang.reflect.Constructor;
import java.nio.ByteBuffer;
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
    if (error == 0) {
      // after a login the native client fetches the app's signature for the Tencent live service
      Packet sig = new Packet().i(0).str("sig" + uin);
      post(() -> client.onRcvAppSig(sig.bytes()));
    }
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
          .str("").str("").str("").str("").str("").s(0).str("").str("").str("").str(a.signature).s(a.friendAuth);
    }
    post(() -> client.onUpdateUserReply(p.bytes()));
    return 0;
  }

  @Implementation
  protected short modifyUser(short sysHead, short faceFlag, String nick, short gender, short age, String country,
      String province, String city, String sign, short authMode) {
    synchronized (World.class) {
      World.Account a = World.accounts.get(World.session);
      if (a == null) return -1;
      a.nick = nick;
      a.sex = gender;
      a.age = age;
      a.country = country;
      a.province = province;
      a.city = city;
      a.friendAuth = authMode;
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
      } else if (mayNotEnter(room, me)) {
        result = NOT_ALLOWED;
      } else if (knocks(room, me, customId)) {
        result = KNOCKED;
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
      postMikeStatus();
      postMembers();
      postPkInvite();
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

  // start, login and registration

  // main tabs, hall and room search

  /** The session user's own rooms: type 1, id, capacity, users now and name, then root id and index of each. */
  @Implementation
  protected int GetOwnRoom() {
    Packet p = new Packet();
    synchronized (World.class) {
      if (World.session == 0) return -1;
      List<World.Room> own = new ArrayList<>();
      for (World.Room room : World.rooms.values()) {
        if (room.owner == World.session) own.add(room);
      }
      p.i(own.size());
      for (World.Room room : own) {
        p.i(1).i(room.id).i(World.roomCapacity.getOrDefault(room.id, 100)).i(room.users.size()).str(room.name);
      }
      for (World.Room room : own) {
        p.i(0).i(0);
      }
    }
    post(() -> client.OnOwnRoom(p.bytes()));
    return 0;
  }

  /** The session user's favourite rooms: count, then id, capacity, users now and name of each. */
  @Implementation
  protected int GetFavoriteRoomList() {
    Packet p = new Packet();
    synchronized (World.class) {
      if (World.session == 0) return -1;
      List<Integer> ids = World.favorites.getOrDefault(World.session, List.of());
      p.i(ids.size());
      for (int id : ids) {
        World.Room room = World.rooms.get(id);
        p.i(id).i(World.roomCapacity.getOrDefault(id, 100)).i(room.users.size()).str(room.name);
      }
    }
    post(() -> client.OnRecvFavoriteRoomList(p.bytes()));
    return 0;
  }

  /** Answers 0 when the room is now a favourite, 1 when there is no such room or it already is one. */
  @Implementation
  protected int AddFavoriteRoom(int roomId) {
    int ret;
    synchronized (World.class) {
      if (World.session == 0) return -1;
      List<Integer> ids = World.favorites.computeIfAbsent(World.session, k -> new ArrayList<>());
      ret = !World.rooms.containsKey(roomId) || ids.contains(roomId) ? 1 : 0;
      if (ret == 0) ids.add(roomId);
    }
    post(() -> client.OnAddFavoriteRep(new Packet().i(ret).bytes()));
    return 0;
  }

  /** Answers 0 when the room was a favourite and is no more, 1 when it was none. */
  @Implementation
  protected int DelFavoriteRoom(int roomId) {
    int ret;
    synchronized (World.class) {
      if (World.session == 0) return -1;
      ret = World.favorites.getOrDefault(World.session, new ArrayList<>()).remove(Integer.valueOf(roomId)) ? 0 : 1;
    }
    post(() -> client.OnDelFavoriteRep(new Packet().i(ret).bytes()));
    return 0;
  }

  // the live room
  // The live room: mics and the mic order, the owner's settings and notice, video frames.

  /** Most users in a room's mic order (the app says so: "the queue already holds 15"). */
  static final int MIC_ORDER_MAX = 15;
  /** The server's error when a user may not change the room (OnRcvSvrMessage). */
  static final int NO_PERMISSION = 0x1000;
  /** Answer to entering a room that wants a knock: the owner was asked. */
  static final int KNOCKED = 14;
  /** The decoder's picture: 240x180 ARGB_8888, the first bytes of a mic's video buffer. */
  static final int FRAME_W = 240;
  static final int FRAME_H = 180;
  /** The video buffers the app handed over (setVideoBuffer): mic seats 1 to 3, then the private mic. */
  private static ByteBuffer[] videoBuffers = new ByteBuffer[0];

  /** Takes the mic: the user joins the room's mic order; the first three of it sit on the mics. */
  @Implementation
  protected int TakeMike() {
    synchronized (World.class) {
      World.Room room = World.rooms.get(World.sessionRoom);
      if (room == null) return -1;
      if (!room.mics.contains(World.session) && room.mics.size() < MIC_ORDER_MAX) room.mics.add(World.session);
    }
    micsChanged();
    return 0;
  }

  /** Gives up the mic, or the user's place in the mic order. */
  @Implementation
  protected int GiveUpMike() {
    synchronized (World.class) {
      World.Room room = World.rooms.get(World.sessionRoom);
      if (room == null) return -1;
      room.mics.remove(Integer.valueOf(World.session));
    }
    micsChanged();
    return 0;
  }

  /** Tells the app the mic order (OnRcvReqMicUserList) and who sits on the three mics (OnRcvMikeStatus), then shows their video. */
  private void micsChanged() {
    SendReqMicUserList();
    postMikeStatus();
  }

  /** The three mic seats (0 = empty) as OnRcvMikeStatus reads them, then one video frame of each user on a mic. */
  void postMikeStatus() {
    int[] seats = new int[3];
    synchronized (World.class) {
      World.Room room = World.rooms.get(World.sessionRoom);
      if (room == null) return;
      for (int i = 0; i < seats.length && i < room.mics.size(); i++) seats[i] = room.mics.get(i);
    }
    Packet p = new Packet().s(seats.length);
    for (int uin : seats) p.i(uin);
    for (int uin : seats) p.i(uin == 0 ? 0 : 1);
    for (int i = 0; i < seats.length; i++) p.i(0);
    for (int i = 0; i < seats.length; i++) p.i(0);
    post(() -> client.OnRcvMikeStatus(p.bytes()));
    for (int i = 0; i < seats.length; i++) {
      if (seats[i] != 0) postFrame(i, seats[i]);
    }
  }

  /**
   * Writes a picture of one solid colour, made from the uin, into the seat's buffer and signals it,
   * after the app's current work (entering a room hands its buffers over right after the request).
   */
  private void postFrame(int seat, int uin) {
    post(() -> frame(seat, uin));
  }

  private void frame(int seat, int uin) {
    ByteBuffer buffer;
    synchronized (World.class) {
      buffer = seat < videoBuffers.length ? videoBuffers[seat] : null;
    }
    if (buffer == null || !buffer.hasArray() || buffer.capacity() < FRAME_W * FRAME_H * 4) return;
    byte[] pixels = buffer.array();
    byte r = (byte) (uin * 47), g = (byte) (uin * 91), b = (byte) (uin * 13);
    for (int i = 0; i < FRAME_W * FRAME_H * 4; i += 4) {
      pixels[i] = r;
      pixels[i + 1] = g;
      pixels[i + 2] = b;
      pixels[i + 3] = (byte) 0xff;
    }
    client.onRcvChatVideoSignal(uin, 1);
  }

  @Implementation
  protected void setVideoBuffer(ByteBuffer b1, ByteBuffer b2, ByteBuffer b3, ByteBuffer b4, ByteBuffer capture,
      ByteBuffer decode, ByteBuffer encodeCapture, int type) {
    synchronized (World.class) {
      videoBuffers = new ByteBuffer[] {b1, b2, b3, b4};
    }
  }

  /** The room's info as OnRcvRoomInfo reads it; the password only for those who manage the room. */
  private static Packet roomInfo(World.Room room) {
    boolean manages = World.session == room.owner || room.managers.containsKey(World.session);
    return new Packet().i(room.owner).i(room.id).str(room.name).str(room.name).str(manages ? room.password : "").i(0)
        .i(room.id).i(0).s(room.enterAllow).s(room.enterWay).s(room.privateMikeOpen).s(room.publicChatAllow)
        .str(room.notice);
  }

  /**
   * A change of the room by the user: allowed to its owner and managers, who then get the room's new
   * info (OnRcvRoomInfo); anyone else gets the server's "no permission" (OnRcvSvrMessage).
   */
  private int changeRoom(java.util.function.Consumer<World.Room> change, String json) {
    Packet info;
    synchronized (World.class) {
      World.Room room = World.rooms.get(World.sessionRoom);
      if (room == null) return -1;
      if (World.session != room.owner && !room.managers.containsKey(World.session)) {
        post(() -> client.OnRcvSvrMessage(NO_PERMISSION));
        return 0;
      }
      change.accept(room);
      info = roomInfo(room);
    }
    post(() -> client.OnRcvRoomInfo(info.bytes()));
    if (json != null) post(() -> client.OnRcvJson(json));
    return 0;
  }

  /** The new notice goes to the room as the JSON "notice" message too. */
  @Implementation
  protected int SendSetRoomNotice(String notice) {
    String json;
    try {
      json = new JSONObject().put("type", "notice").put("notice", notice).toString();
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
    return changeRoom(room -> room.notice = notice, json);
  }

  /** Who may enter: 0 anyone, 1 members, 3 managers, 4 the owner. */
  @Implementation
  protected int SendSetRoomOpenness(byte isOpen) {
    return changeRoom(room -> room.enterAllow = isOpen, null);
  }

  /** Who may chat in public: 0 managers, 1 members, 2 nobody, 3 everyone. */
  @Implementation
  protected int SendSetPublicTextMode(byte inputMode) {
    return changeRoom(room -> room.publicChatAllow = inputMode, null);
  }

  @Implementation
  protected int SendEnablePrimike(boolean isSet) {
    return changeRoom(room -> room.privateMikeOpen = isSet ? 1 : 0, null);
  }

  /** How to enter: 0 freely, 1 by knocking, 2 with the password (an empty one keeps the old). */
  @Implementation
  protected int SendSetHowToEnterRoom(byte openMode, String roomPwd) {
    return changeRoom(room -> {
      room.enterWay = openMode;
      if (openMode == 2 && roomPwd != null && !roomPwd.isEmpty()) room.password = roomPwd;
      if (openMode != 2) room.password = "";
    }, null);
  }

  /** Who may enter (room.enterAllow): 1 members, 3 managers, 4 the owner; the owner always. */
  private static boolean mayNotEnter(World.Room room, World.Account me) {
    boolean manages = me.uin == room.owner || room.managers.containsKey(me.uin);
    switch (room.enterAllow) {
      case 1: return !manages && !World.side(room).members.contains(me.uin);
      case 3: return !manages;
      case 4: return me.uin != room.owner;
      default: return false;
    }
  }

  /**
   * A room entered by knocking (room.enterWay 1): who does not manage it and is not a member
   * knocks, and the owner lets them in with a code (a chat-server message of type 15 with
   * EnterRoomID), which the next request carries as customId. The caller holds the World lock.
   */
  private boolean knocks(World.Room room, World.Account me, int customId) {
    if (room.enterWay != 1 || me.uin == room.owner || room.managers.containsKey(me.uin)
        || World.side(room).members.contains(me.uin)) {
      return false;
    }
    World.RoomSide side = World.side(room);
    if (customId != 0 && customId == side.knockCode) return false;
    side.knockCode = 1000 + (int) (System.nanoTime() % 9000);
    Packet letIn = new Packet().i(15).i(room.owner).i((int) (System.currentTimeMillis() / 1000))
        .str("<RoomID>" + room.id + "</RoomID><RoomName>" + room.name + "</RoomName><EnterRoomID>"
            + side.knockCode + "</EnterRoomID>");
    post(() -> client.onRecvMessage(letIn.bytes()));
    return true;
  }

  /** The room's members (OnRcvRoomMemberList): uin, then two fields the app skips. */
  private void postMembers() {
    Packet p = new Packet();
    synchronized (World.class) {
      World.Room room = World.rooms.get(World.sessionRoom);
      if (room == null) return;
      java.util.Set<Integer> members = World.side(room).members;
      p.i(members.size());
      for (int uin : members) p.i(uin).i(0).str("");
    }
    post(() -> client.OnRcvRoomMemberList(p.bytes()));
  }

  /**
   * A message to a friend of type 15 with INVITE: an invitation into the room named by RoomID; the
   * room keeps whom its users invited (sendMessage hands it here).
   */
  private static short inviteToRoom(int targetId, String msg) {
    java.util.regex.Matcher room = java.util.regex.Pattern.compile("<RoomID>(\\d+)</RoomID>").matcher(msg);
    if (!msg.contains("<INVITE>") || !room.find()) return 0;
    synchronized (World.class) {
      World.Room r = World.rooms.get(Integer.parseInt(room.group(1)));
      if (r == null || World.session == 0 || !World.accounts.containsKey(targetId)) return -1;
      World.side(r).invited.add(targetId);
    }
    return 0;
  }

  /** Whether the session's user may act on target in its room: the owner on anyone else, a manager on plain users. */
  private static boolean outranks(World.Room room, int target) {
    if (target == World.session || target == room.owner) return false;
    if (World.session == room.owner) return true;
    return room.managers.containsKey(World.session) && !room.managers.containsKey(target);
  }

  /** Kicks a user out of the room (uin, minutes kept out): all in the room hear it (OnRcvKickUser). */
  @Implementation
  protected int SendKickUser(int uin, short minutes, String reason, int isGiveUp) {
    Packet p;
    synchronized (World.class) {
      World.Room room = World.rooms.get(World.sessionRoom);
      if (room == null) return -1;
      if (!room.users.contains(uin) || !outranks(room, uin)) {
        post(() -> client.OnRcvSvrMessage(NO_PERMISSION));
        return 0;
      }
      room.users.remove(Integer.valueOf(uin));
      room.mics.remove(Integer.valueOf(uin));
      p = new Packet().i(uin).i(World.session).s(0).s(1).str(reason);
    }
    post(() -> client.OnRcvKickUser(p.bytes()));
    micsChanged();
    return 0;
  }

  /** Silences a user in the room (OnRcvProhibitSpeechResult: 0 done, 1 not in the room, 2 already, 4 no right). */
  @Implementation
  protected int SendProhibitSpeech(byte nScope, int targetId) {
    int source;
    synchronized (World.class) {
      World.Room room = World.rooms.get(World.sessionRoom);
      if (room == null) return -1;
      if (!room.users.contains(targetId)) {
        source = 1;
      } else if (!outranks(room, targetId)) {
        source = 4;
      } else if (!World.side(room).muted.add(targetId)) {
        source = 2;
      } else {
        source = 0;
      }
    }
    Packet p = new Packet().s(source).s(nScope).i(targetId);
    post(() -> client.OnRcvProhibitSpeechResult(p.bytes()));
    return 0;
  }

  /** The owner makes a user a manager (level 5, or 7 senior): OnRcvAddRoomManager to the room. */
  @Implementation
  protected int SendAddRoomManager(int friendId, byte managerPri) {
    Packet p;
    synchronized (World.class) {
      World.Room room = World.rooms.get(World.sessionRoom);
      if (room == null) return -1;
      if (World.session != room.owner || !World.accounts.containsKey(friendId) || friendId == room.owner) {
        post(() -> client.OnRcvSvrMessage(NO_PERMISSION));
        return 0;
      }
      Integer old = room.managers.put(friendId, (int) managerPri);
      p = new Packet().i(friendId).s(managerPri).i(old == null ? 0 : old);
    }
    post(() -> client.OnRcvAddRoomManager(p.bytes()));
    return 0;
  }

  /** The owner takes a manager's right away: OnRcvDelRoomManager (uin, command, new and old level). */
  @Implementation
  protected int SendDelRoomManager(int removeFriend) {
    Packet p;
    synchronized (World.class) {
      World.Room room = World.rooms.get(World.sessionRoom);
      if (room == null) return -1;
      if (World.session != room.owner || !room.managers.containsKey(removeFriend)) {
        post(() -> client.OnRcvSvrMessage(NO_PERMISSION));
        return 0;
      }
      int old = room.managers.remove(removeFriend);
      p = new Packet().i(removeFriend).i(2).s(0).s(old);
    }
    post(() -> client.OnRcvDelRoomManager(p.bytes()));
    return 0;
  }

  @Implementation
  protected int SendAddRoomMember(int addFriend) {
    return changeMember(addFriend, true);
  }

  @Implementation
  protected int SendDelRoomMember(int removeFriend) {
    return changeMember(removeFriend, false);
  }

  /** The owner or a manager adds or removes a member: OnRcvRoomMemberChanged (room, uin, 1 in / 0 out). */
  private int changeMember(int uin, boolean add) {
    Packet p;
    synchronized (World.class) {
      World.Room room = World.rooms.get(World.sessionRoom);
      if (room == null) return -1;
      boolean manages = World.session == room.owner || room.managers.containsKey(World.session);
      java.util.Set<Integer> members = World.side(room).members;
      if (!manages || !World.accounts.containsKey(uin) || (add ? !members.add(uin) : !members.remove(uin))) {
        post(() -> client.OnRcvSvrMessage(NO_PERMISSION));
        return 0;
      }
      p = new Packet().i(room.id).i(uin).s(add ? 1 : 0);
    }
    post(() -> client.OnRcvRoomMemberChanged(p.bytes()));
    return 0;
  }

  /** A bugle (function prop 9) and its price in beans, as the chat dialog shows it ("60000秀豆" a piece). */
  static final int BUGLE = 9;
  static final int BUGLE_PRICE = 60000;
  /** Refusals: of a purchase (RoomCommunicationHelper shows "购买喇叭失败"), of a broadcast without a bugle. */
  static final short BUY_REFUSED = 1;
  static final short NO_BUGLE = 1;

  /** The function props that the user holds (OnRcvQueryFuncPropsResult: count, then id and count of each). */
  @Implementation
  protected int SendQueryFuncPropInPackage() {
    Packet p = new Packet();
    synchronized (World.class) {
      if (World.session == 0) return -1;
      p.s(1).s(BUGLE).s(World.bugles.getOrDefault(World.session, 0));
    }
    post(() -> client.OnRcvQueryFuncPropsResult(p.bytes()));
    return 0;
  }

  /**
   * Buys count bugles (the app passes the uin, the prop id, the count) for their price in beans:
   * result 0, then the props the user now holds, as after a query; too few beans are refused.
   */
  @Implementation
  protected int sendBuyFuncProps(int uin, short propId, short count) {
    short ret;
    synchronized (World.class) {
      World.Account me = World.accounts.get(World.session);
      if (me == null) return -1;
      ret = propId != BUGLE || count <= 0 || me.beans < BUGLE_PRICE * count ? BUY_REFUSED : 0;
      if (ret == 0) {
        me.beans -= BUGLE_PRICE * count;
        World.bugles.merge(me.uin, (int) count, Integer::sum);
      }
    }
    post(() -> client.OnRcvBuyFuncPropsResult(new Packet().s(ret).bytes()));
    if (ret == 0) SendQueryFuncPropInPackage();
    return 0;
  }

  /**
   * A bugle broadcast (the app passes its nick, the prop id, the count and the content): it takes
   * one bugle and goes to every room of the site (OnRcvCommonBroadcast, carrier 0 = bugle text),
   * after the sender's result (OnRcvBroadcastResult: send flag, error, broadcast type); without a
   * bugle it is refused.
   */
  @Implementation
  protected int SendBroadcastContent(String nick, short propId, short count, String content) {
    short error;
    Packet broadcast = new Packet();
    synchronized (World.class) {
      World.Account me = World.accounts.get(World.session);
      if (me == null) return -1;
      int held = World.bugles.getOrDefault(me.uin, 0);
      error = held > 0 ? 0 : NO_BUGLE;
      if (error == 0) {
        World.bugles.put(me.uin, held - 1);
        World.broadcasts.add(new World.Message(me.uin, 0, content, false));
        broadcast.i(me.uin).s(0).str(me.nick).str(content).s(me.vip).s(0).s(0).i(0).i(World.broadcasts.size()).s(0);
      }
    }
    post(() -> client.OnRcvBroadcastResult(new Packet().s(0).s(error).s(0).bytes()));
    if (error == 0) post(() -> client.OnRcvCommonBroadcast(broadcast.bytes()));
    return 0;
  }

  // gifts, envelopes, PK and games in the room
  /** Gift results that PcSendGiftDialog handles: sent, too few beans (the recharge prompt), failed. */
  static final short GIFT_SENT = 0;
  static final short GIFT_TOO_FEW_BEANS = 1;
  static final short GIFT_FAILED = 2;
  /** Flower results that RoomCommunicationHelper handles: sent, receiver gone, not on a mic, to oneself. */
  static final short FLOWER_RECEIVER_GONE = 1;
  static final short FLOWER_NOT_ON_MIC = 2;
  static final short FLOWER_TO_SELF = 4;
  /** Red envelope results (RoomCommunicationHelper, RedPacketReceiverDialog). */
  static final short BONUS_SENT = 0;
  static final short BONUS_TOO_FEW_BEANS = 1;
  static final short BONUS_FAILED = 2;
  static final short GRABBED = 0;
  static final short GRAB_AGAIN = 1;
  static final short ALL_GONE = 2;
  static final short WRONG_PASSWORD_BONUS = 3;
  /** PK: refused, the state "running", how long a PK lasts and how long an invited anchor takes to answer. */
  static final int PK_REFUSED = 1;
  static final int PK_RUNNING = 1;
  static final int PK_SECONDS = 300;
  static final int PK_ANSWER_MS = 1000;

  /**
   * A gift from the session's user to a user in the room: the price times the count moves from
   * the sender's beans to the receiver's, and counts as received (the receiver's homepage), sent
   * (the sender's experience) and spent in the room (its rich list); the sender gets the result and
   * the balance, the room the "gift" message (with the combo count) and, in a PK, the new score.
   */
  @Implementation
  protected int sendGifingRequest(int toUin, short count, short showFlower, short giftId) {
    short ret;
    String json = null;
    Packet result = new Packet();
    List<Packet[]> pk = new ArrayList<>();
    List<Runnable> cards = new ArrayList<>();
    synchronized (World.class) {
      World.Account me = World.accounts.get(World.session);
      if (me == null) return -1;
      World.Room room = World.rooms.get(World.sessionRoom);
      World.Account to = World.accounts.get(toUin);
      World.Gift gift = World.gifts.get((int) giftId);
      int cost = gift == null ? 0 : gift.price * count;
      int levelBefore = World.luckyStars.getOrDefault(me.uin, 0) / World.LUCKY_STAR_BEANS;
      if (gift == null || room == null || to == null || !room.users.contains(toUin) || count <= 0) {
        ret = GIFT_FAILED;
      } else if (me.beans < cost) {
        ret = GIFT_TOO_FEW_BEANS;
      } else {
        ret = GIFT_SENT;
        me.beans -= cost;
        to.beans += cost;
        World.give(World.profile(to), me, cost);
        World.roomSpent.computeIfAbsent(room.id, k -> new java.util.LinkedHashMap<>()).merge(me.uin, (long) cost, Long::sum);
        int[] last = World.lastGift.get(me.uin);
        int combo = last != null && last[0] == toUin && last[1] == giftId ? last[2] + 1 : 1;
        World.lastGift.put(me.uin, new int[] {toUin, giftId, combo});
        World.giftsSentToday.merge(me.uin, 1, Integer::sum);
        try {
          json = new JSONObject().put("type", "gift").put("from", who(room, me)).put("to", who(room, to))
              .put("giftid", giftId).put("giftnum", count).put("accumulate", combo).put("gotbean", cost)
              .put("isLucky", gift.category == 98 ? 1 : 0).toString();
        } catch (JSONException e) {
          throw new IllegalStateException(e);
        }
        if (gift.category == 98) {
          fuCards(me, cost, cards);
          luckyGift(me, room, gift, cost, cards);
        }
        World.Pk running = World.pks.get(room.id);
        if (running != null && running.accepted && (toUin == running.host || toUin == running.guest)) {
          (toUin == running.host ? running.hostFans : running.guestFans).merge(me.uin, cost, Integer::sum);
          pk.add(pkScore(running));
        }
      }
      // the sender's lucky standing: its share of the room's surprise bonus, level up, lucky star
      // level, score within the level, rank by lucky star, beans given in lucky gifts today
      int star = World.luckyStars.getOrDefault(me.uin, 0);
      int rank = 1;
      for (int other : World.luckyStars.values()) rank += other > star ? 1 : 0;
      int level = star / World.LUCKY_STAR_BEANS;
      result.s(ret).i(me.beans).i(0).s(toUin).s(count).i(giftId).str(to == null ? "" : to.nick)
          .i(gift == null ? 0 : gift.price).i((int) (System.currentTimeMillis() / 1000)).i(0)
          .i(room == null ? 0 : World.exBonus.getOrDefault(room.id, Map.of()).getOrDefault(me.uin, 0))
          .i(level > levelBefore ? 1 : 0).i(level).i(star % World.LUCKY_STAR_BEANS).i(rank)
          .i(World.luckySpentToday.getOrDefault(me.uin, 0));
    }
    post(() -> client.OnRcvGiftingResult(result.bytes()));
    if (json != null) {
      String message = json;
      post(() -> client.OnRcvJson(message));
    }
    for (Packet[] score : pk) {
      post(() -> client.OnRcvPKProgress(score[0].bytes()));
      post(() -> client.OnRcvPKRankDetail(score[1].bytes()));
    }
    cards.forEach(ShadowIMjniJavaToC::post);
    return 0;
  }

  /**
   * Beans given in lucky gifts earn fu cards (the type the user has fewest of); five different
   * cards, or else ten, change into beans at once. The answers go into {@code answers}; the caller
   * holds the World lock.
   */
  private void fuCards(World.Account me, int cost, List<Runnable> answers) {
    int before = World.luckySpentToday.getOrDefault(me.uin, 0);
    World.luckySpentToday.put(me.uin, before + cost);
    Map<Integer, Integer> held = World.fuCards.computeIfAbsent(me.uin, k -> new java.util.LinkedHashMap<>());
    for (int n = (before + cost) / World.FU_CARD_SPEND - before / World.FU_CARD_SPEND; n > 0; n--) {
      int type = World.FU_CARDS[0];
      for (int card : World.FU_CARDS) {
        if (held.getOrDefault(card, 0) < held.getOrDefault(type, 0)) type = card;
      }
      held.merge(type, 1, Integer::sum);
      Packet given = new Packet().i(0).i(type);
      answers.add(() -> client.OnRcvGiveFucard(given.bytes()));
      boolean allFive = java.util.Arrays.stream(World.FU_CARDS).allMatch(card -> held.getOrDefault(card, 0) > 0);
      int total = held.values().stream().mapToInt(Integer::intValue).sum();
      if (!allFive && total < 10) continue;
      int prize = allFive ? World.FIVE_CARDS_PRIZE : World.TEN_CARDS_PRIZE;
      if (allFive) {
        for (int card : World.FU_CARDS) held.merge(card, -1, Integer::sum);
      } else {
        held.replaceAll((card, count) -> 0);
      }
      me.beans += prize;
      Packet composed = new Packet().i(0).i(allFive ? 0 : 1).i(prize).i(me.beans).i(type).i(World.FU_CARDS.length);
      for (int card : World.FU_CARDS) composed.i(card).i(held.getOrDefault(card, 0));
      answers.add(() -> client.OnRcvSendComposeFuCard(composed.bytes()));
    }
  }

  /**
   * A lucky gift raises the sender's lucky star and goes into the room's surprise bonus, whose
   * standing the room then gets (onRcvExBonusInfo). Every LUCKY_EVERY-th one wins a prize, the
   * gift's price times a drawn multiple (50, 500 or 1000), which the room hears of
   * (OnRcvLuckyGiftingResult, "luckygiftres").
   * The answers go into {@code answers}; the caller holds the World lock.
   */
  private void luckyGift(World.Account me, World.Room room, World.Gift gift, int cost, List<Runnable> answers) {
    World.luckyStars.merge(me.uin, cost, Integer::sum);
    Map<Integer, Integer> pool = World.exBonus.computeIfAbsent(room.id, k -> new java.util.LinkedHashMap<>());
    pool.merge(me.uin, cost, Integer::sum);
    Packet info = exBonusInfo(pool);
    answers.add(() -> client.onRcvExBonusInfo(info.bytes()));
    int since = World.luckySincePrize.merge(me.uin, 1, Integer::sum);
    if (since < World.LUCKY_EVERY) return;
    World.luckySincePrize.put(me.uin, 0);
    int roll = World.draw.nextInt(100);
    int multiple = roll < 90 ? 50 : roll < 99 ? 500 : 1000;
    me.beans += gift.price * multiple;
    Packet won = new Packet().i(me.uin).str(me.nick).i(gift.price * multiple).i(multiple).i(gift.id);
    String json;
    try {
      json = new JSONObject().put("type", "luckygiftres").put("from", who(room, me)).put("giftid", gift.id)
          .put("prizeMulti", multiple).toString();
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
    answers.add(() -> client.OnRcvLuckyGiftingResult(won.bytes()));
    answers.add(() -> client.OnRcvJson(json));
  }

  /**
   * A room's surprise bonus as onRcvExBonusInfo reads it, with details and no award: how full
   * the pool is (percent), its givers, most beans first, with their shares, then their beans.
   */
  private static Packet exBonusInfo(Map<Integer, Integer> pool) {
    int total = pool.values().stream().mapToInt(Integer::intValue).sum();
    List<Map.Entry<Integer, Integer>> givers = new ArrayList<>(pool.entrySet());
    givers.sort((a, b) -> b.getValue() - a.getValue());
    Packet p = new Packet().i(1).i(0).i(Math.min(100, total * 100 / World.EX_BONUS_POOL)).i(givers.size());
    for (Map.Entry<Integer, Integer> giver : givers) {
      World.Account a = World.accounts.get(giver.getKey());
      p.i(a.uin).i(giver.getValue() * 100 / total).i(0).str(a.nick).str(a.faceUrl);
    }
    for (Map.Entry<Integer, Integer> giver : givers) p.i(giver.getValue());
    return p.str("");
  }

  /** The score of a PK (beans given to each side, fans) and its rank lists; the caller holds the lock. */
  private static Packet[] pkScore(World.Pk pk) {
    int hostBeans = pk.hostFans.values().stream().mapToInt(Integer::intValue).sum();
    int guestBeans = pk.guestFans.values().stream().mapToInt(Integer::intValue).sum();
    Packet progress = new Packet().i(pk.host).i(hostBeans).i(pk.hostFans.size())
        .i(pk.guest).i(guestBeans).i(pk.guestFans.size());
    Packet rank = new Packet();
    for (int side = 0; side < 2; side++) {
      Map<Integer, Integer> fans = side == 0 ? pk.hostFans : pk.guestFans;
      rank.i(side == 0 ? pk.host : pk.guest).i(fans.size());
      fans.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).forEach(e -> {
        World.Account fan = World.accounts.get(e.getKey());
        rank.i(fan.uin).str(fan.nick).i(fan.faceUrl.isEmpty() ? 0 : 1).i(0).i(fan.vip).i(e.getValue());
      });
    }
    return new Packet[] {progress, rank};
  }

  /** A flower to a user on a mic of the room (flowers cost nothing; the app counts the user's flowers). */
  @Implementation
  protected int SendSendFlowerGift(int uin, int nCount, int nBeans) {
    short ret;
    Packet p = new Packet();
    synchronized (World.class) {
      World.Room room = World.rooms.get(World.sessionRoom);
      if (room == null || World.session == 0) return -1;
      ret = uin == World.session ? FLOWER_TO_SELF : !room.users.contains(uin) ? FLOWER_RECEIVER_GONE
          : !room.mics.contains(uin) ? FLOWER_NOT_ON_MIC : 0;
      p.s(ret).i(World.session).i(uin).s(1).s(nCount);
    }
    post(() -> client.OnRcvSendFlowerGift(p.bytes()));
    return 0;
  }

  /**
   * A red envelope to the room: its beans leave the sender's balance; the sender gets the result
   * and the balance, everyone in the room the envelope.
   */
  @Implementation
  protected int SendBonus(byte nType, byte nScope, short nCount, int nBeans, String pwdAnswer, byte isPeriod,
      String pwdQuestion) {
    short ret;
    Packet result = new Packet();
    Packet arrival = new Packet();
    synchronized (World.class) {
      World.Account me = World.accounts.get(World.session);
      World.Room room = World.rooms.get(World.sessionRoom);
      if (me == null || room == null) return -1;
      ret = nCount <= 0 || nBeans < nCount ? BONUS_FAILED : me.beans < nBeans ? BONUS_TOO_FEW_BEANS : BONUS_SENT;
      if (ret == BONUS_SENT) {
        me.beans -= nBeans;
        World.Bonus bonus = new World.Bonus(World.nextBonus++, room.id, me.uin, nType, nBeans, nCount,
            pwdAnswer == null ? "" : pwdAnswer, pwdQuestion == null ? "" : pwdQuestion);
        World.bonuses.put(bonus.id, bonus);
        arrival.i(bonus.id).i(me.uin).str(me.nick).s(bonus.type).s(0).str(bonus.password).str(bonus.prompt);
      }
      result.s(ret).i(me.beans);
    }
    post(() -> client.OnReciveSendBonusRes(result.bytes()));
    if (ret == BONUS_SENT) post(() -> client.OnReciveBonusArrival(arrival.bytes()));
    return 0;
  }

  /** A grab of an envelope: each grab takes an even share of what is left, the last one the rest. */
  @Implementation
  protected int GetBonus(int bonusId, byte type, String password) {
    short ret;
    String gotBean;
    Packet p = new Packet();
    synchronized (World.class) {
      World.Account me = World.accounts.get(World.session);
      if (me == null) return -1;
      World.Bonus bonus = World.bonuses.get(bonusId);
      int got = 0;
      if (bonus == null || bonus.countLeft == 0) {
        ret = ALL_GONE;
      } else if (bonus.grabbed.contains(me.uin)) {
        ret = GRAB_AGAIN;
      } else if (bonus.type == 1 && !bonus.password.equals(password)) {
        ret = WRONG_PASSWORD_BONUS;
      } else {
        ret = GRABBED;
        got = bonus.countLeft == 1 ? bonus.beansLeft : bonus.beansLeft / bonus.countLeft;
        bonus.beansLeft -= got;
        bonus.countLeft--;
        bonus.grabbed.add(me.uin);
        me.beans += got;
      }
      p.s(ret).s(0).i(got).i(me.beans).i(bonus == null ? 0 : bonus.sender).str("").i(bonusId);
      try {
        gotBean = new JSONObject().put("type", "gotbean").put("newbean", me.beans).toString();
      } catch (JSONException e) {
        throw new IllegalStateException(e);
      }
    }
    post(() -> client.OnReciveGetBonusRes(p.bytes()));
    // and the grabber's new balance, as the server pushes it to a user who got beans
    if (ret == GRABBED) post(() -> client.OnRcvJson(gotBean));
    return 0;
  }

  /**
   * A PK invitation from the session's user to another user in the room, whom the stand-in plays as
   * the other anchor: after a moment it accepts unless a PK already runs there (busy); then the PK
   * starts at 0 : 0.
   */
  @Implementation
  protected int SendPKInviting(int pkUid) {
    boolean accepted;
    World.Pk pk = null;
    synchronized (World.class) {
      World.Room room = World.rooms.get(World.sessionRoom);
      if (room == null || World.session == 0) return -1;
      accepted = pkUid != World.session && room.users.contains(pkUid) && !World.pks.containsKey(room.id);
      if (accepted) {
        pk = new World.Pk(World.session, pkUid);
        pk.accepted = true;
        World.pks.put(room.id, pk);
      }
    }
    World.Pk started = pk;
    Thread anchor = new Thread(() -> {
      try {
        Thread.sleep(PK_ANSWER_MS); // the other anchor takes a moment (real time) to answer
      } catch (InterruptedException e) {
        return;
      }
      post(accepted ? () -> startPk(started, pkUid)
          : () -> client.OnRcvPKRefused(new Packet().i(PK_REFUSED).i(pkUid).bytes()));
    });
    anchor.setDaemon(true);
    anchor.start();
    return 0;
  }

  /** A PK starts: the session's user hears that other accepted it, its state, its score and its ranks. */
  private void startPk(World.Pk pk, int other) {
    Packet[] score;
    synchronized (World.class) {
      score = pkScore(pk);
    }
    post(() -> client.OnRcvPKAccepted(new Packet().i(0).i(other).bytes()));
    post(() -> client.OnRcvPKState(new Packet().i(PK_RUNNING).i(PK_SECONDS).bytes()));
    post(() -> client.OnRcvPKProgress(score[0].bytes()));
    post(() -> client.OnRcvPKRankDetail(score[1].bytes()));
  }

  /** An anchor's PK invitation waiting for the session's user reaches them in their own room while no PK runs there. */
  private void postPkInvite() {
    Integer from;
    synchronized (World.class) {
      World.Room room = World.rooms.get(World.sessionRoom);
      boolean free = room != null && room.owner == World.session && !World.pks.containsKey(room.id);
      from = free ? World.pkInvites.get(World.session) : null;
    }
    if (from != null) post(() -> client.OnRcvPKInvited(new Packet().i(0).i(from).bytes()));
  }

  /** The session's user accepts the PK invitation waiting for them: the PK starts in their room, unless one runs there. */
  @Implementation
  protected int SendPKAccepting() {
    World.Pk pk;
    synchronized (World.class) {
      World.Room room = World.rooms.get(World.sessionRoom);
      Integer from = World.pkInvites.remove(World.session);
      if (room == null || from == null || World.pks.containsKey(room.id)) return -1;
      pk = new World.Pk(World.session, from);
      pk.accepted = true;
      World.pks.put(room.id, pk);
    }
    startPk(pk, pk.guest);
    return 0;
  }

  /** The session's user refuses the PK invitation waiting for them (the inviting anchor hears of it). */
  @Implementation
  protected int SendPKRefusing() {
    synchronized (World.class) {
      return World.pkInvites.remove(World.session) == null ? -1 : 0;
    }
  }

  /** The daily task: gifts sent today (of TASK_NEED); result 0 while its prize is still to take. */
  @Implementation
  protected int SendQueryDailyTaskState() {
    Packet p = new Packet();
    synchronized (World.class) {
      if (World.session == 0) return -1;
      int done = Math.min(World.giftsSentToday.getOrDefault(World.session, 0), World.TASK_NEED);
      p.s(World.taskPrizeTaken.getOrDefault(World.session, false) ? 1 : 0).s(done).s(World.TASK_NEED);
    }
    post(() -> client.OnRcvQueryDailyTaskState(p.bytes()));
    return 0;
  }

  /** Takes the daily task's prize: 0 = taken, 1 = the task is not done, 2 = already taken. */
  @Implementation
  protected int SendTakePeriodTaskPrize() {
    Packet p = new Packet();
    synchronized (World.class) {
      World.Account me = World.accounts.get(World.session);
      if (me == null) return -1;
      int done = Math.min(World.giftsSentToday.getOrDefault(me.uin, 0), World.TASK_NEED);
      short ret = done < World.TASK_NEED ? (short) 1 : World.taskPrizeTaken.getOrDefault(me.uin, false) ? (short) 2 : 0;
      if (ret == 0) {
        World.taskPrizeTaken.put(me.uin, true);
        me.beans += World.TASK_PRIZE;
      }
      p.s(ret).i(ret == 0 ? World.TASK_PRIZE : 0).i(me.beans).s(done).s(World.TASK_NEED);
    }
    post(() -> client.OnRcvTakePeriodTaskPrize(p.bytes()));
    return 0;
  }

  // private chat and the message centre

  /**
   * A message of the older friend chat (type 0) to targetId: a user whom the stand-in plays
   * (World.ChatSide.answers) answers it with "收到：" and the text, as the chat server hands on a
   * friend's message (onRecvMessage: type, sender, time in seconds, text). 0 = sent, -1 = not logged in.
   * Type 15 is a room invitation (inviteToRoom).
   */
  @Implementation
  protected short sendMessage(byte msgType, int targetId, String msg) {
    if (msgType == 15) return inviteToRoom(targetId, msg);
    Packet answer;
    synchronized (World.class) {
      World.Account target = World.accounts.get(targetId);
      if (World.session == 0 || target == null) return -1;
      if (msgType != 0 || !World.chatSide(target).answers) return 0;
      answer = new Packet().i(0).i(targetId).i((int) (System.currentTimeMillis() / 1000)).str("收到：" + msg);
    }
    post(() -> client.onRecvMessage(answer.bytes()));
    return 0;
  }

  // friends and relations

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
   * text joined by U+F8F5) and the room invitations (type 15, as InviteFriend writes them).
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
      for (int[] invite : r.roomInvites) {
        requests.add(new Packet().i(15).i(invite[0]).i((int) (System.currentTimeMillis() / 1000))
            .str("<INVITE><RoomID>" + invite[1] + "</RoomID><RoomName>" + World.rooms.get(invite[1]).name
                + "</RoomName><EnterRoomID>0</EnterRoomID><Action>1</Action></INVITE>"));
      }
      r.roomInvites.clear();
    }
    for (Packet p : requests) post(() -> client.onRecvMessage(p.bytes()));
    return 0;
  }

  /**
   * Adds friendId to the user's friends (and the user to theirs) as friendId's verification mode
   * allows: error 0 added, 1 no such user, 2 the request waits for friendId's consent, 3 friendId
   * takes no friends.
   */
  @Implementation
  protected short addFriend(int friendId) {
    short error;
    synchronized (World.class) {
      World.Account target = World.accounts.get(friendId);
      error = World.session == 0 || target == null || friendId == World.session ? 1
          : target.friendAuth == 0 ? 0 : (short) (target.friendAuth + 1);
      if (error == 0) World.addFriend(World.session, friendId);
      if (error == 2) World.relations(target).friendRequests.add(World.session);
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

  // homepages, profile, settings and VIP

  // posts, comments and dynamics

  // the skill-service market

  // events and promotions

}
