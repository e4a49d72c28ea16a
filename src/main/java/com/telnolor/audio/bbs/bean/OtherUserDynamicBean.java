package com.telnolor.audio.bbs.bean;

/**
 * One entry of a user's dynamics: type 1 a post (readings, comments), 3 and 4 pictures or users
 * named by the ids in content, 6 users named by the ids in extra; number is how many.
 */
public class OtherUserDynamicBean {
	private int id;
	private int uin;
	private String nick;
	/**
	 * 1 is a post, 3 and 4 carry ids in content, and 6 carries ids in extra. Other values have no
	 * meaning here.
	 */
	private int type;
	/**
	 * How many ids content or extra holds.
	 */
	private int number;
	private String content;
	/**
	 * readings, comments and status have setters only.
	 */
	private int readings;
	private int comments;
	/**
	 * time is the raw value and timeStr its display text; the two are set separately and nothing
	 * keeps them in step.
	 */
	private long time;
	private String timeStr;
	private String extra;
	private int status;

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

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setReadings(int readings) {
		this.readings = readings;
	}

	public void setComments(int comments) {
		this.comments = comments;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getTimeStr() {
		return timeStr;
	}

	public void setTimeStr(String timeStr) {
		this.timeStr = timeStr;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
