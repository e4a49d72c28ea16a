/*
 * Holds one post row as mutable fields filled through setters; most values, counts included, are
 * Strings, while type and good are ints. show and checked start false and are flipped by callers,
 * so the manage mode's state lives on each item.
 */
package com.telnolor.audio.bbs.bean;

/**
 * A post in one user's list of posts; show and checked are the manage mode's marks.
 */
public class UserDynamicBean {
	private String id;
	private String uin;
	private String title;
	private String readings;
	private String share;
	private String createTime;
	private String nick;
	private String path;
	private int type;
	private int good;
	private String imgPath;
	/**
	 * curDate and createTime are separate text fields; nothing here compares or formats them.
	 */
	private String curDate;
	/**
	 * preFix is stored apart from path and imgPath; nothing here joins them into one address.
	 */
	private String preFix;
	private String times;
	private String comments;
	/**
	 * show and checked are independent: setting checked does not turn show on, so a caller must
	 * keep the two consistent itself.
	 */
	private boolean show;
	private boolean checked;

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

	public String getReadings() {
		return readings;
	}

	public void setReadings(String readings) {
		this.readings = readings;
	}

	public void setShare(String share) {
		this.share = share;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getGood() {
		return good;
	}

	public void setGood(int good) {
		this.good = good;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public String getCurDate() {
		return curDate;
	}

	public void setCurDate(String curDate) {
		this.curDate = curDate;
	}

	public String getPreFix() {
		return preFix;
	}

	public void setPreFix(String preFix) {
		this.preFix = preFix;
	}

	public String getTimes() {
		return times;
	}

	public void setTimes(String times) {
		this.times = times;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
