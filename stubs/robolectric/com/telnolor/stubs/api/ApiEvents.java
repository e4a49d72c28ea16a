package com.telnolor.stubs.api;

import com.telnolor.stubs.World;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Random;
import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the HTTP API stand-in: the endpoints for events list, daily sign-in with its
 * flip card and extra present, shake, the mouth event, the charm ranking, answered from the
 * World's events ({@link World#events}). The mobile_server ones take the XML of
 * HttpPool.HttpPostParameters (uin and deviceID) and answer XML whose resCode says the outcome.
 */
public final class ApiEvents {
  /** The beans of each day of a 7-day sign-in cycle. */
  static final int[] SIGN_REWARD = {500, 550, 600, 650, 800, 900, 1000};
  /** What a shake that wins brings, in turn. */
  static final int[] SHAKE_PRIZE = {100, 300, 500, 1000, 2000};
  /** The flip card's prizes: 1 = 1000 beans, 2 = 10000 beans, 3 = a car (no beans). */
  static final int[] FLIP_BEANS = {0, 1000, 10000, 0};
  /** The DES key of the flip card's values (SignFlipCardActivity's). */
  static final String DES_KEY = "YOUR_DES_KEY";
  /** The mouth event's participants from elsewhere on the platform: nick, uin, seconds on calls. */
  static final Object[][] MOUTH = {
    {"夜猫子", 20011, 5400}, {"小甜甜", 20012, 4980}, {"阿峰", 20013, 4620}, {"糖糖", 20014, 4210},
    {"大胡子", 20015, 3900}, {"晴天", 20016, 3300}, {"米粒", 20017, 2950}, {"老王", 20018, 2400},
    {"豆豆", 20019, 1860}, {"北风", 20020, 1200}, {"阿紫", 20021, 660},
  };

  private static final Random random = new Random();

  private ApiEvents() {
  }

  static String reply(String body) {
    return "<dsResponse>" + body + "</dsResponse>";
  }

  /** The account whose uin the XML names, or null. */
  static World.Account who(ApiCall call) {
    String uin = ApiLogin.tag(call.body, "uin");
    return uin == null ? null : World.account(uin);
  }

  static String today() {
    return LocalDate.now().toString();
  }

  /** True when the device already served another uin today; else it is this uin's for today. */
  static boolean deviceTaken(ApiCall call, World.Account a) {
    String key = today() + ":" + ApiLogin.tag(call.body, "deviceID");
    Integer owner = World.deviceOwners.get(key);
    if (owner != null && owner != a.uin) return true;
    World.deviceOwners.put(key, a.uin);
    return false;
  }

  /** The days of the current 7-day cycle: the unbroken run of days up to today or yesterday. */
  static List<String> cycle(World.Events e) {
    List<String> run = new ArrayList<>();
    LocalDate day = LocalDate.now();
    if (!e.signins.contains(day.toString())) day = day.minusDays(1);
    while (e.signins.contains(day.toString())) {
      run.add(0, day.toString());
      day = day.minusDays(1);
    }
    int inCycle = run.isEmpty() ? 0 : (run.size() - 1) % 7 + 1;
    boolean signedToday = e.signins.contains(today());
    if (!signedToday && inCycle == 7) inCycle = 0;
    return run.subList(run.size() - inCycle, run.size());
  }

  static String dates(World.Events e) {
    StringBuilder b = new StringBuilder();
    for (String d : cycle(e)) b.append("<signinDates>").append(d).append("</signinDates>");
    return b.toString();
  }

  /** signin/getSignInfo: 2 = may sign in today; -3 = signed in already; -1 = device used by another. */
  public static String getSignInfo(ApiCall call) {
    synchronized (World.class) {
      World.Account a = who(call);
      if (a == null) return reply("<resCode>10</resCode>");
      World.Events e = World.events(a);
      boolean signed = e.signins.contains(today());
      String code = signed ? "-3" : deviceTaken(call, a) ? "-1" : "2";
      return reply("<resCode>" + code + "</resCode>" + dates(e) + "<signinable>" + (signed ? 0 : 1) + "</signinable>");
    }
  }

  /** signin/doSign (and doSignin): signs in for today and pays the day's beans; -3 once signed. */
  public static String doSign(ApiCall call) {
    synchronized (World.class) {
      World.Account a = who(call);
      if (a == null) return reply("<resCode>10</resCode>");
      World.Events e = World.events(a);
      if (e.signins.contains(today())) return reply("<resCode>-3</resCode>" + dates(e) + "<signinable>0</signinable>");
      if (deviceTaken(call, a)) return reply("<resCode>-1</resCode>");
      e.signins.add(today());
      int day = cycle(e).size();
      int reward = SIGN_REWARD[day - 1];
      a.beans += reward;
      return reply("<resCode>1</resCode>" + dates(e) + "<signinable>0</signinable><rewardAmount>" + reward + "</rewardAmount>");
    }
  }

  /** signin/getSigninInfo (SignInDialog): signinable 1 while today's sign-in is open. */
  public static String getSigninInfo(ApiCall call) {
    synchronized (World.class) {
      World.Account a = who(call);
      if (a == null) return reply("<resCode>10</resCode>");
      World.Events e = World.events(a);
      int signable = e.signins.contains(today()) ? 0 : 1;
      return reply("<resCode>2</resCode>" + dates(e) + "<signinable>" + signable + "</signinable>");
    }
  }

  /**
   * activity/checkUser (the flip card of the 7th day): the XML's uin is DES text; the answer gives
   * the uin and the prize (propId 1..3) as DES text, once a cycle, to a user who signed in on the
   * 7th day today; else resCode 0 without a prize.
   */
  public static String checkUser(ApiCall call) throws GeneralSecurityException {
    synchronized (World.class) {
      String uin = des(Cipher.DECRYPT_MODE, ApiLogin.tag(call.body, "uin"));
      World.Account a = uin == null ? null : World.account(uin);
      if (a == null) return reply("<resCode>10</resCode>");
      World.Events e = World.events(a);
      if (!e.signins.contains(today()) || cycle(e).size() != 7 || e.flippedOn.equals(today())) {
        return reply("<resCode>0</resCode>");
      }
      e.flippedOn = today();
      int prop = 1 + random.nextInt(3);
      a.beans += FLIP_BEANS[prop];
      return reply("<resCode>1</resCode><uin>" + des(Cipher.ENCRYPT_MODE, uin) + "</uin><propId>"
          + des(Cipher.ENCRYPT_MODE, String.valueOf(prop)) + "</propId>");
    }
  }

  /** signin/doLottery (the extra present): after today's sign-in, one present 1..7 a day; else 0. */
  public static String doLottery(ApiCall call) {
    synchronized (World.class) {
      World.Account a = who(call);
      if (a == null) return reply("<resCode>0</resCode>");
      World.Events e = World.events(a);
      if (!e.signins.contains(today()) || e.extraOn.equals(today())) return reply("<resCode>0</resCode>");
      e.extraOn = today();
      return reply("<resCode>" + (1 + random.nextInt(7)) + "</resCode>");
    }
  }

  /** DES/ECB/PKCS5 under the first 8 bytes of the key, as Base64 text (conn.util.DES); null if not DES text. */
  static String des(int mode, String text) throws GeneralSecurityException {
    if (text == null) return null;
    byte[] key = new byte[8];
    byte[] raw = DES_KEY.getBytes(StandardCharsets.UTF_8);
    System.arraycopy(raw, 0, key, 0, Math.min(8, raw.length));
    Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
    c.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)));
    if (mode == Cipher.ENCRYPT_MODE) {
      return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }
    try {
      return new String(c.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
    } catch (IllegalArgumentException | GeneralSecurityException e) {
      return null;
    }
  }

  /** The account's shakes, counted from zero on a new day. */
  static World.Events shakes(World.Account a) {
    World.Events e = World.events(a);
    if (!e.shakeDay.equals(today())) {
      e.shakeDay = today();
      e.shakesToday = 0;
    }
    return e;
  }

  /** shake/getShakeCount: 1 with the chances left today; 2 = the device shakes for another uin. */
  public static String getShakeCount(ApiCall call) {
    synchronized (World.class) {
      World.Account a = who(call);
      if (a == null) return reply("<resCode>10</resCode>");
      if (deviceTaken(call, a)) return reply("<resCode>2</resCode>");
      return reply("<resCode>1</resCode><leftCount>" + (World.SHAKES_A_DAY - shakes(a).shakesToday) + "</leftCount>");
    }
  }

  /**
   * shake/getShakeDResult: uses a chance; the 1st, 3rd… shake of a day wins the next prize (1, with
   * winAmount), the others do not (4); with no chance left, 4 and nothing used; 2 = another uin's device.
   */
  public static String getShakeDResult(ApiCall call) {
    synchronized (World.class) {
      World.Account a = who(call);
      if (a == null) return reply("<resCode>10</resCode>");
      if (deviceTaken(call, a)) return reply("<resCode>2</resCode>");
      World.Events e = shakes(a);
      if (e.shakesToday >= World.SHAKES_A_DAY) return reply("<resCode>4</resCode><leftCount>0</leftCount>");
      e.shakesToday++;
      String left = "<leftCount>" + (World.SHAKES_A_DAY - e.shakesToday) + "</leftCount>";
      if (e.shakesToday % 2 == 0) return reply("<resCode>4</resCode>" + left);
      int prize = SHAKE_PRIZE[e.wins.size() % SHAKE_PRIZE.length];
      e.wins.add(new long[] {prize, System.currentTimeMillis()});
      a.beans += prize;
      return reply("<resCode>1</resCode><winAmount>" + prize + "</winAmount>" + left);
    }
  }

  /** shake/getShakeWinRecord: the user's wins, newest first; 2 = none. */
  public static String getShakeWinRecord(ApiCall call) {
    synchronized (World.class) {
      World.Account a = who(call);
      if (a == null || World.events(a).wins.isEmpty()) return reply("<resCode>2</resCode>");
      StringBuilder b = new StringBuilder("<resCode>1</resCode>");
      List<long[]> wins = World.events(a).wins;
      for (int i = wins.size() - 1; i >= 0; i--) {
        long[] w = wins.get(i);
        b.append("<winAmount>").append(w[0]).append("</winAmount><winDate>").append(w[1])
            .append("</winDate><winDateStr>").append(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(w[1])))
            .append("</winDateStr>");
      }
      return reply(b.toString());
    }
  }

  /** shake/getShakeWinner: everyone's wins, as uin and amount. */
  public static String getShakeWinner(ApiCall call) {
    synchronized (World.class) {
      StringBuilder b = new StringBuilder("<resCode>1</resCode>");
      for (World.Account a : World.accounts.values()) {
        for (long[] w : World.events(a).wins) {
          b.append("<uin>").append(a.uin).append("</uin><winAmount>").append(w[0]).append("</winAmount>");
        }
      }
      return reply(b.toString());
    }
  }

  /** activity/getNewAllActivityList: the running events (type 1 shake, 2 sign-in, 3 top-up, 4 a web page). */
  public static String activityList(ApiCall call) {
    String page = System.getProperty("app.server", "") + "/mobile_server/webs/activity/page";
    String[][] list = {
      {"摇一摇赢秀豆", "", "shake.png", "1"}, {"每日签到特权", "", "signin.png", "2"},
      {"充值送好礼", "", "pay.png", "3"}, {"嘴皮子大赛", page + "?id=mouth", "mouth.png", "4"},
    };
    StringBuilder b = new StringBuilder("<resCode>1</resCode>");
    for (String[] a : list) {
      b.append("<activity_name>").append(a[0]).append("</activity_name><activity_url>").append(a[1])
          .append("</activity_url><image>").append(a[2]).append("</image><type>").append(a[3]).append("</type>");
    }
    return reply(b.toString());
  }

  /** mouth/getMouthList: the event's ranking by time on calls, the app's users who joined among them. */
  public static String mouthList(ApiCall call) {
    synchronized (World.class) {
      List<Object[]> rows = new ArrayList<>();
      for (Object[] m : MOUTH) rows.add(m);
      for (World.Account a : World.accounts.values()) {
        if (World.events(a).joinedMouth) rows.add(new Object[] {a.nick, a.uin, 0});
      }
      rows.sort((x, y) -> (Integer) y[2] - (Integer) x[2]);
      StringBuilder b = new StringBuilder("<resCode>1</resCode>");
      for (Object[] r : rows) {
        b.append("<nick>").append(r[0]).append("</nick><uin>").append(r[1]).append("</uin><voiceTimes>")
            .append(r[2]).append("</voiceTimes>");
      }
      return reply(b.toString());
    }
  }

  /** mouth/doMouthUser: joins the event; -5 = joined already; -7 = the device joined for another uin. */
  public static String mouthJoin(ApiCall call) {
    synchronized (World.class) {
      World.Account a = who(call);
      if (a == null) return reply("<resCode>10</resCode>");
      World.Events e = World.events(a);
      if (e.joinedMouth) return reply("<resCode>-5</resCode>");
      if (deviceTaken(call, a)) return reply("<resCode>-7</resCode>");
      e.joinedMouth = true;
      return reply("<resCode>1</resCode>");
    }
  }

  /** DoshowConfig.CHARM_LIST: the users by charm points, with yesterday's rank and their fans. */
  public static String charm(ApiCall call) throws JSONException {
    synchronized (World.class) {
      List<World.Account> ranked = new ArrayList<>(World.accounts.values());
      ranked.removeIf(a -> a.uin > 1000000000);
      ranked.sort((x, y) -> World.events(y).charm - World.events(x).charm);
      JSONArray data = new JSONArray();
      for (int i = 0; i < ranked.size(); i++) {
        World.Account a = ranked.get(i);
        data.put(new JSONObject().put("uin", String.valueOf(a.uin)).put("nick", a.nick).put("age", a.age)
            .put("sex", a.sex).put("preFix", "").put("avatar", a.faceUrl)
            .put("weekRecieveGift", String.valueOf(World.events(a).charm)).put("topTimes", String.valueOf(ranked.size() - i))
            .put("tags", "null").put("state", "0").put("ydRank", "0").put("weekRank", String.valueOf(i + 1))
            .put("fan", World.fans(a.uin).size()).put("servant", 0));
      }
      return new JSONObject().put("status", 200).put("data", data).toString();
    }
  }
}
