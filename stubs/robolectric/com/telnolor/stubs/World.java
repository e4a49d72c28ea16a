package com.telnolor.stubs;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in: the world of the chat server behind the native client libhello_test (the shadow
 * ShadowIMjniJavaToC answers from it): accounts by uin and password, rooms with their users,
 * mics, managers and settings, friends and messages. {@link #reset()} puts back the seed below.
 * Every member is guarded by the class lock.
 */
public final class World {
  /** A user of the app. */
  public static final class Account {
    public final int uin;
    public final String accName;
    public String password;
    public String nick;
    /** 1 = man, 2 = woman. */
    public int sex;
    public int age = 20;
    public String signature = "";
    public String country = "中国";
    public String province = "";
    public String city = "";
    public String faceUrl = "";
    public int vip;
    public int anchorLevel;
    public int beans;

    Account(int uin, String accName, String password, String nick, int sex) {
      this.uin = uin;
      this.accName = accName;
      this.password = password;
      this.nick = nick;
      this.sex = sex;
    }
  }

  /** A chat room. */
  public static final class Room {
    public final int id;
    public final String name;
    public final int owner;
    /** Empty = anyone may enter. */
    public String password = "";
    public String notice = "";
    public int enterAllow = 1;
    public int enterWay;
    public int privateMikeOpen = 1;
    public int publicChatAllow = 1;
    /** Uins in the room, in order of entering. */
    public final List<Integer> users = new ArrayList<>();
    /** Uins on the mics, in mic order. */
    public final List<Integer> mics = new ArrayList<>();
    /** Manager uin to level (above 5 = senior). */
    public final Map<Integer, Integer> managers = new LinkedHashMap<>();
    /** The chat lines said in the room, oldest first. */
    public final List<Message> chat = new ArrayList<>();

    Room(int id, String name, int owner) {
      this.id = id;
      this.name = name;
      this.owner = owner;
    }
  }

  /** A chat line: to 0 = everyone. */
  public static final class Message {
    public final int from;
    public final int to;
    public final String text;
    public final boolean secret;

    Message(int from, int to, String text, boolean secret) {
      this.from = from;
      this.to = to;
      this.text = text;
      this.secret = secret;
    }
  }

  public static final Map<Integer, Account> accounts = new LinkedHashMap<>();
  public static final Map<Integer, Room> rooms = new LinkedHashMap<>();
  /** A user's friend groups (id to name) and friends (uin to group id). */
  public static final Map<Integer, Map<Integer, String>> groups = new LinkedHashMap<>();
  public static final Map<Integer, Map<Integer, Integer>> friends = new LinkedHashMap<>();
  /** The uin logged in through the app's native client (0 = none), and the room it is in. */
  public static int session;
  public static int sessionRoom;
  private static int nextGuest;

  static {
    reset();
  }

  private World() {
  }

  public static synchronized void reset() {
    accounts.clear();
    rooms.clear();
    groups.clear();
    friends.clear();
    session = 0;
    sessionRoom = 0;
    nextGuest = 1000000001;
    add(10001, "xiaoming", "abc123", "小明", 1).beans = 500;
    add(10002, "xiaohong", "abc123", "小红", 2).beans = 200;
    Account anchor = add(10003, "keke", "abc123", "主播可可", 2);
    anchor.anchorLevel = 15;
    add(10004, "ajie", "abc123", "房管阿杰", 1).vip = 2;
    Room hall = add(new Room(80001, "东秀大厅", 10003));
    hall.notice = "欢迎来到东秀大厅";
    hall.users.add(10003);
    hall.users.add(10004);
    hall.mics.add(10003);
    hall.managers.put(10004, 5);
    add(new Room(80002, "密码房", 10004)).password = "8888";
    befriend(10001, 10002);
  }

  private static Account add(int uin, String accName, String password, String nick, int sex) {
    Account a = new Account(uin, accName, password, nick, sex);
    accounts.put(uin, a);
    return a;
  }

  private static Room add(Room room) {
    rooms.put(room.id, room);
    return room;
  }

  private static void befriend(int a, int b) {
    for (int[] p : new int[][] {{a, b}, {b, a}}) {
      groups.computeIfAbsent(p[0], k -> new LinkedHashMap<>()).put(5, "我的好友");
      friends.computeIfAbsent(p[0], k -> new LinkedHashMap<>()).put(p[1], 5);
    }
  }

  /** The account with this uin, or with this account name or uin as text; null if none. */
  public static synchronized Account account(String nameOrUin) {
    for (Account a : accounts.values()) {
      if (a.accName.equals(nameOrUin) || String.valueOf(a.uin).equals(nameOrUin)) return a;
    }
    return null;
  }

  /** A new guest account (uin above 1000000000), as the server hands out for an empty login. */
  public static synchronized Account guest() {
    int uin = nextGuest++;
    return add(uin, "", "", "游客" + uin, 1);
  }

  // part P1

  // part P2

  // part P3

  // part P4

  // part P5

  // part P6
  /**
   * The relations of an account (part P6): whom it follows, whom it blocked, the friend requests
   * waiting for it (from uins, not yet delivered), its star sign. Kept per Account object, so a
   * reset drops them.
   */
  public static final class Relations {
    public final java.util.Set<Integer> follows = new java.util.LinkedHashSet<>();
    public final java.util.Set<Integer> banned = new java.util.LinkedHashSet<>();
    public final List<Integer> friendRequests = new ArrayList<>();
    public String constellation = "";
  }

  private static final Map<Account, Relations> relations = new java.util.WeakHashMap<>();

  /**
   * The account's relations; the caller holds the World lock. The seed: 小明 (10001) follows 小红
   * and 主播可可, 小红 follows him back, he blocked 房管阿杰, and 主播可可 asks to be his friend.
   */
  public static Relations relations(Account a) {
    Account ming = accounts.get(10001);
    if (ming != null && !relations.containsKey(ming)) {
      String[] signs = {"白羊座", "金牛座", "双子座", "巨蟹座"};
      int i = 0;
      for (Account each : accounts.values()) {
        relations.computeIfAbsent(each, k -> new Relations()).constellation = signs[i++ % signs.length];
      }
      Relations r = relations.get(ming);
      r.follows.add(10002);
      r.follows.add(10003);
      r.banned.add(10004);
      r.friendRequests.add(10003);
      relations.get(accounts.get(10002)).follows.add(10001);
    }
    return relations.computeIfAbsent(a, k -> new Relations());
  }

  /** The uins that follow this one, in account order; the caller holds the World lock. */
  public static List<Integer> fans(int uin) {
    List<Integer> fans = new ArrayList<>();
    for (Account a : accounts.values()) {
      if (relations(a).follows.contains(uin)) fans.add(a.uin);
    }
    return fans;
  }

  /** Makes a and b friends in the chat server's friend list (each in the other's first group). */
  public static synchronized void addFriend(int a, int b) {
    befriend(a, b);
  }

  /** Ends the friendship of a and b on both sides. */
  public static synchronized void removeFriend(int a, int b) {
    friends.getOrDefault(a, new LinkedHashMap<>()).remove(b);
    friends.getOrDefault(b, new LinkedHashMap<>()).remove(a);
  }

  // part P7

  // part P8

  // part P9

  // part P10
  /**
   * The events side of an account (part P10): the days it signed in (yyyy-MM-dd, oldest first),
   * whether it flipped the card of its 7th day and drew today's extra present, its shakes and wins,
   * whether it joined the mouth event, its charm points. Kept per Account object, so a reset drops
   * them.
   */
  public static final class Events {
    public final List<String> signins = new ArrayList<>();
    public String flippedOn = "";
    public String extraOn = "";
    public String shakeDay = "";
    public int shakesToday;
    /** The shake wins: amount in beans and when (ms). */
    public final List<long[]> wins = new ArrayList<>();
    public boolean joinedMouth;
    public int charm;
  }

  /** The device (id as the app sends it) that signed in or shook for each uin today: one uin a device. */
  public static final Map<String, Integer> deviceOwners = new LinkedHashMap<>();
  private static final Map<Account, Events> events = new java.util.WeakHashMap<>();
  /** Anyone's chances to shake a day. */
  public static final int SHAKES_A_DAY = 3;

  /**
   * The account's events; the caller holds the World lock. The seed: 小明 (10001) signed in on the
   * six days before today; the charm points of the four accounts.
   */
  public static Events events(Account a) {
    Account ming = accounts.get(10001);
    if (ming != null && !events.containsKey(ming)) {
      deviceOwners.clear();
      int[] charm = {600, 3200, 8800, 1500};
      int i = 0;
      for (Account each : accounts.values()) {
        events.computeIfAbsent(each, k -> new Events()).charm = charm[i++ % charm.length];
      }
      java.time.LocalDate today = java.time.LocalDate.now();
      for (int d = 6; d >= 1; d--) events.get(ming).signins.add(today.minusDays(d).toString());
    }
    return events.computeIfAbsent(a, k -> new Events());
  }

}
