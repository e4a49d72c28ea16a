package com.telnolor.EventBusBean;

/**
 * 视频房间里的界面事件: code 0 画面已出现, 1 发送输入, 2 点击视频, 3 喇叭, 4 快捷回复, 5 清屏,
 * 6 到 8 对用户列表里的用户操作 (uin), 9 和 10 菜单关闭; type 是点击视频时的显示方式.
 */
public class VideoRoomEvent {
	private int code;
	private int uin;
	private int type;

	/**
	 * uin and type stay 0, which is enough for codes that name no user.
	 */
	public VideoRoomEvent(int code) {
		this.code = code;
	}

	/**
	 * For codes 6 to 8, which act on the given user.
	 */
	public VideoRoomEvent(int code, int uin) {
		this.code = code;
		this.uin = uin;
	}

	public VideoRoomEvent(int code, int uin, int type) {
		this.code = code;
		this.uin = uin;
		this.type = type;
	}

	public int getCode() {
		return code;
	}

	public int getUin() {
		return uin;
	}

	public int getType() {
		return type;
	}
}
