package com.telnolor.util;

import com.telnolor.audio.bbs.bean.UserInfo;

/**
 * The privileges that the wealth level (财富等级) and the noble title give, as the level page
 * lists them (PrivilegeAdapter): 40 brings 私信置顶, 昵称高亮 and 防禁言; 50 brings 防踢 and
 * 榜单隐身; 80 brings 昵称保护. Nobles (国王 1 … 男爵 6, see RoomInfoUtil.getNoble) have the
 * ones that take the noble into account, whatever their level.
 * A room user's level is a wealth level only when the user holds no V mike (vMikeFlag 0);
 * with one it is a host level, which gives none of these.
 */
public class UserPermissionUtil {

	static final int LEVEL_MESSAGE_TOP = 40;
	static final int LEVEL_NICK_LIGHT = 40;
	static final int LEVEL_PREVENT_BAN_SPEAK = 40;
	static final int LEVEL_PREVENT_KICK_OUT = 50;
	static final int LEVEL_NICK_PROTECTED = 80;
	static final int LEVEL_RANK_HIDING = 50;

	/**
	 * Noble 0, or any value outside 1 to 6, means no title.
	 */
	static boolean isNoble(int noble) {
		return noble >= 1 && noble <= 6;
	}

	/** A private message from this user stays at the top of the message list. */
	public static boolean isMessageTop(int userLevel, int noble) {
		// vMikeFlag is not taken here, so the level counts whatever mike the user holds.
		return userLevel >= LEVEL_MESSAGE_TOP || isNoble(noble);
	}

	/** The nick shows in the bright colour. */
	public static boolean nickLight(int noble, int level, int vMikeFlag) {
		// Level 45 with vMikeFlag 0 gives a bright nick; the same level with vMikeFlag 1 does not,
		// unless the user is a noble.
		return (vMikeFlag == 0 && level >= LEVEL_NICK_LIGHT) || isNoble(noble);
	}

	/** The nick carries the protection badge. */
	public static boolean nickProtected(int level, int noble, int vMikeFlag) {
		return (vMikeFlag == 0 && level >= LEVEL_NICK_PROTECTED) || isNoble(noble);
	}

	/** Room managers cannot ban this user from speaking. */
	public static boolean preventBanSpeak(int level) {
		// Only the level counts here: neither the noble title nor the mike flag does.
		return level >= LEVEL_PREVENT_BAN_SPEAK;
	}

	/** Room managers cannot kick this user out. */
	public static boolean preventKickOut(int level) {
		return level >= LEVEL_PREVENT_KICK_OUT;
	}

	/** The logged-in user may hide from the rankings (RankHideHelper). */
	public static boolean rankHiding() {
		// This reads the logged-in user's level alone; the noble title and the mike are not
		// checked.
		return UserInfo.getInstance().getUserLevel() >= LEVEL_RANK_HIDING;
	}
}
