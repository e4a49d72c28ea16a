/*
 * Message bean decoded from a server reply laid out as the ST_BACK_HB_RESULT struct above: a
 * privilege, a time, a remaining bean count, initial and left bean totals, and initial and left
 * counts. parseStream fills all seven fields from one byte array; the getters, setters and
 * toString only expose them.
 */
package com.telnolor.conn.room;

import com.telnolor.jni.StreamOperater;

/****************************************************************************/
/*              服务器返回消息报问 - 发包成功*/
/*****************************************************************************/
/*struct ST_BACK_HB_RESULT
 {
 unsigned short privilege;
 unsigned int nTime;
 unsigned int nRemainBean;
 unsigned int initBean;     // 此次发的红包的豆子数
 unsigned int leftBean;     // 此次发的红包剩余的豆子数
 unsigned short initNum    // 红包的个数
 unsigned short leftNum    //剩余红包的个数
 };*/
public class BackRedPacketResult extends HallChatMessageBean {

	/**
	 * This and the other short fields are signed in Java, so an unsigned wire value above 32767,
	 * such as 40000, is held as -25536.
	 */
	short privilege;
	int nTime;
	/**
	 * The struct's unsigned int fields are kept in signed ints, so values past 2147483647 appear
	 * negative.
	 */
	int nRemainBean;
	int initBean;
	int leftBean;
	short initNum;
	short leftNum;

	public short getPrivilege() {
		return privilege;
	}

	public void setPrivilege(short privilege) {
		this.privilege = privilege;
	}

	public int getnTime() {
		return nTime;
	}

	public void setnTime(int nTime) {
		this.nTime = nTime;
	}

	public int getnRemainBean() {
		return nRemainBean;
	}

	public void setnRemainBean(int nRemainBean) {
		this.nRemainBean = nRemainBean;
	}

	public int getInitBean() {
		return initBean;
	}

	public void setInitBean(int initBean) {
		this.initBean = initBean;
	}

	public int getLeftBean() {
		return leftBean;
	}

	public void setLeftBean(int leftBean) {
		this.leftBean = leftBean;
	}

	public short getInitNum() {
		return initNum;
	}

	public void setInitNum(short initNum) {
		this.initNum = initNum;
	}

	public short getLeftNum() {
		return leftNum;
	}

	public void setLeftNum(short leftNum) {
		this.leftNum = leftNum;
	}

	@Override
	public String toString() {
		return "BackRedPacketResult [privilege=" + privilege + ", nTime="
				+ nTime + ", nRemainBean=" + nRemainBean + ", initBean="
				+ initBean + ", leftBean=" + leftBean + ", initNum=" + initNum
				+ ", leftNum=" + leftNum + "]";
	}

	public void parseStream(byte[] data) {
		// Reads follow the struct order exactly: one short, four ints, then two shorts; swapping
		// any two calls would misassign every later field.
		StreamOperater so = new StreamOperater();
		this.privilege = (short) (so.GetShort(data));
		this.nTime = so.GetInt(data);
		this.nRemainBean = so.GetInt(data);
		this.initBean = so.GetInt(data);
		this.leftBean = so.GetInt(data);
		this.initNum = (short) so.GetShort(data);
		this.leftNum = (short) so.GetShort(data);

	}
}
