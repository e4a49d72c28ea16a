/*
 * Stand-in for the Tencent live demo's MySelfInfo (com.tencent.qcloud.suixinbo.model): who the
 * user is to the live service (id and signature, kept in the preferences between runs) and how
 * they joined the current room.
 */
package com.tencent.qcloud.suixinbo.model;

import android.content.Context;
import android.content.SharedPreferences;

public class MySelfInfo {
    private static final String CACHE = "live_self_info";
    private static MySelfInfo instance;

    private String id;
    private String userSig;
    private int idStatus;
    private boolean joinRoomWay;

    public static synchronized MySelfInfo getInstance() {
        if (instance == null) {
            instance = new MySelfInfo();
        }
        return instance;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }

    public void setIdStatus(int idStatus) {
        this.idStatus = idStatus;
    }

    public void setJoinRoomWay(boolean joinRoomWay) {
        this.joinRoomWay = joinRoomWay;
    }

    public void writeToCache(Context context) {
        context.getSharedPreferences(CACHE, Context.MODE_PRIVATE).edit()
                .putString("id", id).putString("user_sig", userSig).apply();
    }

    public void getCache(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(CACHE, Context.MODE_PRIVATE);
        id = prefs.getString("id", null);
        userSig = prefs.getString("user_sig", null);
    }
}
