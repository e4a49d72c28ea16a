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
    resetHall();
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

  // (made by resetHall, which the static initializer above runs before any initializer here)
  /** The hall: channels (id to name), each room's channel, capacity and picture path. */
  public static Map<Integer, String> channels;
  public static Map<Integer, Integer> roomChannel;
  public static Map<Integer, Integer> roomCapacity;
  public static Map<Integer, String> roomPhoto;
  /** A user's favourite rooms, in the order added. */
  public static Map<Integer, List<Integer>> favorites;
  /** The beans each user spent in a room (the room's rich list). */
  public static Map<Integer, Map<Integer, Long>> roomSpent;
  /** Hidden from a ranking: "uin:type" to 1 (hidden) or 0 (shown). */
  public static Map<String, Integer> rankHidden;
  /** The families: name to the uin of its head. */
  public static Map<String, Integer> families;

  private static void resetHall() {
    channels = new LinkedHashMap<>();
    roomChannel = new LinkedHashMap<>();
    roomCapacity = new LinkedHashMap<>();
    roomPhoto = new LinkedHashMap<>();
    favorites = new LinkedHashMap<>();
    roomSpent = new LinkedHashMap<>();
    rankHidden = new LinkedHashMap<>();
    families = new LinkedHashMap<>();
    channels.put(1, "热门推荐");
    channels.put(2, "音乐");
    add(10005, "xiaoyu", "abc123", "歌手小雨", 2).anchorLevel = 8;
    add(10006, "laozhou", "abc123", "老周", 1);
    hallRoom(80001, 1, 300);
    hallRoom(80002, 1, 100);
    hallRoom(add(new Room(80003, "小雨的歌房", 10005)).id, 2, 200).mics.add(10005);
    rooms.get(80003).users.add(10005);
    hallRoom(add(new Room(80004, "午夜电台", 10006)).id, 2, 100);
    hallRoom(add(new Room(80005, "欢乐聊天室", 10002)).id, 1, 100);
    hallRoom(add(new Room(80006, "老友会", 10001)).id, 2, 50);
    favorites.computeIfAbsent(10001, k -> new ArrayList<>()).add(80003);
    Map<Integer, Long> spent = roomSpent.computeIfAbsent(80001, k -> new LinkedHashMap<>());
    spent.put(10001, 1200L);
    spent.put(10002, 800L);
    spent.put(10004, 300L);
    roomSpent.computeIfAbsent(80003, k -> new LinkedHashMap<>()).put(10001, 500L);
    families.put("可可家族", 10003);
    families.put("小雨家族", 10005);
  }

  private static Room hallRoom(int id, int channel, int capacity) {
    roomChannel.put(id, channel);
    roomCapacity.put(id, capacity);
    roomPhoto.put(id, "");
    return rooms.get(id);
  }

  /** 1 while the room's owner is on a mic (live), else 0. */
  public static synchronized int liveStatus(Room room) {
    return room.mics.contains(room.owner) ? 1 : 0;
  }

  // part P3

  // part P4

  // part P5

  // part P6

  // part P7

  // part P8

  // part P9

  // part P10

}
