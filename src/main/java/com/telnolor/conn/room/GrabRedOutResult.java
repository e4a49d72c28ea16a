/*
 * Message bean for the ST_GRAB_HB_OUT reply described above. It carries a bonus id, the sender's
 * uin and nick, a type, the initial bean total, the uin, bean count and nick of a first entry, a
 * hide flag and a pwd string. parseStream decodes all ten fields from one byte array in struct
 * order, and toString prints every field.
 */
package com.telnolor.conn.room;

import com.telnolor.conn.util.EmojiCharacterUtil;
import com.telnolor.jni.StreamOperater;

/*struct ST_GRAB_HB_OUT  //抢光  自己是被抢的人
 {
 unsigned int bonusID;
 unsigned int senderUin;
 string senderNick;
 unsigned short type;
 unsigned int initBean;
 unsigned int firstUin;
 unsigned int firstBean;
 string firstNick;
 unsigned short hide;      // 是否隐身
 string pwd;             //密码口令
 };*/
public class GrabRedOutResult extends HallChatMessageBean {

	int bonusID;
	int senderUin;
	String senderNick;
	/**
	 * type and hide are signed shorts, so unsigned wire values above 32767 read back negative,
	 * e.g. 40000 as -25536.
	 */
	short type;
	int initBean;
	int firstUin;
	int firstBean;
	String firstNick;
	short hide;
	String pwd;

	public int getBonusID() {
		return bonusID;
	}

	public void setBonusID(int bonusID) {
		this.bonusID = bonusID;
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

	public short getType() {
		return type;
	}

	public void setType(short type) {
		this.type = type;
	}

	public int getInitBean() {
		return initBean;
	}

	public void setInitBean(int initBean) {
		this.initBean = initBean;
	}

	public int getFirstUin() {
		return firstUin;
	}

	public void setFirstUin(int firstUin) {
		this.firstUin = firstUin;
	}

	public int getFirstBean() {
		return firstBean;
	}

	public void setFirstBean(int firstBean) {
		this.firstBean = firstBean;
	}

	public String getFirstNick() {
		return firstNick;
	}

	public void setFirstNick(String firstNick) {
		this.firstNick = firstNick;
	}

	public short getHide() {
		return hide;
	}

	public void setHide(short hide) {
		this.hide = hide;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	@Override
	public String toString() {
		return "GrabRedOutResult [bonusID=" + bonusID + ", senderUin="
				+ senderUin + ", senderNick=" + senderNick + ", type=" + type
				+ ", initBean=" + initBean + ", firstUin=" + firstUin
				+ ", firstBean=" + firstBean + ", firstNick=" + firstNick
				+ ", hide=" + hide + ", pwd=" + pwd + "]";
	}

	public void parseStream(byte[] data) {
		StreamOperater so = new StreamOperater();

		// The call order matches the struct: int, int, string, short, int, int, int, string,
		// short, string; moving one call would misassign the fields that follow it.
		this.bonusID = so.GetInt(data);
		this.senderUin = so.GetInt(data);
		// Both nicknames go through EmojiCharacterUtil.reverse after reading, while pwd at the end
		// is kept exactly as read.
		this.senderNick = EmojiCharacterUtil.reverse(so.GetString(data));
		this.type = (short) so.GetShort(data);
		this.initBean = so.GetInt(data);
		this.firstUin = so.GetInt(data);
		this.firstBean = so.GetInt(data);
		this.firstNick = EmojiCharacterUtil.reverse(so.GetString(data));
		this.hide = (short) so.GetShort(data);
		this.pwd = so.GetString(data);

	}

}
