/*
 * Holds one friend's profile as a mutable record: ids, face value, nickname, age, gender, location
 * and contact strings, blood, college, profession, homepage, introduction, level, flag and version
 * values, and a group id and name. Values come in through the full constructor or one at a time
 * through setters, and go out through the matching getters. Each method touches one field, or the
 * constructor's fixed set, so no rule ties values together. Setters do no checking, so nulls and
 * any numeric value are stored as given. The static strings hold text keys, one constant per
 * field, and each value starts with an underscore.
 */
package com.telnolor.bean.im;

public class FriendsInfo {
	/**
	 * None of this class's own methods reads these keys.
	 */
	public static String ID = "_id";
	public static String FRIEND_UIN = "_friendUin";
	public static String FRIEND_USER_UIN = "_userUin";
	public static String FRIEND_FACE = "_friendFace";
	public static String FRIEND_NICK = "_friendNickName";
	public static String FRIEND_AGE = "_friendAge";
	public static String FRIEND_GEN = "_friendGender";
	public static String FRIEND_COUTRY = "_friendCountry";
	public static String FRIEND_PROVINCE = "_friendProvince";
	public static String FRIEND_CITY = "_friendCity";
	public static String FRIEND_EMAIL = "_friendEmail";
	public static String FRIEND_ADD = "_friendAdd";
	public static String FRIEND_ZIPCODE = "_friendZipcode";
	public static String FRIEND_TEL = "_friendTel";
	public static String FRIEND_RE_NAME = "_friendReName";
	public static String FRIEND_BLOOD = "_friendBlood";
	public static String FRIEND_COLLEGE = "_friendCollage";
	public static String FRIEND_PROFESSION = "_friendPro";
	public static String FRIEND_HOMEPAGE = "_friendHomepage";
	public static String FRIEND_INTRO = "_friendIntro";
	public static String FRIEND_LEVEL = "_friendUserLevel";
	public static String FRIEND_MEMBERFLAG = "_friendMemberFlag";
	public static String FRIEND_UINFLAG = "_friendUinFlag";
	public static String FRIEND_VIPLEVEL = "_friendUinFlag";
	public static String FRIEND_VERSION = "_friendver";
	public static String FRIEND_GROUPNAME="_groupName";
	public static String FRIEND_GROUPID="_groupId";
	
	/**
	 * The full constructor does not set id, so it stays 0 until setId is called.
	 */
	private int id;
	private int friendUIN;
	/**
	 * The group id, and the group name further down, are also outside the full constructor: they
	 * stay 0 and null until their setters run.
	 */
	private int friendGroupID;
	private int friendFace;
	private int friendUserUIN;
	private String friendNickName;
	private short frinedAge;
	private short friendGender;
	private String friendCountry;
	private String friendProvince;
	private String friendCity;
	private String friendEmail;
	private String friendAdd;
	private String friendZipcode;
	private String friendTel;
	private String friendReName;
	/**
	 * Blood, and the member flag, VIP level and version below, are bytes holding -128 to 127. An
	 * int must be cast to fit, and the cast wraps: (byte) 200 is stored as -56.
	 */
	private byte friendBlood;
	private String friendCollege;
	private String friendProfession;
	private String friendHomePage;
	private String friendIntro;
	private int friendUserLevel;
	private byte friendMemberFlag;
	private int friendUinFlag;
	private byte friendVipLevel;
	private byte friendVersion;
	private String friendGroupName;
	/**
	 * Returns null until setFriendGroupName runs, since neither constructor assigns the group
	 * name.
	 */
	public String getFriendGroupName() {
		return friendGroupName;
	}

	public void setFriendGroupName(String friendGroupName) {
		this.friendGroupName = friendGroupName;
	}

	/**
	 * Leaves every number at 0 and every String at null; fill the object through the setters.
	 */
	public FriendsInfo() {
	}

	/**
	 * Sets 24 of the 27 instance fields in the order they are declared, skipping id, friendGroupID
	 * and friendGroupName. Neighbouring arguments often share a type (three ints, then two shorts,
	 * then eight Strings), so the compiler will not catch two swapped values. friendUIN comes
	 * before friendFace, which comes before friendUserUIN.
	 */
	public FriendsInfo(int friendUIN, int friendFace, int friendUserUIN,
			String friendNickName, short frinedAge, short friendGender,
			String friendCountry, String friendProvince, String friendCity,
			String friendEmail, String friendAdd, String friendZipcode,
			String friendTel, String friendReName, byte friendBlood,
			String friendCollege, String friendProfession,
			String friendHomePage, String friendIntro, int friendUserLevel,
			byte friendMemberFlag, int friendUinFlag, byte friendVipLevel,
			byte friendVersion) {
		// Only Object's constructor runs; each argument is then copied into its field without
		// checks, so null Strings are kept.
		super();
		this.friendUIN = friendUIN;
		this.friendFace = friendFace;
		this.friendUserUIN = friendUserUIN;
		this.friendNickName = friendNickName;
		this.frinedAge = frinedAge;
		this.friendGender = friendGender;
		this.friendCountry = friendCountry;
		this.friendProvince = friendProvince;
		this.friendCity = friendCity;
		this.friendEmail = friendEmail;
		this.friendAdd = friendAdd;
		this.friendZipcode = friendZipcode;
		this.friendTel = friendTel;
		this.friendReName = friendReName;
		this.friendBlood = friendBlood;
		this.friendCollege = friendCollege;
		this.friendProfession = friendProfession;
		this.friendHomePage = friendHomePage;
		this.friendIntro = friendIntro;
		this.friendUserLevel = friendUserLevel;
		this.friendMemberFlag = friendMemberFlag;
		this.friendUinFlag = friendUinFlag;
		this.friendVipLevel = friendVipLevel;
		this.friendVersion = friendVersion;
	}

	public byte getFriendVersion() {
		return friendVersion;
	}

	public void setFriendVersion(byte friendVersion) {
		this.friendVersion = friendVersion;
	}

	public int getFriendUserUIN() {
		return friendUserUIN;
	}

	public void setFriendUserUIN(int friendUserUIN) {
		this.friendUserUIN = friendUserUIN;
	}

	public int getId() {
		return id;
	}

	/**
	 * The only way to give id a value; no constructor sets it.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public int getFriendUIN() {
		return friendUIN;
	}

	public void setFriendUIN(int friendUIN) {
		this.friendUIN = friendUIN;
	}

	public int getFriendFace() {
		return friendFace;
	}
	
	/**
	 * Returns 0 unless setFriendGroupID ran, as the full constructor takes no group id.
	 */
	public int getFriendGroupID() {
		return friendGroupID;
	}

	public void setFriendGroupID(int friendGroupID) {
		this.friendGroupID = friendGroupID;
	}

	public void setFriendFace(int friendFace) {
		this.friendFace = friendFace;
	}

	public String getFriendNickName() {
		return friendNickName;
	}

	public void setFriendNickName(String friendNickName) {
		this.friendNickName = friendNickName;
	}

	public short getFrinedAge() {
		return frinedAge;
	}

	public void setFrinedAge(short frinedAge) {
		this.frinedAge = frinedAge;
	}

	public short getFriendGender() {
		return friendGender;
	}

	public void setFriendGender(short friendGender) {
		this.friendGender = friendGender;
	}

	public String getFriendCountry() {
		return friendCountry;
	}

	public void setFriendCountry(String friendCountry) {
		this.friendCountry = friendCountry;
	}

	public String getFriendProvince() {
		return friendProvince;
	}

	public void setFriendProvince(String friendProvince) {
		this.friendProvince = friendProvince;
	}

	public String getFriendCity() {
		return friendCity;
	}

	public void setFriendCity(String friendCity) {
		this.friendCity = friendCity;
	}

	public String getFriendEmail() {
		return friendEmail;
	}

	public void setFriendEmail(String friendEmail) {
		this.friendEmail = friendEmail;
	}

	public String getFriendAdd() {
		return friendAdd;
	}

	public void setFriendAdd(String friendAdd) {
		this.friendAdd = friendAdd;
	}

	public String getFriendZipcode() {
		return friendZipcode;
	}

	public void setFriendZipcode(String friendZipcode) {
		this.friendZipcode = friendZipcode;
	}

	public String getFriendTel() {
		return friendTel;
	}

	public void setFriendTel(String friendTel) {
		this.friendTel = friendTel;
	}

	public String getFriendReName() {
		return friendReName;
	}

	public void setFriendReName(String friendReName) {
		this.friendReName = friendReName;
	}

	public byte getFriendBlood() {
		return friendBlood;
	}

	public void setFriendBlood(byte friendBlood) {
		this.friendBlood = friendBlood;
	}

	public String getFriendCollege() {
		return friendCollege;
	}

	public void setFriendCollege(String friendCollege) {
		this.friendCollege = friendCollege;
	}

	public String getFriendProfession() {
		return friendProfession;
	}

	public void setFriendProfession(String friendProfession) {
		this.friendProfession = friendProfession;
	}

	public String getFriendHomePage() {
		return friendHomePage;
	}

	public void setFriendHomePage(String friendHomePage) {
		this.friendHomePage = friendHomePage;
	}

	public String getFriendIntro() {
		return friendIntro;
	}

	public void setFriendIntro(String friendIntro) {
		this.friendIntro = friendIntro;
	}

	public int getFriendUserLevel() {
		return friendUserLevel;
	}

	/**
	 * The user level is a full int, while the VIP level set below is a byte, so copying one into
	 * the other needs a narrowing cast.
	 */
	public void setFriendUserLevel(int friendUserLevel) {
		this.friendUserLevel = friendUserLevel;
	}

	public byte getFriendMemberFlag() {
		return friendMemberFlag;
	}

	public void setFriendMemberFlag(byte friendMemberFlag) {
		this.friendMemberFlag = friendMemberFlag;
	}

	public int getFriendUinFlag() {
		return friendUinFlag;
	}

	public void setFriendUinFlag(int friendUinFlag) {
		this.friendUinFlag = friendUinFlag;
	}

	public byte getFriendVipLevel() {
		return friendVipLevel;
	}

	/**
	 * Any byte is accepted, negative values included; nothing compares it with the user level.
	 */
	public void setFriendVipLevel(byte friendVipLevel) {
		this.friendVipLevel = friendVipLevel;
	}

}
