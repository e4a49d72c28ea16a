package com.telnolor.conn.EventBusBean;

/**
 * The room's info (owner, name, entry rules, notice) arrived and is in the room.
 */
public class RcvRoomInfo {
}
