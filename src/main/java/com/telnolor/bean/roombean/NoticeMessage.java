/*
 * Holds a notice or system prompt with an optional prefix, the text, and the user it talks about;
 * each field is a plain value set on its own.
 */
package com.telnolor.bean.roombean;

/**
 * 公告与系统提示 (notice, banspeech, kickuser): noticePre 是前缀 (公告, 系统提示), notice 是内容,
 * uin/nick/vip/manager/vmike 是提示所说的用户.
 */
public class NoticeMessage extends MessageBean {
	private String notice;
	private String noticePre;
	/**
	 * The user fields here and below are 0 or null when their setters are never called, so a
	 * reader cannot tell an unset user from uin 0.
	 */
	private int uin;
	private String nick;
	private int vip;
	private int manager;
	private int vmike;

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public String getNoticePre() {
		return noticePre;
	}

	public void setNoticePre(String noticePre) {
		this.noticePre = noticePre;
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

	public int getVip() {
		return vip;
	}

	public void setVip(int vip) {
		this.vip = vip;
	}

	public int getManager() {
		return manager;
	}

	public void setManager(int manager) {
		this.manager = manager;
	}

	public int getVmike() {
		return vmike;
	}

	public void setVmike(int vmike) {
		this.vmike = vmike;
	}
}
