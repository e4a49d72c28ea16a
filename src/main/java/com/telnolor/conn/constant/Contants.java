/*
 * Shared constants: five bottom-bar labels and paths under a doshow folder on external storage,
 * all built from the storage directory when the class first loads.
 */
package com.telnolor.conn.constant;

import android.os.Environment;

public class Contants {
	public static final String[] BOTTOM_TEXT = { "大厅", "群聊", "好友", "名片", "对对碰" };

	public static String SD_PATH = Environment.getExternalStorageDirectory()
			.toString() + "/doshow";
	public static String DATA_PATH = Environment.getExternalStorageDirectory()
			.toString() + "/doshow";

	/**
	 * Worked out once during class initialization, in declaration order, from DATA_PATH at that
	 * moment; reassigning DATA_PATH later leaves this and the paths built on it unchanged.
	 */
	public static String LOAD_IMAGE_PATH = DATA_PATH + "/.image";
	public static String LOGIN_OFFLINE = DATA_PATH + "/DoShowLogFile/";
	/** 移动端底部礼物 */
	public static String MOBILER_BOTTOM_GIFT_PATH = LOAD_IMAGE_PATH
			+ "/mobilerBottomGift/";
	/** emotion */
	public static String STAMP_PATH = LOAD_IMAGE_PATH + "/stamp/";
	/** 封面cover */
	public static String COVER_PATH = LOAD_IMAGE_PATH + "/cover/";

	public static String P2PCHAT_IMAGE_PATH = DATA_PATH + "/p2pImage/";
	/** 头像图片标签 */
	public static final String UPLOAD_HEAD = "uploadHead.jpg";
	/** 头像图片标签 小头像 */
	public final static String UPLOAD_HEAD_SMALL = "headPic.jpg";
	/** 头像图片标签 大头像 */
	public final static String UPLOAD_HEAD_BIG = "mikeHeadPic.jpg";

	public static String CACHE_PATH = "/cache";
	/**
	 * CACHE_PATH and HEAD_PATH start with a slash so plain concatenation gives a subfolder of
	 * SD_PATH.
	 */
	public static String SD_CACHE_PATH = SD_PATH + CACHE_PATH;
	public static String HEAD_PATH = "/head";
	public static String SD_HEAD_PATH = SD_PATH + HEAD_PATH;

	/** 分享到第三方的图片路径 */
	public static final String DOSHOWSHAREDPIC = "/doshowSharedPic.png";

	/** 加密方式 */
	public static final String AUTHCODE = "0102030405060708";
}
