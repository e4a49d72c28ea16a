package com.telnolor.stubs.api;

import com.telnolor.stubs.World;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the HTTP API stand-in: the endpoints for the hall, room search, rankings,
 * answered from the rooms of {@link World}.
 */
public final class ApiHall {
  /** Rooms in a page of a hall channel or of a search. */
  static final int PAGE = 10;
  static final String PREFIX = "/roomPhoto/";

  private ApiHall() {
  }

  /** The hall's rooms by users now, most first; the caller holds the World lock. */
  private static List<World.Room> hallRooms() {
    List<World.Room> rooms = new ArrayList<>();
    for (World.Room room : World.rooms.values()) {
      if (World.roomChannel.containsKey(room.id)) rooms.add(room);
    }
    rooms.sort(Comparator.comparingInt((World.Room r) -> -r.users.size()));
    return rooms;
  }

  /** HttpPool URL_GetRecommendRoom (RoomImpl.getRecommendRoom): the hall's rooms as XML. */
  public static String recommendRooms(ApiCall call) {
    synchronized (World.class) {
      return roomsXml(hallRooms());
    }
  }

  /**
   * HttpPool URL_QueryRoomByRoomid (SearchRoomFragument), XML id, name and ownuin all the key: the
   * rooms whose number or owner's uin is the key or whose name holds it, as XML.
   */
  public static String queryRooms(ApiCall call) {
    String key = ApiLogin.tag(call.body, "id") == null ? "" : ApiLogin.tag(call.body, "id").trim();
    List<World.Room> found = new ArrayList<>();
    synchronized (World.class) {
      for (World.Room room : World.rooms.values()) {
        if (!key.isEmpty() && (key.equals(String.valueOf(room.id)) || key.equals(String.valueOf(room.owner))
            || room.name.contains(key))) {
          found.add(room);
        }
      }
      return roomsXml(found);
    }
  }

  /** The caller holds the World lock. */
  private static String roomsXml(List<World.Room> rooms) {
    StringBuilder xml = new StringBuilder("<rooms>");
    for (World.Room room : rooms) {
      xml.append("<room><id>").append(room.id).append("</id><name>").append(room.name)
          .append("</name><service>1</service><port>").append(8000 + room.id % 100)
          .append("</port><maxuser>").append(World.roomCapacity.getOrDefault(room.id, 100))
          .append("</maxuser><curuser>").append(room.users.size())
          .append("</curuser><imagePath>").append(World.roomPhoto.getOrDefault(room.id, "")).append("</imagePath></room>");
    }
    return xml.append("</rooms>").toString();
  }

  /** The room and its owner, as the search and the recommended anchors list them. */
  private static JSONObject room(World.Room room) throws JSONException {
    World.Account owner = World.accounts.get(room.owner);
    return new JSONObject().put("id", room.id).put("name", room.name).put("service", 1)
        .put("port", 8000 + room.id % 100).put("preFix", PREFIX).put("photo", World.roomPhoto.get(room.id))
        .put("curuser", room.users.size()).put("liveStatus", World.liveStatus(room)).put("gameStatus", 0)
        .put("uin", owner.uin).put("nick", owner.nick).put("avatar", owner.faceUrl)
        .put("anchorLevel", owner.anchorLevel).put("userLevel", 0).put("noble", 0).put("role", 0);
  }

  /** DoshowConfig.GAT_COMMEND_ROOMLIST: the rooms of the anchors (anchor level above 0). */
  public static String commendList(ApiCall call) throws JSONException {
    JSONArray list = new JSONArray();
    synchronized (World.class) {
      for (World.Room room : hallRooms()) {
        if (World.accounts.get(room.owner).anchorLevel > 0) list.put(room(room));
      }
    }
    return new JSONObject().put("status", 200).put("list", list).toString();
  }

  /**
   * DoshowConfig.NEW_MOBILE_SEARCH_ROOM, form txt and curPage: the rooms whose number or whose
   * owner's uin is txt, or whose name or owner's nick holds it; page curPage of them.
   */
  public static String search(ApiCall call) throws JSONException {
    String txt = call.param("txt") == null ? "" : call.param("txt").trim();
    int page = Math.max(1, parse(call.param("curPage"), 1));
    List<JSONObject> found = new ArrayList<>();
    synchronized (World.class) {
      for (World.Room room : World.rooms.values()) {
        World.Account owner = World.accounts.get(room.owner);
        if (txt.isEmpty()) continue;
        if (txt.equals(String.valueOf(room.id)) || txt.equals(String.valueOf(owner.uin))
            || room.name.contains(txt) || owner.nick.contains(txt)) {
          found.add(room(room));
        }
      }
    }
    JSONArray list = new JSONArray();
    for (int i = (page - 1) * PAGE; i < Math.min(found.size(), page * PAGE); i++) list.put(found.get(i));
    return new JSONObject().put("status", 200).put("list", list).toString();
  }

  /** DoshowConfig.PLAY_ALL_HALL_LIST + channel/page: page of the channel's rooms; status 404 for a channel that is not there. */
  public static String hallList(ApiCall call) throws JSONException {
    String[] parts = call.rest.split("/");
    int channel = parse(parts[0], 0);
    synchronized (World.class) {
      if (!World.channels.containsKey(channel)) return new JSONObject().put("status", 404).put("msg", "频道不存在").toString();
    }
    int page = Math.max(1, parse(parts.length > 1 ? parts[1] : "1", 1));
    JSONArray data = new JSONArray();
    int total;
    synchronized (World.class) {
      List<World.Room> rooms = new ArrayList<>();
      for (World.Room room : hallRooms()) {
        if (World.roomChannel.get(room.id) == channel) rooms.add(room);
      }
      total = (rooms.size() + PAGE - 1) / PAGE;
      for (int i = (page - 1) * PAGE; i < Math.min(rooms.size(), page * PAGE); i++) {
        World.Room room = rooms.get(i);
        data.put(new JSONObject().put("id", room.id).put("name", room.name).put("photo", World.roomPhoto.get(room.id))
            .put("curuser", room.users.size()).put("service", 1).put("port", 8000 + room.id % 100));
      }
    }
    return new JSONObject().put("status", 200).put("prefixPath", PREFIX).put("defaultPath", "")
        .put("totalPage", total).put("data", data).toString();
  }

  /** DoshowConfig.GET_FIRST_ROOMINFO: the live room with the most users. */
  public static String firstRoomInfo(ApiCall call) throws JSONException {
    synchronized (World.class) {
      for (World.Room room : hallRooms()) {
        if (World.liveStatus(room) == 1) {
          return new JSONObject().put("id", room.id).put("name", room.name).put("ownuin", room.owner)
              .put("curuser", room.users.size()).put("gameStatus", "0").put("liveDateTime", "")
              .put("preFix", PREFIX).put("photo", World.roomPhoto.get(room.id)).put("service", 1)
              .put("port", 8000 + room.id % 100).toString();
        }
      }
    }
    return new JSONObject().toString();
  }

  /**
   * DoshowConfig.RANK_HIDE, uin, type and state: state -1 asks for the user's state in that ranking
   * (hideState 1 hidden, 0 shown), 0 shows and 1 hides the user; each answered with code 1 and the
   * state that then holds.
   */
  public static String rankHide(ApiCall call) throws JSONException {
    String key = call.param("uin") + ":" + call.param("type");
    int state = parse(call.param("state"), -1);
    int hidden;
    synchronized (World.class) {
      if (World.accounts.get(parse(call.param("uin"), 0)) == null) {
        return new JSONObject().put("status", 200).put("code", -1).put("msg", "用户不存在").toString();
      }
      if (state == 0 || state == 1) World.rankHidden.put(key, state);
      hidden = World.rankHidden.getOrDefault(key, 0);
    }
    return new JSONObject().put("status", 200).put("code", 1).put("hideState", hidden).toString();
  }

  /**
   * HttpPool URL_ROOMRANKLIST (RankingRoomLayout), XML roomId and type: the room's users by beans
   * spent in it (type 2), or its managers (type 1); "0" when none spent, "6" for no such room.
   */
  public static String roomRankList(ApiCall call) {
    int roomId = parse(ApiLogin.tag(call.body, "roomId"), 0);
    int type = parse(ApiLogin.tag(call.body, "type"), 2);
    StringBuilder xml = new StringBuilder();
    synchronized (World.class) {
      World.Room room = World.rooms.get(roomId);
      if (room == null) return "6";
      List<Map.Entry<Integer, Long>> spent = new ArrayList<>(World.roomSpent.getOrDefault(roomId, Map.of()).entrySet());
      spent.sort(Map.Entry.<Integer, Long>comparingByValue().reversed());
      for (Map.Entry<Integer, Long> e : spent) {
        if (type == 1 && !room.managers.containsKey(e.getKey())) continue;
        World.Account a = World.accounts.get(e.getKey());
        xml.append("<bean>").append(e.getValue()).append("</bean><nick>").append(a.nick).append("</nick><pic>")
            .append(a.faceUrl).append("</pic><uin>").append(a.uin).append("</uin>");
      }
    }
    return xml.length() == 0 ? "0" : "<list>" + xml + "</list>";
  }


  private static int parse(String text, int otherwise) {
    try {
      return Integer.parseInt(text.trim());
    } catch (RuntimeException e) {
      return otherwise;
    }
  }
}
