/*
 * Pairs an emoticon's name with its resource id; a plain holder with no checks, so the name stays
 * null and the id 0 until set.
 */
package com.telnolor.bean;

public class FaceRecoursBean {
	/**
	 * 表情名称
	 */
	private String faceImageName;
	/**
	 * 表情资源id
	 */
	private int faceImageId;
	
	public String getFaceImageName() {
		return faceImageName;
	}
	public void setFaceImageName(String faceImageName) {
		this.faceImageName = faceImageName;
	}
	public int getFaceImageId() {
		return faceImageId;
	}
	public void setFaceImageId(int faceImageId) {
		this.faceImageId = faceImageId;
	}
	
}
