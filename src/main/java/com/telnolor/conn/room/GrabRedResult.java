/*
 * Message bean for the ST_GRAB_HB_RESULT reply above: geterUin and geterNick, the beans obtained,
 * the sender's uin and nick, a type, a hide flag, a pwd string and a bonus id. parseStream fills
 * all nine fields from one byte array, and the rest only gets, sets and prints them.
 */
package com.telnolor.conn.room;

import com.telnolor.conn.util.EmojiCharacterUtil;
import com.telnolor.jni.StreamOperater;

/*struct ST_GRAB_HB_RESULT //抢到了
 {
 unsigned int geterUin;
 string geterNick;
 unsigned int getBeanNum;  //得到的豆子数
 unsigned int senderUin;
 string senderNick;
 unsigned short type;
 unsigned short hide;      // 是否隐身
 string pwd;               //密码口令
 unsigned int bonusID;
 };*/
public class GrabRedResult extends HallChatMessageBean {

	int geterUin;
	String geterNick;
	int getBeanNum;
	int senderUin;
	String senderNick;
	short type;
	short hide;
	String pwd;
	int bonusID;

	public int getGeterUin() {
		return geterUin;
	}

	public void setGeterUin(int geterUin) {
		this.geterUin = geterUin;
	}

	public String getGeterNick() {
		return geterNick;
	}

	public void setGeterNick(String geterNick) {
		this.geterNick = geterNick;
	}

	public int getGetBeanNum() {
		return getBeanNum;
	}

	public void setGetBeanNum(int getBeanNum) {
		this.getBeanNum = getBeanNum;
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

	public int getBonusID() {
		return bonusID;
	}

	public void setBonusID(int bonusID) {
		this.bonusID = bonusID;
	}

	@Override
	public String toString() {
		return "GrabRedResult [geterUin=" + geterUin + ", geterNick="
				+ geterNick + ", getBeanNum=" + getBeanNum + ", senderUin="
				+ senderUin + ", senderNick=" + senderNick + ", type=" + type
				+ ", hide=" + hide + ", pwd=" + pwd + ", bonusID=" + bonusID
				+ "]";
	}

	public void parseStream(byte[] data) {
		// The call order mirrors the struct: int, string, int, int, string, short, short, string,
		// int. bonusID is read last here, unlike GrabRedOutResult, which reads it first.
		StreamOperater so = new StreamOperater();

		this.geterUin = so.GetInt(data);
		// geterNick and senderNick pass through EmojiCharacterUtil.reverse; pwd is stored as read.
		this.geterNick = EmojiCharacterUtil.reverse(so.GetString(data));
		this.getBeanNum = so.GetInt(data);
		this.senderUin = so.GetInt(data);
		this.senderNick = EmojiCharacterUtil.reverse(so.GetString(data));
		// These are signed shorts, so an unsigned 40000 would be stored as -25536.
		this.type = (short) so.GetShort(data);
		this.hide = (short) so.GetShort(data);
		this.pwd = so.GetString(data);
		this.bonusID = so.GetInt(data);

	}
}
