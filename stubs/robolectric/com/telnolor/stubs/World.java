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
    resetPosts();
    resetServices();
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

  // part P8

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

  /** The posts, oldest first; the events; files uploaded, by path under /mfs/ (made anew by reset()). */
  public static List<Post> posts;
  public static List<Event> events;
  public static Map<String, Integer> files;
  private static int nextPost;
  private static int nextComment;

  private static void resetPosts() {
    posts = new ArrayList<>();
    events = new ArrayList<>();
    files = new LinkedHashMap<>();
    nextPost = 501;
    nextComment = 9001;
    long now = System.currentTimeMillis();
    events.add(new Event(17, "校园之星", "#校园之星#", "event/campus.jpg", "/mobile_server/webs/activity/campus", 8));
    events.add(new Event(18, "晒出你的宠物", "#萌宠#", "event/pets.jpg", "/mobile_server/webs/activity/pets", 6));
    Post pets = post(10002, "我家的猫今天第一次洗澡，好乖", 3, "file/cat1.jpg,file/cat2.jpg", now - 7200000);
    pets.activity = 18;
    comment(pets, 10003, 2, "好可爱的猫咪", "", 0, now - 3600000);
    comment(pets, 10001, 2, "想摸一摸", "", 0, now - 1800000);
    Post song = post(10003, "今晚九点直播唱歌，来听听这首", 1, "file/stage.jpg", now - 3600000);
    song.path = "file/song.amr";
    song.times = 12;
    song.likes.add(10002);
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

  // part P9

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
    Service sleep = service(10002, 2, 1, 1, "文字聊,语音聊,讲故事", "温柔的声音陪你入睡，每晚十点之后都在哦", "file/moon.jpg", now - 86400000L);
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

  // part P10

}
