package com.telnolor.adapter;

/**
 * The adapter that PlayHallAC declares for its rooms; the hall lays its rooms out itself, in rows
 * of three (PlayHallAC.loadData), so it holds nothing.
 */
public class HallRoomAdapter {
}
