package com.telnolor.stubs.api;

import com.telnolor.audio.bbs.im.MessageProto.Chat;
import com.telnolor.stubs.World;
import com.telnolor.stubs.World.Account;
import com.telnolor.stubs.World.ChatSide;
import com.telnolor.stubs.World.Kept;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the HTTP API stand-in: the endpoints for private chat, the message centre, offline
 * messages and the contact actions of the chat, answered from the World's accounts and their
 * private-chat side ({@link World#chatSide}). Requests that carry a skey are refused (status 401)
 * without the session that the login handed out.
 */
public final class ApiPrivateChat {
  /** The official account (官方客服), which the message centre's row opens a chat with; no one logs in as it. */
  static final int OFFICIAL = 10000;

  private ApiPrivateChat() {
  }

  /**
   * DoshowConfig.P2P_CHAT, form uin, skey, targetUin: the chat partner's profile, code 1, with whether
   * the user follows it (attention) and has blocked it (ban); code -4 when the partner has blocked the
   * user. The official account answers as no one follows or blocks it.
   */
  public static String p2pChat(ApiCall call) throws JSONException {
    synchronized (World.class) {
      if (!session(call)) return refused();
      Account me = World.accounts.get(number(call.param("uin")));
      Account other = World.accounts.get(number(call.param("targetUin")));
      if (other == null && number(call.param("targetUin")) == OFFICIAL) {
        return new JSONObject().put("status", 200).put("code", 1).put("uin", OFFICIAL).put("nick", "官方客服")
            .put("preFix", "").put("avatar", "").put("sex", 1).put("age", 0).put("vip", 0).put("state", 0)
            .put("attention", 0).put("ban", 0).put("isScreen", "0").toString();
      }
      if (other == null) return new JSONObject().put("status", 200).put("code", 0).put("msg", "该用户不存在").toString();
      if (World.relations(other).banned.contains(me.uin)) {
        return new JSONObject().put("status", 200).put("code", -4).put("msg", "对方已将您拉黑").toString();
      }
      return new JSONObject().put("status", 200).put("code", 1).put("uin", other.uin).put("nick", other.nick)
          .put("preFix", "").put("avatar", other.faceUrl).put("sex", other.sex).put("age", other.age)
          .put("vip", other.vip).put("state", World.chatSide(other).chatState)
          .put("attention", World.relations(me).follows.contains(other.uin) ? 1 : 0)
          .put("ban", World.relations(me).banned.contains(other.uin) ? 1 : 0).put("isScreen", "0").toString();
    }
  }

  /**
   * DoshowConfig.OFF_LINE_MESSAGE, form uin, skey: the messages kept for the user while it had no
   * connection, by sender, oldest first; they are handed over once.
   */
  public static String offline(ApiCall call) throws JSONException {
    synchronized (World.class) {
      if (!session(call)) return refused();
      List<Kept> kept = World.chatSide(World.accounts.get(number(call.param("uin")))).offline;
      Map<Integer, JSONArray> bySender = new LinkedHashMap<>();
      for (Iterator<Kept> it = kept.iterator(); it.hasNext(); ) {
        Kept each = it.next();
        Chat chat = each.chat;
        if (chat.getAction() != 3) continue;
        JSONObject message = new JSONObject().put("type", chat.getType()).put("createTime", each.time)
            .put("noble", chat.getNoble()).put("userLevel", chat.getUserlevel());
        if (chat.getType() == 4) {
          message.put("propId", chat.getPropid()).put("propNum", chat.getPropnum());
        } else {
          message.put("content", chat.getType() == 1 ? chat.getPath() + "," + chat.getTimes() : chat.getText());
        }
        bySender.computeIfAbsent(chat.getUin(), k -> new JSONArray()).put(message);
        it.remove();
      }
      JSONArray data = new JSONArray();
      for (Map.Entry<Integer, JSONArray> entry : bySender.entrySet()) {
        Account sender = World.accounts.get(entry.getKey());
        data.put(new JSONObject().put("uin", entry.getKey()).put("nick", sender == null ? "" : sender.nick)
            .put("avatar", sender == null ? "" : sender.faceUrl).put("messageList", entry.getValue()));
      }
      return new JSONObject().put("status", 200).put("data", data).toString();
    }
  }

  /** DoshowConfig.RELATIONSHIP_LIST?uin=: the uins the user follows, its fans and its friends. */
  public static String relationshipList(ApiCall call) throws JSONException {
    synchronized (World.class) {
      int uin = number(call.param("uin"));
      Account me = World.accounts.get(uin);
      Map<Integer, Integer> friends = World.friends.getOrDefault(uin, new LinkedHashMap<>());
      return new JSONObject().put("status", 200)
          .put("attentions", new JSONArray(me == null ? new ArrayList<>() : World.relations(me).follows))
          .put("fans", new JSONArray(World.fans(uin))).put("friends", new JSONArray(friends.keySet())).toString();
    }
  }

  /** DoshowConfig.USER_REMARK?uin=&touin=&remark=&note=: the user's remark and note for touin. */
  public static String remark(ApiCall call) throws JSONException {
    synchronized (World.class) {
      Account me = World.accounts.get(number(call.param("uin")));
      if (me == null || World.accounts.get(number(call.param("touin"))) == null) return code(0, "该用户不存在");
      World.chatSide(me).remarks.put(number(call.param("touin")),
          new String[] {value(call.param("remark")), value(call.param("note"))});
      return code(1, "备注成功");
    }
  }

  /** DoshowConfig.GET_USER_REMARK?uin=&touin=: code 1 with remark and note, code 0 when none. */
  public static String getRemark(ApiCall call) throws JSONException {
    synchronized (World.class) {
      Account me = World.accounts.get(number(call.param("uin")));
      String[] remark = me == null ? null : World.chatSide(me).remarks.get(number(call.param("touin")));
      if (remark == null) return code(0, "没有备注");
      return new JSONObject().put("status", 200).put("code", 1).put("remark", remark[0]).put("note", remark[1])
          .toString();
    }
  }

  /**
   * DoshowConfig.AUDIO_EVALUATE?uin=&deg=: one more of that trait (1 cute, 2 sexy, 3 warm, 4 funny,
   * 5 expert, 6 unusual) among the evaluated user's ratings (World.degrees keeps cute, warm, sexy,
   * funny, expert, unusual).
   */
  public static String evaluate(ApiCall call) throws JSONException {
    int deg = number(call.param("deg"));
    synchronized (World.class) {
      Account other = World.accounts.get(number(call.param("uin")));
      if (other == null || deg < 1 || deg > 6) return code(0, "评价失败");
      World.degrees.computeIfAbsent(other.uin, k -> new int[6])[new int[] {0, 2, 1, 3, 4, 5}[deg - 1]]++;
      return code(1, "评价成功");
    }
  }

  /** DoshowConfig.FIND_TOPIC_INFO?id=&uin=: a post as a chat topic, and whether the user follows it (status). */
  public static String topicInfo(ApiCall call) throws JSONException {
    synchronized (World.class) {
      World.Post post = World.findPost(number(call.param("id")));
      if (post == null) return new JSONObject().put("code", 0).toString();
      String photo = post.imgPath.isEmpty() ? "" : post.imgPath.split(",")[0];
      return new JSONObject().put("code", 1)
          .put("status", post.collectors.contains(number(call.param("uin"))) ? 1 : 0)
          .put("topicInfo", new JSONObject().put("title", post.title).put("photo", photo)
              .put("content", post.comments.isEmpty() ? "" : post.comments.get(0).content)).toString();
    }
  }

  /** DoshowConfig.FOCUS_TOPIC?id=&uin=&type=: type 1 follows the topic, 0 stops following it. */
  public static String focusTopic(ApiCall call) throws JSONException {
    synchronized (World.class) {
      World.Post post = World.findPost(number(call.param("id")));
      if (post == null) return code(0, "话题不存在");
      if (number(call.param("type")) == 1) {
        post.collectors.add(number(call.param("uin")));
      } else {
        post.collectors.remove(number(call.param("uin")));
      }
      return code(1, "操作成功");
    }
  }

  /** DoshowConfig.COMPLAINTS_USER, form uin, skey, complaintsUin, complaintsReason. */
  public static String complainUser(ApiCall call) throws JSONException {
    synchronized (World.class) {
      if (!session(call)) return refused();
      Account other = World.accounts.get(number(call.param("complaintsUin")));
      if (other == null) return code(0, "被投诉的用户不存在");
      World.chatSide(other).complaints.add(call.param("uin") + ":" + call.param("complaintsReason"));
      return code(1, "投诉成功");
    }
  }

  /** ComplaintsTargetActivity's complaint about a post or picture, form uin, skey, id, type, complaintsReason. */
  public static String complainTarget(ApiCall call) throws JSONException {
    synchronized (World.class) {
      if (!session(call)) return refused();
      if (call.param("complaintsReason") == null) return code(0, "请选择投诉原因");
      World.chatSide(World.accounts.get(number(call.param("uin")))).complaints
          .add("target " + call.param("type") + "/" + call.param("id") + ":" + call.param("complaintsReason"));
      return code(1, "投诉成功");
    }
  }

  /** DoshowConfig.PRIVATE_CHAT_STATE, form uin, skey, status (1 closed, 3 open), payfee. */
  public static String chatState(ApiCall call) throws JSONException {
    synchronized (World.class) {
      if (!session(call)) return refused();
      int fee = number(call.param("payfee"));
      if (fee < 0) return code(0, "收费不能为负数");
      ChatSide side = World.chatSide(World.accounts.get(number(call.param("uin"))));
      side.chatState = number(call.param("status"));
      side.chatFee = fee;
      return code(1, "设置成功");
    }
  }

  /** GossipActivity's list, ?uin=: the private gifts given, newest first, as "sender|送给|receiver|count个name". */
  public static String gossip(ApiCall call) throws JSONException {
    synchronized (World.class) {
      List<JSONObject> gossip = new ArrayList<>();
      for (Account each : World.accounts.values()) {
        for (World.GiftGiven gift : World.chatSide(each).giftsGiven) {
          Account to = World.accounts.get(gift.to);
          if (to == null) continue;
          gossip.add(new JSONObject().put("content", each.uin + "|送给|" + to.uin + "|" + gift.count + "个" + gift.name)
              .put("time", gift.time).put("sendUser", user(each))
              .put("receiverUserList", new JSONArray().put(user(to))));
        }
      }
      gossip.sort((a, b) -> Long.compare(b.optLong("time"), a.optLong("time")));
      return new JSONArray(gossip).toString();
    }
  }

  private static JSONObject user(Account a) throws JSONException {
    return new JSONObject().put("uin", a.uin).put("nick", a.nick).put("avatar", a.faceUrl);
  }

  private static boolean session(ApiCall call) {
    Account a = World.accounts.get(number(call.param("uin")));
    return a != null && Accounts.hasSession(a.uin, call.param("skey"));
  }

  private static String refused() throws JSONException {
    return new JSONObject().put("status", 401).put("code", 0).put("msg", "登录已失效，请重新登录").toString();
  }

  private static String code(int code, String msg) throws JSONException {
    return new JSONObject().put("status", 200).put("code", code).put("msg", msg).toString();
  }

  private static String value(String text) {
    return text == null ? "" : text;
  }

  private static int number(String text) {
    try {
      return Integer.parseInt(text.trim());
    } catch (RuntimeException e) {
      return 0;
    }
  }
}
