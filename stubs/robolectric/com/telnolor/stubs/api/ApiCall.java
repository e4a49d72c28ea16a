package com.telnolor.stubs.api;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Part of the HTTP API stand-in: one request as a handler sees it. The parameters are those of the
 * query string and, for a form POST, of the body (url-encoded, or the text parts of a multipart
 * form, whose file parts are {@link #file}); {@link #rest} is the path after a route that ends in "/"
 * (the path parameters, e.g. "10001/2").
 */
public final class ApiCall {
  public final String method;
  public final String path;
  public final String rest;
  public final String body;
  private final Map<String, String> params = new HashMap<>();
  private final Map<String, byte[]> files = new HashMap<>();

  public ApiCall(String method, String path, String rest, String query, String contentType, byte[] raw) {
    this.method = method;
    this.path = path;
    this.rest = rest;
    this.body = new String(raw, StandardCharsets.UTF_8);
    parse(query);
    if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
      parse(body);
    } else if (contentType != null && contentType.startsWith("multipart/form-data")) {
      multipart(contentType.substring(contentType.indexOf("boundary=") + 9), raw);
    }
  }

  /** The parameter's value, or null when the request does not carry it. */
  public String param(String name) {
    return params.get(name);
  }

  /** The bytes of the multipart file part of that name, or null. */
  public byte[] file(String name) {
    return files.get(name);
  }

  private void parse(String pairs) {
    if (pairs == null || pairs.isEmpty()) return;
    for (String pair : pairs.split("&")) {
      int eq = pair.indexOf('=');
      if (eq < 0) continue;
      params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
    }
  }

  /** Each part: headers, a blank line, the value up to the CRLF before the next boundary. */
  private void multipart(String boundary, byte[] raw) {
    String all = new String(raw, StandardCharsets.ISO_8859_1);
    for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
      int blank = part.indexOf("\r\n\r\n");
      int name = part.indexOf("name=\"");
      if (blank < 0 || name < 0 || name > blank) continue;
      String key = part.substring(name + 6, part.indexOf('"', name + 6));
      String value = part.substring(blank + 4, Math.max(blank + 4, part.length() - 2));
      byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
      if (part.substring(0, blank).contains("filename=")) {
        files.put(key, bytes);
      } else {
        params.put(key, new String(bytes, StandardCharsets.UTF_8));
      }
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
