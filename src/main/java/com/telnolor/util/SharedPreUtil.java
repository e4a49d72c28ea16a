/*
 * Reads and writes small app settings in SharedPreferences, grouped into several private files.
 * The config file holds the gender choice, activity state and version, posting interval and room
 * guide flag. PorpInitInfo holds prop data together with mike state, mike time, flower time and
 * network type. Third-party info, video settings and room audio info each have their own file.
 * Every write uses commit, which saves synchronously on the calling thread, and every getter
 * supplies a default for a key that was never saved.
 */
package com.telnolor.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreUtil {

	/**
	 * 保存状态
	 * @param context
	 * @param selectedState 性别选择索引
	 */
	public static void saveGenderSelectedState(Context context, int selectedState) {
		// A null context makes the save a no-op, but the getter below has no such check and needs
		// a non-null context.
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences("config",
					Context.MODE_PRIVATE);
			sp.edit().putInt("genderselectedState", selectedState).commit();
		}
	}
	
	/***
	 * 得到选择的状态
	 * @param context
	 * @return
	 */
	public static int getGenderSelectedState(Context context) {
		SharedPreferences sp = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		// Returns index 1 before any save.
		return sp.getInt("genderselectedState", 1);
	}
	
	
	/**
	 * 保存活动状态
	 * @param context
	 * @param selectedState 活动选择索引
	 */
	public static void saveActivityState(Context context, boolean selectedState) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences("config",
					Context.MODE_PRIVATE);
			sp.edit().putBoolean("activityState", selectedState).commit();
		}
	}
	
	/***
	 * 得到活动的状态
	 * @param context
	 * @return
	 */
	public static boolean getActivityState(Context context) {
		SharedPreferences sp = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		// Returns false before any save.
		return sp.getBoolean("activityState", false);
	}
	
	/**
	 * 保存活动版本
	 * @param context
	 * @param version 活动版本
	 */
	public static void saveActivityVersion(Context context, int version) {
		SharedPreferences sp = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		// Unlike saveActivityState, this save requires a non-null context.
		sp.edit().putInt("activityVersion", version).commit();
	}
	
	/***
	 * 得到活动版本
	 * @param context
	 * @return
	 */
	public static int getActivityVersion(Context context) {
		// A null context returns 0, the same value as a version that was never saved.
		if (context == null) {
			return 0;
		}
		SharedPreferences sp = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		return sp.getInt("activityVersion", 0);
	}
	
	
	/**
	 * 发布动态的时间间隔
	 * @param context
	 * @param setFaceTime
	 */
	public static void saveSetFaceTime(Context context, long setFaceTime) {
		SharedPreferences sp = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		sp.edit().putLong("setFaceTime", setFaceTime).commit();
	}
	
	/**
	 * 获取发布动态的时间间隔
	 * @param context
	 */
	public static long getSetFaceTime(Context context) {
		SharedPreferences sp = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		// Returns 0 when no time has been saved yet.
		return sp.getLong("setFaceTime", 0l);
	}
	
	/**
	 * 房间引导不显示
	 * @param context
	 */
	public static void setRoomGuided(Context context) {
		SharedPreferences sp = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		// Writes false once. Because getRoomGuideState defaults to true, the guide shows until
		// this method is first called.
		sp.edit().putBoolean("roomGuideState",false).commit();
	}
	
	/***
	 * 房间引导得到显示的状态
	 * @param context
	 * @return
	 */
	public static boolean getRoomGuideState(Context context) {
		SharedPreferences sp = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		return sp.getBoolean("roomGuideState", true);
	}
	
	
	/**
	 * 保存道具的基本信息
	 * @param context
	 * @param json_info
	 */
	public static void savePropInitInfo(Context context, String json_info) {
		SharedPreferences sp = context.getSharedPreferences("PorpInitInfo",
				Context.MODE_PRIVATE);
		// This overload uses the JSON text as both key and value, so each distinct string gets its
		// own entry.
		sp.edit().putString(json_info, json_info).commit();
	}
	
	/**
	 * 保存道具的基本信息
	 * @param context
	 * @param key
	 * @param json_info
	 */
	public static void savePropInitInfo(Context context, String key, String json_info) {
		SharedPreferences sp = context.getSharedPreferences("PorpInitInfo",
				Context.MODE_PRIVATE);
		// Prop entries share the PorpInitInfo file with the mike, flower and network keys below,
		// so a prop key equal to one of those names would use the same entry.
		sp.edit().putString(key, json_info).commit();
	}
	
	public static void saveThirdPartyInfo(Context context, String key, String json_info) {
		SharedPreferences sp = context.getSharedPreferences("thirdPartyInfo",
				Context.MODE_PRIVATE);
		sp.edit().putString(key, json_info).commit();
	}
	
	public static String getThirdPartyInfo(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences("thirdPartyInfo",
				Context.MODE_PRIVATE);
		// Returns an empty string when the key was never saved.
		return sp.getString(key, "");
	}
	
	/**
	 * 保存上麦状态
	 * @param context
	 * @param micState
	 */
	public static void saveIsUpMike(Context context, int micState) {
		SharedPreferences sp = context.getSharedPreferences("PorpInitInfo",
				Context.MODE_PRIVATE);
		sp.edit().putInt("mikeState", micState).commit();
	}
	
	/**
	 * 获取上麦状态
	 * @param context
	 */
	public static int getUpMikeState(Context context) {
		SharedPreferences sp = context.getSharedPreferences("PorpInitInfo",
				Context.MODE_PRIVATE);
		// Returns 0 before any save.
		return sp.getInt("mikeState", 0);
	}
	
	/**
	 * 保存上麦时间
	 * @param context
	 * @param time
	 */
	public static void saveUpMikeTime(Context context, long time) {
		SharedPreferences sp = context.getSharedPreferences("PorpInitInfo",
				Context.MODE_PRIVATE);
		sp.edit().putLong("UpMikeTime", time).commit();
	}
	
	/**
	 * 获取上麦时间
	 * @param context
	 */
	public static long getUpMikeTime(Context context) {
		SharedPreferences sp = context.getSharedPreferences("PorpInitInfo",
				Context.MODE_PRIVATE);
		return sp.getLong("UpMikeTime", 0);
	}
	
	/**
	 * 保存视频开关
	 * @param context
	 * @param videoState
	 */
	public static void saveVideoState(Context context, boolean videoState) {
		// Video settings live in their own file, separate from the config and PorpInitInfo files.
		SharedPreferences sp = context.getSharedPreferences("videoState",
				Context.MODE_PRIVATE);
		sp.edit().putBoolean("videoState", videoState).commit();
	}
	
	/**
	 * 得到视频开关的状态
	 * @param context
	 * @return
	 */
	public static boolean getVideoState(Context context) {
		SharedPreferences sp = context.getSharedPreferences("videoState",
				Context.MODE_PRIVATE);
		// Video defaults to on.
		return sp.getBoolean("videoState", true);
	}
	
	/**
	 * 保存视频当前上麦的人
	 * @param context
	 * @param videoCurrentMike
	 */
	public static void saveVideoCurrentMike(Context context, int videoCurrentMike) {
		SharedPreferences sp = context.getSharedPreferences("videoState",
				Context.MODE_PRIVATE);
		sp.edit().putInt("currentMike", videoCurrentMike).commit();
	}
	
	
	/**
	 * 得到视频当前上麦的人的
	 * @param context
	 * @return
	 */
	public static int getVideoCurrentMike(Context context) {
		SharedPreferences sp = context.getSharedPreferences("videoState",
				Context.MODE_PRIVATE);
		return sp.getInt("currentMike", 0);
	}
	
	/**
	 * 保存房间语音信息
	 * @param context
	 * @param roomAudioInfo
	 */
	public static void saveRoomAudioInfo(Context context, int roomAudioInfo) {
		SharedPreferences sp = context.getSharedPreferences("audioRoomInfo",
				Context.MODE_PRIVATE);
		sp.edit().putInt("audioRoomInfo", roomAudioInfo).commit();
	}
	
	
	/**
	 * 得到房间语音信息
	 * @param context
	 * @return
	 */
	public static int getAudioRoomInfo(Context context) {
		SharedPreferences sp = context.getSharedPreferences("audioRoomInfo",
				Context.MODE_PRIVATE);
		// Returns 5 when nothing has been saved.
		return sp.getInt("audioRoomInfo", 5);
	}
	
	/**
	 * 保存房间送出花的时间
	 * @param context
	 * @param time
	 */
	public static void saveFlawerTime(Context context, long time) {
		SharedPreferences sp = context.getSharedPreferences("PorpInitInfo",
				Context.MODE_PRIVATE);
		sp.edit().putLong("flower_time", time).commit();
	}
	
	
	/**
	 * 得到房间送出花的时间
	 * @param context
	 * @return
	 */
	public static long getFlawerTime(Context context) {
		SharedPreferences sp = context.getSharedPreferences("PorpInitInfo",
				Context.MODE_PRIVATE);
		// Returns 0 when no flower time has been saved.
		return sp.getLong("flower_time", 0);
	}
	
	/**
	 * 保存当前网络类型
	 * @param context
	 */
	public static void setCurrentNetWork(Context context, int network) {
		SharedPreferences sp = context.getSharedPreferences("PorpInitInfo",
				Context.MODE_PRIVATE);
		sp.edit().putInt("network", network).commit();
	}
	
	/**
	 * 得到当前网络类型
	 * @param context
	 */
	public static int getCurrentNetWork(Context context) {
		SharedPreferences sp = context.getSharedPreferences("PorpInitInfo",
				Context.MODE_PRIVATE);
		// The network type defaults to 1 before any save.
		return sp.getInt("network", 1);
	}
	
}
