/*
 * Holds another user's homepage data, mostly as plain fields with accessors and no checks. The
 * dynamics list starts as an empty ArrayList, while the photo, tag and room lists and the user map
 * stay null until set. Dynamics entries name users by uin, and otheruserData maps each such uin to
 * its OtherUserData, so resolving a named user means looking its uin up in that map. Several
 * counters are kept as Strings, and some fields have a setter but no getter in this class.
 */
package com.telnolor.audio.bbs.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Another user's homepage: profile, counts, photos and dynamics; otheruserData holds the users
 * that the dynamics name, by uin. The dynamics list is empty until a page sets it.
 */
public class OtherUserHomeBean {
	/**
	 * uin, sex, country, voiceTimes, level and vLevel have setters only, so nothing outside can
	 * read them back through this class.
	 */
	private int uin;
	private String nick;
	private String avatar;
	private int sex;
	private int age;
	private String constellation;
	private String country;
	private String province;
	private String city;
	private String voiceIntro;
	private int voiceTimes;
	/**
	 * callStatus is a bare int; this class gives its values no meaning.
	 */
	private int callStatus;
	private String signature;
	private int attention;
	/**
	 * prefixPath, roomPrefixPath and defaultPath are kept as given, and no joining is done here.
	 */
	private String prefixPath;
	private String roomPrefixPath;
	private String defaultPath;
	private int level;
	private int vLevelId;
	private String vLevel;
	private String vLabel;
	/**
	 * The target, good and fans counts are Strings, shown as given and needing a parse for any
	 * arithmetic.
	 */
	private String target_number;
	private String good_number;
	private String fans_number;
	private String mike_path;
	private List<OtherUserPhotoBean> photoList;
	/**
	 * Starts empty rather than null, so code may iterate getDynamicList before any page is loaded;
	 * setDynamicList replaces the list, and passing null there brings back the null case.
	 */
	private List<OtherUserDynamicBean> dynamicList = new ArrayList<OtherUserDynamicBean>();
	/**
	 * tagList and roomList start null, so check them before iterating.
	 */
	private List<OtherUserTagBean> tagList;
	private List<OtherUserRoomBean> roomList;

	public List<OtherUserTagBean> getTagList() {
		return tagList;
	}

	public void setTagList(List<OtherUserTagBean> tagList) {
		this.tagList = tagList;
	}

	public List<OtherUserRoomBean> getRoomList() {
		return roomList;
	}

	public void setRoomList(List<OtherUserRoomBean> roomList) {
		this.roomList = roomList;
	}
	/**
	 * Keyed by uin and null until setOtheruserData is called; a uin missing from it gives null
	 * from get.
	 */
	private Map<Integer, OtherUserData> otheruserData;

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

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getConstellation() {
		return constellation;
	}

	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getVoiceIntro() {
		return voiceIntro;
	}

	public void setVoiceIntro(String voiceIntro) {
		this.voiceIntro = voiceIntro;
	}

	public void setVoiceTimes(int voiceTimes) {
		this.voiceTimes = voiceTimes;
	}

	public int getCallStatus() {
		return callStatus;
	}

	public void setCallStatus(int callStatus) {
		this.callStatus = callStatus;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public int getAttention() {
		return attention;
	}

	public void setAttention(int attention) {
		this.attention = attention;
	}

	public String getPrefixPath() {
		return prefixPath;
	}

	public void setPrefixPath(String prefixPath) {
		this.prefixPath = prefixPath;
	}

	public String getRoomPrefixPath() {
		return roomPrefixPath;
	}

	public void setRoomPrefixPath(String roomPrefixPath) {
		this.roomPrefixPath = roomPrefixPath;
	}

	public String getDefaultPath() {
		return defaultPath;
	}

	public void setDefaultPath(String defaultPath) {
		this.defaultPath = defaultPath;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getvLevelId() {
		return vLevelId;
	}

	public void setvLevelId(int vLevelId) {
		this.vLevelId = vLevelId;
	}

	public void setvLevel(String vLevel) {
		this.vLevel = vLevel;
	}

	public String getvLabel() {
		return vLabel;
	}

	public void setvLabel(String vLabel) {
		this.vLabel = vLabel;
	}

	public String getTarget_number() {
		return target_number;
	}

	public void setTarget_number(String target_number) {
		this.target_number = target_number;
	}

	public String getGood_number() {
		return good_number;
	}

	public void setGood_number(String good_number) {
		this.good_number = good_number;
	}

	public String getFans_number() {
		return fans_number;
	}

	public void setFans_number(String fans_number) {
		this.fans_number = fans_number;
	}

	public String getMike_path() {
		return mike_path;
	}

	public void setMike_path(String mike_path) {
		this.mike_path = mike_path;
	}

	/**
	 * photoList starts null, unlike dynamicList.
	 */
	public List<OtherUserPhotoBean> getPhotoList() {
		return photoList;
	}

	public void setPhotoList(List<OtherUserPhotoBean> photoList) {
		this.photoList = photoList;
	}

	public List<OtherUserDynamicBean> getDynamicList() {
		return dynamicList;
	}

	/**
	 * Stores the given list itself, so later changes to it show through getDynamicList.
	 */
	public void setDynamicList(List<OtherUserDynamicBean> dynamicList) {
		this.dynamicList = dynamicList;
	}

	public Map<Integer, OtherUserData> getOtheruserData() {
		return otheruserData;
	}

	public void setOtheruserData(Map<Integer, OtherUserData> otheruserData) {
		this.otheruserData = otheruserData;
	}
}
