/*
 * Plain holder for another user's profile: id, avatar, flags, nickname, personal and contact
 * details, level and membership values. Every field has one getter and one setter that read or
 * write it directly, with no checks. The class declares no constructor, so a new instance has
 * every number at 0 and every string at null.
 */
package com.telnolor.bean.im;

public class OtherPer {

	/**
	 * Numeric fields use different widths: the id, avatar and id flag are int, level is short, and
	 * age, gender, blood, member flag and vipLevel are byte.
	 */
	private int otherUin;// 其他用户ID
	private int otherFace;// 其他用户头像
	private int otherUinFlag;// 其他用户UIN标志
	private String otherNick;// 用户昵称
	/**
	 * A byte holds -128 to 127, so callers passing an int must cast, and a value like 200 cast to
	 * byte reads back as -56.
	 */
	private byte otherAge;
	private byte otherGender; // 性别
	private String otherCountry;
	private String otherProvince;
	private String otherCity;
	private String otherEmail;// 其他用户email
	private String otherAddress;// 其他用户地址
	private String otherZipcode;// 邮编
	private String otherTelNu;// 其它 用户手机号码
	private String otherRealName;
	private byte otherBlood;// 血型
	private String otherCollege;// 院校
	private String otherProfession;// 专业
	private String otherHomepage;// 主页
	private String otherIntro;// 个人介绍
	/**
	 * A short holds -32768 to 32767, and setOtherLevel takes a short, so an int level must be cast
	 * before the call.
	 */
	private short otherLevel;// 级别
	private byte otherMemberFlag;
	private byte vipLevel;
	
	
	/**
	 * Getters return the stored value or reference unchanged, so a string that was never set reads
	 * back as null.
	 */
	public int getOtherUin() {
		return otherUin;
	}

	public void setOtherUin(int otherUin) {
		this.otherUin = otherUin;
	}
	
	public int getOtherFace() {
		return otherFace;
	}
	
	public void setOtherFace(int otherFace) {
		this.otherFace = otherFace;
	}
	
	public String getOtherNick() {
		return otherNick;
	}
	
	public void setOtherNick(String otherNick) {
		this.otherNick = otherNick;
	}
	
	public byte getOtherAge() {
		return otherAge;
	}
	
	public void setOtherAge(byte otherAge) {
		this.otherAge = otherAge;
	}
	
	public byte getOtherGender() {
		return otherGender;
	}
	
	public void setOtherGender(byte otherGender) {
		this.otherGender = otherGender;
	}
	
	public String getOtherCountry() {
		return otherCountry;
	}
	
	public void setOtherCountry(String otherCountry) {
		this.otherCountry = otherCountry;
	}
	
	public String getOtherProvince() {
		return otherProvince;
	}
	
	public void setOtherProvince(String otherProvince) {
		this.otherProvince = otherProvince;
	}
	
	public String getOtherCity() {
		return otherCity;
	}
	
	public void setOtherCity(String otherCity) {
		this.otherCity = otherCity;
	}
	
	public String getOtherEmail() {
		return otherEmail;
	}
	
	public void setOtherEmail(String otherEmail) {
		this.otherEmail = otherEmail;
	}
	
	public String getOtherAddress() {
		return otherAddress;
	}
	
	public void setOtherAddress(String otherAddress) {
		this.otherAddress = otherAddress;
	}
	
	public String getOtherZipcode() {
		return otherZipcode;
	}
	
	public void setOtherZipcode(String otherZipcode) {
		this.otherZipcode = otherZipcode;
	}
	
	public String getOtherTelNu() {
		return otherTelNu;
	}

	public void setOtherTelNu(String otherTelNu) {
		this.otherTelNu = otherTelNu;
	}
	
	public String getOtherRealName() {
		return otherRealName;
	}
	
	public void setOtherRealName(String otherRealName) {
		this.otherRealName = otherRealName;
	}
	
	public byte getOtherBlood() {
		return otherBlood;
	}
	
	public void setOtherBlood(byte otherBlood) {
		this.otherBlood = otherBlood;
	}
	
	public String getOtherCollege() {
		return otherCollege;
	}
	
	public void setOtherCollege(String otherCollege) {
		this.otherCollege = otherCollege;
	}
	
	public String getOtherProfession() {
		return otherProfession;
	}
	
	public void setOtherProfession(String otherProfession) {
		this.otherProfession = otherProfession;
	}
	
	public String getOtherHomepage() {
		return otherHomepage;
	}
	
	public void setOtherHomepage(String otherHomepage) {
		this.otherHomepage = otherHomepage;
	}
	
	public String getOtherIntro() {
		return otherIntro;
	}
	
	public void setOtherIntro(String otherIntro) {
		this.otherIntro = otherIntro;
	}
	
	public short getOtherLevel() {
		return otherLevel;
	}
	
	public void setOtherLevel(short otherLevel) {
		this.otherLevel = otherLevel;
	}
	
	/**
	 * The member flag is a byte while the id flag read by getOtherUinFlag is an int, so the two
	 * are set through different parameter types.
	 */
	public byte getOtherMemberFlag() {
		return otherMemberFlag;
	}
	
	public void setOtherMemberFlag(byte otherMemberFlag) {
		this.otherMemberFlag = otherMemberFlag;
	}
	
	public int getOtherUinFlag() {
		return otherUinFlag;
	}
	
	public void setOtherUinFlag(int otherUinFlag) {
		this.otherUinFlag = otherUinFlag;
	}
	
	/**
	 * vipLevel is a byte here as in UserInfo, so the value can be copied between the two classes
	 * without a cast.
	 */
	public byte getVipLevel() {
		return vipLevel;
	}
	
	public void setVipLevel(byte vipLevel) {
		this.vipLevel = vipLevel;
	}
	
}
