package com.telnolor.audio.bbs.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The other side of a private chat or call, read from the user JSON that the chat and homepage requests return (and that the chat keeps in its cache).
 */
public class P2PChatBean {
	private int uin;
	private String nick;
	private String avatar;
	private int sex;
	private int age;
	/**
	 * vip, youthIcon and the six degree fields have getters only; the parser below is the only
	 * code here that fills them.
	 */
	private int vip;
	private int youthIcon;
	private int state;
	private int attention;
	private int ban;
	private int servant;
	private String isScreen;
	private int mengdeg;
	private int warmdeg;
	private int sexdeg;
	private int fooldeg;
	private int majordeg;
	private int specificdeg;

	public int getUin() {
		return uin;
	}

	public void setUin(int uin) {
		this.uin = uin;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public int getVip() {
		return vip;
	}

	public int getYouthIcon() {
		return youthIcon;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getAttention() {
		return attention;
	}

	public void setAttention(int attention) {
		this.attention = attention;
	}

	public int getBan() {
		return ban;
	}

	public void setBan(int ban) {
		this.ban = ban;
	}

	public int getServant() {
		return servant;
	}

	public void setServant(int servant) {
		this.servant = servant;
	}

	public String getIsScreen() {
		return isScreen;
	}

	public void setIsScreen(String isScreen) {
		this.isScreen = isScreen;
	}

	public int getMengdeg() {
		return mengdeg;
	}

	public int getWarmdeg() {
		return warmdeg;
	}

	public int getSexdeg() {
		return sexdeg;
	}

	public int getFooldeg() {
		return fooldeg;
	}

	public int getMajordeg() {
		return majordeg;
	}

	public int getSpecificdeg() {
		return specificdeg;
	}

	/**
	 * Reads the user fields at the top level of the reply; the avatar is the reply's preFix
	 * followed by its avatar path.
	 *
	 * @param json   the reply text
	 * @param okCode the reply's code when it holds a user (1 for the chat request, 0 for the
	 *               homepage request)
	 * @return the bean, or null when the text is missing, is no JSON or carries another code
	 */
	public static P2PChatBean parserP2pChatBean(String json, int okCode) {
		// A null reply gives null instead of reaching the JSONObject constructor.
		if (json == null) {
			return null;
		}
		try {
			JSONObject obj = new JSONObject(json);
			// A missing code reads as -1, so it fails for any okCode other than -1. For example, a
			// reply without code fails both 1 and 0.
			if (obj.optInt("code", -1) != okCode) {
				return null;
			}
			P2PChatBean bean = new P2PChatBean();
			// optInt gives 0 and optString an empty string for a missing key, so absent fields
			// leave defaults instead of failing the parse.
			bean.uin = obj.optInt("uin");
			bean.nick = obj.optString("nick");
			// Joined with no separator: "p/" and "a.jpg" give "p/a.jpg". If one is missing only
			// the other is used.
			bean.avatar = obj.optString("preFix") + obj.optString("avatar");
			bean.sex = obj.optInt("sex");
			bean.age = obj.optInt("age");
			bean.vip = obj.optInt("vip");
			bean.youthIcon = obj.optInt("youthIcon");
			bean.state = obj.optInt("state");
			bean.attention = obj.optInt("attention");
			bean.ban = obj.optInt("ban");
			bean.servant = obj.optInt("servant");
			// isScreen falls back to "0" when missing, unlike the other text fields.
			bean.isScreen = obj.optString("isScreen", "0");
			bean.mengdeg = obj.optInt("mengdeg");
			bean.warmdeg = obj.optInt("warmdeg");
			bean.sexdeg = obj.optInt("sexdeg");
			bean.fooldeg = obj.optInt("fooldeg");
			bean.majordeg = obj.optInt("majordeg");
			bean.specificdeg = obj.optInt("specificdeg");
			return bean;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
