/*
 * Read-only, with getters only, so a message's fields are filled from outside; the receivers come
 * as a list, while the sender is a single GossipUserBean.
 */
package com.telnolor.audio.bbs.bean;

import java.util.List;

/**
 * 一条八卦消息：content 以 "|" 分段，整数段是用户 uin（显示为昵称），time 为毫秒时间。
 */
public class GossipBean {
	private String content;
	private long time;
	private GossipUserBean sendUser;
	private List<GossipUserBean> receiverUserList;

	public String getContent() {
		return content;
	}

	public long getTime() {
		return time;
	}

	public GossipUserBean getSendUser() {
		return sendUser;
	}

	public List<GossipUserBean> getReceiverUserList() {
		return receiverUserList;
	}
}
