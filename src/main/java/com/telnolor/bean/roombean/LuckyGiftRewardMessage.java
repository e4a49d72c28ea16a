/*
 * Holds a lucky-gift win for the gift queue; the constructor passes uin, nick and giftId to the
 * inherited setters.
 */
package com.telnolor.bean.roombean;

/**
 * 幸运礼物中奖提示, 进礼物提示队列: 中奖的用户, 倍数 (multiple) 与礼物.
 */
public class LuckyGiftRewardMessage extends GiftMessage {
	private int uin;
	private String nick;
	private String avatar;
	private int multiple;

	public LuckyGiftRewardMessage(int uin, String nick, String avatar, int multiple, int giftId) {
		this.uin = uin;
		this.nick = nick;
		this.avatar = avatar;
		this.multiple = multiple;
		setFromUin(uin);
		setFromNick(nick);
		setGiftid(giftId);
	}

	public int getUin() {
		return uin;
	}

	public String getNick() {
		return nick;
	}

	public String getAvatar() {
		return avatar;
	}

	/** 头像编号: 头像地址为数字时即是它, 否则 0 (默认头像). */
	public int getFaceIndex() {
		// parseInt does not trim, and it throws on null as well, so null, " 12" or a url all give
		// 0, while "12" gives 12 and "-3" gives -3.
		try {
			return Integer.parseInt(avatar);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public int getMultiple() {
		return multiple;
	}
}
