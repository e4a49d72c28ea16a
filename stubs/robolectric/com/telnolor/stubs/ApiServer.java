package com.telnolor.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.telnolor.stubs.api.ApiCall;
import com.telnolor.stubs.api.ApiP1;
import com.telnolor.stubs.api.ApiP5;
import com.telnolor.stubs.api.ApiP2;
import com.telnolor.stubs.api.ApiP3;
import com.telnolor.stubs.api.ApiP4;
import com.telnolor.stubs.api.ApiP10;
import com.telnolor.stubs.api.ApiP6;
import com.telnolor.stubs.api.ApiP7;
import com.telnolor.stubs.api.ApiP8;
import com.telnolor.stubs.api.ApiP9;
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
    on("/mfs/login", ApiP1::login);
    on("/mfs/register/checkAccname/", ApiP1::checkAccname);
    // part P1
    on("/mfs/register/register", ApiP1::register);
    on("/mfs/register/third", ApiP1::thirdRegister);
    on("/mfs/user/changeAvatar", ApiP1::changeAvatar);
    on("/mfs/file/upload", ApiP1::upload);
    on("/rps/webs/phoneRegist/register", ApiP1::phoneRegister);
    on("/mobile_server/webs/user/edit", ApiP1::editUser);
    on("/provider/webs/photo/uploadPhoto", ApiP1::uploadPhoto);
    on("/client/updateurl/version.properties", ApiP1::version);
    on("/extend/pop/receivepop", ApiP1::installReport);

    // part P2: the hall's rooms and channels, room search, the first live room, rankings
    on("/mobile_server/webs/hall/getRecommendRoomList", ApiP2::recommendRooms);
    on("/mobile_server/webs/hall/getRoomRankList", ApiP2::roomRankList);
    on("/mobile_server/webs/user/querRoomByPropertyOfNew", ApiP2::queryRooms);
    on("/mfs/room/commendList", ApiP2::commendList);
    on("/mfs/room/search", ApiP2::search);
    on("/mfs/hall/list/", ApiP2::hallList);
    on("/mfs/room/firstRoomInfo", ApiP2::firstRoomInfo);
    on("/mfs/rank/hide", ApiP2::rankHide);

    // part P3
    on("/mfs/user/banStatus", ApiP3::banStatus);

    // part P4
    on("/res_mobile/ResourceMd5.xml", ApiP4::resourceMd5);
    on("/mfs/game/control", ApiP4::gameControl);
    on("/mfs/room/userMessage", ApiP4::roomUserMessage);
    server.createContext("/res_mobile/gift/", ApiP4::giftPicture);

    // part P5
    on("/mfs/user/p2pChat", ApiP5::p2pChat);
    on("/mfs/message/offline", ApiP5::offline);
    on("/mfs/user/relationshipList", ApiP5::relationshipList);
    on("/mfs/user/remark", ApiP5::remark);
    on("/mfs/user/getRemark", ApiP5::getRemark);
    on("/mfs/user/evaluate", ApiP5::evaluate);
    on("/mfs/user/complaint", ApiP5::complainUser);
    on("/mfs/topic/complaint", ApiP5::complainTarget);
    on("/mfs/user/privateChatState", ApiP5::chatState);
    on("/mfs/message/gossip", ApiP5::gossip);
    on("/mfs/topic/info", ApiP5::topicInfo);
    on("/mfs/topic/focus", ApiP5::focusTopic);

    // part P6
    on("/mfs/user/relationship", ApiP6::relationship);
    on("/mfs/user/attention", ApiP6::attention);
    on("/mfs/user/cancelAttention", ApiP6::cancelAttention);
    on("/mfs/user/banList", ApiP6::banList);
    on("/mfs/user/ban", ApiP6::ban);
    on("/mfs/user/unban", ApiP6::unban);

    // part P7
    on("/mfs/user/info/", ApiP7::userInfo);
    on("/mfs/user/partInfo/", ApiP7::partInfo);
    on("/mfs/user/home", ApiP7::otherHome);
    on("/mfs/user/photo", ApiP7::album);
    on("/mfs/user/shield", ApiP7::shield);
    on("/mfs/rank/userAvatar", ApiP7::rankAvatars);
    on("/mfs/user/edit", ApiP7::editUserInfo);
    on("/mfs/user/changeBirth", ApiP7::changeBirth);
    on("/mfs/user/money", ApiP7::money);
    on("/mfs/user/ticket", ApiP7::tickets);
    on("/mfs/user/hostLevel", ApiP7::hostLevel);
    on("/mfs/user/nobleDiamond", ApiP7::nobleDiamond);
    on("/mobile_server/webs/user/loadUser", ApiP7::loadUser);
    on("/mfs/gift/received/", ApiP7::receivedGifts);
    on("/mfs/room/setting/", ApiP7::roomSetting);
    on("/mfs/room/chatRoom", ApiP7::chatRooms);
    on("/rps/feedback.action", ApiP7::feedback);
    on("/appself/phone-charge.action", ApiP7::payPage);
    on("/appself/phone-charge!goToCharge.action", ApiP7::unpaid);
    on("/shopself/mobile-bean-pay-vip.action", ApiP7::unpaid);
    on("/vendorself/mobile-bean-pay-vip.action", ApiP7::unpaid);
    on("/appself/activity/anchor-task.action", ApiP7::anchorTasks);
    on("/self/cash.action", ApiP7::cashPage);
    on("/oauth2/revokeoauth2", ApiP7::weiboRevoke);
    on("/client/updateurl/info.xml", ApiP7::releaseNotes);

    // part P8
    on("/mfs/topic/list/", ApiP8::topicList);
    on("/mfs/topic/detail/", ApiP8::detail);
    on("/mfs/comment/list/", ApiP8::commentList);
    on("/mfs/comment/submit", ApiP8::submitComment);
    on("/mfs/topic/post", ApiP8::postTarget);
    on("/mfs/topic/good", ApiP8::good);
    on("/mfs/topic/docollection", ApiP8::collect);
    on("/mfs/topic/cancelcollection", ApiP8::collect);
    on("/mfs/topic/homepage", ApiP8::homepage);
    on("/mfs/topic/user/", ApiP8::userPosts);
    on("/mfs/topic/delete", ApiP8::deletePosts);
    on("/mfs/topic/friendList", ApiP8::friendDynamics);
    on("/mfs/user/list", ApiP8::users);
    on("/mobile_server/webs/activity/getNewActivityList", ApiP8::events);
    on("/mobile_server/webs/activityOperation/getAcManagerList", ApiP8::joinableEvents);

    // part P9
    on("/mfs/service/type", ApiP9::types);
    on("/mfs/service/firstList", ApiP9::firstList);
    on("/mfs/service/list", ApiP9::userServices);
    on("/mfs/service/publish", ApiP9::publish);
    on("/mfs/service/edit", ApiP9::publish);
    on("/mfs/service/pause", ApiP9::pause);
    on("/mfs/service/order", ApiP9::order);
    on("/mfs/user/payFee", ApiP9::pay);
    on("/mfs/service/messageList", ApiP9::orders);
    on("/mfs/service/orderList", ApiP9::tradeRecord);
    on("/mfs/service/evaluationList", ApiP9::evaluations);
    on("/mfs/user/state", ApiP9::state);

    // part P10
    String webs = "/mobile_server/webs";
    on(webs + "/signin/getSignInfo", ApiP10::getSignInfo);
    on(webs + "/signin/doSign", ApiP10::doSign);
    on(webs + "/signin/getSigninInfo", ApiP10::getSigninInfo);
    on(webs + "/signin/doSignin", ApiP10::doSign);
    on(webs + "/signin/doLottery", ApiP10::doLottery);
    on(webs + "/activity/checkUser", ApiP10::checkUser);
    on(webs + "/activity/getNewAllActivityList", ApiP10::activityList);
    on(webs + "/shake/getShakeCount", ApiP10::getShakeCount);
    on(webs + "/shake/getShakeDResult", ApiP10::getShakeDResult);
    on(webs + "/shake/getShakeWinRecord", ApiP10::getShakeWinRecord);
    on(webs + "/shake/getShakeWinner", ApiP10::getShakeWinner);
    on(webs + "/mouth/getMouthList", ApiP10::mouthList);
    on(webs + "//mouth/doMouthUser", ApiP10::mouthJoin);
    on("/mfs/rank/charm", ApiP10::charm);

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
