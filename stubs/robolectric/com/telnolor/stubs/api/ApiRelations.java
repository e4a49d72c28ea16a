package com.telnolor.stubs.api;

import com.telnolor.stubs.World;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the HTTP API stand-in: the endpoints for follows, fans, friends and the
 * blacklist, answered from the World's relations ({@link World#relations}). Each takes the form
 * uin and skey of a logged-in user; any other gets status 401.
 */
public final class ApiRelations {
  private ApiRelations() {
  }

  /** The logged-in account that sent the call, or null. The caller holds the World lock. */
  static World.Account me(ApiCall call) {
    String uin = call.param("uin");
    World.Account a = uin == null ? null : World.account(uin);
    if (a == null || !Accounts.hasSession(a.uin, call.param("skey"))) return null;
    return a;
  }

  static String refused() throws JSONException {
    return new JSONObject().put("status", 401).put("code", 0).put("msg", "请先登录").toString();
  }

  /**
   * DoshowConfig.USER_RELATIONSHIP: flag 1 = whom the user follows, 2 = friends (they follow each
   * other), 3 = fans; with the user's red-envelope totals (none here).
   */
  public static String relationship(ApiCall call) throws JSONException {
    synchronized (World.class) {
      World.Account me = me(call);
      if (me == null) return refused();
      List<Integer> uins = new ArrayList<>();
      String flag = String.valueOf(call.param("flag"));
      List<Integer> fans = World.fans(me.uin);
      for (int uin : World.relations(me).follows) {
        if (flag.equals("1") || flag.equals("2") && fans.contains(uin)) uins.add(uin);
      }
      if (flag.equals("3")) uins = fans;
      JSONArray data = new JSONArray();
      for (int uin : uins) data.put(user(World.accounts.get(uin)).put("invite", 0).put("redpackage", 0));
      return new JSONObject().put("status", 200).put("totalBean", 0).put("totalSum", 0.0).put("time", 0)
          .put("data", data).toString();
    }
  }

  /** One user as the lists read it. */
  static JSONObject user(World.Account a) throws JSONException {
    return new JSONObject().put("uin", a.uin).put("nick", a.nick).put("age", a.age).put("sex", a.sex)
        .put("constellation", World.relations(a).constellation).put("avatar", a.faceUrl)
        .put("signature", a.signature).put("vip", a.vip);
  }

  /** OTHER_USER_HOME_ATTENTION: the user follows buin. */
  public static String attention(ApiCall call) throws JSONException {
    return follow(call, true);
  }

  /** OTHER_USER_HOME_CANCLE_ATTENTION: the user stops following buin. */
  public static String cancelAttention(ApiCall call) throws JSONException {
    return follow(call, false);
  }

  private static String follow(ApiCall call, boolean on) throws JSONException {
    synchronized (World.class) {
      World.Account me = me(call);
      if (me == null) return refused();
      World.Account other = World.account(String.valueOf(call.param("buin")));
      JSONObject answer = new JSONObject().put("status", 200);
      if (other == null || other == me) return answer.put("code", 0).put("msg", "没有这个用户").toString();
      if (on && World.relations(other).banned.contains(me.uin)) {
        return answer.put("code", 0).put("msg", "对方已将你拉黑").toString();
      }
      boolean changed = on ? World.relations(me).follows.add(other.uin) : World.relations(me).follows.remove(other.uin);
      if (!changed) return answer.put("code", 0).put("msg", on ? "已经关注过了" : "还没有关注").toString();
      return answer.put("code", 1).toString();
    }
  }

  /** BLACK_LIST: the users this one blocked. */
  public static String banList(ApiCall call) throws JSONException {
    synchronized (World.class) {
      World.Account me = me(call);
      if (me == null) return refused();
      JSONArray data = new JSONArray();
      for (int uin : World.relations(me).banned) data.put(user(World.accounts.get(uin)));
      return new JSONObject().put("status", 200).put("data", data).toString();
    }
  }

  /**
   * ADD_BLACK_LIST (mfs/user/ban): blocks buin, who follows the user no more; the user's own follow
   * stays, as the chat's title goes on showing it (the user may unfollow after).
   */
  public static String ban(ApiCall call) throws JSONException {
    synchronized (World.class) {
      World.Account me = me(call);
      if (me == null) return refused();
      World.Account other = World.account(String.valueOf(call.param("buin")));
      JSONObject answer = new JSONObject().put("status", 200);
      if (other == null || other == me) return answer.put("code", 0).put("msg", "没有这个用户").toString();
      World.relations(me).banned.add(other.uin);
      World.relations(other).follows.remove(me.uin);
      return answer.put("code", 1).toString();
    }
  }

  /** REMOVE_BLACKLIST: unblocks buin. */
  public static String unban(ApiCall call) throws JSONException {
    synchronized (World.class) {
      World.Account me = me(call);
      if (me == null) return refused();
      boolean removed = false;
      World.Account other = World.account(String.valueOf(call.param("buin")));
      if (other != null) removed = World.relations(me).banned.remove(other.uin);
      if (!removed) return new JSONObject().put("status", 404).put("msg", "不在黑名单中").toString();
      return new JSONObject().put("status", 200).put("code", 1).toString();
    }
  }
}
