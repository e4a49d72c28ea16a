package com.telnolor.audio.bbs.bean;

/**
 * An activity that a new post may join: its topic id, title, name, description and the label that
 * the post screen shows for it.
 */
public class AlertActivityInfo {

	public int targetId;
	public String title;
	public String name;
	public String context;
	public String showContext;

	public AlertActivityInfo(int targetId, String title, String name, String context, String showContext) {
		this.targetId = targetId;
		this.title = title;
		this.name = name;
		this.context = context;
		this.showContext = showContext;
	}
}
