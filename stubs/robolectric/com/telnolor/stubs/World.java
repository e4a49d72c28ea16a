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

  // part P7
  /**
   * The homepage side of an account (part P7): the profile fields that the app edits over HTTP,
   * the gifts the user received and sent. Kept per Account object, so a reset drops them.
   */
  public static final class Profile {
    public String birth = "";
    public String height = "";
    public String weight = "";
    public String duty = "";
    public String favorites = "";
    public String pleasurePart = "";
    /** 1 = the user passed the real-name check. */
    public int auth;
    /** Show tickets (秀票), the anchor's takings. */
    public int tickets;
    public int likes;
    public final List<Gift> received = new ArrayList<>();
    public long sentBeans;
  }

  /** A gift received: from whom and what it was worth in beans. */
  public static final class Gift {
    public final int from;
    public final int beans;

    Gift(int from, int beans) {
      this.from = from;
      this.beans = beans;
    }
  }

  private static final Map<Account, Profile> profiles = new java.util.WeakHashMap<>();

  /**
   * The account's profile; the caller holds the World lock. The seed: the anchor (10003) passed the
   * real-name check and has received gifts from 10001 and 10004.
   */
  public static Profile profile(Account a) {
    Account anchor = accounts.get(10003);
    if (anchor != null && !profiles.containsKey(anchor)) {
      Profile seed = new Profile();
      profiles.put(anchor, seed);
      seed.auth = 1;
      seed.tickets = 1200;
      give(seed, accounts.get(10001), 100);
      give(seed, accounts.get(10004), 520);
    }
    return profiles.computeIfAbsent(a, k -> new Profile());
  }

  private static void give(Profile to, Account from, int beans) {
    to.received.add(new Gift(from.uin, beans));
    profiles.computeIfAbsent(from, k -> new Profile()).sentBeans += beans;
  }

  // part P8

  // part P9

  // part P10

}
