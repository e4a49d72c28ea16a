/*
 * Plain data holder for picture details: signature text, face and avatar URLs each with an int
 * flag, a level and a dstuin number. It has only getters and setters with no checks, so int fields
 * default to 0 and strings to null until set. UserInfoImpl caches one and passes it to
 * UserCustomFaceListener.
 */
package com.telnolor.conn.im;

public class UserPicBean {
	private String signature;
	private int faceFlag;
	private String faceUrl;
	private int avatarFlag;
	private String avatarUrl;
	private int userLevel;
	private int dstuin;
	
	
	public int getDstuin() {
		return dstuin;
	}
	public void setDstuin(int dstuin) {
		this.dstuin = dstuin;
	}
	public int getUserLevel() {
		return userLevel;
	}
	public void setUserLevel(int userLevel) {
		this.userLevel = userLevel;
	}
	public String getSignature() {
		return signature;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}
	public int getFaceFlag() {
		return faceFlag;
	}
	public void setFaceFlag(int faceFlag) {
		this.faceFlag = faceFlag;
	}
	public String getFaceUrl() {
		return faceUrl;
	}
	public void setFaceUrl(String faceUrl) {
		this.faceUrl = faceUrl;
	}
	public int getAvatarFlag() {
		return avatarFlag;
	}
	public void setAvatarFlag(int avatarFlag) {
		this.avatarFlag = avatarFlag;
	}
	public String getAvatarUrl() {
		return avatarUrl;
	}
	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}
	
}
