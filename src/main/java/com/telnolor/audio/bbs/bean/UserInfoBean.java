/*
 * Holds a user's profile fields, all as strings, and builds them from JSON text through parsorStr.
 * Every key is read with getString, so the input must carry all of them, and the parser returns
 * either a fully filled bean or null. The accessors read and write the fields directly, without
 * conversion or checks, so a value keeps whatever text the JSON held.
 */
package com.telnolor.audio.bbs.bean;

import org.json.JSONObject;

public class UserInfoBean {
	String curDate;
	String preFix;
	String topic;
	
	public String getCurDate() {
		return curDate;
	}
	public void setCurDate(String curDate) {
		this.curDate = curDate;
	}
	public String getPreFix() {
		return preFix;
	}
	public void setPreFix(String preFix) {
		this.preFix = preFix;
	}
	public String getTopic() {
		return topic;
	}
	public void setTopic(String topic) {
		this.topic = topic;
	}
	public String getPhotoNum() {
		return photoNum;
	}
	public void setPhotoNum(String photoNum) {
		this.photoNum = photoNum;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getBirth() {
		return birth;
	}
	public void setBirth(String birth) {
		this.birth = birth;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getVoiceTimes() {
		return voiceTimes;
	}
	public void setVoiceTimes(String voiceTimes) {
		this.voiceTimes = voiceTimes;
	}
	public String getUin() {
		return uin;
	}
	public void setUin(String uin) {
		this.uin = uin;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getFan() {
		return fan;
	}
	public void setFan(String fan) {
		this.fan = fan;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getVip() {
		return vip;
	}
	public void setVip(String vip) {
		this.vip = vip;
	}
	public String getTotalRecieveGift() {
		return totalRecieveGift;
	}
	public void setTotalRecieveGift(String totalRecieveGift) {
		this.totalRecieveGift = totalRecieveGift;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getNick() {
		return nick;
	}
	public void setNick(String nick) {
		this.nick = nick;
	}
	public String getTimes() {
		return times;
	}
	public void setTimes(String times) {
		this.times = times;
	}
	public String getTopTimes() {
		return topTimes;
	}
	public void setTopTimes(String topTimes) {
		this.topTimes = topTimes;
	}
	public String getSendGift() {
		return sendGift;
	}
	public void setSendGift(String sendGift) {
		this.sendGift = sendGift;
	}
	public String getLikes() {
		return likes;
	}
	public void setLikes(String likes) {
		this.likes = likes;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getVoiceIntro() {
		return voiceIntro;
	}
	public void setVoiceIntro(String voiceIntro) {
		this.voiceIntro = voiceIntro;
	}
	public String getSignature() {
		return signature;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}
	/**
	 * Declared after the accessors with package access, so classes in this package can read or
	 * assign the fields without the setters. All of them start as null.
	 */
	String photoNum;
	String sex;
	String birth;
	String state;
	String voiceTimes;
	String uin;
	String avatar;
	String fan;
	String city;
	String vip;
	String totalRecieveGift;
	String level;
	String nick;
	String times;
	String topTimes;
	String sendGift;
	String likes;
	String province;
	String voiceIntro;
	String signature;
	/**
	 * Reads 23 keys in a fixed order from one JSON object, and each key is required. Extra keys in
	 * the input are ignored.
	 */
	public  static UserInfoBean parsorStr(String str) {
		
		try {
			UserInfoBean bean = new UserInfoBean();
			// Text that is not a valid JSON object throws here. The catch below prints the trace
			// and the method returns null.
			JSONObject jsonObj = new JSONObject(str);
			// A missing key makes getString throw JSONException. For example, an object lacking
			// only "signature" fails at the last read and discards the whole bean.
			bean.setCurDate(jsonObj.getString("curDate"));
			bean.setPreFix(jsonObj.getString("preFix"));
			bean.setTopic(jsonObj.getString("topic"));
			bean.setPhotoNum(jsonObj.getString("photoNum"));
			bean.setSex(jsonObj.getString("sex"));
			bean.setBirth(jsonObj.getString("birth"));
			bean.setState(jsonObj.getString("state"));
			bean.setVoiceTimes(jsonObj.getString("voiceTimes"));
			bean.setUin(jsonObj.getString("uin"));
			bean.setAvatar(jsonObj.getString("avatar"));
			bean.setFan(jsonObj.getString("fan"));
			bean.setCity(jsonObj.getString("city"));
			bean.setVip(jsonObj.getString("vip"));
			bean.setTotalRecieveGift(jsonObj.getString("totalRecieveGift"));
			bean.setLevel(jsonObj.getString("level"));
			bean.setNick(jsonObj.getString("nick"));
			bean.setTimes(jsonObj.getString("times"));
			bean.setTopTimes(jsonObj.getString("topTimes"));
			bean.setSendGift(jsonObj.getString("sendGift"));
			bean.setLikes(jsonObj.getString("likes"));
			bean.setProvince(jsonObj.getString("province"));
			bean.setVoiceIntro(jsonObj.getString("voiceIntro"));
			bean.setSignature(jsonObj.getString("signature"));
			return bean;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only after an exception, so callers must treat null as a failed parse.
		return null;
	}
}
