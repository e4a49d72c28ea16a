/*
 * Holds four fields of one activity entry behind plain getters and setters, with no checks.
 */
package com.telnolor.bean;

/**
 * 活动列表里的一个活动（ActivityListAC 从 activity/getNewAllActivityList 读出）。type：1 摇一摇，
 * 2 签到，3 充值，其他打开 activity_url 的网页。
 */
public class RunningActivity {
	private String activity_name;
	private String activity_url;
	private String image;
	/**
	 * An int that reads 0 when it is never set.
	 */
	private int type;

	public String getActivity_name() {
		return activity_name;
	}

	public void setActivity_name(String activity_name) {
		this.activity_name = activity_name;
	}

	public String getActivity_url() {
		return activity_url;
	}

	public void setActivity_url(String activity_url) {
		this.activity_url = activity_url;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
