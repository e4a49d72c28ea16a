package com.telnolor.mvp.presenters.viewinterface;

/**
 * 分享房间得红包的界面，由 ShareBonusHelper 交回服务器的结果
 */
public interface ShareBonusView {
	/** 房间今天被分享的次数 */
	void showShareSumCount(int shareSum);

	/** 分享红包的状态：code 结果码，bean 可得的秀豆，open 是否开启 */
	void checkShareBonus(int code, int bean, int open);
}
