/*
 * Wraps Android SharedPreferences so the rest of the app can store and read small values by key,
 * with each group kept in its own named preferences file such as config, cache, account or
 * collection_room. Methods come in save/get pairs that open the file through either a Context
 * argument or the static context set by init, so init must run before any method that takes no
 * Context. Writes use apply, which updates the in-memory copy at once and writes to disk in the
 * background. Room records are flattened into one string joined by <HR> and split back on read.
 * clearAll wipes most files and then restores a few cache flags.
 */
package com.telnolor.audio.bbs.db;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.telnolor.audio.bbs.bean.HallListItem;
import com.telnolor.bean.NewRoomBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SharedPreUtil {
	/**
	 * Application-wide Context set by init. Every method without a Context parameter reads
	 * preferences through it. Getters that check it for null return their default, but most savers
	 * dereference it directly and throw NullPointerException before init.
	 */
	public static Context context;

	/**
	 * Must be called once before the static-context methods are used; a later call replaces the
	 * stored Context.
	 */
	public static void init(Context context) {
		SharedPreUtil.context = context;
	}

	/**
	 * Unlike save(String, String), this overload does not check the Context, so a null Context
	 * throws NullPointerException.
	 */
	public static void save(Context context, String key, String data) {
		context.getSharedPreferences("config", Context.MODE_PRIVATE).edit()
				.putString(key, data).apply();
	}

	/**
	 * The null check lets callers with no Context yet get the default back instead of a crash.
	 */
	public static String get(Context context, String key, String defaultData) {
		if (context == null)
			return defaultData;
		return context.getSharedPreferences("config", Context.MODE_PRIVATE)
				.getString(key, defaultData);
	}

	/**
	 * Reads the same config file as the Context overloads, so keys written by either form are
	 * shared.
	 */
	public static String get(String key, String defaultData) {
		if (context == null)
			return defaultData;
		return context.getSharedPreferences("config", Context.MODE_PRIVATE)
				.getString(key, defaultData);
	}

	/**
	 * Silently does nothing before init, so a value saved too early is lost without any error.
	 */
	public static void save(String key, String data) {
		if (context != null) {
			context.getSharedPreferences("config", Context.MODE_PRIVATE).edit()
					.putString(key, data).apply();
		}
	}

	/**
	 * Stores the image as Base64 text of a JPEG, so getBitmap with the same key can rebuild it.
	 */
	public static void saveBitmap(Context context, String key, Bitmap bit) {
		SharedPreferences sp = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		// A null or recycled bitmap stores nothing and leaves any earlier value under the key in
		// place.
		if (bit != null && !bit.isRecycled()) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Quality 100 keeps the most detail, but JPEG has no alpha channel, so transparent
			// pixels do not survive the round trip.
			bit.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			byte[] bytes = baos.toByteArray();
			// Base64 turns the compressed bytes into text, because SharedPreferences only holds
			// strings and primitives.
			String imageBase64 = new String(Base64.encode(bytes,
					Base64.DEFAULT));
			sp.edit().putString(key, imageBase64).apply();
		}
	}

	/**
	 * Reverses saveBitmap by decoding Base64 and then the JPEG bytes. It returns defaultBit when
	 * the key is missing, empty or not decodable as an image.
	 */
	public static Bitmap getBitmap(Context context, String key, Bitmap defaultBit) {
		SharedPreferences sp = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		String dataString = sp.getString(key, "");
		// A missing key reads as "" and goes through the same early return as a stored empty
		// string.
		if (TextUtils.isEmpty(dataString))
			return defaultBit;
		byte[] bytes = Base64
				.decode(dataString.getBytes(), Base64.DEFAULT);
		// decodeStream returns null for bytes that are not a valid image, and the next line maps
		// that to the default.
		Bitmap bit = BitmapFactory.decodeStream(new ByteArrayInputStream(bytes));
		return bit != null ? bit : defaultBit;
	}

	/**
	 * Kept in the account file, which clearAll does not clear, so saved accounts outlive a
	 * clearAll.
	 */
	public static void saveAccount(Context context, String key, String account) {
		context.getSharedPreferences("account", Context.MODE_PRIVATE).edit()
				.putString(key, account).apply();
	}

	/**
	 * Uses the static context without a null check, unlike getPrivateMikeGiftCount, so it needs
	 * init first.
	 */
	public static void savePrivateMikeGiftCount(String key, String value) {
		context.getSharedPreferences("mikeGiftCount", Context.MODE_PRIVATE)
				.edit().putString(key, value).apply();
	}

	public static String getPrivateMikeGiftCount(String key, String defaultValue) {
		if (context == null)
			return defaultValue;
		return context.getSharedPreferences("mikeGiftCount",
				Context.MODE_PRIVATE).getString(key, defaultValue);
	}

	public static void saveMikeGiftMessage(String key, String value) {
		context.getSharedPreferences("mikeGiftMessage", Context.MODE_PRIVATE)
				.edit().putString(key, value).apply();
	}

	public static String getMikeGiftMessage(String key, String defaultValue) {
		if (context == null)
			return defaultValue;
		return context.getSharedPreferences("mikeGiftMessage",
				Context.MODE_PRIVATE).getString(key, defaultValue);
	}

	public static void saveHeartImageVersion(String key, String version) {
		context.getSharedPreferences("heartImage", Context.MODE_PRIVATE).edit()
				.putString(key, version).apply();
	}

	public static String getHeartImageVersion(String key, String defaultValue) {
		if (context == null)
			return defaultValue;
		return context.getSharedPreferences("heartImage", Context.MODE_PRIVATE)
				.getString(key, defaultValue);
	}

	/**
	 * Reads the account file written by saveAccount. It has no null check, so the Context must not
	 * be null.
	 */
	public static String getAccount(Context context, String key,
			String defaultValue) {
		return context.getSharedPreferences("account", Context.MODE_PRIVATE)
				.getString(key, defaultValue);
	}

	/**
	 * The parameter named account is just the stored value, and the time file is left untouched by
	 * clearAll.
	 */
	public static void saveTime(Context context, String key, String account) {
		context.getSharedPreferences("time", Context.MODE_PRIVATE).edit()
				.putString(key, account).apply();
	}

	public static String getTime(Context context, String key, String defaultValue) {
		return context.getSharedPreferences("time", Context.MODE_PRIVATE)
				.getString(key, defaultValue);
	}

	/**
	 * A null Context makes this a no-op, which clearAll relies on through the static context.
	 */
	public static void saveCache(Context context, String key, String value) {
		if (context == null)
			return;
		context.getSharedPreferences("cache", Context.MODE_PRIVATE).edit()
				.putString(key, value).apply();
	}

	public static String getCache(Context context, String key,
			String defaultValue) {
		if (context == null)
			return defaultValue;
		return context.getSharedPreferences("cache", Context.MODE_PRIVATE)
				.getString(key, defaultValue);
	}

	/**
	 * Takes an Activity while getObject takes any Context; both open the same login_return file.
	 */
	public static void saveObject(Activity context, String key, String account) {
		context.getSharedPreferences("login_return", Context.MODE_PRIVATE)
				.edit().putString(key, account).apply();
	}

	public static String getObject(Context context, String key,
			String defaultValue) {
		return context
				.getSharedPreferences("login_return", Context.MODE_PRIVATE)
				.getString(key, defaultValue);
	}

	/**
	 * 保存当前选择性别记录
	 * 
	 * @param context
	 *            上下文
	 * @param type
	 *            性别选择状态
	 */
	public static void saveGenderSelectedState(Context context, int type) {
		// Writes only when the Context is non-null, but getGenderSelectedState has no such check.
		if (context != null) {
			context.getSharedPreferences("config", Context.MODE_PRIVATE).edit()
					.putInt("genderselectedState", type).apply();
		}
	}

	/**
	 * 获取当前性别选择记录
	 * 
	 * @return 性别选择状态，默认为1
	 */
	public static int getGenderSelectedState(Context context) {
		return context.getSharedPreferences("config", Context.MODE_PRIVATE)
				.getInt("genderselectedState", 1);
	}

	/**
	 * Stores a boolean in config, and getActivityState returns false until this is called.
	 */
	public static void saveActivityState(Context context, boolean type) {
		if (context != null) {
			context.getSharedPreferences("config", Context.MODE_PRIVATE).edit()
					.putBoolean("activityState", type).apply();
		}
	}

	public static boolean getActivityState(Context context) {
		return context.getSharedPreferences("config", Context.MODE_PRIVATE)
				.getBoolean("activityState", false);
	}

	public static void saveActivityVersion(Context context, int version) {
		context.getSharedPreferences("config", Context.MODE_PRIVATE).edit()
				.putInt("activityVersion", version).apply();
	}

	/**
	 * Returns 0 on a null Context, the same value as when the key was never saved.
	 */
	public static int getActivityVersion(Context context) {
		if (context == null)
			return 0;
		return context.getSharedPreferences("config", Context.MODE_PRIVATE)
				.getInt("activityVersion", 0);
	}

	/**
	 * Stored as a long in config, so clearAll resets it, and getSetFaceTime then returns 0.
	 */
	public static void saveSetFaceTime(Context context, long time) {
		context.getSharedPreferences("config", Context.MODE_PRIVATE).edit()
				.putLong("setFaceTime", time).apply();
	}

	public static long getSetFaceTime(Context context) {
		return context.getSharedPreferences("config", Context.MODE_PRIVATE)
				.getLong("setFaceTime", 0);
	}

	/**
	 * Writes false. getRoomGuideState defaults to true, so it reads true until this has been
	 * called once.
	 */
	public static void setRoomGuided(Context context) {
		context.getSharedPreferences("config", Context.MODE_PRIVATE).edit()
				.putBoolean("roomGuideState", false).apply();
	}

	public static boolean getRoomGuideState(Context context) {
		return context.getSharedPreferences("config", Context.MODE_PRIVATE)
				.getBoolean("roomGuideState", true);
	}

	/**
	 * Uses the string as both key and value, so a later lookup by that string returns the string
	 * itself.
	 */
	public static void savePropInitInfo(Context context, String info) {
		context.getSharedPreferences("PorpInitInfo", Context.MODE_PRIVATE)
				.edit().putString(info, info).apply();
	}

	/**
	 * Shares the PorpInitInfo file with the int and long keys mikeState, UpMikeTime, flower_time
	 * and network, so a string key must not reuse those names. Reading a key with the wrong type
	 * throws ClassCastException.
	 */
	public static void savePropInitInfo(Context context, String key,
			String value) {
		context.getSharedPreferences("PorpInitInfo", Context.MODE_PRIVATE)
				.edit().putString(key, value).apply();
	}

	public static void saveThirdPartyInfo(Context context, String key,
			String value) {
		context.getSharedPreferences("thirdPartyInfo", Context.MODE_PRIVATE)
				.edit().putString(key, value).apply();
	}

	/**
	 * Returns "" for a missing key, so callers cannot tell an absent entry from a stored empty
	 * string.
	 */
	public static String getThirdPartyInfo(Context context, String key) {
		return context.getSharedPreferences("thirdPartyInfo",
				Context.MODE_PRIVATE).getString(key, "");
	}

	/**
	 * Stored as an int under mikeState in PorpInitInfo, a file clearAll does not clear.
	 */
	public static void saveIsUpMike(Context context, int state) {
		context.getSharedPreferences("PorpInitInfo", Context.MODE_PRIVATE)
				.edit().putInt("mikeState", state).apply();

	}

	public static int getUpMikeState(Context context) {
		return context.getSharedPreferences("PorpInitInfo", Context.MODE_PRIVATE)
				.getInt("mikeState", 0);
	}

	public static void saveUpMikeTime(Context context, long time) {
		context.getSharedPreferences("PorpInitInfo", Context.MODE_PRIVATE)
				.edit().putLong("UpMikeTime", time).apply();
	}

	public static long getUpMikeTime(Context context) {
		return context.getSharedPreferences("PorpInitInfo", Context.MODE_PRIVATE)
				.getLong("UpMikeTime", 0);
	}

	/**
	 * The file and the key are both named videoState. getVideoState defaults to true when nothing
	 * was saved.
	 */
	public static void saveVideoState(Context context, boolean state) {
		context.getSharedPreferences("videoState", Context.MODE_PRIVATE)
				.edit().putBoolean("videoState", state).apply();
	}

	public static boolean getVideoState(Context context) {
		return context.getSharedPreferences("videoState", Context.MODE_PRIVATE)
				.getBoolean("videoState", true);
	}

	public static void saveVideoCurrentMike(Context context, int position) {
		context.getSharedPreferences("videoState", Context.MODE_PRIVATE)
				.edit().putInt("currentMike", position).apply();
	}

	public static int getVideoCurrentMike(Context context) {
		return context.getSharedPreferences("videoState", Context.MODE_PRIVATE)
				.getInt("currentMike", 0);
	}

	/**
	 * The value goes under a key with the same name as its file. getAudioRoomInfo returns 5 when
	 * it was never saved.
	 */
	public static void saveRoomAudioInfo(Context context, int listenerCount) {
		context.getSharedPreferences("audioRoomInfo", Context.MODE_PRIVATE)
				.edit().putInt("audioRoomInfo", listenerCount).apply();
	}

	public static int getAudioRoomInfo(Context context) {
		return context.getSharedPreferences("audioRoomInfo",
				Context.MODE_PRIVATE).getInt("audioRoomInfo", 5);
	}

	public static void saveFlawerTime(Context context, long time) {
		context.getSharedPreferences("PorpInitInfo", Context.MODE_PRIVATE)
				.edit().putLong("flower_time", time).apply();
	}

	public static long getFlawerTime(Context context) {
		return context.getSharedPreferences("PorpInitInfo", Context.MODE_PRIVATE)
				.getLong("flower_time", 0);
	}

	/**
	 * 设置当前网络类型
	 */
	public static void setCurrentNetWork(Context context, int currentType) {
		context.getSharedPreferences("PorpInitInfo", Context.MODE_PRIVATE)
				.edit().putInt("network", currentType).apply();
	}

	/**
	 * 获取当前网络类型，默认为1
	 */
	public static int getCurrentNetWork(Context context) {
		return context.getSharedPreferences("PorpInitInfo", Context.MODE_PRIVATE)
				.getInt("network", 1);
	}

	/**
	 * Needs init first. clearAll wipes message_state, so every key then reads back as the caller's
	 * default.
	 */
	public static void saveMessageState(String key, int value) {
		context.getSharedPreferences("message_state", Context.MODE_PRIVATE)
				.edit().putInt(key, value).apply();
	}

	public static int getMessageState(String key, int defaultValue) {
		if (context == null)
			return defaultValue;
		return context.getSharedPreferences("message_state",
				Context.MODE_PRIVATE).getInt(key, defaultValue);
	}

	/**
	 * 保存我的收藏房间
	 */
	public static void saveRoom(String key, HallListItem value) {
		// Flattens the room into id, name, service, port, photo and purpleVip joined by <HR>. For
		// example, 12, Lobby, 3, 8000, a.jpg, 1 becomes "12<HR>Lobby<HR>3<HR>8000<HR>a.jpg<HR>1",
		// which getRoom splits back into six parts.
		StringBuffer sb = new StringBuffer();
		int nextId = value.getId();
		sb.append(nextId + "<HR>");
		// Concatenating a null name or photo stores the text "null". A value that contains <HR>
		// shifts every later field when it is split.
		sb.append(value.getName() + "<HR>");
		sb.append(value.getService() + "<HR>");
		sb.append(value.getPort() + "<HR>");
		sb.append(value.getPhoto() + "<HR>");
		sb.append(value.getPurpleVip());

		context.getSharedPreferences("collection_room", Context.MODE_PRIVATE)
				.edit().putString(key, sb.toString()).apply();

	}
	
	
	/**
	 * 保存PC端访问房间
	 */
	public static void savePCVisitRoom(String key, NewRoomBean value) {
		// Field order is id, name, photo, service, port, mobileVip, device, visitTime. It differs
		// from saveRoom, and getPCVisitRoomList reads exactly this order.
		StringBuffer sb = new StringBuffer();
		int nextId = value.id;
		sb.append(nextId + "<HR>");
		sb.append(value.name + "<HR>");
		sb.append(value.photo + "<HR>");
		sb.append(value.service + "<HR>");
		sb.append(value.port + "<HR>");
		sb.append(value.mobileVip + "<HR>");
		sb.append(value.device + "<HR>");
		// visitTime comes last with no trailing separator, so split yields exactly eight parts.
		sb.append(value.visitTime);

		context.getSharedPreferences("pc_visition_room", Context.MODE_PRIVATE)
				.edit().putString(key, sb.toString()).apply();

	}

	/**
	 * 保存Mobile访问房间
	 */
	public static void saveMobileVisitRoom(String key, NewRoomBean value) {
		// Same eight-field layout as savePCVisitRoom, but written to the mobile_visition_room file
		// read by getMobileVisitRoomList.
		StringBuffer sb = new StringBuffer();
		int nextId = value.id;
		sb.append(nextId + "<HR>");
		sb.append(value.name + "<HR>");
		sb.append(value.photo + "<HR>");
		sb.append(value.service + "<HR>");
		sb.append(value.port + "<HR>");
		sb.append(value.mobileVip + "<HR>");
		sb.append(value.device + "<HR>");
		sb.append(value.visitTime);

		context.getSharedPreferences("mobile_visition_room",
				Context.MODE_PRIVATE).edit().putString(key, sb.toString())
				.apply();

	}

	
	/**
	 * 删除手机访问记录房间
	 */
	public static void removeMobileVisitRoom(String key) {
		// Removing a key that is not present leaves the file unchanged.
		context.getSharedPreferences("mobile_visition_room",
				Context.MODE_PRIVATE).edit().remove(key).apply();
	}

	/**
	 * 删除 PC访问记录房
	 */
	public static void removePCVisitRoom(String key) {
		context.getSharedPreferences("pc_visition_room", Context.MODE_PRIVATE)
				.edit().remove(key).apply();
	}

	/**
	 * 删除收藏房间
	 */
	public static void removeRoom(String key) {
		context.getSharedPreferences("collection_room", Context.MODE_PRIVATE)
				.edit().remove(key).apply();
	}

	/**
	 * Returns null if init has not run or the key is absent. Otherwise it rebuilds the room from
	 * the <HR> fields written by saveRoom.
	 */
	public static HallListItem getRoom(String key) {
		if (context == null)
			return null;
		String value = context.getSharedPreferences("collection_room",
				Context.MODE_PRIVATE).getString(key, null);
		if (value != null) {
			// String.split treats <HR> as a regex, but it has no special characters, so it matches
			// literally. Trailing empty parts are dropped.
			String[] values = value.split("<HR>");
			HallListItem room = new HallListItem();
			// A non-numeric id, service or port throws NumberFormatException, and fewer than five
			// parts throws ArrayIndexOutOfBoundsException.
			room.setId(Integer.parseInt(values[0]));
			room.setName(values[1]);
			room.setService(Integer.parseInt(values[2]));
			room.setPort(Integer.parseInt(values[3]));
			room.setPhoto(values[4]);
			// Records with only five parts leave purpleVip at the HallListItem default.
			if (values.length == 6) {
				room.setPurpleVip(Integer.parseInt(values[5]));
			}
			return room;
		}
		return null;
	}

	/**
	 * 获得访问时间记录的房间
	 */
	public static HallListItem getVisitRoom(String key) {
		// Expects six or seven <HR> parts, with visitTime at index 5 and an optional purpleVip at
		// index 6.
		if (context == null)
			return null;
		String value = context.getSharedPreferences("visition_room",
				Context.MODE_PRIVATE).getString(key, null);
		if (value != null) {
			String[] values = value.split("<HR>");
			HallListItem room = new HallListItem();
			room.setId(Integer.parseInt(values[0]));
			room.setName(values[1]);
			room.setService(Integer.parseInt(values[2]));
			room.setPort(Integer.parseInt(values[3]));
			room.setPhoto(values[4]);
			room.setVisitTime(Long.parseLong(values[5]));
			if (values.length == 7) {
				room.setPurpleVip(Integer.parseInt(values[6]));// 获取紫V用户标识
			}

			return room;
		}
		return null;
	}

	/**
	 * 获得收藏的房间
	 */
	public static List<HallListItem> getRoomList() {
		// Returns null before init, otherwise a list that may be empty. Entries come in the
		// iteration order of getAll, which is not sorted.
		if (context == null)
			return null;
		Map<String, ?> all = context.getSharedPreferences("collection_room",
				Context.MODE_PRIVATE).getAll();
		List<HallListItem> itemList = new LinkedList<HallListItem>();
		for (Map.Entry<String, ?> item : all.entrySet()) {
			// The cast assumes every entry in collection_room is a String, which holds for values
			// written by saveRoom.
			String value = (String) item.getValue();
			if (value != null) {
				String[] values = value.split("<HR>");
				HallListItem room = new HallListItem();
				room.setId(Integer.parseInt(values[0]));
				room.setName(values[1]);
				room.setService(Integer.parseInt(values[2]));
				room.setPort(Integer.parseInt(values[3]));
				room.setPhoto(values[4]);
				if (values.length == 6) {
					room.setPurpleVip(Integer.parseInt(values[5]));
				}
				itemList.add(room);
			}
		}
		return itemList;
	}

	/**
	 * 获取PC版的访问记录
	 */
	public static List<NewRoomBean> getPCVisitRoomList() {
		// Builds one NewRoomBean per stored entry. Any record with fewer than eight parts throws
		// and aborts the whole list.
		if (context == null)
			return null;
		Map<String, ?> all = context.getSharedPreferences("pc_visition_room",
				Context.MODE_PRIVATE).getAll();
		List<NewRoomBean> itemList = new LinkedList<NewRoomBean>();
		for (Map.Entry<String, ?> item : all.entrySet()) {
			String value = (String) item.getValue();
			if (value != null) {
				String[] values = value.split("<HR>");
				NewRoomBean room = new NewRoomBean();
				room.id = Integer.parseInt(values[0]);
				room.name = values[1];
				room.photo = values[2];
				room.service = Integer.parseInt(values[3]);
				room.port = Integer.parseInt(values[4]);
				room.mobileVip = Integer.parseInt(values[5]);
				room.device = Integer.parseInt(values[6]);
				room.visitTime = Long.parseLong(values[7]);
				itemList.add(room);
			}
		}
		return itemList;
	}

	/**
	 * 获取手机版的访问记录
	 */
	public static List<NewRoomBean> getMobileVisitRoomList() {
		// Same parsing as getPCVisitRoomList, applied to the mobile_visition_room file.
		if (context == null)
			return null;
		Map<String, ?> all = context.getSharedPreferences(
				"mobile_visition_room", Context.MODE_PRIVATE).getAll();
		List<NewRoomBean> itemList = new LinkedList<NewRoomBean>();
		for (Map.Entry<String, ?> item : all.entrySet()) {
			String value = (String) item.getValue();
			if (value != null) {
				String[] values = value.split("<HR>");
				NewRoomBean room = new NewRoomBean();
				room.id = Integer.parseInt(values[0]);
				room.name = values[1];
				room.photo = values[2];
				room.service = Integer.parseInt(values[3]);
				room.port = Integer.parseInt(values[4]);
				room.mobileVip = Integer.parseInt(values[5]);
				room.device = Integer.parseInt(values[6]);
				room.visitTime = Long.parseLong(values[7]);
				itemList.add(room);
			}
		}
		return itemList;
	}

	/**
	 * Turns a null key or value into "", so getServer never returns null for a key saved here.
	 */
	public static void saveServer(Context context, String key, String value) {
		if (key == null)
			key = "";
		if (value == null)
			value = "";
		context.getSharedPreferences("server", Context.MODE_PRIVATE).edit()
				.putString(key, value).apply();
	}

	public static String getServer(Context context, String key,
			String defaultValue) {
		if (context == null)
			return defaultValue;
		return context.getSharedPreferences("server", Context.MODE_PRIVATE)
				.getString(key, defaultValue);
	}

	/**
	 * target_info is cleared by clearAll, so targets then read as the default.
	 */
	public static String getTarget(String key, String defaultValue) {
		if (context == null)
			return defaultValue;
		return context.getSharedPreferences("target_info", Context.MODE_PRIVATE)
				.getString(key, defaultValue);
	}

	public static void saveTarget(String key, String value) {
		context.getSharedPreferences("target_info", Context.MODE_PRIVATE)
				.edit().putString(key, value).apply();
	}

	/**
	 * getChatList reads the same userstate file, so user-state and chat-list keys share one
	 * namespace and must not collide.
	 */
	public static String getUserState(String key, String defaultValue) {
		if (context == null)
			return defaultValue;
		return context.getSharedPreferences("userstate", Context.MODE_PRIVATE)
				.getString(key, defaultValue);
	}

	public static void saveUserState(String key, String value) {
		context.getSharedPreferences("userstate", Context.MODE_PRIVATE)
				.edit().putString(key, value).apply();
	}

	public static String getChatList(String key, String defaultValue) {
		if (context == null)
			return defaultValue;
		return context.getSharedPreferences("userstate", Context.MODE_PRIVATE)
				.getString(key, defaultValue);
	}

	public static void saveChatList(String key, String value) {
		context.getSharedPreferences("userstate", Context.MODE_PRIVATE)
				.edit().putString(key, value).apply();
	}

	/**
	 * Removes from userstate, the same file saveUserState writes to.
	 */
	public static void removeChatList(String key) {
		context.getSharedPreferences("userstate", Context.MODE_PRIVATE).edit()
				.remove(key).apply();
	}

	/**
	 * 获取当前登录最近联系人
	 */
	public static String getChatUser(String key, String defaultValue) {
		// ChatUserItemList is not cleared by clearAll, so recent contacts survive it.
		if (context == null)
			return defaultValue;
		return context.getSharedPreferences("ChatUserItemList",
				Context.MODE_PRIVATE).getString(key, defaultValue);
	}

	/**
	 * 添加当前登录最近联系的人
	 */
	public static void setChatUser(String key, String value) {
		context.getSharedPreferences("ChatUserItemList", Context.MODE_PRIVATE)
				.edit().putString(key, value).apply();
	}


	/**
	 * Clears config, cache, login_return, PeerByeList, message_state, mikeGiftCount,
	 * mikeGiftMessage, collection_room, target_info, userstate and both visit-room files. account,
	 * time, server, location, newActivity, PorpInitInfo and the other files are kept. Requires
	 * init first.
	 */
	public static void clearAll() {
		// Read before the cache is cleared, because its value decides which flags are written back
		// afterwards.
		String seccond = getCache(context, "Second", "");
		// apply queues each clear in order on the cached preferences object, so saveCache calls
		// made later land after the clear and survive it.
		context.getSharedPreferences("config", Context.MODE_PRIVATE).edit()
				.clear().apply();
		context.getSharedPreferences("cache", Context.MODE_PRIVATE).edit()
				.clear().apply();
		context.getSharedPreferences("login_return", Context.MODE_PRIVATE)
				.edit().clear().apply();
		context.getSharedPreferences("PeerByeList", Context.MODE_PRIVATE)
				.edit().clear().apply();
		context.getSharedPreferences("message_state", Context.MODE_PRIVATE)
				.edit().clear().apply();
		context.getSharedPreferences("mikeGiftCount", Context.MODE_PRIVATE)
				.edit().clear().apply();
		context.getSharedPreferences("mikeGiftMessage", Context.MODE_PRIVATE)
				.edit().clear().apply();
		context.getSharedPreferences("collection_room", Context.MODE_PRIVATE)
				.edit().clear().apply();
		context.getSharedPreferences("target_info", Context.MODE_PRIVATE)
				.edit().clear().apply();
		context.getSharedPreferences("userstate", Context.MODE_PRIVATE).edit()
				.clear().apply();
		context.getSharedPreferences("mobile_visition_room", Context.MODE_PRIVATE).edit()
		.clear().apply();
		context.getSharedPreferences("pc_visition_room", Context.MODE_PRIVATE).edit()
		.clear().apply();
		// If Second was set before the clear, the five flags are written back as "1". Otherwise
		// they stay absent.
		if (!seccond.equals("")) {
			saveCache(context, "First", "1");
			saveCache(context, "Second", "1");
			saveCache(context, "Third", "1");
			saveCache(context, "Fourth", "1");
			saveCache(context, "just", "1");
		}

		// isStart is set to "1" after every clearAll, whatever Second held.
		saveCache(context, "isStart", "1");
	}

	/**
	 * 保存位置记录
	 */
	public static void saveLocInt(String name, int location) {
		// Location ints live in their own file, which clearAll does not touch.
		context.getSharedPreferences("location", Context.MODE_PRIVATE).edit()
				.putInt(name, location).apply();

	}

	/**
	 * No null check, so calling this before init throws NullPointerException.
	 */
	public static int getLocInt(String name, int defaultInt) {

		return context.getSharedPreferences("location", Context.MODE_PRIVATE)
				.getInt(name, defaultInt);
	}

	public static void removeLoc(String name) {

		context.getSharedPreferences("location", Context.MODE_PRIVATE).edit()
				.remove(name).apply();
	}

	/**
	 * 存储做任务送礼物的送礼次数
	 */
	public static void saveSendGiftToOthers(String key, int count) {
		// newActivity holds the int, String and long values of the task methods below under
		// caller-chosen keys, so one key must always be read with the same type it was saved with.
		context.getSharedPreferences("newActivity", Context.MODE_PRIVATE)
				.edit().putInt(key, count).apply();
	}

	/**
	 * 获取做任务送礼的送礼次数
	 */
	public static int getSendGiftToOthers(String key, int i) {
		// The parameter i is the default returned when the key was never saved.
		return context.getSharedPreferences("newActivity", Context.MODE_PRIVATE)
				.getInt(key, i);
	}

	/**
	 * 存储做任务我被踢的次数
	 */
	public static void saveBouncedTimes(String key, int count) {
		context.getSharedPreferences("newActivity", Context.MODE_PRIVATE)
				.edit().putInt(key, count).apply();
	}

	/**
	 * 获取做任务我被踢的次数
	 */
	public static int getBouncedTimes(String key, int i) {
		return context.getSharedPreferences("newActivity", Context.MODE_PRIVATE)
				.getInt(key, i);

	}

	/**
	 * 存储做任务加V
	 */
	public static void saveJoinVip(String key, String i) {
		context.getSharedPreferences("newActivity", Context.MODE_PRIVATE)
				.edit().putString(key, i).apply();
	}

	/**
	 * 获取做任务加V
	 */
	public static String getJoinVip(String key, String i) {
		// Returns the caller's default i when the key is absent. clearAll keeps newActivity, so
		// the saved value persists.
		return context.getSharedPreferences("newActivity", Context.MODE_PRIVATE)
				.getString(key, i);
	}

	/**
	 * 存储消息数
	 */
	public static void saveMessageCount(String key, String i) {
		context.getSharedPreferences("newActivity", Context.MODE_PRIVATE)
				.edit().putString(key, i).apply();
	}

	/**
	 * 获取消息数
	 */
	public static String getMessageCount(String key, String i) {
		// Stored as a String, unlike the int counters in the same file.
		return context.getSharedPreferences("newActivity", Context.MODE_PRIVATE)
				.getString(key, i);
	}

	/**
	 * 存储OrderId
	 */
	public static void saveOrderId(String key, String i) {
		context.getSharedPreferences("newActivity", Context.MODE_PRIVATE)
				.edit().putString(key, i).apply();
	}

	/**
	 * 获取OrderId
	 */
	public static String getOrderId(String key, String i) {
		return context.getSharedPreferences("newActivity", Context.MODE_PRIVATE)
				.getString(key, i);
	}

	/**
	 * 存储OPPO更新时间
	 */
	public static void saveOppoUpdateTime(String key, long i) {
		context.getSharedPreferences("newActivity", Context.MODE_PRIVATE)
				.edit().putLong(key, i).apply();
	}

	/**
	 * 获取OPPO更新时间
	 */
	public static long getOppoUpdateTime(String key, long i) {
		// Read with getLong, so the key must have been written by saveOppoUpdateTime or another
		// long writer.
		return context.getSharedPreferences("newActivity", Context.MODE_PRIVATE)
				.getLong(key, i);
	}

}
