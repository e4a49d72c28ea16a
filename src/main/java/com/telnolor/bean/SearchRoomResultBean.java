/*
 * Carries one result in seventeen private fields, each with a getter and a setter. Nothing is
 * derived or validated: unset ints read 0 and unset strings read null.
 */
package com.telnolor.bean;

/**
 * A room of the room search and of the recommended anchors: the room (id, name, picture prefix and
 * path, server, port, users now, live and game state, opening time) and its owner (uin, nick,
 * avatar, levels, noble and role marks).
 */
public class SearchRoomResultBean {
	private int id;
	private String name;
	/**
	 * The picture is held as two strings, a prefix and a path, and the class never joins them.
	 */
	private String preFix;
	private String photo;
	/**
	 * service and port are separate ints, and the class does not combine them.
	 */
	private int service;
	private int port;
	/**
	 * The user count is stored as given, with no range check.
	 */
	private int curuser;
	private int liveStatus;
	private int gameStatus;
	/**
	 * The opening time is kept as received text and is not parsed here.
	 */
	private String openTimeStr;
	/**
	 * Here the owner's uin is an int, whereas NewRoomBean holds uin as a String.
	 */
	private int uin;
	private String nick;
	private String avatar;
	/**
	 * The two levels are separate fields, each passed through unchanged.
	 */
	private int anchorLevel;
	private int userLevel;
	/**
	 * noble and role are plain ints, and this class gives their values no meaning.
	 */
	private int noble;
	private int role;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPreFix() {
		return preFix;
	}

	public void setPreFix(String preFix) {
		this.preFix = preFix;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public int getService() {
		return service;
	}

	public void setService(int service) {
		this.service = service;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public int getCuruser() {
		return curuser;
	}

	public void setCuruser(int curuser) {
		this.curuser = curuser;
	}

	public int getLiveStatus() {
		return liveStatus;
	}

	public void setLiveStatus(int liveStatus) {
		this.liveStatus = liveStatus;
	}

	public int getGameStatus() {
		return gameStatus;
	}

	public void setGameStatus(int gameStatus) {
		this.gameStatus = gameStatus;
	}

	public String getOpenTimeStr() {
		return openTimeStr;
	}

	public void setOpenTimeStr(String openTimeStr) {
		this.openTimeStr = openTimeStr;
	}

	public int getUin() {
		return uin;
	}

	public void setUin(int uin) {
		this.uin = uin;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getAnchorLevel() {
		return anchorLevel;
	}

	public void setAnchorLevel(int anchorLevel) {
		this.anchorLevel = anchorLevel;
	}

	public int getUserLevel() {
		return userLevel;
	}

	public void setUserLevel(int userLevel) {
		this.userLevel = userLevel;
	}

	public int getNoble() {
		return noble;
	}

	public void setNoble(int noble) {
		this.noble = noble;
	}

	public int getRole() {
		return role;
	}

	public void setRole(int role) {
		this.role = role;
	}
}
