package com.telnolor.stubs.api;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Part of the HTTP API stand-in: one request as a handler sees it. The parameters are those of the
 * query string and, for a form POST, of the body; {@link #rest} is the path after a route that ends
 * in "/" (the path parameters, e.g. "10001/2").
 */
public final class ApiCall {
  public final String method;
  public final String path;
  public final String rest;
  public final String body;
  private final Map<String, String> params = new HashMap<>();

  public ApiCall(String method, String path, String rest, String query, String contentType, String body) {
    this.method = method;
    this.path = path;
    this.rest = rest;
    this.body = body;
    parse(query);
    if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
      parse(body);
    }
  }

  /** The parameter's value, or null when the request does not carry it. */
  public String param(String name) {
    return params.get(name);
  }

  private void parse(String pairs) {
    if (pairs == null || pairs.isEmpty()) return;
    for (String pair : pairs.split("&")) {
      int eq = pair.indexOf('=');
      if (eq < 0) continue;
      params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
    }
  }

  private static String decode(String text) {
    try {
      return URLDecoder.decode(text, "UTF-8");
    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
      return text;
    }
  }
}
