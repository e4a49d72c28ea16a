package com.telnolor;

/**
 * 摇一摇小游戏（活动列表里 type 1 的活动打开它）：就是 PhoneShakeActivity 的摇一摇界面；
 * shakeCount 是服务器告知的剩余摇奖次数，摇一摇的各个界面共用。
 */
public class AdShakeActivity extends PhoneShakeActivity {
	/**
	 * Static, so every shake screen in the process reads and updates the same count.
	 */
	public static int shakeCount;
}
