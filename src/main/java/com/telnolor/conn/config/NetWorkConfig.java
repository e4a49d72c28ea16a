package com.telnolor.conn.config;

public class NetWorkConfig {
	public static final String configFile = "http://www.vendor.example/client/updateurl/eph.cfg";

	//下载房间信息
	public static final String downloadRoomInfo = "http://service.vendor.example/chatroom/updateroominfo.php?RoomIdParam=" ;
}
