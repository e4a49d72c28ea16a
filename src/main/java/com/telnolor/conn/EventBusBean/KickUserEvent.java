package com.telnolor.conn.EventBusBean;

/**
 * sendUin put receiverUin (nick, with its vip, chief-manager and auth flags) out of the room.
 */
public class KickUserEvent {
	public int sendUin;
	public int receiverUin;
	public String nick;
	public int vip;
	public int chiefRoomManager;
	/**
	 * A short, unlike the int flags; widen it before comparing with int codes.
	 */
	public short auth;

	public KickUserEvent(int sendUin, int receiverUin, String nick, int vip, int chiefRoomManager, short auth) {
		this.sendUin = sendUin;
		this.receiverUin = receiverUin;
		this.nick = nick;
		this.vip = vip;
		this.chiefRoomManager = chiefRoomManager;
		this.auth = auth;
	}
}
