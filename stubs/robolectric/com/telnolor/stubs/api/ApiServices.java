package com.telnolor.stubs.api;

import static com.telnolor.stubs.api.ApiPosts.intParam;
import static com.telnolor.stubs.api.ApiPosts.local;
import static com.telnolor.stubs.api.ApiPosts.prefix;

import com.telnolor.stubs.World;
import com.telnolor.stubs.World.Account;
import com.telnolor.stubs.World.Order;
import com.telnolor.stubs.World.Service;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the HTTP API stand-in: the endpoints for the skill-service market: types,
 * services, booking paid in beans, orders, trade records, ratings, online states, answered from
 * the services and orders of {@link World}; a booking takes the price from the buyer's beans there.
 */
public final class ApiServices {
  private ApiServices() {
  }

  static JSONObject ok() throws JSONException {
    return new JSONObject().put("status", 200);
  }

  static Service findService(int id) {
    for (Service s : World.services) if (s.id == id) return s;
    return null;
  }

  /** A booking of the buyer's that is not finished, with this seller. */
  static Order openOrder(int buyer, int seller) {
    for (Order o : World.orders) if (o.buyer == buyer && o.service.uin == seller && !o.finished) return o;
    return null;
  }

  /** The ids of the services that the user has booked and not finished. */
  static JSONArray booked(int buyer) {
    JSONArray ids = new JSONArray();
    for (Order o : World.orders) if (o.buyer == buyer && !o.finished) ids.put(o.service.id);
    return ids;
  }

  static int[] favorable(Service s) {
    int contracts = 0;
    int good = 0;
    for (Order o : World.orders) {
      if (o.service == s && o.finished) {
        contracts++;
        if (o.evaluation == 1) good++;
      }
    }
    return new int[] {contracts, good};
  }

  static String whole(String path) {
    return path.isEmpty() || path.equals("1") ? path : prefix() + path;
  }

  /** SERVICE_TYPE?uin=: the types that a service may have. */
  public static String types(ApiCall call) throws JSONException {
    JSONArray answer = new JSONArray();
    synchronized (World.class) {
      for (java.util.Map.Entry<Integer, String> t : World.serviceTypes.entrySet()) {
        answer.put(new JSONObject().put("type", t.getKey()).put("name", t.getValue()));
      }
    }
    return answer.toString();
  }

  /** FIRST_SERVICE_LIST?uin=: the services being offered, newest first, with their users; idList = booked by uin. */
  public static String firstList(ApiCall call) throws JSONException {
    int me = intParam(call, "uin");
    JSONArray list = new JSONArray();
    synchronized (World.class) {
      for (int i = World.services.size() - 1; i >= 0; i--) {
        Service s = World.services.get(i);
        if (s.status == 2) continue;
        Account a = World.accounts.get(s.uin);
        int[] d = World.degrees.containsKey(s.uin) ? World.degrees.get(s.uin) : new int[6];
        int[] f = favorable(s);
        list.put(new JSONObject()
            .put("servicesInfo", new JSONObject().put("id", s.id).put("type", s.type).put("typeName", s.typeName)
                .put("servicePhoto", s.servicePhoto).put("favorableNum", f[1]).put("contractNum", f[0])
                .put("serviceTime", s.serviceTime).put("price", s.price).put("introVoice", s.introVoice)
                .put("introVoiceTime", s.introVoiceTime).put("introText", s.introText))
            .put("userInfo", new JSONObject().put("uin", s.uin).put("age", a.age).put("fan", 0).put("nick", a.nick)
                .put("state", ApiPosts.state(s.uin)).put("preFix", prefix()).put("avatar", a.faceUrl)
                .put("mengdeg", d[0]).put("warmdeg", d[1]).put("sexdeg", d[2]).put("fooldeg", d[3])
                .put("majordeg", d[4]).put("specificdeg", d[5]).put("youthIcon", JSONObject.NULL)));
      }
      return new JSONObject().put("servicesList", list).put("idList", booked(me)).toString();
    }
  }

  /** SERVICE_LIST?uin=&curUin=: one user's services with their counts; list = those curUin booked. */
  public static String userServices(ApiCall call) throws JSONException {
    int uin = intParam(call, "uin");
    JSONArray data = new JSONArray();
    synchronized (World.class) {
      Account a = World.accounts.get(uin);
      if (a == null) return ok().put("code", -1).put("data", data).put("list", new JSONArray()).toString();
      for (Service s : World.services) {
        if (s.uin != uin) continue;
        int[] f = favorable(s);
        int orders = 0;
        for (Order o : World.orders) if (o.service == s) orders++;
        data.put(new JSONObject().put("id", s.id).put("uin", s.uin).put("type", s.type).put("typeName", s.typeName)
            .put("price", s.price).put("content", s.content).put("introText", s.introText)
            .put("introVoice", whole(s.introVoice)).put("introVoiceTime", s.introVoiceTime)
            .put("servicePhoto", s.servicePhoto.equals("1") ? prefix() + a.faceUrl : whole(s.servicePhoto))
            .put("serviceTime", s.serviceTime).put("orders", orders).put("status", s.status)
            .put("createTime", String.valueOf(s.createTime)).put("contractNum", f[0]).put("favorableNum", f[1]));
      }
      return ok().put("avatar", prefix() + a.faceUrl).put("nick", a.nick).put("data", data)
          .put("list", booked(intParam(call, "curUin"))).toString();
    }
  }

  /** PUBLISH_SERVICE and EDIT_SERVICE (with id): the service's fields as AddServiceActivity posts them. */
  public static String publish(ApiCall call) throws JSONException {
    boolean edit = call.path.endsWith("/edit");
    int uin = intParam(call, "uin");
    int type = intParam(call, "type");
    int price = intParam(call, "price");
    int days = intParam(call, "serviceTime");
    String content = call.param("content");
    synchronized (World.class) {
      if (World.accounts.get(uin) == null || !World.serviceTypes.containsKey(type) || price < 1 || price > 100
          || days < 1 || content == null || content.isEmpty() || call.param("introText") == null) {
        return ok().put("code", -1).toString();
      }
      Service s;
      if (edit) {
        s = findService(intParam(call, "id"));
        if (s == null || s.uin != uin) return ok().put("code", 0).toString();
      } else {
        for (Service other : World.services) {
          if (other.uin == uin && other.type == type) return ok().put("code", 0).toString();
        }
        s = World.service(uin, type, price, days, content, "", "", System.currentTimeMillis());
      }
      s.type = type;
      s.typeName = World.serviceTypes.get(type);
      s.price = price;
      s.serviceTime = days;
      s.content = content;
      s.introText = call.param("introText");
      s.introVoice = local(call.param("introVoice"));
      s.introVoiceTime = intParam(call, "introVoiceTime");
      s.servicePhoto = local(call.param("servicePhoto"));
      return ok().put("code", 1).put("serviceId", s.id).toString();
    }
  }

  /** PAUSE_SERVICE?id=&status=&uin=: the owner rests (2) or resumes (1) a service. */
  public static String pause(ApiCall call) throws JSONException {
    int status = intParam(call, "status");
    synchronized (World.class) {
      Service s = findService(intParam(call, "id"));
      if (s == null || s.uin != intParam(call, "uin") || status != 1 && status != 2) {
        return ok().put("code", -1).toString();
      }
      s.status = status;
      return ok().put("code", 1).toString();
    }
  }

  /** ORDER_SERVICE: uin (the seller), serviceId, orderUin (the buyer), price, serviceTime, type; pays the price in beans. */
  public static String order(ApiCall call) throws JSONException {
    int buyer = intParam(call, "orderUin");
    synchronized (World.class) {
      Service s = findService(intParam(call, "serviceId"));
      Account payer = World.accounts.get(buyer);
      if (payer == null || call.param("price") == null || call.param("serviceTime") == null) {
        return ok().put("code", -1).toString();
      }
      if (s == null || s.uin != intParam(call, "uin")) return ok().put("code", -2).toString();
      if (s.status == 2) return ok().put("code", -3).toString();
      if (s.price != intParam(call, "price")) return ok().put("code", -4).toString();
      if (s.serviceTime != intParam(call, "serviceTime")) return ok().put("code", -5).toString();
      if (openOrder(buyer, s.uin) != null) return ok().put("code", -7).toString();
      int cost = s.price * World.BEANS_PER_PRICE;
      if (payer.beans < cost) return ok().put("code", -6).toString();
      payer.beans -= cost;
      Order o = World.order(s, buyer, System.currentTimeMillis());
      return ok().put("code", 1).put("orderId", String.valueOf(o.id)).toString();
    }
  }

  /** PAY_FOR_MONEY: uin pays payfee beans to touin (a paid call); code 0 with a message when too few. */
  public static String pay(ApiCall call) throws JSONException {
    int fee = intParam(call, "payfee");
    synchronized (World.class) {
      Account from = World.accounts.get(intParam(call, "uin"));
      Account to = World.accounts.get(intParam(call, "touin"));
      if (from == null || to == null || fee < 0) return ok().put("code", 0).put("msg", "扣费失败").toString();
      if (from.beans < fee) return ok().put("code", 0).put("msg", "您的秀豆余额不足，通话已结束").toString();
      from.beans -= fee;
      to.beans += fee;
      return ok().put("code", 1).toString();
    }
  }

  /** SERVICE_MESSAGE_LIST?uin=&type=: type 1 the bookings of my services, 2 my bookings; newest first. */
  public static String orders(ApiCall call) throws JSONException {
    int uin = intParam(call, "uin");
    boolean sold = intParam(call, "type") == 1;
    JSONArray data = new JSONArray();
    synchronized (World.class) {
      for (int i = World.orders.size() - 1; i >= 0; i--) {
        Order o = World.orders.get(i);
        if (sold ? o.service.uin != uin : o.buyer != uin) continue;
        Account other = World.accounts.get(sold ? o.buyer : o.service.uin);
        long left = o.service.serviceTime * 24L * 3600 * 1000;
        data.put(new JSONObject().put("id", o.id).put("type", o.service.type).put("typeName", o.service.typeName)
            .put("uin", String.valueOf(other.uin)).put("price", o.price).put("vip", other.vip)
            .put("youthIcon", JSONObject.NULL).put("serviceTime", o.service.serviceTime).put("nick", other.nick)
            .put("avatar", other.faceUrl).put("orderTime", JSONObject.NULL).put("createTime", o.createTime)
            .put("finishStatus", o.finished ? 1 : 0).put("leftTime", left).put("orderStatus", 0));
      }
    }
    return ok().put("prefix", prefix()).put("data", data).toString();
  }

  /** SERVICE_ORDER_LIST: id (a service), curPage: the service's trade record; businessStatus is the time left (ms), 0 = done. */
  public static String tradeRecord(ApiCall call) throws JSONException {
    JSONArray data = new JSONArray();
    synchronized (World.class) {
      Service s = findService(intParam(call, "id"));
      for (int i = World.orders.size() - 1; s != null && i >= 0; i--) {
        Order o = World.orders.get(i);
        if (o.service != s) continue;
        long left = o.createTime + s.serviceTime * 24L * 3600 * 1000 - System.currentTimeMillis();
        data.put(new JSONObject().put("orderTime", o.createTime).put("nick", World.accounts.get(o.buyer).nick)
            .put("businessStatus", o.finished ? 0 : Math.max(1, left)).put("evaluation", o.evaluation));
      }
    }
    return ok().put("data", data).toString();
  }

  /** SERVICE_EVALUATEION_LIST?serviceId=: who rated the service, and how. */
  public static String evaluations(ApiCall call) throws JSONException {
    JSONArray data = new JSONArray();
    synchronized (World.class) {
      Service s = findService(intParam(call, "serviceId"));
      for (Order o : World.orders) {
        if (o.service != s || o.evaluation == 0) continue;
        data.put(new JSONObject().put("evaluation", o.evaluation).put("orderUin", o.buyer)
            .put("avatar", World.accounts.get(o.buyer).faceUrl));
      }
    }
    return ok().put("prefix", prefix()).put("data", data).toString();
  }

  /** USER_STATE: uin reports its own state; the answer maps each asked uin ("uins", repeated) to its state. */
  public static String state(ApiCall call) throws JSONException {
    List<String> asked = new ArrayList<>();
    for (String pair : call.body.split("&")) {
      String[] kv = pair.split("=", 2);
      if (kv.length == 2 && kv[0].equals("uins")) asked.add(URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
    }
    JSONObject answer = new JSONObject();
    synchronized (World.class) {
      int uin = intParam(call, "uin");
      if (World.accounts.containsKey(uin) && call.param("state") != null) World.states.put(uin, intParam(call, "state"));
      for (String id : asked) answer.put(id, String.valueOf(ApiPosts.state(Integer.parseInt(id))));
    }
    return answer.toString();
  }
}
