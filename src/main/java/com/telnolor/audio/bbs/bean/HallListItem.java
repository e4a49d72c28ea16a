/*
 * Plain holder with a getter and setter per field, except visitTime, which can be set but is never
 * read in this class.
 */
package com.telnolor.audio.bbs.bean;

/**
 * A room kept in the favourite or visited lists: id, name, server address, picture, purple VIP mark.
 */
public class HallListItem {
	private int id;
	private String name;
	/**
	 * service and port are ints read back exactly as set, with no range check.
	 */
	private int service;
	private int port;
	private String photo;
	/**
	 * purpleVip is a bare int mark that reads 0 when never set.
	 */
	private int purpleVip;
	private long visitTime;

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

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public int getPurpleVip() {
		return purpleVip;
	}

	public void setPurpleVip(int purpleVip) {
		this.purpleVip = purpleVip;
	}

	public void setVisitTime(long visitTime) {
		this.visitTime = visitTime;
	}
}
