package com.telnolor.EventBusBean;

/**
 * 房间游戏的开关：status 1 开始、0 关闭，gameId 游戏编号（小于 10 为 Cocos 游戏，11 为网页游戏）
 */
public class GameControlEvent {
	private int status;
	private int gameId;

	/**
	 * Plain value holder; the receiver uses gameId to decide which kind of game to open.
	 */
	public GameControlEvent(int status, int gameId) {
		this.status = status;
		this.gameId = gameId;
	}

	public int getStatus() {
		return status;
	}

	public int getGameId() {
		return gameId;
	}
}
