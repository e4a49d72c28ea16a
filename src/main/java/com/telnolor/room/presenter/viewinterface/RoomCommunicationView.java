/*
 * Callbacks for the room screen, one method per kind of room event: chat, private and system
 * messages, balance, marquee and bugle results, gift and lucky-gift alerts, mike changes, flowers
 * and bonus results.
 */
package com.telnolor.room.presenter.viewinterface;

import com.telnolor.bean.roombean.ChatMessage;
import com.telnolor.bean.roombean.GiftMessage;
import com.telnolor.bean.roombean.MessageBean;

/**
 * 房间界面, 由 RoomCommunicationHelper 交给它房间里的聊天, 余额, 喇叭与礼物的消息.
 */
public interface RoomCommunicationView {
	void paseChange(int balance);

	void receiverMarqueeResult(String msg);

	/** 剩余喇叭数; -1 没有喇叭 (去购买), -2 买到了. */
	void receiverBuglyResult(int bugle);

	void updateChatContent(MessageBean messageBean);

	void showAlertGift(GiftMessage gift);

	void showLuckyGift(int userId, String nick, String avatar, int prize, int giftId);

	void mikeChange(int[] mikeuins, int[] dashen, int[] mvp);

	void updatePrivateMessage(ChatMessage chatMessage);

	void updateSystemMessage(MessageBean messageBean);

	void updateFlower();

	void sendBonusSuccess();

	void interruptOpenWinDialog();
}
