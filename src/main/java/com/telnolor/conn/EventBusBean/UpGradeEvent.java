/*
 * Carries a level rise for one user, fixed at construction: which kind of level rose, the new
 * level, the uin, and a station flag. It has no setters, so it cannot change once built.
 */
package com.telnolor.conn.EventBusBean;

/**
 * A user's level rose (userType 0 = user level, 1 = anchor level).
 */
public class UpGradeEvent {
	private int userType;
	private int level;
	private int uin;
	private boolean isStation;

	public UpGradeEvent(int userType, int level, int uin, boolean isStation) {
		this.userType = userType;
		this.level = level;
		this.uin = uin;
		this.isStation = isStation;
	}

	public int getUserType() {
		return userType;
	}

	public int getLevel() {
		return level;
	}

	public int getUin() {
		return uin;
	}

	public boolean getIsStation() {
		return isStation;
	}
}
