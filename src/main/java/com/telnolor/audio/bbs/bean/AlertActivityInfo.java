package com.telnolor.audio.bbs.bean;

/**
 * An event that a new post may join (the server's activity list): its topic id, titles, text and
 * the label shown on its choice button (empty = not shown).
 */
public class AlertActivityInfo {
	public final int targetId;
	public final String title;
	public final String name;
	public final String context;
	/**
	 * An empty value means the choice button is not shown. All fields are fixed at construction.
	 */
	public final String showContext;

	public AlertActivityInfo(int targetId, String title, String name, String context, String showContext) {
		this.targetId = targetId;
		this.title = title;
		this.name = name;
		this.context = context;
		this.showContext = showContext;
	}
}
