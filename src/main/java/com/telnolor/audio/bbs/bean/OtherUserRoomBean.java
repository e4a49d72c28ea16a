/*
 * Holds one room as plain mutable state: each field starts at Java's default (0, null or false)
 * until its setter runs, and each getter returns the stored value unchanged, with no parsing or
 * checks.
 */
package com.telnolor.audio.bbs.bean;

/**
 * 用户主页上的一个房间：编号、名称、图片、服务器和端口、会员等级，以及是否是收藏的房间
 */
public class OtherUserRoomBean {
	private int id;
	private String name;
	private String photo;
	/**
	 * service and port are kept as two separate ints; nothing here joins them into one address or
	 * checks the port range.
	 */
	private int service;
	private int port;
	private int vip;
	private boolean collection;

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

	public int getVip() {
		return vip;
	}

	public void setVip(int vip) {
		this.vip = vip;
	}

	public boolean isCollection() {
		return collection;
	}

	public void setCollection(boolean collection) {
		this.collection = collection;
	}
}
