/*
 * Holds server URLs fixed at class load, each passed through server, so the app.server property
 * only takes effect if it is set before this class is first used.
 */
package com.telnolor.conn.config;

public class NetWorkConfig {
	public static final String configFile = server("http://www.vendor.example/client/updateurl/eph.cfg");

	//下载房间信息
	public static final String downloadRoomInfo = server("http://service.vendor.example/chatroom/updateroominfo.php?RoomIdParam=") ;

	/**
	 * 服务器地址设定：系统属性 app.server（如 http://127.0.0.1:8080）设定时，
	 * 把 url 的协议、主机和端口换成它，路径和参数不变；未设定时原样返回。
	 */
	public static String server(String url) {
		String server = System.getProperty("app.server", "");
		int host = url == null ? -1 : url.indexOf("://");
		if (server.isEmpty() || host < 0) {
			return url;
		}
		int path = url.indexOf('/', host + 3);
		// The trailing slash is cut because the kept path starts with one; with no path after the
		// host, the override alone is returned.
		if (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		return path < 0 ? server : server + url.substring(path);
	}
}
