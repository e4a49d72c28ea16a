/*
 * Holds the logged-in user's profile as plain fields: short codes for version, face, age, gender,
 * blood and auth, and strings for the text details. Each field is set and read through its own
 * setter and getter with no checks, so a value never set stays 0 or null.
 */
package com.telnolor.conn.im;

/**
 * The logged-in user's own profile as the chat server keeps it.
 */
public class UserSelfInfoBean {
	/**
	 * The short fields take Java short values, from -32768 to 32767; a caller holding an int must
	 * cast, and (short) 40000 gives -25536 rather than failing.
	 */
	private short ver;
	/**
	 * face holds a number, not a picture address like the String avatar used by the lucky-gift
	 * messages.
	 */
	private short face;
	/**
	 * The string fields keep whatever the setter is given, null or empty included, and the getter
	 * returns that same object.
	 */
	private String nick;
	private short age;
	private short gender;
	private String country;
	private String province;
	private String city;
	private String email;
	private String address;
	private String zipcode;
	private String tel;
	private String name;
	private short blood;
	private String college;
	private String profession;
	private String homepage;
	private String intro;
	private short auth;

	public short getVer() {
		return ver;
	}

	public void setVer(short ver) {
		this.ver = ver;
	}

	public short getFace() {
		return face;
	}

	public void setFace(short face) {
		this.face = face;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public short getAge() {
		return age;
	}

	public void setAge(short age) {
		this.age = age;
	}

	public short getGender() {
		return gender;
	}

	public void setGender(short gender) {
		this.gender = gender;
	}

	public String getCountry() {
		return country;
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

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public short getBlood() {
		return blood;
	}

	public void setBlood(short blood) {
		this.blood = blood;
	}

	public String getCollege() {
		return college;
	}

	public void setCollege(String college) {
		this.college = college;
	}

	public String getProfession() {
		return profession;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public String getHomepage() {
		return homepage;
	}

	public void setHomepage(String homepage) {
		this.homepage = homepage;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public short getAuth() {
		return auth;
	}

	public void setAuth(short auth) {
		this.auth = auth;
	}
}
