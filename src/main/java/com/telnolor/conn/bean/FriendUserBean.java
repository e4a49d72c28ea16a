/*
 * Plain data holder extending BeanObject, with three string fields and two int fields. Every field
 * is public and also has a getter and setter pair, so callers may use either route and see the
 * same value. No setter checks or converts its input.
 */
package com.telnolor.conn.bean;

public class FriendUserBean extends BeanObject {

	public String head_photo;
	public String name;
	public String last_sms;
	public int unread_number;
	public int recent_recoder;

	public String getHead_photo() {
		return head_photo;
	}

	public void setHead_photo(String head_photo) {
		this.head_photo = head_photo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLast_sms() {
		return last_sms;
	}

	public void setLast_sms(String last_sms) {
		this.last_sms = last_sms;
	}

	public int getUnread_number() {
		return unread_number;
	}

	public void setUnread_number(int unread_number) {
		this.unread_number = unread_number;
	}

	public int getRecent_recoder() {
		return recent_recoder;
	}

	public void setRecent_recoder(int recent_recoder) {
		this.recent_recoder = recent_recoder;
	}
}
