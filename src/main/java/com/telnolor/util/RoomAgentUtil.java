/*
 * Maps small integer codes to drawable resource ids and returns 0 for any unmapped code, which
 * callers must check before using it as a resource.
 */
package com.telnolor.util;

import com.telnolor.R;

public class RoomAgentUtil {
	/**
	 * 获取贵族等级图片id
	 * @param level 贵族等级
	 * @return
	 */
	public static int getNobleIcon(int level) {
		int imgID = 0;
		// The levels are offset by one: level 1 maps to noble0, and so on up to level 6, which
		// maps to noble5.
		switch (level) {
		case 1:
			imgID = R.drawable.noble0;
			break;
		case 2:
			imgID = R.drawable.noble1;
			break;
		case 3:
			imgID = R.drawable.noble2;
			break;
		case 4:
			imgID = R.drawable.noble3;
			break;
		case 5:
			imgID = R.drawable.noble4;
			break;
		case 6:
			imgID = R.drawable.noble5;
			break;
		default:
			break;
		}
		return imgID;
	}
	
	/**
	 * 获取坐席经纪人图标id 
	 * 1.总坐席 2.坐席 3.超管
	 * @param role 权限
	 * @return 
	 */
	public static int getRoleIcon(int role) {
		int imgID = 0;
		switch (role) {
		case 1:
			imgID = R.drawable.blue_diamond;
			break;
		case 2:
			imgID = R.drawable.private_mike_zuanshi;
			break;
		case 3:
			imgID = R.drawable.purple_vip_diamond;
			break;

		default:
			break;
		}
		return imgID;
	}
}
