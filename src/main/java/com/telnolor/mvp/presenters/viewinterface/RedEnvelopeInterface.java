package com.telnolor.mvp.presenters.viewinterface;

/**
 * 好友红包的界面（RedEnvelopeView），由 RedEnvelopeHelper 交回服务器的结果
 */
public interface RedEnvelopeInterface {
	/** 领取后：time 为下次可领的倒计时，money 为新得的金额，isClickable 为领到的秀豆 */
	void setCountDownTime(long time, double money, int isClickable);

	/** 查询后：finalTime 倒计时，money 已得的总额，nums 红包标记 */
	void friendRed(long finalTime, double money, int nums);
}
