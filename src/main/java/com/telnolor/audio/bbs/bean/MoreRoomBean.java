package com.telnolor.audio.bbs.bean;

/**
 * A room of one hall channel's paged list: id, name, picture, users now, server address and port.
 */
public class MoreRoomBean {
	private int id;
	private String name;
	private String photo;
	/**
	 * Users in the room at the time the list was read; nothing here refreshes it.
	 */
	private int curuser;
	/**
	 * An int, like port; service and port together give the server to connect to for this room.
	 */
	private int service;
	private int port;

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

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public int getCuruser() {
		return curuser;
	}

	public void setCuruser(int curuser) {
		this.curuser = curuser;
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
}
