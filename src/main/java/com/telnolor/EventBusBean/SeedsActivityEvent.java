/*
 * Holds a list of SeedsBean. The constructor and setter keep the caller's list reference rather
 * than a copy, so the getter returns that same list.
 */
package com.telnolor.EventBusBean;

import com.telnolor.audio.bbs.bean.SeedsBean;

import java.util.List;

/**
 * Play号,活动列表返回后更新活动
 */
public class SeedsActivityEvent {

	private List<SeedsBean> seedsBeanList;

	public SeedsActivityEvent(List<SeedsBean> seedsBeanList) {
		this.seedsBeanList = seedsBeanList;
	}

	public List<SeedsBean> getSeedsBeanList() {
		return seedsBeanList;
	}

	public void setSeedsBeanList(List<SeedsBean> seedsBeanList) {
		this.seedsBeanList = seedsBeanList;
	}
}
