/*
 * Plain holder for one row of a PK side's fan ranking, with a getter and setter per field and no
 * parsing or checks of its own. consumebean is an int, so the spend it holds is capped at
 * Integer.MAX_VALUE; faceflag and faceIndex are stored as given.
 */
package com.telnolor.conn.room;

/**
 * One fan on a PK side's rank list.
 */
public class PKRankInfo {
	private int user_id;
	private String name;
	private int faceflag;
	private int faceIndex;
	private int vip;
	private int consumebean;

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getFaceflag() {
		return faceflag;
	}

	public void setFaceflag(int faceflag) {
		this.faceflag = faceflag;
	}

	public int getFaceIndex() {
		return faceIndex;
	}

	public void setFaceIndex(int faceIndex) {
		this.faceIndex = faceIndex;
	}

	public int getVip() {
		return vip;
	}

	public void setVip(int vip) {
		this.vip = vip;
	}

	public int getConsumebean() {
		return consumebean;
	}

	public void setConsumebean(int consumebean) {
		this.consumebean = consumebean;
	}
}
