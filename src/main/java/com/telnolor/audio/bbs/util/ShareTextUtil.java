/*
 * Holds two fixed lists of share captions in public static fields, reached without an instance.
 */
package com.telnolor.audio.bbs.util;

import java.util.Arrays;
import java.util.List;

/**
 * 分享个人主页时的标题（share_text，9 条）和微信分享的正文（wechat_share_text，5 条），调用方随机选一条
 */
public class ShareTextUtil {
	/**
	 * Arrays.asList gives a fixed-size list, so add or remove on it throws
	 * UnsupportedOperationException.
	 */
	public static List<String> share_text = Arrays.asList(
			"快来东秀和我一起聊天吧！",
			"我在东秀等你，来听听我的声音",
			"东秀里有好多有趣的人，快来认识一下",
			"来东秀，和我语音聊天",
			"在东秀遇见有趣的灵魂",
			"我在东秀开了房间，快来捧场",
			"这里有最好听的声音，来东秀找我",
			"东秀约你一起唱歌聊天",
			"来东秀看看我的主页吧");
	public static List<String> wechat_share_text = Arrays.asList(
			"点开看看我的个人主页",
			"我的照片和动态都在这里",
			"关注我，第一时间收到我的开播提醒",
			"来东秀和我一起玩吧",
			"和我聊聊天吧");

	/**
	 * The instance holds no state of its own.
	 */
	private static final ShareTextUtil instance = new ShareTextUtil();

	public static ShareTextUtil getInstance() {
		return instance;
	}
}
