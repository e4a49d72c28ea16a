package com.telnolor.audio.bbs.bean;

import com.telnolor.audio.bbs.ui.SlideView;

/**
 * One line of a short list (a quick reply, a post title): its id, text and time; slideView is the
 * row that shows it, so that the row can be closed again.
 */
public class HomepageTarget {

	private int targetId;
	private String title;
	private String time;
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
