package com.telnolor.conn.room;

/**
 * Event: the avatar of a user on a PK side is known.
 */
public class PkUserHeadBean {
	private int mUin;
	private String mAvatar;

	/**
	 * Immutable once built. The avatar string is kept as given, null included.
	 */
	public PkUserHeadBean(int mUin, String mAvatar) {
		this.mUin = mUin;
		this.mAvatar = mAvatar;
	}

	public int getmUin() {
		return mUin;
	}

	public String getmAvatar() {
		return mAvatar;
	}
}
