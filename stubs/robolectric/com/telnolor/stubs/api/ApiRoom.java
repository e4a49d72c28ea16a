package com.telnolor.stubs.api;

import com.telnolor.stubs.World;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the HTTP API stand-in: the endpoints for the live room's user cards, answered
 * from the World's accounts and relations.
 */
public final class ApiRoom {
  private ApiRoom() {
  }

  /** DoshowConfig.BAN_STATUS: code 1 when buin (the one asking) has blocked uin, else 0. */
  public static String banStatus(ApiCall call) throws JSONException {
    synchronized (World.class) {
      World.Account asker = World.account(String.valueOf(call.param("buin")));
      World.Account other = World.account(String.valueOf(call.param("uin")));
      if (asker == null || other == null) {
        return new JSONObject().put("status", 404).put("msg", "没有这个用户").toString();
      }
      int code = World.relations(asker).banned.contains(other.uin) ? 1 : 0;
      return new JSONObject().put("status", 200).put("code", code).toString();
    }
  }
}
