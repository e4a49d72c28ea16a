/*
 * Plain holder that RoomImpl.getRecommendRoom fills once for each <room> element of the web reply.
 * Its int fields come through intTag, so a missing or non-numeric tag leaves 0; for example,
 * <curuser>abc</curuser> gives curuser 0. name and imagePath hold the tag text as StrParse.tag
 * returns it.
 */
package com.telnolor.conn.room;

/**
 * A recommended room of the hall: id, name, server address and port, capacity and users now, picture.
 */
public class RecommendRoomBean {
	private int id;
	private String name;
	private int service;
	private int port;
	private int maxuser;
	private int curuser;
	private String imagePath;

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

	public int getMaxuser() {
		return maxuser;
	}

	public void setMaxuser(int maxuser) {
		this.maxuser = maxuser;
	}

	public int getCuruser() {
		return curuser;
	}

	public void setCuruser(int curuser) {
		this.curuser = curuser;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
