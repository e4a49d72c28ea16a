/*
 * Holds one comment row where almost every field, including id, uin, type and times, is a String,
 * so a type check compares text such as "1" and a duration must be parsed before arithmetic. Only
 * time is a long, vip an int and player a boolean.
 */
package com.telnolor.audio.bbs.bean;

/**
 * A comment under a post: type "1" voice (path, times), "2" text (content), "3" picture (path).
 */
public class TargetCommentListItemBean {
	private String id;
	private String topicId;
	private String uin;
	private String cuin;
	private String nick;
	private String avatar;
	private String type;
	private String times;
	private String content;
	/**
	 * time is a long, wide enough for values past the int range, and is 0 until set.
	 */
	private long time;
	private String path;
	private int vip;
	/**
	 * player starts false and changes only through setPlayer.
	 */
	private boolean player;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public void setUin(String uin) {
		this.uin = uin;
	}

	public String getCuin() {
		return cuin;
	}

	public void setCuin(String cuin) {
		this.cuin = cuin;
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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTimes() {
		return times;
	}

	public void setTimes(String times) {
		this.times = times;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getVip() {
		return vip;
	}

	public void setVip(int vip) {
		this.vip = vip;
	}

	public void setPlayer(boolean player) {
		this.player = player;
	}
}
