package com.telnolor.room.presenter.viewinterface;

/**
 * 房间界面, 由 EnterRoomHelper 告知进房的结果.
 */
public interface EnterRoomListener {
	/**
	 * Entry succeeded; the failure cases go to enterOverTime (retry) or forceExit (leave).
	 */
	void enterRoomSuccess();

	/** 当前用户是房主. */
	void isOwner();

	/** 进房超时或失败, 重新进入. */
	void enterOverTime();

	/** 不能进入 (被拒绝, 没权限), 离开房间. */
	void forceExit();
}
