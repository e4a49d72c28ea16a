package com.telnolor.EventBusBean;

public class HeartImage {
	public int index;

	public HeartImage(int index) {
		super();
		this.index = index;
	}
}
