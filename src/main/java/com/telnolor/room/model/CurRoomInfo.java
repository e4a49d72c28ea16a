/*
 * Holds the room the user is entering or is in, kept in static fields shared by the whole process.
 * It stores the room id, vip value, server service and port, name, photo, the server's
 * RoomInfoBean and a PrivateMike. EnterRoomHelper reads the id, name, service and port from here
 * for each enter request and for the password dialog. It stores the RoomInfoBean when room info
 * arrives, and clear() resets everything.
 */
package com.telnolor.room.model;

import com.telnolor.conn.bean.PrivateMike;
import com.telnolor.conn.room.RoomInfoBean;

public class CurRoomInfo {
    private static int roomId;//房间id
    private static int vip;//vip
    private static int port;//使用的端口号
    private static int service;//连接的IP
    private static String roomName;//房间名
    private static String photo;

    public static PrivateMike getPrivateMike() {
        return privateMike;
    }

    public static void setPrivateMike(PrivateMike privateMike) {
        CurRoomInfo.privateMike = privateMike;
    }

    private static PrivateMike privateMike;

    public static RoomInfoBean getRoomInfoBean() {
        return roomInfoBean;
    }

    public static void setRoomInfoBean(RoomInfoBean roomInfoBean) {
        CurRoomInfo.roomInfoBean = roomInfoBean;
    }

    /**
     * Set by EnterRoomHelper.receiverRoomInfo each time room info arrives, and null before that
     * and after clear().
     */
    private static RoomInfoBean roomInfoBean;
    public static int getRoomId() {
        return roomId;
    }

    public static void setRoomId(int roomId) {
        CurRoomInfo.roomId = roomId;
    }

    public static int getVip() {
        return vip;
    }

    public static void setVip(int vip) {
        CurRoomInfo.vip = vip;
    }

    public static int getPort() {
        return port;
    }

    public static void setPort(int port) {
        CurRoomInfo.port = port;
    }

    public static int getService() {
        return service;
    }

    public static void setService(int service) {
        CurRoomInfo.service = service;
    }

    public static String getRoomName() {
        return roomName;
    }

    public static void setRoomName(String roomName) {
        CurRoomInfo.roomName = roomName;
    }

    public static String getPhoto() {
        return photo;
    }

    public static void setPhoto(String photo) {
        CurRoomInfo.photo = photo;
    }

    /**
     * 清除数据
     */
    public static void clear(){
        // Resets all eight fields, so the getters return 0 or null until the setters run again.
        roomId = 0;
        vip = 0;
        port = 0;
        service = 0;
        roomName = null;
        photo = null;
        roomInfoBean = null;
        privateMike = null;

    }


}
