package com.telnolor.conn.room;

import com.telnolor.conn.util.EmojiCharacterUtil;
import com.telnolor.jni.StreamOperater;

/**
 * A red packet in the room: who sent it, its kind (type 0 = fortune packet, 1 = password packet, hide 1 = password hidden behind a prompt) and, after a grab, the result (0 = got beans, 2 = all gone, 3 = wrong password, 4 = no right) and the beans got.
 */
public class RedPacket {
	private int bonus_id;
	private int senderUin;
	private String senderNick;
	private int type;
	private int hide;
	private String pwd;
	private String prompt;
	/**
	 * parseStream does not touch result or getBeanNum. They are set after a grab.
	 */
	private short result;
	private int getBeanNum;

	/**
	 * Packet layout (OnReciveBonusArrival): int bonus id, int sender uin, string sender nick,
	 * short type, short hide, string password, string prompt.
	 */
	public void parseStream(byte[] data) {
		// A fresh reader per call starts at the front of data, so parseStream can be called again
		// for a new packet.
		StreamOperater so = new StreamOperater();
		// The reads must keep the layout's order. Each call moves the one reader along data, so a
		// swapped pair would misread every later field.
		this.bonus_id = so.GetInt(data);
		this.senderUin = so.GetInt(data);
		// Only the nick goes through EmojiCharacterUtil.reverse. pwd and prompt are kept as read.
		this.senderNick = EmojiCharacterUtil.reverse(so.GetString(data));
		this.type = so.GetShort(data);
		this.hide = so.GetShort(data);
		this.pwd = so.GetString(data);
		this.prompt = so.GetString(data);
	}

	public int getBonus_id() {
		return bonus_id;
	}

	public void setBonus_id(int bonus_id) {
		this.bonus_id = bonus_id;
	}

	public int getSenderUin() {
		return senderUin;
	}

	public void setSenderUin(int senderUin) {
		this.senderUin = senderUin;
	}

	public String getSenderNick() {
		return senderNick;
	}

	public void setSenderNick(String senderNick) {
		this.senderNick = senderNick;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getHide() {
		return hide;
	}

	public void setHide(int hide) {
		this.hide = hide;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getPrompt() {
		return prompt;
	}

	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}

	public short getResult() {
		return result;
	}

	public void setResult(short result) {
		this.result = result;
	}

	public int getGetBeanNum() {
		return getBeanNum;
	}

	public void setGetBeanNum(int getBeanNum) {
		this.getBeanNum = getBeanNum;
	}
}
