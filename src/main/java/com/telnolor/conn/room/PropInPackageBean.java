/*
 * Plain holder for one package entry, with a getter and setter per field and no checks. RoomImpl
 * keeps gift and stamp entries in lists that setPackageGifts and setPackageStamps replace whole,
 * and it keeps coupon entries paired with an Integer through setPackageCoupons. startTime and
 * endTime are kept as strings exactly as given; leftTime is a plain int.
 */
package com.telnolor.conn.room;

/**
 * One entry of the user's package (gifts, props, stamps, coupons): slot, prop id, count and validity.
 */
public class PropInPackageBean {
	private int packageIndex;
	private int propId;
	private int propNum;
	private String startTime;
	private String endTime;
	private int leftTime;

	public int getPackageIndex() {
		return packageIndex;
	}

	public void setPackageIndex(int packageIndex) {
		this.packageIndex = packageIndex;
	}

	public int getPropId() {
		return propId;
	}

	public void setPropId(int propId) {
		this.propId = propId;
	}

	public int getPropNum() {
		return propNum;
	}

	public void setPropNum(int propNum) {
		this.propNum = propNum;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public int getLeftTime() {
		return leftTime;
	}

	public void setLeftTime(int leftTime) {
		this.leftTime = leftTime;
	}
}
