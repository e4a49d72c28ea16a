/*
 * Subclass of HallChatMessageBean holding six values decoded from a byte packet: uin, room id,
 * nick, a face index and two int flags. parseStream fills them by reading the packet in the order
 * of the layout in the class comment. toString prints all six for logging.
 */
package com.telnolor.conn.bean;

import com.telnolor.conn.room.HallChatMessageBean;
import com.telnolor.jni.StreamOperater;

/**
 * 流格式：
 * int;4;UserId
 * int;4;房间ID
 * String;Nick;呢称
 * int;4;表情列表索引
 * int;4;正式用户标记
 * int;4;VIP 标记
 */
public class NockRoomBean extends HallChatMessageBean {
    int uin;
    int roomId;
    String nick;
    int faceIndex;
    int falg;
    int vipFlag;

    public int getUin() {
        return uin;
    }

    public void setUin(int uin) {
        this.uin = uin;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public int getFaceIndex() {
        return faceIndex;
    }

    public void setFaceIndex(int faceIndex) {
        this.faceIndex = faceIndex;
    }

    public int getFalg() {
        return falg;
    }

    public void setFalg(int falg) {
        this.falg = falg;
    }

    public int getVipFlag() {
        return vipFlag;
    }

    public void setVipFlag(int vipFlag) {
        this.vipFlag = vipFlag;
    }

    @Override
    public String toString() {
        return "NockRoomBean [uin=" + uin + ", roomId=" + roomId + ", nick="
                + nick + ", faceIndex=" + faceIndex + ", falg=" + falg
                + ", vipFlag=" + vipFlag + "]";
    }

    /**
     * Each Get call reads the next value from packet. The six reads must keep this order to match
     * the layout, or values land in the wrong fields.
     */
    public void parseStream(byte[] packet) {
        // A new StreamOperater is made per call rather than shared across beans.
        StreamOperater operater = new StreamOperater();
        this.uin = operater.GetInt(packet);
        this.roomId = operater.GetInt(packet);
        // The nick sits between ints, so its length in the stream decides where faceIndex and the
        // two flags are read from.
        this.nick = operater.GetString(packet);
        this.faceIndex = operater.GetInt(packet);
        this.falg = operater.GetInt(packet);
        this.vipFlag = operater.GetInt(packet);
    }
}
