/*
 * Holds one list row as mutable fields filled through setters, covering three shapes in one class:
 * a post with its author, an event entry with the activity fields, and a hall dynamic with the
 * poster's levels and room. Only the fields of the shape in use get filled; the rest keep their
 * defaults. Post fields are mostly Strings, while the activity type, levels, room ids and statuses
 * are ints. tags and fan start with non-null text, so their getters return a string even when
 * nothing was filled.
 */
package com.telnolor.audio.bbs.bean;

/**
 * A row of the post ("target") list: the post, its author and the author's online state, or an
 * event entry spliced into the list (type "5", with the activity fields). Text fields hold the
 * server's text, "null" included.
 */
public class TargetListBean {
	/**
	 * preFix is kept apart from avatar, imgPath and path; nothing here joins them, unlike the
	 * P2PChatBean parser, which prepends its preFix to the avatar.
	 */
	private String preFix;
	private String id;
	private String type;
	private String title;
	private String comments;
	private String uin;
	private String readings;
	private String nick;
	private String sex;
	private String avatar;
	private String state;
	private String age;
	private String vip;
	private String imgPath;
	private String path;
	private String times;
	/**
	 * tags starts as the text "null" rather than a Java null, so getTags returns that string for
	 * an unfilled row, and a check for a missing value must compare against that text.
	 */
	private String tags = "null";
	/**
	 * fan starts as "0", so getFan yields that text for rows where no count was filled.
	 */
	private String fan = "0";
	private int youthIcon;
	private int isPraise;
	private int good;
	/**
	 * The activity fields belong to event rows; for a plain post row they stay null or 0.
	 */
	private String activityImage;
	private String activityUrl;
	private String activityName;
	private int activityType;
	// the hall's dynamics (PlayHallHelper): when, the poster's levels and marks, the poster's room while live
	private String time;
	/**
	 * userLevel, anchorLevel, role and noble are ints defaulting to 0 until their setters run.
	 */
	private int userLevel;
	private int anchorLevel;
	private int role;
	private int noble;
	private int roomStatus;
	/**
	 * roomId and ownuin are separate ints; nothing checks ownuin against uin, which is a String
	 * here.
	 */
	private int roomId;
	private int ownuin;
	private String name;
	private String photo;
	/**
	 * liveStatus, together with roomStatus and gameStatus, is an independent int code; setting one
	 * never changes another.
	 */
	private int liveStatus;
	private int curuser;
	/**
	 * service and port are stored apart, as in OtherUserRoomBean; nothing joins them or checks the
	 * port range.
	 */
	private int service;
	private int port;
	private int gameStatus;

	public String getPreFix() {
		return preFix;
	}

	public void setPreFix(String preFix) {
		this.preFix = preFix;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getUin() {
		return uin;
	}

	public void setUin(String uin) {
		this.uin = uin;
	}

	public String getReadings() {
		return readings;
	}

	public void setReadings(String readings) {
		this.readings = readings;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getTimes() {
		return times;
	}

	public void setTimes(String times) {
		this.times = times;
	}

	public String getTags() {
		return tags;
	}

	public String getFan() {
		return fan;
	}

	public void setYouthIcon(int youthIcon) {
		this.youthIcon = youthIcon;
	}

	public void setIsPraise(int isPraise) {
		this.isPraise = isPraise;
	}

	public int getGood() {
		return good;
	}

	public void setGood(int good) {
		this.good = good;
	}

	public String getActivityImage() {
		return activityImage;
	}

	public void setActivityImage(String activityImage) {
		this.activityImage = activityImage;
	}

	public String getActivityUrl() {
		return activityUrl;
	}

	public void setActivityUrl(String activityUrl) {
		this.activityUrl = activityUrl;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public void setActivityType(int activityType) {
		this.activityType = activityType;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setUserLevel(int userLevel) {
		this.userLevel = userLevel;
	}

	public void setAnchorLevel(int anchorLevel) {
		this.anchorLevel = anchorLevel;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public void setNoble(int noble) {
		this.noble = noble;
	}

	public void setRoomStatus(int roomStatus) {
		this.roomStatus = roomStatus;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public void setOwnuin(int ownuin) {
		this.ownuin = ownuin;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public void setLiveStatus(int liveStatus) {
		this.liveStatus = liveStatus;
	}

	public void setCuruser(int curuser) {
		this.curuser = curuser;
	}

	public void setService(int service) {
		this.service = service;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setGameStatus(int gameStatus) {
		this.gameStatus = gameStatus;
	}
}
