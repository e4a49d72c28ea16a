package com.telnolor.audio.bbs.bean;

import com.telnolor.audio.bbs.ui.SlideView;

/**
 * A post in a homepage list (created, collected or joined): id, title and time; slideView is the
 * row that shows it, so that an open row can be closed.
 */
public class HomepageTarget {
	private int targetId;
	private String title;
	private String time;
	/**
	 * Public and set directly, with no accessor. It holds the row view that now shows this post
	 * and is null until set.
	 */
	public SlideView slideView;

	public int getTargetId() {
		return targetId;
	}

	public void setTargetId(int targetId) {
		this.targetId = targetId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
