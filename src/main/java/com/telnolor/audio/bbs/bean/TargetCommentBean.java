/*
 * Carries one comment as plain fields set one by one. Being Serializable, it can be written to a
 * stream whole; no serialVersionUID is declared, so the runtime derives one from the class shape.
 * Which of content, path and times apply depends on type, but nothing here enforces that pairing.
 */
package com.telnolor.audio.bbs.bean;

import java.io.Serializable;

/**
 * A comment and the replies under it: type 1 voice (path, times), 2 text (content), 3 picture
 * (path).
 */
public class TargetCommentBean implements Serializable {
	private int id;
	private int uin;
	/**
	 * touin is set independently of uin; nothing here ties the two together or checks that they
	 * differ.
	 */
	private int touin;
	private int type;
	private String nick;
	private String avatar;
	private String content;
	private String path;
	private int times;
	private String timeStr;
	private int likes;
	private int comments;
	/**
	 * player is a mutable flag held on the comment itself, so it can be flipped for one item
	 * without touching its other fields; it starts false.
	 */
	private boolean player;
	/**
	 * isSocket, propId, propNum, status and userStatus are ints that default to 0 until their
	 * setters run.
	 */
	private int isSocket;
	private int propId;
	private int propNum;
	private int status;
	private int userStatus;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUin() {
		return uin;
	}

	public void setUin(int uin) {
		this.uin = uin;
	}

	public void setTouin(int touin) {
		this.touin = touin;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getTimes() {
		return times;
	}

	public void setTimes(int times) {
		this.times = times;
	}

	public String getTimeStr() {
		return timeStr;
	}

	public void setTimeStr(String timeStr) {
		this.timeStr = timeStr;
	}

	public int getLikes() {
		return likes;
	}

	public int getComments() {
		return comments;
	}

	public void setComments(int comments) {
		this.comments = comments;
	}

	public boolean isPlayer() {
		return player;
	}

	public void setPlayer(boolean player) {
		this.player = player;
	}

	public void setIsSocket(int isSocket) {
		this.isSocket = isSocket;
	}

	public void setPropId(int propId) {
		this.propId = propId;
	}

	public void setPropNum(int propNum) {
		this.propNum = propNum;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setUserStatus(int userStatus) {
		this.userStatus = userStatus;
	}
}
