/*
 * A plain holder with a getter and a setter for each field and no checks; int fields read 0 and
 * string fields read null until set.
 */
package com.telnolor.mvp.model;

/**
 * The first room to show in the zombie (open-live) panel: owner, id, name, picture prefix and
 * path, server and port, users now, game state and when it went live.
 */
public class RoomInfo {
	/**
	 * The uin of the room's owner.
	 */
	private int ownuin;
	private int id;
	private String name;
	private String preFix;
	private String photo;
	/**
	 * Kept with port as an int pair; nothing here checks their ranges.
	 */
	private int service;
	private int port;
	private int curuser;
	/**
	 * Kept as text just as it is set; nothing here parses it.
	 */
	private String gameStatus;
	/**
	 * Kept as text; no date parsing happens here.
	 */
	private String liveDateTime;

	public int getOwnuin() {
		return ownuin;
	}

	public void setOwnuin(int ownuin) {
		this.ownuin = ownuin;
	}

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

	public String getGameStatus() {
		return gameStatus;
	}

	public void setGameStatus(String gameStatus) {
		this.gameStatus = gameStatus;
	}

	public String getLiveDateTime() {
		return liveDateTime;
	}

	public void setLiveDateTime(String liveDateTime) {
		this.liveDateTime = liveDateTime;
	}
}
