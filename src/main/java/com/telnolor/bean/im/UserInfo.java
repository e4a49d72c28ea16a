/*
 * Holds the full account and profile record of a user, together with static string keys naming the
 * stored column for each value. Values come in either through the 40-argument constructor, which
 * copies each argument into its field in one step, or through the no-argument constructor followed
 * by setters. Besides profile text it carries separate version counters for user info, friends and
 * groups, and session values such as ip, port, rights, online time and an auth code.
 */
package com.telnolor.bean.im;

public class UserInfo {
	/*** 静态变量 ***/
	public static String ID = "_id";
	/**
	 * There is one key per stored column. USERINFOVER and USER_VERSION hold the same text, and
	 * USERGROUPVER matches the group version key in GroupsInfo and VersionInfo.
	 */
	public static String USERUIN = "_userUin"; // 用户id
	public static String STRNAME = "_userAccName";
	public static String USERPWD = "_userPasswd"; // 用户密码
	public static String USERNICK = "_userNick"; // 用户昵称
	public static String USERFACE = "_userFace";
	public static String USERAGE = "_userAge";
	public static String USERGENDER = "_userGender";
	public static String USERCOUNT = "_userCountry";
	public static String USERPRO = "_userProvince";
	public static String USERCITY = "_userCity";
	public static String USERADD = "_userAddress";
	public static String USERZIP = "_userZipcode";
	public static String USERRENAME = "_userReadName";
	public static String USERBLOOD = "_userBlood";
	public static String USERCOLL = "_userCollege";
	public static String USERPROFE = "_userPro";
	public static String USERHOMEPAGE = "_userHomepage";
	public static String USERINTRO = "_userIntro";
	public static String USERMOBILE = "_usermobile";
	public static String USEREMAIL = "_userEmail";
	public static String USERINFOVER = "_userver";
	public static String USERFRIENDVER = "_friendver";
	public static String USERGROUPVER = "_groupver";
	public static String USERLEVEL = "_userLevel";
	public static String USERMEMFLAG = "_userMemberFlag";
	public static String USER_UINFLAG = "_userUinFlag";
	public static String VIPLEVEL = "_vipLevel";
	public static String USERVIDEO = "_userVideo";
	public static String USERAUDIO = "_userAdudio";
	public static String ERROR = "_userSysErr";
	public static String USERIP = "_userIp";
	public static String USERPORT = "_userPort";
	public static String UNLEVEL = "_unLevel";
	public static String RIGHT = "_userRight";
	public static String FROMID = "_userFromId";
	public static String MAIL_TYPE = "_userMailType";
	public static String USERONLINETIME = "_userOnlineTiem";
	public static String AUTHCODE = "_userStrAuthCode";
	public static String AUTH = "_userAuth";
	public static String USER_VERSION = "_userver";

	/**
	 * The full constructor never sets id, so it stays 0 until setId is called.
	 */
	private int id;
	private String strAccName; // 帐户名
	private String userPasswd; // 密码
	private int userUin; // 用户id
	private String userNick; // 用户昵称
	private int userFace;
	/**
	 * Age, gender and blood are shorts, but the full constructor takes them as bytes. Java widens
	 * each byte with its sign, so a byte of -1 becomes the short -1, while the setters accept the
	 * full short range.
	 */
	private short userAge;
	private short userGender;
	private String userCountry;
	private String userProvince;
	private String userCity;
	private String userAddress;
	private String userZipcode;
	private String realName;
	private short userBlood;
	private String userCollege;
	private String userProfession;
	private String userHomepage;
	private String userIntro;
	private String userMobile;
	private String userEmail;
	/**
	 * These three short version counters are separate from the byte userVer near the end of the
	 * field list.
	 */
	private short userInfoVer;
	private short userFriendVer;
	private short userGroupVer;
	private short userLevel;
	private byte userMemberFlag;
	private int userUinFlag;
	private int userOnlineTime;
	private byte vipLevel;
	private byte userVideo;
	private byte userAudio;
	private short error;
	private int userIp;
	/**
	 * A short holds -32768 to 32767, so getUserPort returns the stored value as a signed number.
	 */
	private short userPort;
	private byte unLevel;
	private int userRight;
	private int userFromId;
	private byte userMailType;
	private String strAuthCode;
	private byte auth;
	/**
	 * userVer is a byte and is separate from the short userInfoVer. It is written by the
	 * constructor's last argument and by setUserInfoVersion, and read by getUserVersion.
	 */
	private byte userVer;

	/**
	 * Arguments are positional, and in places their order differs from the field order; for
	 * example, userOnTime comes after userMailType. Callers must match this list exactly. The last
	 * argument fills userVer, while userInfoVer comes from infover.
	 */
	public UserInfo(int uin, String accName, String pass, String nickName, int face, byte age, byte gender, String country, String provinvce, 
			        String city, String add, String zipcode, String reName, byte blood, String college, String profession, String homepage, String intro,
			        String mobile, String email,short infover, short friendVer, short groupVer, short uLevel, byte userMFlage, int userUFlag,
			        byte vipLevel, byte userVideo, byte userAudio, short error, int userIp, short userPort, byte unLevel, int userRight, int userFromId,  
			        byte userMailType, int userOnTime, String strAuth, byte auth, byte userInfoVersion) {
		this.userUin = uin;
		this.strAccName = accName;
		this.userPasswd = pass;
		this.userNick = nickName;
		this.userFace = face;
		this.userAge = age;
		this.userGender = gender;
		this.userCountry = country;
		this.userProvince = provinvce;
		this.userCity = city;
		this.userAddress = add;
		this.userZipcode = zipcode;
		this.realName = reName;
		this.userBlood = blood;
		this.userCollege = college;
		this.userProfession = profession;
		this.userHomepage = homepage;
		this.userIntro = intro;
		this.userMobile = mobile;
		this.userEmail = email;
		this.userInfoVer = infover;
		this.userFriendVer = friendVer;
		this.userGroupVer = groupVer;
		this.userLevel = uLevel;
		this.userMemberFlag = userMFlage;
		this.userUinFlag = userUFlag;
		this.vipLevel = vipLevel;
		this.userVideo = userVideo;
		this.userAudio = userAudio;
		this.error = error;
		this.userIp = userIp;
		this.userPort = userPort;
		this.unLevel = unLevel;
		this.userRight = userRight;
		this.userFromId = userFromId;
		this.userMailType = userMailType;
		this.userOnlineTime = userOnTime;
		this.strAuthCode = strAuth;
		this.auth = auth;
		this.userVer = userInfoVersion;
	}

	/**
	 * Leaves every number at 0 and every string at null, including id, so a record built this way
	 * is filled through setters.
	 */
	public UserInfo()
	{}
	
	/**
	 * getUserOnlineTime and getUserOnLineTiem read the same field, so a value set through either
	 * setter is seen by both getters.
	 */
	public int getUserOnlineTime() {
		return userOnlineTime;
	}

	public void setUserOnlineTime(int userOnlineTime) {
		this.userOnlineTime = userOnlineTime;
	}

	/**
	 * Getter and setter names differ here: getUserVersion pairs with setUserInfoVersion on the
	 * byte userVer, while getUserInfoVer and setUserInfoVer use the short field.
	 */
	public byte getUserVersion() {
		return userVer;
	}

	public void setUserInfoVersion(byte userInfoVersion) {
		this.userVer = userInfoVersion;
	}

	public int getId() {
		return id;
	}

	public byte getUserVideo() {
		return userVideo;
	}

	public void setUserVideo(byte userVideo) {
		this.userVideo = userVideo;
	}

	public byte getUserAudio() {
		return userAudio;
	}

	public void setUserAudio(byte userAudio) {
		this.userAudio = userAudio;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUserPasswd() {
		return userPasswd;
	}

	public void setUserPasswd(String userPasswd) {
		this.userPasswd = userPasswd;
	}

	public int getUserUin() {
		return userUin;
	}

	public void setUserUin(int useruUin) {
		this.userUin = useruUin;
	}

	/**
	 * error is a short that the constructor copies directly from its error argument, and nothing
	 * in this class checks or clears it.
	 */
	public short getError() {
		return error;
	}

	public void setError(short error) {
		this.error = error;
	}

	public String getUserNick() {
		return userNick;
	}

	public void setUserNick(String userNick) {
		this.userNick = userNick;
	}

	/**
	 * The ip is kept as a single int, and this class does no conversion to or from text.
	 */
	public int getUserIp() {
		return userIp;
	}

	public void setUserIp(int userIp) {
		this.userIp = userIp;
	}

	public short getUserPort() {
		return userPort;
	}

	public void setUserPort(short userPort) {
		this.userPort = userPort;
	}

	public byte getUnLevel() {
		return unLevel;
	}

	public void setUnLevel(byte unLevel) {
		this.unLevel = unLevel;
	}

	/**
	 * Rights are an int stored and returned unchanged, and this class tests none of its bits.
	 */
	public int getUserRight() {
		return userRight;
	}

	public void setUserRight(int userRight) {
		this.userRight = userRight;
	}

	public int getUserFromId() {
		return userFromId;
	}

	public void setUserFromId(int userFromId) {
		this.userFromId = userFromId;
	}

	public String getUserMobile() {
		return userMobile;
	}

	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}

	public String getUserEmail() {
		return userEmail;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public byte getUserMailType() {
		return userMailType;
	}

	public void setUserMailType(byte userMailType) {
		this.userMailType = userMailType;
	}

	public short getUserInfoVer() {
		return userInfoVer;
	}

	public void setUserInfoVer(short userInfoVer) {
		this.userInfoVer = userInfoVer;
	}

	public short getUserFriendVer() {
		return userFriendVer;
	}

	public void setUserFriendVer(short userFriendVer) {
		this.userFriendVer = userFriendVer;
	}

	public short getUserGroupVer() {
		return userGroupVer;
	}

	public void setUserGroupVer(short userGroupVer) {
		this.userGroupVer = userGroupVer;
	}

	public short getUserLevel() {
		return userLevel;
	}

	public void setUserLevel(short userLevel) {
		this.userLevel = userLevel;
	}

	public byte getUserMemberFlag() {
		return userMemberFlag;
	}

	public void setUserMemberFlag(byte userMemberFlag) {
		this.userMemberFlag = userMemberFlag;
	}

	public int getUserUinFlag() {
		return userUinFlag;
	}

	public void setUserUinFlag(int userUinFlag) {
		this.userUinFlag = userUinFlag;
	}

	/**
	 * This is a second accessor pair on userOnlineTime, and its spelling matches the text of the
	 * USERONLINETIME key.
	 */
	public int getUserOnLineTiem() {
		return userOnlineTime;
	}

	public void setUserOnLineTiem(int userOnLineTiem) {
		this.userOnlineTime = userOnLineTiem;
	}

	public String getStrAuthCode() {
		return strAuthCode;
	}

	public void setStrAuthCode(String strAuthCode) {
		this.strAuthCode = strAuthCode;
	}

	public String getStrAccName() {
		return strAccName;
	}

	public void setStrAccName(String strAccName) {
		this.strAccName = strAccName;
	}
	
	public byte getVipLevel() {
		return vipLevel;
	}
	
	public void setVipLevel(byte vipLevel) {
		this.vipLevel = vipLevel;
	}
	
	public int getUserFace() {
		return userFace;
	}

	public void setUserFace(int userFace) {
		this.userFace = userFace;
	}

	public short getUserAge() {
		return userAge;
	}

	/**
	 * Takes a short, although the full constructor accepts only a byte for age, so values above
	 * 127 can be set only here.
	 */
	public void setUserAge(short userAge) {
		this.userAge = userAge;
	}

	public short getUserGender() {
		return userGender;
	}


	public void setUserGender(short userGender) {
		this.userGender = userGender;
	}


	public String getUserCountry() {
		return userCountry;
	}

	public void setUserCountry(String userCountry) {
		this.userCountry = userCountry;
	}

	public String getUserProvince() {
		return userProvince;
	}

	public void setUserProvince(String userProvince) {
		this.userProvince = userProvince;
	}

	public String getUserCity() {
		return userCity;
	}
	
	public void setUserCity(String userCity) {
		this.userCity = userCity;
	}

	public String getUserAddress() {
		return userAddress;
	}

	public void setUserAddress(String userAddress) {
		this.userAddress = userAddress;
	}

	public String getUserZipcode() {
		return userZipcode;
	}

	public void setUserZipcode(String userZipcode) {
		this.userZipcode = userZipcode;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public short getUserBlood() {
		return userBlood;
	}

	/**
	 * Blood, like age and gender, accepts the full short range through this setter but only a byte
	 * through the constructor.
	 */
	public void setUserBlood(short userBlood) {
		this.userBlood = userBlood;
	}

	public String getUserCollege() {
		return userCollege;
	}

	public void setUserCollege(String userCollege) {
		this.userCollege = userCollege;
	}

	public String getUserProfession() {
		return userProfession;
	}

	public void setUserProfession(String userProfession) {
		this.userProfession = userProfession;
	}

	public String getUserHomepage() {
		return userHomepage;
	}

	public void setUserHomepage(String userHomepage) {
		this.userHomepage = userHomepage;
	}

	public String getUserIntro() {
		return userIntro;
	}

	public void setUserIntro(String userIntro) {
		this.userIntro = userIntro;
	}

	/**
	 * auth is a byte kept apart from the string strAuthCode, and the constructor fills them from
	 * its auth and strAuth arguments.
	 */
	public byte getAuth() {
		return auth;
	}

	public void setAuth(byte auth) {
		this.auth = auth;
	}
	
}
