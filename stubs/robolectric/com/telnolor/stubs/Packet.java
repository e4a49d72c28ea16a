package com.telnolor.stubs;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Part of the chat-server stand-in: writes a packet in the layout that com.telnolor.jni.StreamOperater
 * reads — int 4 bytes and short 2 bytes, big-endian; a string as an unsigned 2-byte byte count and
 * its UTF-8 bytes.
 */
public final class Packet {
  private final ByteArrayOutputStream out = new ByteArrayOutputStream();

  public Packet i(int v) {
    out.write(v >>> 24);
    out.write(v >>> 16);
    out.write(v >>> 8);
    out.write(v);
    return this;
  }

  public Packet s(int v) {
    out.write(v >>> 8);
    out.write(v);
    return this;
  }

  public Packet str(String v) {
    byte[] b = (v == null ? "" : v).getBytes(StandardCharsets.UTF_8);
    s(b.length);
    out.write(b, 0, b.length);
    return this;
  }

  public byte[] bytes() {
    return out.toByteArray();
  }
}
