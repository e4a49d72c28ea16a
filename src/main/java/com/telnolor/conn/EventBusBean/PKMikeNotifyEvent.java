/*
 * Carries every kind of PK mic notice in one class; msgType picks which fields matter, and fields
 * a given kind does not use keep their default 0 or null unless they are set.
 */
package com.telnolor.conn.EventBusBean;

import com.telnolor.conn.room.PKRankInfo;
import java.util.List;

/**
 * A PK (mic battle) notice; msgType tells them apart: 1 invited, 2 refused, 3 accepted, 4 state, 5 progress, 7 rank detail, 8 result.
 */
public class PKMikeNotifyEvent {
	/**
	 * Read this before the other fields, since the same getters serve every kind of notice.
	 */
	private int msgType;
	private int result;
	private int fromUin;
	private int toUin;
	private int pkState;
	private int timeDown;
	/**
	 * The from and to fields come in pairs, one for the fromUin side and one for the toUin side;
	 * fromProgress 300 against toProgress 200, for example, puts the from side 100 ahead.
	 */
	private int fromProgress;
	private int toProgress;
	private int fromFansCnt;
	private int toFansCnt;
	/**
	 * Unlike the int fields, the two rank lists have no initializer and stay null until their
	 * setters run, so readers must check for null; the setters keep the list they are given, not a
	 * copy.
	 */
	private List<PKRankInfo> fromRankList;
	private List<PKRankInfo> toRankList;

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public int getFromUin() {
		return fromUin;
	}

	public void setFromUin(int fromUin) {
		this.fromUin = fromUin;
	}

	public int getToUin() {
		return toUin;
	}

	public void setToUin(int toUin) {
		this.toUin = toUin;
	}

	public int getPkState() {
		return pkState;
	}

	public void setPkState(int pkState) {
		this.pkState = pkState;
	}

	public int getTimeDown() {
		return timeDown;
	}

	public void setTimeDown(int timeDown) {
		this.timeDown = timeDown;
	}

	public int getFromProgress() {
		return fromProgress;
	}

	public void setFromProgress(int fromProgress) {
		this.fromProgress = fromProgress;
	}

	public int getToProgress() {
		return toProgress;
	}

	public void setToProgress(int toProgress) {
		this.toProgress = toProgress;
	}

	public int getFromFansCnt() {
		return fromFansCnt;
	}

	public void setFromFansCnt(int fromFansCnt) {
		this.fromFansCnt = fromFansCnt;
	}

	public int getToFansCnt() {
		return toFansCnt;
	}

	public void setToFansCnt(int toFansCnt) {
		this.toFansCnt = toFansCnt;
	}

	public List<PKRankInfo> getFromRankList() {
		return fromRankList;
	}

	public void setFromRankList(List<PKRankInfo> fromRankList) {
		this.fromRankList = fromRankList;
	}

	public List<PKRankInfo> getToRankList() {
		return toRankList;
	}

	public void setToRankList(List<PKRankInfo> toRankList) {
		this.toRankList = toRankList;
	}
}
