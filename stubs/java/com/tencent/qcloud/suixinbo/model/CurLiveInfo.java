/*
 * Stand-in for the Tencent live demo's CurLiveInfo (com.tencent.qcloud.suixinbo.model): the live
 * room the user is in, its host and the game running in it.
 */
package com.tencent.qcloud.suixinbo.model;

public class CurLiveInfo {
    private static String hostID;
    private static int roomNum;
    private static int gameId;

    public static String getHostID() {
        return hostID;
    }

    public static void setHostID(String hostID) {
        CurLiveInfo.hostID = hostID;
    }

    public static void setRoomNum(int roomNum) {
        CurLiveInfo.roomNum = roomNum;
    }

    public static int getGameId() {
        return gameId;
    }

    public static void setGameId(int gameId) {
        CurLiveInfo.gameId = gameId;
    }
}
