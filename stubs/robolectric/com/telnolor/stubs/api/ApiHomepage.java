package com.telnolor.stubs.api;

import com.telnolor.jni.IMjniJavaToC;
import com.telnolor.stubs.World;
import com.telnolor.stubs.World.Account;
import com.telnolor.stubs.World.Profile;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the HTTP API stand-in: the endpoints for homepages, profile editing, settings,
 * account and VIP, answered from the {@link World}'s accounts and their {@link Profile}s. The mall
 * pages (recharge, buying VIP) stand in for a billing service: every payment stays unpaid.
 */
public final class ApiHomepage {
  /** Rows of a page of received gifts (GetGiftFragment.PAGE_NUMBER). */
  static final int GIFT_PAGE = 10;
  /** A month's recharge that reaches noble rank 2 (duke) .. 6 (baron), as the VIP page tells it. */
  static final long[] NOBLE_BEANS = {0, 0, 600000000, 240000000, 96000000, 48000000, 24000000};
  /** Experience a user level takes. */
  static final int LEVEL_EXP = 1000;

  private ApiHomepage() {
  }

  private static Account account(String uin) {
    try {
      return World.accounts.get(Integer.parseInt(uin));
    } catch (NumberFormatException | NullPointerException e) {
      return null;
    }
  }

  private static String status(int status, String msg) throws JSONException {
    return new JSONObject().put("status", status).put("msg", msg).toString();
  }

  /** GET_USER_INFO + viewer/target: the target's profile as the viewer sees it (MyRoomFragment, OtherHomeFragment). */
  public static String userInfo(ApiCall call) throws JSONException {
    String[] uins = call.rest.split("/");
    synchronized (World.class) {
      Account a = account(uins[uins.length - 1]);
      if (a == null) return status(404, "用户不存在");
      Profile p = World.profile(a);
      long received = 0;
      for (World.ReceivedGift g : p.received) received += g.beans;
      return asSeenBy(account(uins[0]), a).put("status", 200).put("birth", p.birth).put("province", a.province)
          .put("city", a.city).put("signature", a.signature).put("auth", String.valueOf(p.auth))
          .put("totalRecieveBeans", String.valueOf(received)).put("sendBeans", String.valueOf(p.sentBeans))
          .put("focusNum", String.valueOf(World.relations(a).follows.size()))
          .put("fan", String.valueOf(World.fans(a.uin).size())).put("likes", String.valueOf(p.likes)).put("times", "0")
          .put("height", orNull(p.height)).put("weight", orNull(p.weight)).put("duty", orNull(p.duty))
          .put("favorites", orNull(p.favorites)).put("pleasurePart", orNull(p.pleasurePart))
          .put("photoList", photos(p).toString())
          .put("curDate", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())).toString();
    }
  }

  /** GET_USER_PART_INFO + viewer/target: the header of another user's homepage (OtherHomeFragment2). */
  public static String partInfo(ApiCall call) throws JSONException {
    String[] uins = call.rest.split("/");
    synchronized (World.class) {
      Account a = account(uins[uins.length - 1]);
      if (a == null) return status(404, "用户不存在");
      JSONObject answer = asSeenBy(account(uins[0]), a).put("status", 200);
      return answer.put("attention", String.valueOf(answer.getInt("attention")))
          .put("ban", String.valueOf(answer.getInt("ban"))).toString();
    }
  }

  /**
   * The fields of a user that depend on who looks (P2PChatBean.parserP2pChatBean): whether the
   * viewer follows, blocked or shields them, with their ratings (the skill-service ratings) and state.
   */
  private static JSONObject asSeenBy(Account viewer, Account a) throws JSONException {
    boolean follows = viewer != null && World.relations(viewer).follows.contains(a.uin);
    boolean banned = viewer != null && World.relations(viewer).banned.contains(a.uin);
    boolean shields = viewer != null && World.profile(viewer).shielded.contains(a.uin);
    boolean servant = false;
    for (World.Service service : World.services) servant |= service.uin == a.uin;
    int[] degs = World.degrees.getOrDefault(a.uin, new int[6]);
    String[] names = {"mengdeg", "warmdeg", "sexdeg", "fooldeg", "majordeg", "specificdeg"};
    JSONObject user = new JSONObject().put("code", 0).put("uin", a.uin).put("nick", a.nick).put("sex", a.sex)
        .put("age", a.age).put("avatar", a.faceUrl).put("preFix", "").put("vip", a.vip).put("youthIcon", 0)
        .put("state", World.states.getOrDefault(a.uin, 4)).put("attention", follows ? 1 : 0).put("ban", banned ? 1 : 0)
        .put("isScreen", shields ? "1" : "0").put("servant", servant ? 1 : 0).put("voiceIntro", "").put("voiceTimes", "0");
    for (int i = 0; i < names.length; i++) user.put(names[i], degs[i]);
    return user;
  }

  private static JSONArray photos(Profile p) throws JSONException {
    JSONArray photos = new JSONArray();
    for (int i = 0; i < p.photos.size(); i++) {
      photos.put(new JSONObject().put("id", i + 1).put("path", p.photos.get(i)).put("wh", "").put("status", 1));
    }
    return photos;
  }

  /**
   * OTHER_USER_HOME: uin, skey, targetUin; the older homepage of another user (OtherHomeActivity):
   * code -4 when the target blocked the viewer.
   */
  public static String otherHome(ApiCall call) throws JSONException {
    synchronized (World.class) {
      Account viewer = account(call.param("uin"));
      Account a = account(call.param("targetUin"));
      if (a == null) return new JSONObject().put("status", 200).put("code", 0).put("msg", "用户不存在").toString();
      if (viewer != null && World.relations(a).banned.contains(viewer.uin)) {
        return new JSONObject().put("status", 200).put("code", -4).toString();
      }
      Profile p = World.profile(a);
      JSONArray rooms = new JSONArray();
      for (World.Room r : World.rooms.values()) {
        if (r.owner == a.uin) {
          rooms.put(new JSONObject().put("id", r.id).put("name", r.name).put("photo", "").put("service", 0).put("port", 0));
        }
      }
      JSONObject user = asSeenBy(viewer, a);
      return new JSONObject().put("status", 200).put("code", 1).put("uin", a.uin).put("nick", a.nick)
          .put("avatar", a.faceUrl).put("sex", a.sex).put("age", a.age)
          .put("constellation", World.relations(a).constellation).put("country", a.country)
          .put("province", a.province).put("city", a.city).put("voiceIntro", "").put("voiceTimes", 0)
          .put("callStatus", user.getInt("state")).put("signature", a.signature)
          .put("attention", user.getInt("attention")).put("prefixPath", "").put("roomPrefixPath", "")
          .put("defaultPath", "").put("level", 1 + p.sentBeans / LEVEL_EXP).put("vLevelId", 0).put("vLevel", "")
          .put("vLabel", "").put("topicNum", "0").put("likesNum", String.valueOf(p.likes))
          .put("fansNum", String.valueOf(World.fans(a.uin).size())).put("mikeLevelPath", "")
          .put("dynamicEachPageNum", 10).put("tagList", new JSONArray()).put("photoList", photos(p))
          .put("dynamicList", new JSONArray()).put("roomList", rooms).toString();
    }
  }

  /**
   * USER_UPLOAD_LIST_PIC: uin, skey, targetUin, curPage; the target's album. With a file (multipart
   * uin, skey, wh, file) it adds the picture to the user's album and answers its id and path.
   */
  public static String album(ApiCall call) throws JSONException {
    synchronized (World.class) {
      byte[] file = call.file("file");
      if (file != null) {
        Account a = account(call.param("uin"));
        if (a == null) return status(404, "用户不存在");
        List<String> photos = World.profile(a).photos;
        String path = "photo/" + a.uin + "_" + (photos.size() + 1) + ".jpg";
        World.files.put(path, file);
        photos.add(path);
        return new JSONObject().put("status", 200).put("id", photos.size()).put("path", path).put("prefixPath", "")
            .put("wh", call.param("wh") == null ? "0:0" : call.param("wh")).toString();
      }
      Account a = account(call.param("targetUin"));
      if (a == null) return status(404, "用户不存在");
      return new JSONObject().put("status", 200).put("preFix", "").put("data", photos(World.profile(a))).toString();
    }
  }

  /** UserShieldTask: uin shields (shield 1) or stops shielding (0) the private messages of buin. */
  public static String shield(ApiCall call) throws JSONException {
    synchronized (World.class) {
      Account a = account(call.param("uin"));
      Account b = account(call.param("buin"));
      if (a == null || b == null) return status(404, "用户不存在");
      if ("1".equals(call.param("shield"))) {
        World.profile(a).shielded.add(b.uin);
      } else {
        World.profile(a).shielded.remove(b.uin);
      }
      return new JSONObject().put("status", 200).put("code", 1).toString();
    }
  }

  /** GET_RANKUSER_AVATAR?uin=: the two fans who gave the user most, their avatars. */
  public static String rankAvatars(ApiCall call) throws JSONException {
    synchronized (World.class) {
      Account a = account(call.param("uin"));
      if (a == null) return status(404, "用户不存在");
      java.util.Map<Integer, Integer> given = new java.util.LinkedHashMap<>();
      for (World.ReceivedGift g : World.profile(a).received) given.merge(g.from, g.beans, Integer::sum);
      JSONArray data = new JSONArray();
      given.entrySet().stream().sorted((x, y) -> y.getValue() - x.getValue()).limit(2).forEach(e -> {
        try {
          data.put(new JSONObject().put("uin", e.getKey()).put("avatar", World.accounts.get(e.getKey()).faceUrl));
        } catch (JSONException ex) {
          throw new IllegalStateException(ex);
        }
      });
      return new JSONObject().put("status", 200).put("data", data).toString();
    }
  }

  private static Object orNull(String value) {
    return value.isEmpty() ? JSONObject.NULL : value;
  }

  /** EDIT_USER_INFO, posted by EditUserInfoActivity: the whole profile; an empty nick is refused. */
  public static String editUserInfo(ApiCall call) throws JSONException {
    String nick = call.param("nick");
    synchronized (World.class) {
      Account a = account(call.param("uin"));
      if (a == null) return status(404, "用户不存在");
      if (nick == null || nick.trim().isEmpty()) return status(400, "昵称不能为空");
      Profile p = World.profile(a);
      a.nick = nick;
      a.province = value(call, "province", a.province);
      a.city = value(call, "city", a.city);
      p.birth = value(call, "birth", p.birth);
      p.height = value(call, "height", p.height);
      p.weight = value(call, "weight", p.weight);
      p.duty = value(call, "duty", p.duty);
      p.favorites = value(call, "favorites", p.favorites);
      p.pleasurePart = value(call, "pleasurePart", p.pleasurePart);
      return new JSONObject().put("status", 200).put("code", 1).toString();
    }
  }

  private static String value(ApiCall call, String name, String old) {
    String value = call.param(name);
    return value == null || "null".equals(value) ? old : value;
  }

  /** MODEFY_BIRTHDDAY: uin, skey, birth (yyyy-M-dd). */
  public static String changeBirth(ApiCall call) throws JSONException {
    synchronized (World.class) {
      Account a = account(call.param("uin"));
      String birth = call.param("birth");
      if (a == null || birth == null || !birth.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
        return new JSONObject().put("status", 200).put("code", 0).toString();
      }
      World.profile(a).birth = birth;
      return new JSONObject().put("status", 200).put("code", 1).toString();
    }
  }

  /** GET_USER_MONEY: uin, skey; the bean balance. */
  public static String money(ApiCall call) throws JSONException {
    synchronized (World.class) {
      Account a = account(call.param("uin"));
      if (a == null) return status(404, "用户不存在");
      return new JSONObject().put("status", 200).put("bean", a.beans).toString();
    }
  }

  /** MONEY_PAPER: uin; the show tickets (秀票). */
  public static String tickets(ApiCall call) throws JSONException {
    synchronized (World.class) {
      Account a = account(call.param("uin"));
      if (a == null) return status(404, "用户不存在");
      return new JSONObject().put("status", 200).put("data", String.valueOf(World.profile(a).tickets)).toString();
    }
  }

  /** USER_HOST_LEVEL?uin=: the user level from the beans sent, the anchor level from the World. */
  public static String hostLevel(ApiCall call) throws JSONException {
    synchronized (World.class) {
      Account a = account(call.param("uin"));
      if (a == null) return status(404, "用户不存在");
      Profile p = World.profile(a);
      long exp = p.sentBeans;
      int lower = 0;
      for (Account other : World.accounts.values()) {
        if (World.profile(other).sentBeans < exp) lower++;
      }
      long anchorExp = 0;
      for (World.ReceivedGift g : p.received) anchorExp += g.beans;
      JSONObject data = new JSONObject().put("userExp", exp).put("userLevel", 1 + exp / LEVEL_EXP)
          .put("userNextExp", LEVEL_EXP - exp % LEVEL_EXP).put("userCurLvlNeedExp", LEVEL_EXP)
          .put("beatUser", 100 * lower / World.accounts.size()).put("userOrAnchor", a.anchorLevel > 0)
          .put("anchorLevel", a.anchorLevel).put("anchorExp", anchorExp).put("anchorNextExp", LEVEL_EXP)
          .put("anchorCurLvlNeedExp", LEVEL_EXP).put("beatAnchor", 50).put("userAuth", p.auth == 1)
          .put("hdPhoto", a.faceUrl.isEmpty()).put("validDay", false);
      return new JSONObject().put("status", 200).put("data", data).toString();
    }
  }

  /**
   * NOBLE_DIAMOND?uin=: from the account's vip flags (IMjniJavaToC): a noble rank 1 (king) to 6
   * (baron) when its low bits hold VIP_NOBLE_1..6, else the member kind (3 = purple diamond).
   */
  public static String nobleDiamond(ApiCall call) throws JSONException {
    synchronized (World.class) {
      Account a = account(call.param("uin"));
      if (a == null) return new JSONObject().put("code", 1).toString();
      int noble = noble(a);
      int member = member(a);
      JSONObject answer = new JSONObject().put("code", 0).put("auth", World.profile(a).auth)
          .put("role", new JSONObject().put("member", member).put("startDate", "").put("endDate", ""));
      if (noble > 0) answer.put("noble", noble).put("timeStr", "").put("bao", 0);
      long recharged = World.profile(a).monthRecharge;
      for (int rank = 2; rank <= 6; rank++) answer.put("sheng" + rank, Math.max(0, NOBLE_BEANS[rank] - recharged));
      return answer.toString();
    }
  }

  private static int noble(Account a) {
    int flags = a.vip & IMjniJavaToC.VF_MASKVIP;
    return flags >= IMjniJavaToC.VIP_NOBLE_1 && flags <= IMjniJavaToC.VIP_NOBLE_6 ? flags - IMjniJavaToC.VIP_NOBLE_1 + 1 : 0;
  }

  /** The member kind (2 blue, 3 purple diamond) of a user who is no noble, else 0. */
  private static int member(Account a) {
    return noble(a) == 0 ? a.vip & IMjniJavaToC.VIP_NOBLEBASE : 0;
  }

  /**
   * mobile_server user/loadUser (VipNobleAc, DoshowChat at the older login): the extended profile of
   * the dsRequest's uin: anchor level, birthday, noble rank and member kind (2 blue, 3 purple
   * diamond) as nobleDiamond reads the vip flags; no end dates, blood type, email or flowers are kept.
   */
  public static String loadUser(ApiCall call) {
    synchronized (World.class) {
      Account a = account(ApiLogin.tag(call.body, "uin"));
      if (a == null) return "<dsResponse><resCode>0</resCode></dsResponse>";
      return "<dsResponse><resCode>1</resCode><data><anchor>" + a.anchorLevel + "</anchor><birth>" + World.profile(a).birth
          + "</birth><blood>0</blood><blueVipEndTime></blueVipEndTime><email></email><flower>0</flower><noble>" + noble(a)
          + "</noble><purpleVipEndTime></purpleVipEndTime><uin>" + a.uin + "</uin><vip>"
          + member(a) + "</vip></data></dsResponse>";
    }
  }

  /** GET_GIFT + uin/page: the gifts the user received, newest first, GIFT_PAGE a page. */
  public static String receivedGifts(ApiCall call) throws JSONException {
    String[] parts = call.rest.split("/");
    synchronized (World.class) {
      Account a = account(parts[0]);
      if (a == null) return status(404, "用户不存在");
      int page = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
      List<World.ReceivedGift> gifts = World.profile(a).received;
      JSONArray data = new JSONArray();
      for (int i = gifts.size() - 1 - page * GIFT_PAGE; i >= 0 && data.length() < GIFT_PAGE; i--) {
        World.ReceivedGift g = gifts.get(i);
        Account from = World.accounts.get(g.from);
        data.put(new JSONObject().put("fromUin", String.valueOf(g.from)).put("nick", from == null ? "" : from.nick)
            .put("avatar", from == null ? "" : from.faceUrl).put("receiveBean", String.valueOf(g.beans)));
      }
      return new JSONObject().put("status", 200).put("data", data).toString();
    }
  }

  /**
   * GETROOM_SETTING_MESSAGE + uin: may the user go live? Code 1 with the user's room when the
   * real-name check passed, code 0 (asks for it) otherwise.
   */
  public static String roomSetting(ApiCall call) throws JSONException {
    synchronized (World.class) {
      Account a = account(call.rest);
      if (a == null) return new JSONObject().put("status", 200).put("code", -1).put("msg", "用户不存在").toString();
      if (World.profile(a).auth != 1) return new JSONObject().put("status", 200).put("code", 0).toString();
      Object room = JSONObject.NULL;
      for (World.Room r : World.rooms.values()) {
        if (r.owner == a.uin) room = new JSONObject().put("id", r.id).put("name", r.name).put("photo", "");
      }
      return new JSONObject().put("status", 200).put("code", 1).put("data", room).toString();
    }
  }

  /** CHAT_ROOM?uin=: the rooms the user owns or manages. */
  public static String chatRooms(ApiCall call) throws JSONException {
    synchronized (World.class) {
      Account a = account(call.param("uin"));
      JSONArray data = new JSONArray();
      for (World.Room r : World.rooms.values()) {
        if (a != null && (r.owner == a.uin || r.managers.containsKey(a.uin))) {
          data.put(new JSONObject().put("id", r.id).put("name", r.name).put("photo", "").put("service", 0)
              .put("port", 0).put("mobileVip", 0));
        }
      }
      return new JSONObject().put("status", 200).put("roomPrefixPath", "").put("data", data).toString();
    }
  }

  /** Contants.FEEDBACK_URL: form uin, type, content; "1" when there is content, "0" otherwise. */
  public static String feedback(ApiCall call) {
    String content = call.param("content");
    return content == null || content.trim().isEmpty() || call.param("uin") == null ? "0" : "1";
  }

  /** The mall's recharge page (Contants.WV_PAY): the balance and a form that pays. */
  public static String payPage(ApiCall call) {
    synchronized (World.class) {
      Account a = account(call.param("uin"));
      if (a == null) return page("充值", "<p>请先登录</p>");
      return page("充值", "<p>账号：" + a.uin + "</p><p>余额：" + a.beans + " 秀豆</p>"
          + "<form method=\"post\" action=\"/appself/phone-charge!goToCharge.action\">"
          + "<input type=\"hidden\" name=\"uin\" value=\"" + a.uin + "\"/>"
          + "<select name=\"money\"><option>10</option><option>50</option><option>100</option></select> 元"
          + "<input type=\"submit\" value=\"支付\"/></form>");
    }
  }

  /** Paying for beans (the recharge form) or for VIP (mobile-bean-pay-vip): the order stays unpaid. */
  public static String unpaid(ApiCall call) {
    return page("支付", "<p>订单未支付：支付服务不可用，秀豆和会员均未改变。</p>");
  }

  /** The anchor centre's task page (Contants.ANCHOR_CENTER). */
  public static String anchorTasks(ApiCall call) {
    synchronized (World.class) {
      Account a = account(call.param("uin"));
      return page("主播中心", a == null ? "<p>请先登录</p>"
          : "<p>" + escape(a.nick) + "，主播等级 " + a.anchorLevel + "</p><p>今日任务：开播 1 小时</p>");
    }
  }

  /** Cashing show tickets (the homepage's 秀票提现 page). */
  public static String cashPage(ApiCall call) {
    synchronized (World.class) {
      Account a = account(call.param("uin"));
      return page("秀票提现", a == null ? "<p>请先登录</p>"
          : "<p>可提现秀票：" + World.profile(a).tickets + "</p><p>提现需先完成实名认证。</p>");
    }
  }

  /** The release notes of the latest release. */
  public static String releaseNotes(ApiCall call) {
    return "<versionInfo><newVersionInfo>语音房间更流畅</newVersionInfo><newVersionInfo>修复已知问题</newVersionInfo>"
        + "</versionInfo>";
  }

  /** Sina Weibo's token revocation (WeiboUserInfoLoader.endSession), a sign-in service: always done. */
  public static String weiboRevoke(ApiCall call) throws JSONException {
    // The call is never read, so any token, even a missing or unknown one, gets result true, while
    // Sina Weibo's own revocation answers an error for a token it does not know.
    return new JSONObject().put("result", "true").toString();
  }

  private static String page(String title, String body) {
    return "<html><head><meta charset=\"utf-8\"/><title>" + title + "</title></head><body><h3>" + title + "</h3>"
        + body + "</body></html>";
  }

  private static String escape(String text) {
    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }
}
