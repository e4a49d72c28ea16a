package com.telnolor.stubs;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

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
    /** Who may add the account as a friend (好友验证方式): 0 anyone, 1 after its consent, 2 no one. */
    public int friendAuth;
    /** The session key of the account's latest HTTP login (api/Accounts), null before. */
    public String skey;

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
    public int enterAllow;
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
  /**
   * A user's own friend groups (id to name; the client keeps 0-4 itself, 0 = 我的好友) and friends
   * (uin to group id).
   */
  public static final Map<Integer, Map<Integer, String>> groups = new LinkedHashMap<>();
  public static final Map<Integer, Map<Integer, Integer>> friends = new LinkedHashMap<>();
  /** The files uploaded through the HTTP API (path to bytes). */
  public static final Map<String, byte[]> files = new LinkedHashMap<>();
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
    files.clear();
    session = 0;
    sessionRoom = 0;
    nextGuest = 1000000001;
    appVersion = "1.0.0";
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
    resetP4();
    resetPosts();
    resetServices();
    resetBugles();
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
      friends.computeIfAbsent(p[0], k -> new LinkedHashMap<>()).put(p[1], 0);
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

  // start, login and registration

  /** The newest version of the app, as the update check tells it (set by reset). */
  public static String appVersion;

  /** A new account (registration) with the next uin after the registered ones; guests stay apart. */
  public static synchronized Account register(String accName, String password, String nick, int sex) {
    int uin = 10001;
    for (int u : accounts.keySet()) {
      if (u < 1000000000 && u >= uin) uin = u + 1;
    }
    return add(uin, accName, password, nick, sex);
  }

  // main tabs, hall and room search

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

  private static void resetHall() {
    channels = new LinkedHashMap<>();
    roomChannel = new LinkedHashMap<>();
    roomCapacity = new LinkedHashMap<>();
    roomPhoto = new LinkedHashMap<>();
    favorites = new LinkedHashMap<>();
    roomSpent = new LinkedHashMap<>();
    rankHidden = new LinkedHashMap<>();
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

  // the live room
  /**
   * The live room's side of a room: its members, the users its managers silenced, the
   * code that the owner hands a user whose knock was let in. Kept per Room object, so a reset drops
   * them.
   */
  public static final class RoomSide {
    public final java.util.Set<Integer> members = new java.util.LinkedHashSet<>();
    public final java.util.Set<Integer> muted = new java.util.LinkedHashSet<>();
    /** The users invited into the room (by friends in it), in order. */
    public final java.util.Set<Integer> invited = new java.util.LinkedHashSet<>();
    public int knockCode;
  }

  private static final Map<Room, RoomSide> roomSides = new java.util.WeakHashMap<>();

  /** The room's live side; the caller holds the World lock. */
  public static RoomSide side(Room room) {
    return roomSides.computeIfAbsent(room, k -> new RoomSide());
  }

  /** The bugles (loudspeakers, function prop 9) each user holds, by uin: 小明 has one. */
  public static Map<Integer, Integer> bugles;
  /** The bugle broadcasts sent, oldest first; each one goes to every room of the site. */
  public static List<Message> broadcasts;

  private static void resetBugles() {
    bugles = new LinkedHashMap<>();
    bugles.put(10001, 1);
    broadcasts = new ArrayList<>();
  }

  // gifts, envelopes, PK and games in the room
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

  /** A PK in a room between its anchor (the host) and a guest anchor, with the beans given to each side by each fan. */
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
  /** PK invitations waiting for an anchor's answer: the invited anchor's uin to the inviting one's. */
  public static final Map<Integer, Integer> pkInvites = new LinkedHashMap<>();
  /**
   * A user's fu cards (card type to count; the five types are the package props FU_CARDS), earned
   * by the beans given in lucky gifts today (one card for each FU_CARD_SPEND); five different
   * cards change into FIVE_CARDS_PRIZE beans, ten cards into TEN_CARDS_PRIZE.
   */
  public static final Map<Integer, Map<Integer, Integer>> fuCards = new LinkedHashMap<>();
  public static final Map<Integer, Integer> luckySpentToday = new LinkedHashMap<>();
  public static final int[] FU_CARDS = {24, 23, 20, 22, 21};
  public static final int FU_CARD_SPEND = 2000000;
  public static final int FIVE_CARDS_PRIZE = 700000;
  public static final int TEN_CARDS_PRIZE = 300000;
  /** A user's daily task (gifts sent today, prize taken). */
  public static final Map<Integer, Integer> giftsSentToday = new LinkedHashMap<>();
  public static final Map<Integer, Boolean> taskPrizeTaken = new LinkedHashMap<>();
  /** The game each room runs (room id to game id; none = no game), switched by the room's owner. */
  public static final Map<Integer, Integer> roomGames = new LinkedHashMap<>();
  /** The last gift a user sent (receiver, gift, combo count), for the combo banner. */
  public static final Map<Integer, int[]> lastGift = new LinkedHashMap<>();
  /** A user's lucky star: the beans it gave in lucky gifts; LUCKY_STAR_BEANS make a level. */
  public static final Map<Integer, Integer> luckyStars = new LinkedHashMap<>();
  public static final int LUCKY_STAR_BEANS = 100;
  /** Every LUCKY_EVERY-th lucky gift of a user wins a prize of a drawn multiple: the lucky gifts each user sent since its last prize. */
  public static final Map<Integer, Integer> luckySincePrize = new LinkedHashMap<>();
  public static final int LUCKY_EVERY = 10;
  public static final java.util.Random draw = new java.util.Random();
  /** Each room's surprise bonus: the beans each user gave there in lucky gifts, towards a pool of EX_BONUS_POOL. */
  public static final Map<Integer, Map<Integer, Integer>> exBonus = new LinkedHashMap<>();
  public static final int EX_BONUS_POOL = 1000;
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

  /**
   * The gifts part of the seed: no envelopes, PKs, cards, tasks or lucky stars yet; the hall's surprise
   * bonus; 歌手小雨 (10005) has invited 主播可可 to a PK, and 主播可可 has beans to give.
   */
  static void resetP4() {
    if (bonuses == null) return; // reset() runs once in the class initializer, before these fields exist
    bonuses.clear();
    pks.clear();
    pkInvites.clear();
    pkInvites.put(10003, 10005);
    accounts.get(10003).beans = 100;
    fuCards.clear();
    luckySpentToday.clear();
    giftsSentToday.clear();
    taskPrizeTaken.clear();
    lastGift.clear();
    roomGames.clear();
    luckyStars.clear();
    luckySincePrize.clear();
    exBonus.clear();
    // 房管阿杰 and 小红 gave lucky gifts in 东秀大厅 before
    exBonus.computeIfAbsent(80001, k -> new LinkedHashMap<>()).put(10004, 50);
    exBonus.get(80001).put(10002, 20);
    nextBonus = 501;
  }

  // private chat and the message centre
  /**
   * The private-chat side of an account: the remarks and notes it gave others (uin to
   * {remark, note}), the complaints made about it
   * (or by it, about posts), its private-chat state and fee, the messages kept for it while it had no
   * connection (oldest first), the private gifts it gave, and whether the stand-in answers for it
   * while it has none. Kept per Account object, so a
   * reset drops them.
   */
  public static final class ChatSide {
    public final Map<Integer, String[]> remarks = new LinkedHashMap<>();
    public final List<String> complaints = new ArrayList<>();
    public int chatState;
    public int chatFee;
    public final List<Kept> offline = new ArrayList<>();
    public final List<GiftGiven> giftsGiven = new ArrayList<>();
    /** The call signals it got while the stand-in answered for it: "action:from uin". */
    public final List<String> calls = new ArrayList<>();
    public boolean answers;
  }

  /** A message kept for an account without a connection, and when it was sent (ms). */
  public static final class Kept {
    public final com.telnolor.audio.bbs.im.MessageProto.Chat chat;
    public final long time;

    public Kept(com.telnolor.audio.bbs.im.MessageProto.Chat chat, long time) {
      this.chat = chat;
      this.time = time;
    }
  }

  private static final Map<Account, ChatSide> chatSides = new java.util.WeakHashMap<>();

  /** A gift of private chat: its name and price in beans a piece. */
  public static final class P2pGift {
    public final String name;
    public final int price;

    P2pGift(String name, int price) {
      this.name = name;
      this.price = price;
    }
  }

  /**
   * The gifts of private chat by id (the app's assets/p2pprop.xml and skillprop.xml are its copy).
   */
  public static final Map<Integer, P2pGift> p2pGifts = new LinkedHashMap<>();

  static {
    String[] names = {"玫瑰", "棒棒糖", "香吻", "钻戒", "唱首歌", "求美照", "小秘密", "甜蜜情话"};
    int[][] gifts = {{3101, 10}, {3102, 50}, {3103, 100}, {3104, 5200}, {3600, 1000}, {3601, 1000}, {3602, 1000},
        {3603, 1000}};
    for (int i = 0; i < gifts.length; i++) p2pGifts.put(gifts[i][0], new P2pGift(names[i], gifts[i][1]));
  }

  /** A private gift that an account gave: to whom, which, how many, when (ms). */
  public static final class GiftGiven {
    public final int to;
    public final String name;
    public final int count;
    public final long time;

    public GiftGiven(int to, String name, int count, long time) {
      this.to = to;
      this.name = name;
      this.count = count;
      this.time = time;
    }
  }

  /**
   * The account's private-chat side; the caller holds the World lock. The seed: the stand-in answers
   * for 小红 (10002) and 主播可可 (10003) while they have no connection, and 小红 left 小明 (10001) a
   * message two hours ago, while he was away.
   */
  public static ChatSide chatSide(Account a) {
    Account ming = accounts.get(10001);
    if (ming != null && !chatSides.containsKey(ming)) {
      for (Account each : accounts.values()) {
        chatSides.computeIfAbsent(each, k -> new ChatSide()).answers = each.uin == 10002 || each.uin == 10003;
      }
      Account hong = accounts.get(10002);
      if (hong != null) {
        chatSides.get(ming).offline.add(new Kept(com.telnolor.audio.bbs.im.MessageProto.Chat.newBuilder()
            .setAction(3).setType(2).setUin(hong.uin).setTouin(ming.uin).setNick(hong.nick).setAvatar(hong.faceUrl)
            .setText("上次在东秀大厅聊得很开心，有空再聊~").setUuid("offline-10002-1").build(),
            System.currentTimeMillis() - 2 * 3600 * 1000));
      }
    }
    return chatSides.computeIfAbsent(a, k -> new ChatSide());
  }

  // friends and relations
  /**
   * The relations of an account: whom it follows, whom it blocked, the friend requests
   * and room invitations ({from, room}) waiting for it (not yet delivered), its star sign. Kept per Account object, so a
   * reset drops them.
   */
  public static final class Relations {
    public final java.util.Set<Integer> follows = new java.util.LinkedHashSet<>();
    public final java.util.Set<Integer> banned = new java.util.LinkedHashSet<>();
    public final List<Integer> friendRequests = new ArrayList<>();
    public final List<int[]> roomInvites = new ArrayList<>();
    public String constellation = "";
  }

  private static final Map<Account, Relations> relations = new java.util.WeakHashMap<>();

  /**
   * The account's relations; the caller holds the World lock. The seed: 小明 (10001) follows 小红
   * and 主播可可, 小红 follows him back, he blocked 房管阿杰, 主播可可 asks to be his friend and 小红 invites him into 东秀大厅.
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
      r.follows.add(10003);
      r.follows.add(10002);
      r.banned.add(10004);
      r.friendRequests.add(10003);
      r.roomInvites.add(new int[] {10002, 80001});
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

  /** Makes a and b friends in the chat server's friend list (each in the other's group 0, 我的好友). */
  public static synchronized void addFriend(int a, int b) {
    befriend(a, b);
  }

  /** Ends the friendship of a and b on both sides. */
  public static synchronized void removeFriend(int a, int b) {
    friends.getOrDefault(a, new LinkedHashMap<>()).remove(b);
    friends.getOrDefault(b, new LinkedHashMap<>()).remove(a);
  }

  // homepages, profile, settings and VIP
  /**
   * The homepage side of an account: the profile fields that the app edits over HTTP,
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
    public final List<ReceivedGift> received = new ArrayList<>();
    public long sentBeans;
    /** Beans recharged this month (noble ranks go by it); recharging stays unpaid here. */
    public long monthRecharge;
    /** The album: photo paths under the stand-in's /mfs/, in upload order (a photo's id is its index + 1). */
    public final List<String> photos = new ArrayList<>();
    /** The uins whose private messages the user shields. */
    public final java.util.Set<Integer> shielded = new java.util.LinkedHashSet<>();
  }

  /** A gift received: from whom and what it was worth in beans. */
  public static final class ReceivedGift {
    public final int from;
    public final int beans;

    ReceivedGift(int from, int beans) {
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
      seed.photos.add("photo/10003_1.jpg");
      seed.photos.add("photo/10003_2.jpg");
      give(seed, accounts.get(10001), 100);
      give(seed, accounts.get(10004), 520);
    }
    return profiles.computeIfAbsent(a, k -> new Profile());
  }

  static void give(Profile to, Account from, int beans) {
    to.received.add(new ReceivedGift(from.uin, beans));
    profiles.computeIfAbsent(from, k -> new Profile()).sentBeans += beans;
  }

  // posts, comments and dynamics

  /** A post ("topic"): type 1 a voice clip with a picture, 3 and 4 pictures. */
  public static final class Post {
    public final int id;
    public final int uin;
    public final String title;
    public final int type;
    /** The voice clip and its seconds. */
    public String path = "";
    public int times;
    /** The pictures, paths under /mfs/, comma-separated. */
    public final String imgPath;
    /** The event that it joined (0 = none). */
    public int activity;
    public final long time;
    public final Set<Integer> likes = new LinkedHashSet<>();
    public final Set<Integer> collectors = new LinkedHashSet<>();
    /** Oldest first. */
    public final List<Comment> comments = new ArrayList<>();

    Post(int id, int uin, String title, int type, String imgPath, long time) {
      this.id = id;
      this.uin = uin;
      this.title = title;
      this.type = type;
      this.imgPath = imgPath;
      this.time = time;
    }
  }

  /** A comment under a post: type 1 voice (path, times), 2 text (content), 3 picture (path). */
  public static final class Comment {
    public final int id;
    public final int uin;
    public final int type;
    public final String content;
    public final String path;
    public final int times;
    public final long time;

    Comment(int id, int uin, int type, String content, String path, int times, long time) {
      this.id = id;
      this.uin = uin;
      this.type = type;
      this.content = content;
      this.path = path;
      this.times = times;
      this.time = time;
    }
  }

  /** An event: spliced into the post list (image, page, type), and a post may join it (label). */
  public static final class Event {
    public final int id;
    public final String title;
    public final String label;
    public final String image;
    public final String url;
    public final int type;

    Event(int id, String title, String label, String image, String url, int type) {
      this.id = id;
      this.title = title;
      this.label = label;
      this.image = image;
      this.url = url;
      this.type = type;
    }
  }

  /** The posts, oldest first, and the events (made anew by reset()). */
  public static List<Post> posts;
  public static List<Event> postEvents;
  private static int nextPost;
  private static int nextComment;

  private static void resetPosts() {
    posts = new ArrayList<>();
    postEvents = new ArrayList<>();
    nextPost = 501;
    nextComment = 9001;
    long now = System.currentTimeMillis();
    postEvents.add(new Event(17, "校园之星", "#校园之星#", "event/campus.jpg", "/mobile_server/webs/activity/campus", 8));
    postEvents.add(new Event(18, "晒出你的宠物", "#萌宠#", "event/pets.jpg", "/mobile_server/webs/activity/pets", 6));
    post(10001, "周末有人一起去爬山吗", 3, "file/hill.jpg", now - 86400000L);
    Post song = post(10003, "今晚九点直播唱歌，来听听这首", 1, "file/stage.jpg", now - 7200000);
    song.path = "file/song.amr";
    song.times = 12;
    song.likes.add(10002);
    song.collectors.add(10001);
    Post pets = post(10002, "我家的猫今天第一次洗澡，好乖", 3, "file/cat1.jpg,file/cat2.jpg", now - 3600000);
    pets.activity = 18;
    comment(pets, 10003, 2, "好可爱的猫咪", "", 0, now - 3000000);
    comment(pets, 10001, 2, "想摸一摸", "", 0, now - 1800000);
  }

  /** A new post, which heads the list. */
  public static synchronized Post post(int uin, String title, int type, String imgPath, long time) {
    Post post = new Post(nextPost++, uin, title, type, imgPath, time);
    posts.add(post);
    return post;
  }

  public static synchronized Comment comment(Post post, int uin, int type, String content, String path, int times,
      long time) {
    Comment comment = new Comment(nextComment++, uin, type, content, path, times, time);
    post.comments.add(comment);
    return comment;
  }

  public static synchronized Post findPost(int id) {
    for (Post post : posts) {
      if (post.id == id) return post;
    }
    return null;
  }

  // the skill-service market

  /** A service that a user offers: price in ten thousands of beans for serviceTime days; status 1 serving, 2 resting. */
  public static final class Service {
    public final int id;
    public final int uin;
    public int type;
    public String typeName;
    public int price;
    public int serviceTime;
    public String content;
    public String introText;
    public String introVoice = "";
    public int introVoiceTime;
    /** A path under /mfs/, or "1" for the user's avatar. */
    public String servicePhoto;
    public int status = 1;
    public final long createTime;

    Service(int id, int uin, long createTime) {
      this.id = id;
      this.uin = uin;
      this.createTime = createTime;
    }
  }

  /** A booking of a service; evaluation 0 none, 1 good, 2 bad. */
  public static final class Order {
    public final int id;
    public final Service service;
    public final int buyer;
    public final int price;
    public final long createTime;
    public boolean finished;
    public int evaluation;

    Order(int id, Service service, int buyer, long createTime) {
      this.id = id;
      this.service = service;
      this.buyer = buyer;
      this.price = service.price;
      this.createTime = createTime;
    }
  }

  /** Service types by code, in the order offered. */
  public static Map<Integer, String> serviceTypes;
  public static List<Service> services;
  public static List<Order> orders;
  /** Online state by uin as the app reports it (0 idle, 1 busy, 2 away, 3 in a call; missing = 4 offline). */
  public static Map<Integer, Integer> states;
  /** The six ratings of a user: cute, warm, sexy, funny, expert, unusual. */
  public static Map<Integer, int[]> degrees;
  /** Beans (秀豆) per unit of a service's price ("W", ten thousand). */
  public static final int BEANS_PER_PRICE = 10000;
  private static int nextService;
  private static int nextOrder;

  private static void resetServices() {
    serviceTypes = new LinkedHashMap<>();
    services = new ArrayList<>();
    orders = new ArrayList<>();
    states = new LinkedHashMap<>();
    degrees = new LinkedHashMap<>();
    nextService = 301;
    nextOrder = 7001;
    serviceTypes.put(1, "二次元女友");
    serviceTypes.put(2, "哄睡");
    serviceTypes.put(3, "情感倾诉");
    serviceTypes.put(4, "声音鉴定");
    // 小红 has bought beans enough for a few services (a price of 1 costs BEANS_PER_PRICE).
    accounts.get(10002).beans += 50000;
    states.put(10002, 0);
    states.put(10003, 1);
    degrees.put(10002, new int[] {5, 8, 2, 3, 1, 0});
    degrees.put(10003, new int[] {1, 2, 3, 2, 9, 4});
    long now = System.currentTimeMillis();
    Service sleep = service(10002, 2, 1, 1, "文字聊,语音聊,真心话大冒险", "温柔的声音陪你入睡，每晚十点之后都在哦", "file/moon.jpg", now - 86400000L);
    sleep.introVoice = "file/hello.amr";
    sleep.introVoiceTime = 8;
    service(10003, 4, 2, 3, "语音聊,真心话大冒险", "专业声优帮你鉴定声线，给出练声建议", "1", now - 3600000L);
  }

  public static synchronized Service service(int uin, int type, int price, int serviceTime, String content,
      String introText, String servicePhoto, long createTime) {
    Service service = new Service(nextService++, uin, createTime);
    service.type = type;
    service.typeName = serviceTypes.get(type);
    service.price = price;
    service.serviceTime = serviceTime;
    service.content = content;
    service.introText = introText;
    service.servicePhoto = servicePhoto;
    services.add(service);
    return service;
  }

  public static synchronized Order order(Service service, int buyer, long time) {
    Order order = new Order(nextOrder++, service, buyer, time);
    orders.add(order);
    return order;
  }

  // events and promotions
  /**
   * The events side of an account: the days it signed in (yyyy-MM-dd, oldest first),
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
  private static final Map<Account, Events> eventSides = new java.util.WeakHashMap<>();
  /** Anyone's chances to shake a day. */
  public static final int SHAKES_A_DAY = 3;

  /**
   * The account's events; the caller holds the World lock. The seed: 小明 (10001) signed in on the
   * six days before today; the charm points of the four accounts.
   */
  public static Events events(Account a) {
    Account ming = accounts.get(10001);
    if (ming != null && !eventSides.containsKey(ming)) {
      deviceOwners.clear();
      int[] charm = {600, 3200, 8800, 1500};
      int i = 0;
      for (Account each : accounts.values()) {
        eventSides.computeIfAbsent(each, k -> new Events()).charm = charm[i++ % charm.length];
      }
      java.time.LocalDate today = java.time.LocalDate.now();
      for (int d = 6; d >= 1; d--) eventSides.get(ming).signins.add(today.minusDays(d).toString());
    }
    return eventSides.computeIfAbsent(a, k -> new Events());
  }

}
