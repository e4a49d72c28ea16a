/*
 * Defines three game ids and an entry point that ignores the id and only shows a short "not open
 * yet" toast.
 */
package com.telnolor.audio.bbs.util;

import android.app.Activity;
import android.widget.Toast;

/**
 * 从主页开始小游戏：猜六、牛牛、花戏。游戏画面由 Cocos2d-x 引擎运行，这里没有引擎，只提示暂不可玩
 */
public class StartGameUtil {
	public static final int CATTLE_GAME = 1;
	public static final int HUAXI = 2;
	public static final int GUESS6_GAME = 3;

	public static void startGame(Activity activity, int game) {
		Toast.makeText(activity, "游戏暂未开放", Toast.LENGTH_SHORT).show();
	}
}
