/*
 * Checks that MarqueeStrParser pulls each named field out of a space-separated Key=value gift
 * broadcast line, and returns an empty string for a field the line lacks.
 */
package com.telnolor.conn.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The gift broadcast that the room server sends as one line of fields. */
public class MarqueeStrParserTest {
  /**
   * The last value ends just before the FMT_END# marker, and the Action value comes wrapped in &
   * signs that the parser drops, as the "5" and "送给" assertions show.
   */
  private static final String LINE = "SendUIN=1001 ReceiveUIN=1002 IsStealth=0 Action=&送给& FlagExt=1"
      + " RoomId=8000 RoomName=大厅 SendNick=小明 RecvNick=小红 PropId=12 PropCount=5FMT_END#";

  @Test
  public void readsEachFieldOfAGiftBroadcast() {
    assertEquals("1001", MarqueeStrParser.getSendUIN(LINE));
    assertEquals("1002", MarqueeStrParser.getReceiveUIN(LINE));
    assertEquals("8000", MarqueeStrParser.getRoomId(LINE));
    assertEquals("大厅", MarqueeStrParser.getRoomName(LINE));
    assertEquals("小明", MarqueeStrParser.getSendNick(LINE));
    assertEquals("小红", MarqueeStrParser.getRecvNick(LINE));
    assertEquals("12", MarqueeStrParser.getPropId(LINE));
    assertEquals("5", MarqueeStrParser.getPropCount(LINE));
    assertEquals("送给", MarqueeStrParser.getAction(LINE));
  }

  @Test
  public void aLineWithoutTheFieldGivesEmpty() {
    assertEquals("", MarqueeStrParser.getSendUIN("RoomId=1 RoomName=x"));
    assertEquals("", MarqueeStrParser.getRoomName("SendUIN=1"));
  }
}
