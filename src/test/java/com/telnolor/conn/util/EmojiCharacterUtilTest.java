package com.telnolor.conn.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Emoji travel to the chat server and the web API as text and come back as emoji. */
public class EmojiCharacterUtilTest {
  @Test
  public void escapeAndReverseGoRoundTrip() {
    String text = "你好😀 ok ☀";
    String escaped = EmojiCharacterUtil.escape(text);
    // 😀 takes two Java chars yet gives one tag, and the Chinese passes through unchanged.
    assertEquals("你好[e]1f600[/e] ok [e]2600[/e]", escaped);
    assertEquals(text, EmojiCharacterUtil.reverse(escaped));
  }
}
