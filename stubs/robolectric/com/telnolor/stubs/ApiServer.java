package com.telnolor.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.telnolor.stubs.api.ApiCall;
import com.telnolor.stubs.api.ApiP1;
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

    // part P2

    // part P3

    // part P4

    // part P5

    // part P6

    // part P7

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
    on("/mfs/file/upload", ApiP8::upload);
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

  }

  private void on(String path, Api api) {
    routes.put(path, api);
  }

  private void handle(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath();
    String body = read(exchange.getRequestBody());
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
          exchange.getRequestURI().getRawQuery(), exchange.getRequestHeaders().getFirst("Content-Type"), body);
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

  private static String read(InputStream in) throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    byte[] buffer = new byte[4096];
    for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
    return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
  }
}
