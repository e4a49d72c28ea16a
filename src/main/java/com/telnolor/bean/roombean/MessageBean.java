/*
 * Base of every room-screen message: a server type string, a flag for the system-message list, and
 * the pieces built for display.
 */
package com.telnolor.bean.roombean;

import android.text.SpannableString;

import java.io.Serializable;
import java.util.List;

/**
 * 房间公屏上的一条消息: type 是服务器消息的类型 (chattext, enterroom, notice …), 显示时由
 * RoomMessageAdapter 拼出的文字片段放在 spannableStringList 里; systemMsg 为 true 时也进系统消息.
 */
public class MessageBean implements Serializable {
	private String type;
	/**
	 * Transient, so serializing drops it, and a deserialized message has a null list until the
	 * list is built again.
	 */
	private transient List<SpannableString> spannableStringList;
	private boolean systemMsg;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<SpannableString> getSpannableStringList() {
		return spannableStringList;
	}

	public void setSpannableStringList(List<SpannableString> spannableStringList) {
		this.spannableStringList = spannableStringList;
	}

	public boolean isSystemMsg() {
		return systemMsg;
	}

	public void setSystemMsg(boolean systemMsg) {
		this.systemMsg = systemMsg;
	}

	@Override
	public String toString() {
		// Shows only the base fields, so subclass data such as a nick never appears in the text.
		return getClass().getSimpleName() + "{type=" + type + ", systemMsg=" + systemMsg + "}";
	}
}
