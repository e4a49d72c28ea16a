package com.telnolor.stubs.api;

import com.telnolor.stubs.World;
import com.telnolor.stubs.World.Account;
import com.telnolor.stubs.World.Comment;
import com.telnolor.stubs.World.Event;
import com.telnolor.stubs.World.Post;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the HTTP API stand-in: the endpoints for posts, comments, likes, collections, the
 * dynamics feeds and the events of the post list, answered from the posts of
 * {@link World}. Pictures and clips are kept as paths under /mfs/; the answers give them whole or
 * with the prefix, as each screen reads them.
 */
public final class ApiPosts {
  /** Comments a page; the list of posts a page. */
  static final int COMMENT_PAGE = 10;
  static final int POST_PAGE = 20;

  private ApiPosts() {
  }

  /** The address that paths under /mfs/ hang from. */
  static String prefix() {
    return System.getProperty("app.server", "") + "/mfs/";
  }

  /** A path as stored: the part after the prefix of a whole address. */
  static String local(String path) {
    if (path == null) return "";
    int at = path.indexOf("/mfs/");
    return path.startsWith("http") && at >= 0 ? path.substring(at + 5) : path;
  }

  static String whole(String paths) {
    if (paths.isEmpty()) return "";
    StringBuilder out = new StringBuilder();
    for (String path : paths.split(",")) out.append(out.length() == 0 ? "" : ",").append(prefix()).append(path);
    return out.toString();
  }

  static int intParam(ApiCall call, String name) {
    try {
      return Integer.parseInt(call.param(name));
    } catch (NumberFormatException e) {
      return 0;
    }
  }

  /** The account of a post's or a comment's user (they are World's accounts). */
  static Account account(int uin) {
    synchronized (World.class) {
      return World.accounts.get(uin);
    }
  }

  static int state(int uin) {
    Integer state = World.states.get(uin);
    return state == null ? 4 : state;
  }

  static String time(long millis) {
    return new SimpleDateFormat("MM-dd HH:mm").format(new Date(millis));
  }

  /** TOPIC_LIST/{event}/{page}?uin=&isAc=&degree=: the newest posts first, of an event (0 = all), of a rating. */
  public static String topicList(ApiCall call) throws JSONException {
    String[] rest = call.rest.split("/");
    int event = Integer.parseInt(rest[0]);
    int page = rest.length > 1 ? Integer.parseInt(rest[1]) : 1;
    int degree = intParam(call, "degree");
    int me = intParam(call, "uin");
    JSONArray answer = new JSONArray();
    synchronized (World.class) {
      List<Post> chosen = new ArrayList<>();
      for (int i = World.posts.size() - 1; i >= 0; i--) {
        Post post = World.posts.get(i);
        if ((event == 0 || post.activity == event) && (degree == 0 || topDegree(post.uin) == degree)) chosen.add(post);
      }
      int year = Calendar.getInstance().get(Calendar.YEAR);
      for (int i = (page - 1) * POST_PAGE; i < Math.min(chosen.size(), page * POST_PAGE); i++) {
        Post post = chosen.get(i);
        Account a = account(post.uin);
        answer.put(new JSONObject().put("preFix", prefix())
            .put("iszan", post.likes.contains(me) ? 1 : 0)
            .put("topicList", new JSONObject().put("id", post.id).put("type", post.type).put("title", post.title)
                .put("comments", post.comments.size()).put("uin", post.uin).put("readings", post.likes.size())
                .put("path", post.path.isEmpty() ? "null" : post.path).put("times", post.times)
                .put("imgPath", post.imgPath.isEmpty() ? "null" : post.imgPath))
            .put("userInfo", new JSONObject().put("nick", a.nick).put("sex", a.sex).put("avatar", a.faceUrl)
                .put("state", state(post.uin)).put("birth", (year - a.age) + "-01-01").put("vip", a.vip)
                .put("youthIcon", 0)));
      }
    }
    return answer.toString();
  }

  /** The rating (1 cute, 2 sexy, 3 warm, 4 funny, 5 expert, 6 unusual, as the list's filter names them) that a user has most of. */
  static int topDegree(int uin) {
    int[] d = World.degrees.get(uin);
    if (d == null) return 0;
    // World keeps cute, warm, sexy, funny, expert, unusual; the filter counts cute, sexy, warm, ...
    int[] order = {1, 3, 2, 4, 5, 6};
    int best = 0;
    for (int i = 1; i < d.length; i++) if (d[i] > d[best]) best = i;
    return order[best];
  }

  /** TARGET_COMMENT_DETAIL/{id}?uin=: the post, its author and the newest page of comments. */
  public static String detail(ApiCall call) throws JSONException {
    int me = intParam(call, "uin");
    JSONObject answer = new JSONObject().put("status", 200);
    synchronized (World.class) {
      Post post = World.findPost(Integer.parseInt(call.rest));
      if (post == null) return answer.put("code", -1).put("msg", "该帖子已经被删除").toString();
      Account a = account(post.uin);
      answer.put("code", 1).put("id", post.id).put("uin", post.uin).put("title", post.title).put("type", post.type)
          .put("times", post.times).put("path", post.path.isEmpty() ? "" : prefix() + post.path)
          .put("readings", post.likes.size()).put("nick", a.nick).put("avatar", prefix() + a.faceUrl)
          .put("sex", a.sex).put("age", a.age).put("fan", 0).put("vip", a.vip).put("topicStatus", 1)
          .put("imgPath", whole(post.imgPath)).put("iszan", post.likes.contains(me) ? 1 : 0)
          .put("userProp", new JSONObject().put("tags", JSONObject.NULL).put("state", state(post.uin)))
          .put("data", comments(post, 1));
    }
    return answer.toString();
  }

  /** COMMEND_LIST/{id}/{page}: an older page of a post's comments, newest first. */
  public static String commentList(ApiCall call) throws JSONException {
    String[] rest = call.rest.split("/");
    synchronized (World.class) {
      Post post = World.findPost(Integer.parseInt(rest[0]));
      if (post == null) return new JSONObject().put("status", 200).put("code", -1).toString();
      return new JSONObject().put("status", 200).put("data", comments(post, Integer.parseInt(rest[1]))).toString();
    }
  }

  private static JSONArray comments(Post post, int page) throws JSONException {
    JSONArray data = new JSONArray();
    int end = post.comments.size() - (page - 1) * COMMENT_PAGE;
    for (int i = end - 1; i >= Math.max(0, end - COMMENT_PAGE); i--) {
      Comment c = post.comments.get(i);
      Account a = account(c.uin);
      data.put(new JSONObject().put("id", c.id).put("topicId", post.id).put("uin", post.uin).put("cuin", c.uin)
          .put("nick", a.nick).put("avatar", prefix() + a.faceUrl).put("type", c.type).put("times", c.times)
          .put("content", c.content).put("time", c.time).put("path", c.path).put("vip", a.vip));
    }
    return data;
  }

  /** SUBMIT_COMMEND: topicId, uin (the author), cuin (who comments), type, content or path and times. */
  public static String submitComment(ApiCall call) throws JSONException {
    JSONObject answer = new JSONObject().put("status", 200);
    int type = intParam(call, "type");
    String content = call.param("content");
    synchronized (World.class) {
      Post post = World.findPost(intParam(call, "topicId"));
      Account who = World.accounts.get(intParam(call, "cuin"));
      if (post == null || who == null) return answer.put("code", -1).put("msg", "该帖子已经被删除").toString();
      if (type == 2 ? content == null || content.trim().isEmpty() : call.param("path") == null) {
        return answer.put("code", 0).put("msg", "评论内容不能为空").toString();
      }
      Comment c = World.comment(post, who.uin, type, type == 2 ? content : "", type == 2 ? "" : call.param("path"),
          intParam(call, "times"), System.currentTimeMillis());
      return answer.put("code", 1).put("id", String.valueOf(c.id)).put("time", c.time).toString();
    }
  }

  /** POST_TARGET: uin, title, type, imgPath (whole addresses, comma-separated), path and times, activityTopicIds. */
  public static String postTarget(ApiCall call) throws JSONException {
    JSONObject answer = new JSONObject().put("status", 200);
    String title = call.param("title");
    String imgPath = call.param("imgPath");
    synchronized (World.class) {
      Account author = World.accounts.get(intParam(call, "uin"));
      if (author == null) return answer.put("code", -1).put("msg", "请先登录").toString();
      if (title == null || title.trim().isEmpty() || imgPath == null || imgPath.isEmpty()) {
        return answer.put("code", 0).put("msg", "标题和图片不能为空").toString();
      }
      StringBuilder local = new StringBuilder();
      for (String path : imgPath.split(",")) local.append(local.length() == 0 ? "" : ",").append(local(path));
      Post post = World.post(author.uin, title, intParam(call, "type"), local.toString(), System.currentTimeMillis());
      if (call.param("path") != null) post.path = local(call.param("path"));
      post.times = intParam(call, "times");
      post.activity = intParam(call, "activityTopicIds");
      return answer.put("code", 1).put("id", post.id).toString();
    }
  }

  /** The like of a post (UserAddGoodTask): uin, topicId; once a user. */
  public static String good(ApiCall call) throws JSONException {
    JSONObject answer = new JSONObject().put("status", 200);
    synchronized (World.class) {
      Post post = World.findPost(intParam(call, "topicId"));
      if (post == null) return answer.put("code", -1).put("msg", "该帖子已经被删除").toString();
      if (!post.likes.add(intParam(call, "uin"))) return answer.put("code", 0).put("msg", "您已经赞过了").toString();
      return answer.put("code", 1).put("readings", post.likes.size()).toString();
    }
  }

  /** docollection and CANCLE_COLLECTION: uin, topicId. */
  public static String collect(ApiCall call) throws JSONException {
    boolean add = call.path.endsWith("/docollection");
    synchronized (World.class) {
      Post post = World.findPost(intParam(call, "topicId"));
      if (post == null) return new JSONObject().put("status", 200).put("code", -1).toString();
      Integer uin = intParam(call, "uin");
      boolean changed = add ? post.collectors.add(uin) : post.collectors.remove(uin);
      return new JSONObject().put("status", 200).put("code", changed ? 1 : 0).toString();
    }
  }

  /** HOMEPAGE_TARGET: uin, flag 1 the posts made, 2 collected, 3 commented on; newest first. */
  public static String homepage(ApiCall call) throws JSONException {
    int uin = intParam(call, "uin");
    int flag = intParam(call, "flag");
    JSONArray data = new JSONArray();
    synchronized (World.class) {
      for (int i = World.posts.size() - 1; i >= 0; i--) {
        Post post = World.posts.get(i);
        boolean joined = false;
        for (Comment c : post.comments) joined |= c.uin == uin;
        if (flag == 1 ? post.uin == uin : flag == 2 ? post.collectors.contains(uin) : joined) {
          data.put(new JSONObject().put("id", post.id).put("title", post.title).put("timeStr", time(post.time)));
        }
      }
    }
    return new JSONObject().put("status", 200).put("data", data).toString();
  }

  /** USER_DYNAMIC_LIST/{uin}/{page}?uin=: one user's posts, newest first; page 0 and 1 are the first. */
  public static String userPosts(ApiCall call) throws JSONException {
    String[] rest = call.rest.split("/");
    int uin = Integer.parseInt(rest[0]);
    int page = Math.max(1, rest.length > 1 ? Integer.parseInt(rest[1]) : 1);
    int me = intParam(call, "uin");
    JSONArray data = new JSONArray();
    synchronized (World.class) {
      List<Post> own = new ArrayList<>();
      for (int i = World.posts.size() - 1; i >= 0; i--) if (World.posts.get(i).uin == uin) own.add(World.posts.get(i));
      Account a = account(uin);
      for (int i = (page - 1) * POST_PAGE; i < Math.min(own.size(), page * POST_PAGE); i++) {
        Post post = own.get(i);
        data.put(new JSONObject().put("id", post.id).put("uin", uin).put("title", post.title)
            .put("readings", post.likes.size()).put("sharings", JSONObject.NULL)
            .put("createTime", String.valueOf(post.time)).put("nick", a.nick).put("path", post.path)
            .put("type", post.type).put("iszan", post.likes.contains(me) ? 1 : 0)
            .put("imgPath", post.imgPath.isEmpty() ? "null" : post.imgPath).put("times", post.times).put("comments", post.comments.size()));
      }
    }
    return new JSONObject().put("status", 200).put("curDate", String.valueOf(System.currentTimeMillis()))
        .put("preFix", prefix()).put("data", data).toString();
  }

  /** DELETE_TAGRET: uin, topicIds ("7,9"): the user's own posts go. */
  public static String deletePosts(ApiCall call) throws JSONException {
    int uin = intParam(call, "uin");
    int gone = 0;
    synchronized (World.class) {
      for (String id : String.valueOf(call.param("topicIds")).split(",")) {
        Post post = World.findPost(Integer.parseInt(id.trim()));
        if (post != null && post.uin == uin && World.posts.remove(post)) gone++;
      }
    }
    return new JSONObject().put("status", gone > 0 ? 200 : 400).put("count", gone).toString();
  }

  /** MYSELF_DYNAMIC: uin, time ("null" or the oldest shown): the posts of the user and friends before it. */
  public static String friendDynamics(ApiCall call) throws JSONException {
    int uin = intParam(call, "uin");
    String before = call.param("time");
    long until = before == null || before.equals("null") || before.equals("0") ? Long.MAX_VALUE : Long.parseLong(before);
    JSONArray data = new JSONArray();
    synchronized (World.class) {
      Map<Integer, Integer> friends = World.friends.get(uin);
      for (int i = World.posts.size() - 1; i >= 0 && data.length() < POST_PAGE; i--) {
        Post post = World.posts.get(i);
        boolean mine = post.uin == uin || friends != null && friends.containsKey(post.uin);
        if (!mine || post.time >= until) continue;
        data.put(new JSONObject().put("id", post.id).put("type", 1).put("number", 1).put("content", post.title)
            .put("extra", "").put("readings", post.likes.size()).put("comments", post.comments.size())
            .put("time", post.time).put("timeStr", time(post.time)).put("uin", post.uin)
            .put("nick", account(post.uin).nick).put("status", 1));
      }
    }
    return new JSONObject().put("status", 200).put("prefixPath", prefix()).put("data", data).toString();
  }

  /** OTHER_USER_BEAN: uins ("1,2"): the users named in dynamics. */
  public static String users(ApiCall call) throws JSONException {
    JSONArray data = new JSONArray();
    for (String id : String.valueOf(call.param("uins")).split(",")) {
      Account a;
      synchronized (World.class) {
        a = World.accounts.get(Integer.parseInt(id.trim()));
      }
      if (a != null) {
        data.put(new JSONObject().put("uin", a.uin).put("nick", a.nick).put("avatar", prefix() + a.faceUrl)
            .put("vLevelId", 0).put("vLevel", "").put("vLabel", ""));
      }
    }
    return new JSONObject().put("status", 200).put("data", data).toString();
  }

  /** activity/getNewActivityList: the events spliced into the post list, as the server's XML fragments. */
  public static String events(ApiCall call) {
    StringBuilder xml = new StringBuilder("<dsResponse><data>");
    synchronized (World.class) {
      for (Event e : World.postEvents) {
        xml.append("<activity_name>").append(e.title).append("</activity_name><activity_url>")
            .append(System.getProperty("app.server", "")).append(e.url).append("</activity_url><image>")
            .append(prefix()).append(e.image).append("</image><type>").append(e.type).append("</type>");
      }
    }
    return xml.append("</data></dsResponse>").toString();
  }

  /** activityOperation/getAcManagerList: the events that a new post may join. */
  public static String joinableEvents(ApiCall call) {
    StringBuilder xml = new StringBuilder("<dsResponse><data>");
    synchronized (World.class) {
      for (Event e : World.postEvents) {
        xml.append("<context>").append(e.title).append("</context><id>").append(e.id).append("</id><showContext>")
            .append(e.label).append("</showContext><title>").append(e.title).append("</title>");
      }
    }
    return xml.append("</data></dsResponse>").toString();
  }
}
