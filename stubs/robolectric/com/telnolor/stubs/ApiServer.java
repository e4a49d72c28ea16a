/*
 * Starts a JDK HttpServer on the loopback address as soon as it is constructed, after filling the
 * route table. One context for "/" sends every request through handle on daemon threads, so those
 * workers don't keep the JVM alive. handle reads the whole body and picks the exact route, or else
 * the longest prefix route ending in "/". It then hands the handler an ApiCall with the method,
 * the path, the rest of the path after that prefix, the raw query, the Content-Type and the body.
 * A handler's exception becomes a 500 answer carrying the exception's text, and gift pictures
 * bypass handle through a context of their own.
 */
package com.telnolor.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.telnolor.stubs.api.ApiCall;
import com.telnolor.stubs.api.ApiLogin;
import com.telnolor.stubs.api.ApiPrivateChat;
import com.telnolor.stubs.api.ApiHall;
import com.telnolor.stubs.api.ApiRoom;
import com.telnolor.stubs.api.ApiGifts;
import com.telnolor.stubs.api.ApiEvents;
import com.telnolor.stubs.api.ApiRelations;
import com.telnolor.stubs.api.ApiHomepage;
import com.telnolor.stubs.api.ApiPosts;
import com.telnolor.stubs.api.ApiServices;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's HTTP API servers (the mfs and mobile_server interfaces and the other
 * addresses that DoshowConfig, HttpPool, Contants and NetWorkConfig name, all reached through the
 * setting app.server): a JDK HTTP server on 127.0.0.1 that routes each request by its path to the
 * handler of its part (api/Api&lt;Part&gt;) and answers with what the handler computes, as JSON, or
 * XML when it begins with "&lt;". A path that no route takes gets 404.
 */
public final class ApiServer {
  /** One endpoint: computes the answer to a request. */
  public interface Api {
    String answer(ApiCall call) throws Exception;
  }

  private final HttpServer server;
  /** Path, or path prefix ending in "/" whose rest are path parameters, to its handler. */
  private final Map<String, Api> routes = new LinkedHashMap<>();

  ApiServer(int port) throws IOException {
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    routes();
    server.createContext("/", this::handle);
    server.setExecutor(Executors.newCachedThreadPool(r -> {
      Thread thread = new Thread(r, "api-stand-in");
      thread.setDaemon(true);
      return thread;
    }));
    server.start();
  }

  int port() {
    return server.getAddress().getPort();
  }

  void stop() {
    server.stop(0);
  }

  private void routes() {
    // part http: the login of WelcomeActivity, the account-name check of RegisterActivity
    on("/mfs/login", ApiLogin::login);
    on("/mfs/register/checkAccname/", ApiLogin::checkAccname);
    // start, login and registration
    on("/mfs/register/register", ApiLogin::register);
    on("/mfs/register/third", ApiLogin::thirdRegister);
    on("/mfs/user/changeAvatar", ApiLogin::changeAvatar);
    on("/mfs/file/upload", ApiLogin::upload);
    on("/rps/webs/phoneRegist/register", ApiLogin::phoneRegister);
    on("/mobile_server/webs/user/edit", ApiLogin::editUser);
    on("/provider/webs/photo/uploadPhoto", ApiLogin::uploadPhoto);
    on("/client/updateurl/version.properties", ApiLogin::version);
    on("/extend/pop/receivepop", ApiLogin::installReport);

    // the hall's rooms and channels, room search, the first live room, rankings
    on("/mobile_server/webs/hall/getRecommendRoomList", ApiHall::recommendRooms);
    on("/mobile_server/webs/hall/getRoomRankList", ApiHall::roomRankList);
    on("/mobile_server/webs/user/querRoomByPropertyOfNew", ApiHall::queryRooms);
    on("/mfs/room/commendList", ApiHall::commendList);
    on("/mfs/room/search", ApiHall::search);
    on("/mfs/hall/list/", ApiHall::hallList);
    on("/mfs/room/firstRoomInfo", ApiHall::firstRoomInfo);
    on("/mfs/rank/hide", ApiHall::rankHide);

    // the live room
    on("/mfs/user/banStatus", ApiRoom::banStatus);

    // gifts, envelopes, PK and games in the room
    on("/res_mobile/ResourceMd5.xml", ApiGifts::resourceMd5);
    on("/mfs/game/control", ApiGifts::gameControl);
    on("/mfs/room/userMessage", ApiGifts::roomUserMessage);
    server.createContext("/res_mobile/gift/", ApiGifts::giftPicture);

    // private chat and the message centre
    on("/mfs/user/p2pChat", ApiPrivateChat::p2pChat);
    on("/mfs/message/offline", ApiPrivateChat::offline);
    on("/mfs/user/relationshipList", ApiPrivateChat::relationshipList);
    on("/mfs/user/remark", ApiPrivateChat::remark);
    on("/mfs/user/getRemark", ApiPrivateChat::getRemark);
    on("/mfs/user/evaluate", ApiPrivateChat::evaluate);
    on("/mfs/user/complaint", ApiPrivateChat::complainUser);
    on("/mfs/topic/complaint", ApiPrivateChat::complainTarget);
    on("/mfs/user/privateChatState", ApiPrivateChat::chatState);
    on("/mfs/message/gossip", ApiPrivateChat::gossip);
    on("/mfs/topic/info", ApiPrivateChat::topicInfo);
    on("/mfs/topic/focus", ApiPrivateChat::focusTopic);

    // friends and relations
    on("/mfs/user/relationship", ApiRelations::relationship);
    on("/mfs/user/attention", ApiRelations::attention);
    on("/mfs/user/cancelAttention", ApiRelations::cancelAttention);
    on("/mfs/user/banList", ApiRelations::banList);
    on("/mfs/user/ban", ApiRelations::ban);
    on("/mfs/user/unban", ApiRelations::unban);

    // homepages, profile, settings and VIP
    on("/mfs/user/info/", ApiHomepage::userInfo);
    on("/mfs/user/partInfo/", ApiHomepage::partInfo);
    on("/mfs/user/home", ApiHomepage::otherHome);
    on("/mfs/user/photo", ApiHomepage::album);
    on("/mfs/user/shield", ApiHomepage::shield);
    on("/mfs/rank/userAvatar", ApiHomepage::rankAvatars);
    on("/mfs/user/edit", ApiHomepage::editUserInfo);
    on("/mfs/user/changeBirth", ApiHomepage::changeBirth);
    on("/mfs/user/money", ApiHomepage::money);
    on("/mfs/user/ticket", ApiHomepage::tickets);
    on("/mfs/user/hostLevel", ApiHomepage::hostLevel);
    on("/mfs/user/nobleDiamond", ApiHomepage::nobleDiamond);
    on("/mobile_server/webs/user/loadUser", ApiHomepage::loadUser);
    on("/mfs/gift/received/", ApiHomepage::receivedGifts);
    on("/mfs/room/setting/", ApiHomepage::roomSetting);
    on("/mfs/room/chatRoom", ApiHomepage::chatRooms);
    on("/rps/feedback.action", ApiHomepage::feedback);
    on("/appself/phone-charge.action", ApiHomepage::payPage);
    on("/appself/phone-charge!goToCharge.action", ApiHomepage::unpaid);
    on("/shopself/mobile-bean-pay-vip.action", ApiHomepage::unpaid);
    on("/vendorself/mobile-bean-pay-vip.action", ApiHomepage::unpaid);
    on("/appself/activity/anchor-task.action", ApiHomepage::anchorTasks);
    on("/self/cash.action", ApiHomepage::cashPage);
    on("/oauth2/revokeoauth2", ApiHomepage::weiboRevoke);
    on("/client/updateurl/info.xml", ApiHomepage::releaseNotes);

    // posts, comments and dynamics
    on("/mfs/topic/list/", ApiPosts::topicList);
    on("/mfs/topic/detail/", ApiPosts::detail);
    on("/mfs/comment/list/", ApiPosts::commentList);
    on("/mfs/comment/submit", ApiPosts::submitComment);
    on("/mfs/topic/post", ApiPosts::postTarget);
    on("/mfs/topic/good", ApiPosts::good);
    on("/mfs/topic/docollection", ApiPosts::collect);
    on("/mfs/topic/cancelcollection", ApiPosts::collect);
    on("/mfs/topic/homepage", ApiPosts::homepage);
    on("/mfs/topic/user/", ApiPosts::userPosts);
    on("/mfs/topic/delete", ApiPosts::deletePosts);
    on("/mfs/topic/friendList", ApiPosts::friendDynamics);
    on("/mfs/user/list", ApiPosts::users);
    on("/mobile_server/webs/activity/getNewActivityList", ApiPosts::events);
    on("/mobile_server/webs/activityOperation/getAcManagerList", ApiPosts::joinableEvents);

    // the skill-service market
    on("/mfs/service/type", ApiServices::types);
    on("/mfs/service/firstList", ApiServices::firstList);
    on("/mfs/service/list", ApiServices::userServices);
    on("/mfs/service/publish", ApiServices::publish);
    on("/mfs/service/edit", ApiServices::publish);
    on("/mfs/service/pause", ApiServices::pause);
    on("/mfs/service/order", ApiServices::order);
    on("/mfs/user/payFee", ApiServices::pay);
    on("/mfs/service/messageList", ApiServices::orders);
    on("/mfs/service/orderList", ApiServices::tradeRecord);
    on("/mfs/service/evaluationList", ApiServices::evaluations);
    on("/mfs/user/state", ApiServices::state);

    // events and promotions
    String webs = "/mobile_server/webs";
    on(webs + "/signin/getSignInfo", ApiEvents::getSignInfo);
    on(webs + "/signin/doSign", ApiEvents::doSign);
    on(webs + "/signin/getSigninInfo", ApiEvents::getSigninInfo);
    on(webs + "/signin/doSignin", ApiEvents::doSign);
    on(webs + "/signin/doLottery", ApiEvents::doLottery);
    on(webs + "/activity/checkUser", ApiEvents::checkUser);
    on(webs + "/activity/getNewAllActivityList", ApiEvents::activityList);
    on(webs + "/shake/getShakeCount", ApiEvents::getShakeCount);
    on(webs + "/shake/getShakeDResult", ApiEvents::getShakeDResult);
    on(webs + "/shake/getShakeWinRecord", ApiEvents::getShakeWinRecord);
    on(webs + "/shake/getShakeWinner", ApiEvents::getShakeWinner);
    on(webs + "/mouth/getMouthList", ApiEvents::mouthList);
    on(webs + "//mouth/doMouthUser", ApiEvents::mouthJoin);
    on("/mfs/rank/charm", ApiEvents::charm);

  }

  private void on(String path, Api api) {
    routes.put(path, api);
  }

  private void handle(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath();
    byte[] raw = read(exchange.getRequestBody());
    String route = null;
    for (String key : routes.keySet()) {
      boolean match = key.endsWith("/") ? path.startsWith(key) : path.equals(key);
      if (match && (route == null || key.length() > route.length())) route = key;
    }
    int status = 200;
    String answer;
    if (route == null) {
      status = 404;
      answer = "no route for " + path;
    } else {
      ApiCall call = new ApiCall(exchange.getRequestMethod(), path, path.substring(route.length()),
          exchange.getRequestURI().getRawQuery(), exchange.getRequestHeaders().getFirst("Content-Type"), raw);
      try {
        answer = routes.get(route).answer(call);
      } catch (Exception e) {
        status = 500;
        answer = String.valueOf(e);
      }
    }
    byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
    String type = answer.startsWith("<") ? "text/xml" : status == 200 ? "application/json" : "text/plain";
    exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
    exchange.sendResponseHeaders(status, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }

  private static byte[] read(InputStream in) throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    byte[] buffer = new byte[4096];
    for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
    return bytes.toByteArray();
  }
}
