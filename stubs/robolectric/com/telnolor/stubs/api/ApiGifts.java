package com.telnolor.stubs.api;

import com.sun.net.httpserver.HttpExchange;
import com.telnolor.stubs.World;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import javax.imageio.ImageIO;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the HTTP API stand-in: the endpoints for gifts: the resource list
 * res_mobile/ResourceMd5.xml, which names each gift picture of the world's catalogue with the MD5
 * of its bytes, and the pictures themselves (res_mobile/gift/ID.png, a plain square of a colour
 * made from the id); the room owner's game switch (mfs/game/control); the card of a live room's
 * user (mfs/room/userMessage).
 */
public final class ApiGifts {
  private ApiGifts() {
  }

  /** GiftTask and MobilerGiftTask: the gift pictures ("prop") with their MD5s; no stamps. */
  public static String resourceMd5(ApiCall call) throws IOException {
    StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<Resources>\n");
    xml.append("<ResourceType type=\"prop\">\n");
    synchronized (World.class) {
      for (int id : World.gifts.keySet()) {
        xml.append("<file md5=\"").append(md5(picture(id))).append("\" url=\"gift/").append(id).append(".png\"/>\n");
      }
    }
    xml.append("</ResourceType>\n<ResourceType type=\"stamp\">\n</ResourceType>\n</Resources>\n");
    return xml.toString();
  }

  /**
   * DoshowConfig.ROOM_USER_MESSAGE, the card of a live room (LivingUserMessageDialog): user uin as
   * curUin sees them (their fans and follows, the beans they received and spent in rooms, whether
   * curUin blocked or follows them).
   */
  public static String roomUserMessage(ApiCall call) throws JSONException {
    synchronized (World.class) {
      World.Account a = World.accounts.get(number(call.param("uin")));
      World.Account me = World.accounts.get(number(call.param("curUin")));
      if (a == null || me == null) return new JSONObject().put("status", 404).toString();
      long received = World.profile(a).received.stream().mapToLong(g -> g.beans).sum();
      long spent = World.roomSpent.values().stream().mapToLong(r -> r.getOrDefault(a.uin, 0L)).sum();
      JSONObject data = new JSONObject().put("nick", a.nick).put("age", a.age).put("fan", World.fans(a.uin).size())
          .put("attention", World.relations(a).follows.size()).put("totalRecieveBeans", received)
          .put("sendBeans", spent).put("ban", World.relations(me).banned.contains(a.uin) ? 1 : 0)
          .put("focus", World.relations(me).follows.contains(a.uin) ? 1 : 0).put("avatar", a.faceUrl)
          .put("province", a.province).put("city", a.city).put("userOrAnchor", a.anchorLevel > 0 ? 1 : 0)
          .put("lvl", a.anchorLevel);
      return new JSONObject().put("status", 200).put("data", data).toString();
    }
  }

  /**
   * DoshowConfig.GAME_CONTROL, posted by GameControlDialog and CloseGameTask: form roomId, oper
   * (1 = start, 0 = stop) and gameId. Code 0 when the room exists and the game is switched.
   */
  public static String gameControl(ApiCall call) throws JSONException {
    JSONObject answer = new JSONObject().put("status", 200);
    int roomId = number(call.param("roomId"));
    String oper = call.param("oper");
    synchronized (World.class) {
      if (!World.rooms.containsKey(roomId)) {
        return answer.put("code", 1).put("msg", "房间不存在").toString();
      }
      if ("1".equals(oper)) {
        World.roomGames.put(roomId, number(call.param("gameId")));
      } else if ("0".equals(oper)) {
        World.roomGames.remove(roomId);
      } else {
        return answer.put("code", 2).put("msg", "参数错误").toString();
      }
    }
    return answer.put("code", 0).put("msg", "").toString();
  }

  private static int number(String text) {
    try {
      return Integer.parseInt(text);
    } catch (NumberFormatException e) {
      return 0;
    }
  }

  /** GET res_mobile/gift/ID.png: the picture of a gift of the catalogue, 404 for any other. */
  public static void giftPicture(HttpExchange exchange) throws IOException {
    String name = exchange.getRequestURI().getPath().replaceFirst(".*/", "");
    byte[] body = null;
    if (name.matches("\\d+\\.png")) {
      int id = Integer.parseInt(name.substring(0, name.indexOf('.')));
      synchronized (World.class) {
        if (World.gifts.containsKey(id)) body = picture(id);
      }
    }
    boolean found = body != null;
    if (!found) body = ("no gift " + name).getBytes("UTF-8");
    exchange.getResponseHeaders().set("Content-Type", found ? "image/png" : "text/plain");
    exchange.sendResponseHeaders(found ? 200 : 404, body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }

  static byte[] picture(int id) throws IOException {
    BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
    int rgb = Color.HSBtoRGB((id * 37 % 360) / 360f, 0.6f, 0.95f);
    for (int y = 0; y < 48; y++) {
      for (int x = 0; x < 48; x++) image.setRGB(x, y, rgb);
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ImageIO.write(image, "png", out);
    return out.toByteArray();
  }

  static String md5(byte[] bytes) {
    try {
      return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }
}
