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
    resetP4();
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
  /** A gift of the server's catalogue (the app's assets/prop.xml is its copy): price in beans a piece; category 98 = lucky gift. */
  public static final class Gift {
    public final int id;
    public final String name;
    public final int category;
    public final int price;

    Gift(int id, String name, int category, int price) {
      this.id = id;
      this.name = name;
      this.category = category;
      this.price = price;
    }
  }

  /** A red envelope sent in a room: beans and envelopes left, type 0 = fortune, 1 = password; who grabbed. */
  public static final class Bonus {
    public final int id;
    public final int room;
    public final int sender;
    public final int type;
    public final String password;
    public final String prompt;
    public int beansLeft;
    public int countLeft;
    public final List<Integer> grabbed = new ArrayList<>();

    Bonus(int id, int room, int sender, int type, int beans, int count, String password, String prompt) {
      this.id = id;
      this.room = room;
      this.sender = sender;
      this.type = type;
      this.beansLeft = beans;
      this.countLeft = count;
      this.password = password;
      this.prompt = prompt;
    }
  }

  /** A PK in a room between its anchor (the host, who invites) and a guest, with the beans given to each side by each fan. */
  public static final class Pk {
    public final int host;
    public final int guest;
    public boolean accepted;
    public final Map<Integer, Integer> hostFans = new LinkedHashMap<>();
    public final Map<Integer, Integer> guestFans = new LinkedHashMap<>();

    Pk(int host, int guest) {
      this.host = host;
      this.guest = guest;
    }
  }

  public static final Map<Integer, Gift> gifts = new LinkedHashMap<>();
  public static final Map<Integer, Bonus> bonuses = new LinkedHashMap<>();
  /** Running PKs by room. */
  public static final Map<Integer, Pk> pks = new LinkedHashMap<>();
  /** A user's fu cards (card type to count) and daily task (gifts sent today, prize taken). */
  public static final Map<Integer, Map<Integer, Integer>> fuCards = new LinkedHashMap<>();
  public static final Map<Integer, Integer> giftsSentToday = new LinkedHashMap<>();
  public static final Map<Integer, Boolean> taskPrizeTaken = new LinkedHashMap<>();
  /** The game each room runs (room id to game id; none = no game), switched by the room's owner. */
  public static final Map<Integer, Integer> roomGames = new LinkedHashMap<>();
  /** The last gift a user sent (receiver, gift, combo count), for the combo banner. */
  public static final Map<Integer, int[]> lastGift = new LinkedHashMap<>();
  public static int nextBonus;
  /** Gifts a user must send in a day for the daily task, and its prize in beans. */
  public static final int TASK_NEED = 5;
  public static final int TASK_PRIZE = 20;

  static {
    gift(new Gift(1, "玫瑰", 1, 1));
    gift(new Gift(2, "棒棒糖", 1, 10));
    gift(new Gift(3, "香吻", 1, 50));
    gift(new Gift(6, "掌声", 1, 5));
    gift(new Gift(7, "啤酒", 1, 20));
    gift(new Gift(8, "蛋糕", 1, 100));
    gift(new Gift(9, "钻戒", 2, 520));
    gift(new Gift(10, "游艇", 2, 2000));
    gift(new Gift(4, "跑车", 2, 1000));
    gift(new Gift(5, "城堡", 2, 5000));
    gift(new Gift(11, "飞机", 2, 10000));
    gift(new Gift(12, "火箭", 2, 30000));
    gift(new Gift(98, "幸运星", 98, 10));
    gift(new Gift(99, "幸运草", 98, 100));
    resetP4();
  }

  private static void gift(Gift gift) {
    gifts.put(gift.id, gift);
  }

  /** The P4 part of the seed: no envelopes, PKs, cards or tasks yet. */
  static void resetP4() {
    if (bonuses == null) return; // reset() runs once in the class initializer, before these fields exist
    bonuses.clear();
    pks.clear();
    fuCards.clear();
    giftsSentToday.clear();
    taskPrizeTaken.clear();
    lastGift.clear();
    roomGames.clear();
    nextBonus = 501;
  }

  // part P5

  // part P6

  // part P7

  // part P8

  // part P9

  // part P10

}
