package com.telnolor.stubs.api;

import com.telnolor.stubs.World;
import com.telnolor.stubs.World.Account;
import java.time.Year;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the HTTP API stand-in: the endpoints for start, login and registration, answered
 * from the accounts of the {@link World}.
 */
public final class ApiLogin {
  private ApiLogin() {
  }

  /** DoshowConfig.LOGIN_URL, posted by WelcomeActivity and LoginActivity: form uid (uin or account name), passwd, did, packId. */
  public static String login(ApiCall call) throws JSONException {
    Account account = Accounts.find(call.param("uid"));
    if (account == null || !account.password.equals(call.param("passwd"))) {
      return new JSONObject().put("status", 200).put("code", 0).put("msg", "您输入的账号或密码有误").toString();
    }
    return profile(account).toString();
  }

  /** RegisterActivity's name check, GET .../mfs/register/checkAccname/NAME: code 1 when the name is free. */
  public static String checkAccname(ApiCall call) throws JSONException {
    JSONObject answer = new JSONObject().put("status", 200);
    if (Accounts.find(call.rest) != null) {
      return answer.put("code", 0).put("msg", "该账号已被注册").toString();
    }
    return answer.put("code", 1).toString();
  }

  /**
   * DoshowConfig.REGISTER, posted by EditImformation: accname, passwd, nick, sex, avatar and, when
   * the profile was filled in, birth (y-m-d), country, province, city. A new account is logged in at
   * once (its skey and profile come back, with the tags to suggest); a taken name is code 0, a
   * password of digits only or shorter than 6 is code -2.
   */
  public static String register(ApiCall call) throws JSONException {
    JSONObject answer = new JSONObject().put("status", 200);
    String accName = call.param("accname");
    String password = call.param("passwd");
    if (accName == null || accName.isEmpty() || Accounts.find(accName) != null) {
      return answer.put("code", 0).put("msg", "该账号已被注册").toString();
    }
    if (password == null || password.length() < 6 || password.matches("[0-9]+")) {
      return answer.put("code", -2).put("msg", "密码格式错误").toString();
    }
    String nick = call.param("nick");
    Account account = World.register(accName, password, nick == null || nick.isEmpty() ? accName : nick,
        parse(call.param("sex"), 1));
    synchronized (World.class) {
      account.faceUrl = call.param("avatar") == null ? "" : call.param("avatar");
      setBirth(account, call.param("birth"));
      if (call.param("country") != null) account.country = call.param("country");
      if (call.param("province") != null) account.province = call.param("province");
      if (call.param("city") != null) account.city = call.param("city");
    }
    return profile(account).put("tagList", new JSONArray()).toString();
  }

  /**
   * DoshowConfig.THIRD_REGISTER (a QQ, WeChat or Weibo account): the server would check the access
   * token with the sign-in service, which is not rebuilt, so the check always fails (code 0).
   */
  public static String thirdRegister(ApiCall call) throws JSONException {
    return new JSONObject().put("status", 200).put("code", 0).put("msg", "第三方账号校验失败").toString();
  }

  /** DoshowConfig.MODEFY_HEAD: uin, skey, avatar (the path of an uploaded picture). */
  public static String changeAvatar(ApiCall call) throws JSONException {
    JSONObject answer = new JSONObject().put("status", 200);
    int uin = parse(call.param("uin"), 0);
    if (!Accounts.hasSession(uin, call.param("skey"))) {
      return answer.put("code", -1).put("msg", "登录已失效，请重新登录").toString();
    }
    synchronized (World.class) {
      World.accounts.get(uin).faceUrl = call.param("avatar");
    }
    return answer.put("code", 1).toString();
  }

  /**
   * DoshowConfig.UPLOAD_FILE_URL: a multipart form with the uin and the file (a picture, or a zipped
   * log); the file is kept in World.files and its path comes back.
   */
  public static String upload(ApiCall call) throws JSONException {
    byte[] file = call.file("file");
    if (file == null) {
      return new JSONObject().put("status", 400).put("msg", "没有文件").toString();
    }
    String path;
    synchronized (World.class) {
      path = "group1/M00/upload/" + call.param("uin") + "_" + (World.files.size() + 1);
      World.files.put(path, file);
    }
    return new JSONObject().put("status", 200).put("path", path).toString();
  }

  // ---------------------------------------------------------------- the older screens (XML in dsRequest)

  /**
   * RegistFormAC (phoneRegist/register): userName, password. The answer's message is the result:
   * 0 registered (with the new uin), 10 a name that does not start with a letter or is not 6-16
   * letters, digits or _, 1 such a password, 12 a taken name.
   */
  public static String phoneRegister(ApiCall call) {
    String name = tag(call.body, "userName");
    String password = tag(call.body, "password");
    int message;
    Account account = null;
    if (name == null || !name.matches("[a-zA-Z][a-zA-Z0-9_]{5,15}")) {
      message = 10;
    } else if (password == null || !password.matches("[a-zA-Z0-9_]{6,16}") || password.matches("[0-9]+")) {
      message = 1;
    } else if (Accounts.find(name) != null) {
      message = 12;
    } else {
      message = 0;
      account = World.register(name, password, name, 1);
    }
    return "<dsResponse><message>" + message + "</message>"
        + (account == null ? "" : "<uin>" + account.uin + "</uin><userName>" + name + "</userName><password>"
            + password + "</password>")
        + "</dsResponse>";
  }

  /** LoginAc after a registration (mobile_server user/edit): uin and birth (y-m-d) set the birthday and age. */
  public static String editUser(ApiCall call) {
    String birth = tag(call.body, "birth");
    synchronized (World.class) {
      Account account = World.accounts.get(parse(tag(call.body, "uin"), 0));
      if (account == null) return "<dsResponse><resCode>0</resCode></dsResponse>";
      setBirth(account, birth);
    }
    return "<dsResponse><resCode>1</resCode></dsResponse>";
  }

  /** A birthday (y-m-d) sets the profile's birthday and the account's age; the caller holds the World lock. */
  private static void setBirth(Account account, String birth) {
    if (birth != null && birth.indexOf('-') > 0) {
      account.age = Year.now().getValue() - parse(birth.substring(0, birth.indexOf('-')), Year.now().getValue());
      World.profile(account).birth = birth;
    }
  }

  /** PhotoActivity (photo/uploadPhoto): uin and the picture in Base64; "1" when it is kept as the avatar. */
  public static String uploadPhoto(ApiCall call) {
    String picture = tag(call.body, "byteStr");
    synchronized (World.class) {
      Account account = World.accounts.get(parse(tag(call.body, "uin"), 0));
      if (account == null || picture == null) return "0";
      account.faceUrl = "avatar/" + account.uin;
      World.files.put(account.faceUrl, Base64.getMimeDecoder().decode(picture));
    }
    return "1";
  }

  /** WelcomeAc's update check: the newest version of the app and where to download it. */
  public static String version(ApiCall call) {
    return "VER_ANDROID=" + World.appVersion + "\nURL_ANDROID=/client/doshow.apk\nINFO_ANDROID=" + System.getProperty("app.server", "") + "/client/updateurl/info.xml\n";
  }

  /** WelcomeAc's report of a first start (extend/pop/receivepop?mac=..&type=INSTALL-..&code=..). */
  public static String installReport(ApiCall call) {
    return call.param("type") != null && call.param("type").startsWith("INSTALL") ? "1" : "0";
  }

  /** The text of the first element of that name in an XML request (across lines), null without one; the API parts share it. */
  static String tag(String xml, String name) {
    Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml == null ? "" : xml);
    return m.find() ? m.group(1) : null;
  }

  /**
   * What a login or registration answers: the session key and the profile (every key, as EditImformation reads them),
   * with the account's real-name check, fans, posts and likes.
   */
  private static JSONObject profile(Account account) throws JSONException {
    String skey = Accounts.login(account);
    synchronized (World.class) {
      World.Profile p = World.profile(account);
      int topics = 0;
      for (World.Post post : World.posts) topics += post.uin == account.uin ? 1 : 0;
      return new JSONObject().put("status", 200).put("code", 1)
          .put("uin", String.valueOf(account.uin)).put("skey", skey).put("accname", account.accName)
          .put("nick", account.nick).put("sex", String.valueOf(account.sex)).put("age", String.valueOf(account.age))
          .put("avatar", account.faceUrl).put("bean", String.valueOf(account.beans))
          .put("vip", String.valueOf(account.vip)).put("level", String.valueOf(account.anchorLevel))
          .put("country", account.country).put("province", account.province).put("city", account.city)
          .put("signature", account.signature).put("constellation", "").put("voiceIntro", "").put("voiceTimes", "0")
          .put("bind_phone", "0").put("vLevelId", "0").put("vLevel", "0").put("vLabel", "")
          .put("fansNum", String.valueOf(World.fans(account.uin).size())).put("topicNum", String.valueOf(topics))
          .put("likesNum", String.valueOf(p.likes)).put("mikeLevelPath", "").put("auth", String.valueOf(p.auth));
    }
  }

  private static int parse(String text, int otherwise) {
    try {
      return Integer.parseInt(text);
    } catch (NumberFormatException | NullPointerException e) {
      return otherwise;
    }
  }
}
