/*
 * Holds one post's detail as mutable fields filled through setters. Every field is a String except
 * good, an int, so numbers such as reading, age, fan and vip must be parsed before use and may be
 * null or non-numeric text. Nothing is validated or derived here.
 */
package com.telnolor.audio.bbs.bean;

/**
 * A post as its detail page shows it: the post, its author and the author's state.
 */
public class TargetDetailBean {
	private String id;
	private String uin;
	private String title;
	/**
	 * type is text; together with times and path it describes the post body, but nothing here
	 * checks which of them are filled for a given type.
	 */
	private String type;
	private String times;
	private String path;
	private String reading;
	private String nick;
	private String avatar;
	private String sex;
	private String age;
	private String fan;
	private String vip;
	private String topicStatus;
	private String imgPath;
	/**
	 * good is the only int field and defaults to 0.
	 */
	private int good;
	/**
	 * tags is one String, not a list; any splitting into separate tags happens outside this class.
	 */
	private String tags;
	/**
	 * state is kept as text and is null until set.
	 */
	private String state;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUin() {
		return uin;
	}

	public void setUin(String uin) {
		this.uin = uin;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getReading() {
		return reading;
	}

	public void setReading(String reading) {
		this.reading = reading;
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

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getFan() {
		return fan;
	}

	public void setFan(String fan) {
		this.fan = fan;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public void setTopicStatus(String topicStatus) {
		this.topicStatus = topicStatus;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public int getGood() {
		return good;
	}

	public void setGood(int good) {
		this.good = good;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
