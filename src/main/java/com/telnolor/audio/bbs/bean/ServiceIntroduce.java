/*
 * Holds one service list entry as plain mutable fields filled through setters, with no parsing or
 * validation of its own. The identifiers (id, uin) and several display values (status,
 * goodComment, voiceTime, createTime) are Strings, while counts, price, day count and the six
 * degrees are ints, so callers must compare or parse each kind accordingly. The two lists are
 * stored by reference and stay null until set.
 */
package com.telnolor.audio.bbs.bean;

import java.util.ArrayList;

/**
 * A service that a user offers, as the service list shows it: the user, the service (price in ten
 * thousands of beans for a number of days, intro, picture, voice intro), its rating and the user's
 * six degrees.
 */
public class ServiceIntroduce {
	/**
	 * id and uin are text rather than numbers, so comparing them with the int uin of another bean
	 * here needs a conversion first.
	 */
	private String id;
	private String uin;
	private String nick;
	private String avatar;
	private int age;
	private int vip;
	private int youthIcon;
	private int fans;
	private String name;
	private int type;
	/**
	 * serviceMoney and serviceDay are stored as given, with no range check, so zero or negative
	 * values pass through unchanged.
	 */
	private int serviceMoney;
	private int serviceDay;
	private String serviceIntroduce;
	private String servicePhoto;
	private String voiceIntroduce;
	/**
	 * voiceTime is kept as text, unlike the int audioTimes of ServiceInfo, so a caller needing a
	 * number must parse it and handle a null or non-numeric value.
	 */
	private String voiceTime;
	/**
	 * goodComment and status are Strings as received; nothing here turns them into numbers or
	 * checks their values.
	 */
	private String goodComment;
	private int successNumber;
	private String status;
	/**
	 * The six degree fields, mengdeg through specificdeg, are independent ints with no shared
	 * bound enforced here; each defaults to 0.
	 */
	private int mengdeg;
	private int sexdeg;
	private int warmdeg;
	private int fooldeg;
	private int majordeg;
	private int specificdeg;
	/**
	 * content and list are stored by reference: each getter hands back the very list given to its
	 * setter, so edits through either side are shared, and both are null until set.
	 */
	private ArrayList<String> content;
	private String createTime;
	private ArrayList<Integer> list;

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

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public int getVip() {
		return vip;
	}

	public int getYouthIcon() {
		return youthIcon;
	}

	public void setYouthIcon(int youthIcon) {
		this.youthIcon = youthIcon;
	}

	public void setFans(int fans) {
		this.fans = fans;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getServiceMoney() {
		return serviceMoney;
	}

	public void setServiceMoney(int serviceMoney) {
		this.serviceMoney = serviceMoney;
	}

	public int getServiceDay() {
		return serviceDay;
	}

	public void setServiceDay(int serviceDay) {
		this.serviceDay = serviceDay;
	}

	public String getServiceIntroduce() {
		return serviceIntroduce;
	}

	public void setServiceIntroduce(String serviceIntroduce) {
		this.serviceIntroduce = serviceIntroduce;
	}

	public String getServicePhoto() {
		return servicePhoto;
	}

	public void setServicePhoto(String servicePhoto) {
		this.servicePhoto = servicePhoto;
	}

	public String getVoiceIntroduce() {
		return voiceIntroduce;
	}

	public void setVoiceIntroduce(String voiceIntroduce) {
		this.voiceIntroduce = voiceIntroduce;
	}

	public String getVoiceTime() {
		return voiceTime;
	}

	public void setVoiceTime(String voiceTime) {
		this.voiceTime = voiceTime;
	}

	public String getGoodComment() {
		return goodComment;
	}

	public void setGoodComment(String goodComment) {
		this.goodComment = goodComment;
	}

	public int getSuccessNumber() {
		return successNumber;
	}

	public void setSuccessNumber(int successNumber) {
		this.successNumber = successNumber;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getMengdeg() {
		return mengdeg;
	}

	public void setMengdeg(int mengdeg) {
		this.mengdeg = mengdeg;
	}

	public int getSexdeg() {
		return sexdeg;
	}

	public void setSexdeg(int sexdeg) {
		this.sexdeg = sexdeg;
	}

	public int getWarmdeg() {
		return warmdeg;
	}

	public void setWarmdeg(int warmdeg) {
		this.warmdeg = warmdeg;
	}

	public int getFooldeg() {
		return fooldeg;
	}

	public void setFooldeg(int fooldeg) {
		this.fooldeg = fooldeg;
	}

	public int getMajordeg() {
		return majordeg;
	}

	public void setMajordeg(int majordeg) {
		this.majordeg = majordeg;
	}

	public int getSpecificdeg() {
		return specificdeg;
	}

	public void setSpecificdeg(int specificdeg) {
		this.specificdeg = specificdeg;
	}

	public ArrayList<String> getContent() {
		return content;
	}

	public void setContent(ArrayList<String> content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * getList returns the stored Integer list itself, not a copy; a caller that unboxes its
	 * elements must expect a null list or null entries.
	 */
	public ArrayList<Integer> getList() {
		return list;
	}

	public void setList(ArrayList<Integer> list) {
		this.list = list;
	}
}
