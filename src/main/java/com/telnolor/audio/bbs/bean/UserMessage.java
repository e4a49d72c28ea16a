/*
 * Row data for one message-list entry: icon, name, styled message text, unread count, peer id and
 * a relationship code. Identity rests on other_uid alone. Two entries for the same peer are
 * therefore equal whatever their text or counts, so a HashSet keeps only one of them.
 */
package com.telnolor.audio.bbs.bean;

import android.text.Spanned;

public class UserMessage {
	public String icon;
	public String name;
	public Spanned msg;
	public int unreadMsg;
	public int other_uid;
	public int relationship;

	public int getRelationship() {
		return relationship;
	}

	public void setRelationship(int relationship) {
		this.relationship = relationship;
	}

	/**
	 * The constructor does not set relationship, so it stays 0 until setRelationship is called.
	 */
	public UserMessage(String icon, String name, Spanned msg, int unreadMsg,
			int other_uid) {
		this.icon = icon;
		this.name = name;
		this.msg = msg;
		this.unreadMsg = unreadMsg;
		this.other_uid = other_uid;

	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Gives 31 + other_uid, so other_uid 7 hashes to 38. This matches equals, which compares
		// only other_uid.
		result = prime * result + other_uid;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class comparison, so a subclass instance never equals a UserMessage, even with the
		// same other_uid.
		if (getClass() != obj.getClass())
			return false;
		UserMessage other = (UserMessage) obj;
		if (other_uid != other.other_uid)
			return false;
		return true;
	}

}
