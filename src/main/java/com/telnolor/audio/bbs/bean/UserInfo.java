/*
 * Keeps the signed-in user's session values and the current call partner's details in one shared
 * static instance backed by SharedPreUtil. getInstance fills that instance from stored preferences
 * whenever its uin is empty or "0". setApplicationContext must therefore run first, because the
 * load passes that context to SharedPreUtil, DeviceInfo and the package manager. Most string
 * setters write to preferences only when the value differs from the field, then update the field.
 * Their getters return a fallback of "0" or "-1" for an empty field, while the level, lucky-gift
 * and bonus numbers live only in memory.
 */
package com.telnolor.audio.bbs.bean;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.util.DeviceInfo;
import com.telnolor.conn.util.EmojiCharacterUtil;

import java.util.UUID;

public class UserInfo {
	/**
	 * Starts empty so that the first getInstance call triggers a load from preferences.
	 */
	private String uin = "";
	private String key = "";
	private String deviceId = "";
	/**
	 * Starts as "0", the same marker that getNick turns into an empty string.
	 */
	private String nick = "0";
	private String heartImageVersion = "";
	private String bean = "";
	private String version = "";
	private String auth = "";
	private int userLevel;
	private int noble;
	private int member;

	/** 当前用户通话状态 **/
	private String state = "";
	/**
	 * Saved by setAudio_state but not read back in getInstance, so in a new process it reports
	 * "-1" until it is set again.
	 */
	private String audio_state = "";

	/** 需要连接的用户信息 **/
	private String conn_uin = "";
	private String conn_session = "";
	private String conn_nick = "";
	private String conn_head = "";
	private String conn_start_time = "";
	private String conn_pay_money = "";
	private String conn_send_number = "";
	private String authCode = "";

	private String vip = "";

	/** 当前拨打中的P2P对象 **/
	private P2PChatBean callingP2PChatBean;

	/**
	 * Running total that addSendExBonusNum grows and setSendExBonusNum replaces. Like the
	 * lucky-gift fields below, it is never written to preferences.
	 */
	private long sendExBonusNum = 0;

	private long luckyGiftRank = 0;
	private long luckyGiftActive = 0;
	private long luckyGiftlv = 0;
	private long luckyGiftexp = 0;

	private int repeatLogin;

	/**
	 * Created when the class loads, with default values. getInstance always returns this same
	 * object and only refreshes its fields.
	 */
	private static UserInfo userinfo = new UserInfo();

	public static void setApplicationContext(Context context) {
		applictionContext = context;
	}

	/**
	 * Must be set before the first getInstance call, because the load hands it to getVersion,
	 * which calls getPackageManager on it.
	 */
	private static Context applictionContext;

	public static UserInfo getInstance() {
		// A missing stored uin comes back as "0", which keeps this condition true. Example: on a
		// fresh install with no "uin" saved, uin becomes "0", so the next call reloads every value
		// again until a real uin is saved.
		if ("".equals(userinfo.uin) || "0".equals(userinfo.uin)) {
			userinfo.uin = SharedPreUtil.get(applictionContext, "uin", "0");
			userinfo.key = SharedPreUtil.get(applictionContext, "skey", "0");
			userinfo.deviceId = DeviceInfo
					.getPhoneSignleID(applictionContext);
			userinfo.nick = SharedPreUtil.get(applictionContext, "nick", "0");
			// Call state uses its own getUserState/saveUserState pair, so it must be read and
			// written through those rather than the plain get/save calls.
			userinfo.state = SharedPreUtil.getUserState("state", "-1");
			userinfo.conn_uin = SharedPreUtil.get("conn_uin", "-1");
			userinfo.conn_nick = SharedPreUtil.get("conn_nick", "0");
			userinfo.conn_head = SharedPreUtil.get("conn_head", "0");
			userinfo.conn_start_time = SharedPreUtil.get("conn_start_time", "0");
			userinfo.conn_pay_money = SharedPreUtil.get("conn_pay_money", "0");
			userinfo.conn_send_number = SharedPreUtil.get("conn_send_number",
					"0");
			userinfo.conn_session = SharedPreUtil.get("conn_session", "");
			userinfo.bean = SharedPreUtil.get("bean", "");
			// Fills version from the installed package. If the lookup fails, version keeps its
			// previous value.
			userinfo.getVersion(applictionContext);
			userinfo.vip = SharedPreUtil.get("vip", "0");
			userinfo.auth = SharedPreUtil.get("auth", "");
			userinfo.heartImageVersion = SharedPreUtil.getHeartImageVersion(
					"heartImage", "");
			userinfo.heartImageVersion = SharedPreUtil.getHeartImageVersion(
					"heartImage", "");
		}

		return userinfo;
	}

	/**
	 * The userLevel, noble and member fields start at 0, are not restored by getInstance, and are
	 * never saved to preferences.
	 */
	public int getUserLevel() {
		return userLevel;
	}

	public void setUserLevel(int level) {
		this.userLevel = level;
	}

	public int getNoble() {
		return noble;
	}

	public void setNoble(int noble) {
		this.noble = noble;
	}

	public int getMember() {
		return member;
	}

	public void setMember(int member) {
		this.member = member;
	}

	public String getHeartImageVersion() {

		// An empty value means the version was never loaded or set, so "0" is reported instead.
		if (heartImageVersion.equals("")) {
			return "0";
		} else {
			return heartImageVersion;
		}
	}

	public void setHeartImageVersion(String imgVersion) {
		if (!this.heartImageVersion.equals(imgVersion)) {
			SharedPreUtil.saveHeartImageVersion("heartImage", imgVersion);
		}
		this.heartImageVersion = imgVersion;
	}

	/**
	 * Assigns the shared static instance's version field rather than this object's, and prints the
	 * trace if the package name cannot be found.
	 */
	private void getVersion(Context context) {
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			userinfo.version = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public int getRepeatLogin() {
		return repeatLogin;
	}

	public void setRepeatLogin(int repeat_login) {
		this.repeatLogin = repeat_login;
	}

	public String getVersion() {

		// Returned when no version name was loaded, so callers never see an empty string.
		if (version.equals("")) {
			return "0.0.0";
		} else {
			return version;
		}
	}

	public void setVersion(String version) {

		this.version = version;
	}

	public String getBean() {

		if (bean.equals("")) {
			return "0";
		} else {
			return bean;
		}
	}

	public void setBean(String bean) {
		// Comparing with the current field first means an unchanged value causes no preference
		// write. The field is updated either way.
		if (!this.bean.equals(bean)) {
			SharedPreUtil.save("bean", bean);
		}
		this.bean = bean;
	}

	public String getAuth() {
		if (auth.equals("")) {
			return "0";
		} else {
			return auth;
		}
	}

	public void setAuth(String auth) {
		if (!this.auth.equals(auth)) {
			SharedPreUtil.save("auth", auth);
		}
		this.auth = auth;
	}

	public String getVip() {
		if (vip.equals("")) {
			return "0";
		} else {
			return vip;
		}
	}

	public void setVip(String vip) {
		if (!this.vip.equals(vip)) {
			SharedPreUtil.save("vip", vip);
		}
		this.vip = vip;
	}

	public String getDeviceId() {

		if (deviceId.equals("")) {
			return "0";
		} else {
			return deviceId;
		}
	}

	public void setDeviceId(String deviceId) {

		if (!this.deviceId.equals(deviceId)) {

			// Saved under "phone_id", but getInstance loads deviceId from
			// DeviceInfo.getPhoneSignleID, not from this key.
			SharedPreUtil.save("phone_id", deviceId);
		}

		this.deviceId = deviceId;
	}

	public String getNick() {
		// The value "0" comes from the field default and from the preference fallback, and is
		// reported as an empty nick.
		if ("0".equals(nick)) {
			return "";
		} else {
			return nick;
		}
	}

	public void setNick(String nick) {
		// A null nick is ignored, leaving both the field and the stored value unchanged.
		if (nick == null) {
			return;
		}
		if (!this.nick.equals(nick)) {
			// Both the preference and the field hold EmojiCharacterUtil.reverse(nick), not the raw
			// argument.
			SharedPreUtil.save("nick", EmojiCharacterUtil.reverse(nick));
		}
		this.nick = EmojiCharacterUtil.reverse(nick);
	}

	public String getUin() {
		if (uin.equals("")) {
			return "0";
		} else {
			return uin;
		}
	}

	public void setUin(String uin) {
		if (!this.uin.equals(uin)) {

			SharedPreUtil.save("uin", uin);
		}

		this.uin = uin;
	}
	/**
	 * Writes only to preferences; the authCode field itself is not assigned here.
	 */
	public void setAuthCode(String authCode){
		if(!this.authCode.equals(authCode)){
			SharedPreUtil.save("authCode", authCode);
		}
	}
	/**
	 * Reads the stored value on every call, returning "" when none is saved, instead of using the
	 * field.
	 */
	public String getAuthCode() {
		String authCode = SharedPreUtil.get("authCode","");
		return authCode;
	}
	
	public String getKey() {
		if (key.equals("")) {
			return "0";
		} else {

			return key;
		}
	}

	public void setKey(String key) {
		if (!this.key.equals(key)) {
			SharedPreUtil.save("skey", key);
		}

		this.key = key;
	}

	/**
	 * 当前用户通话状态
	 */
	public String getState() {
		// Falls back to "-1" rather than "0", as getConn_uin, getConn_session and getAudio_state
		// also do.
		if (state.equals("")) {
			return "-1";
		} else {
			return state;
		}
	}

	public void setState(String state) {
		if (!this.state.equals(state)) {
			SharedPreUtil.saveUserState("state", state);
		}
		this.state = state;
	}

	/**
	 * 需要通话的用户UIN
	 */
	public String getConn_uin() {
		if (conn_uin.equals("")) {
			return "-1";
		} else {
			return conn_uin;
		}
	}

	public void setConn_uin(String conn_uin) {
		// Each conn_ setter saves under the key matching its field name, which is the same key
		// getInstance reads back on the next load.
		if (!this.conn_uin.equals(conn_uin)) {
			SharedPreUtil.save("conn_uin", conn_uin);
		}
		this.conn_uin = conn_uin;
	}

	/**
	 * 需要通话的用户昵称
	 */
	public String getConn_nick() {
		if (conn_nick.equals("")) {
			return "0";
		} else {
			return conn_nick;
		}
	}

	public void setConn_nick(String conn_nick) {
		if (!this.conn_nick.equals(conn_nick)) {
			SharedPreUtil.save("conn_nick", conn_nick);
		}
		this.conn_nick = conn_nick;
	}

	/**
	 * 需要通话用户头像
	 */
	public String getConn_head() {
		if (conn_head.equals("")) {
			return "0";
		} else {
			return conn_head;
		}
	}

	public void setConn_head(String conn_head) {
		if (!this.conn_head.equals(conn_head)) {
			SharedPreUtil.save("conn_head", conn_head);
		}
		this.conn_head = conn_head;
	}

	/**
	 * 需要通话的时间
	 */
	public String getConn_start_time() {
		if (conn_start_time.equals("")) {
			return "0";
		} else {
			return conn_start_time;
		}
	}

	public void setConn_start_time(String conn_start_time) {
		if (!this.conn_start_time.equals(conn_start_time)) {
			SharedPreUtil.save("conn_start_time", conn_start_time);
		}
		this.conn_start_time = conn_start_time;
	}

	/**
	 * 需要通话的用户需要消耗的金额
	 */
	public String getConn_pay_money() {
		if (conn_pay_money.equals("")) {
			return "0";
		} else {
			return conn_pay_money;
		}
	}

	public void setConn_pay_money(String conn_pay_money) {
		if (!this.conn_pay_money.equals(conn_pay_money)) {
			SharedPreUtil.save("conn_pay_money", conn_pay_money);
		}
		this.conn_pay_money = conn_pay_money;
	}

	/**
	 * 需要通话用户的消耗数量
	 */
	public String getConn_send_number() {
		if (conn_send_number.equals("")) {
			return "0";
		} else {
			return conn_send_number;
		}
	}

	public void setConn_send_number(String conn_send_number) {
		if (!this.conn_send_number.equals(conn_send_number)) {
			SharedPreUtil.save("conn_send_number", conn_send_number);
		}
		this.conn_send_number = conn_send_number;
	}

	/**
	 * 生成UUID
	 */
	public static String getUUid() {
		// Returns a new random UUID string on every call; the value is not stored on the instance.
		return UUID.randomUUID().toString();
	}

	/**
	 * 当前话单SESSION
	 */
	public String getConn_session() {
		if (conn_session.equals("")) {
			return "-1";
		} else {
			return conn_session;
		}
	}

	public void setConn_session(String conn_session) {
		if (!this.conn_session.equals(conn_session)) {
			SharedPreUtil.save("conn_session", conn_session);
		}
		this.conn_session = conn_session;
	}

	public String getAudio_state() {
		if (audio_state.equals("")) {
			return "-1";
		} else {
			return audio_state;
		}
	}

	public void setAudio_state(String audio_state) {
		if (!this.audio_state.equals(audio_state)) {
			SharedPreUtil.save("audio_state", audio_state);
		}
		this.audio_state = audio_state;
	}

	public P2PChatBean getCallingP2PChatBean() {
		return callingP2PChatBean;
	}

	/**
	 * Held only in memory, so nothing here persists the calling P2PChatBean.
	 */
	public void setCallingP2PChatBean(P2PChatBean data) {
		this.callingP2PChatBean = data;
	}

	public long getSendExBonusNum() {
		return sendExBonusNum;
	}

	public void addSendExBonusNum(long sendExBonusNum) {
		// Adds to the running total. For example, adding 5 and then 3 leaves 8.
		this.sendExBonusNum += sendExBonusNum;
	}

	public void setSendExBonusNum(long sendExBonusNum) {
		this.sendExBonusNum = sendExBonusNum;
	}

	public long getLuckyGiftRank() {
		return luckyGiftRank;
	}

	public void setLuckyGiftRank(long luckyGiftRank) {
		this.luckyGiftRank = luckyGiftRank;
	}

	public long getLuckyGiftlv() {
		return luckyGiftlv;
	}

	public void setLuckyGiftlv(long luckyGiftlv) {
		this.luckyGiftlv = luckyGiftlv;
	}

	public long getLuckyGiftexp() {
		return luckyGiftexp;
	}

	public void setLuckyGiftexp(long luckyGiftexp) {
		this.luckyGiftexp = luckyGiftexp;
	}

	public long getLuckyGiftActive() {
		return luckyGiftActive;
	}

	public void setLuckyGiftActive(long luckyGiftActive) {
		this.luckyGiftActive = luckyGiftActive;
	}

}
