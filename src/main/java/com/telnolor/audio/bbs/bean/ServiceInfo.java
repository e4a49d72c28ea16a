/*
 * Carries one service's fields as mutable state set one by one. Because it implements
 * Serializable, the whole object, content list included, can be written to a stream; no
 * serialVersionUID is declared, so the runtime derives one from the class shape.
 */
package com.telnolor.audio.bbs.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One of my services as I publish it: type and name, price in ten thousands of beans for a number
 * of days, text, voice intro, picture, the chosen contents, and its status (1 serving, 2 resting,
 * 3 locked).
 */
public class ServiceInfo implements Serializable {
	private int id;
	private int type;
	private String name;
	/**
	 * price and time are stored exactly as set; neither is checked for zero or negative values.
	 */
	private int price;
	private int time;
	private String textDesc;
	private String audioPath;
	private int audioTimes;
	private String imgPath;
	/**
	 * content is held by reference: getContent returns the same list that setContent received, so
	 * a change made through either end shows in the other, and it stays null until set.
	 */
	private ArrayList<String> content;
	/**
	 * status is a plain int; nothing here limits it to the three listed values.
	 */
	private int status;
	private int tradeTimes;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public String getTextDesc() {
		return textDesc;
	}

	public void setTextDesc(String textDesc) {
		this.textDesc = textDesc;
	}

	public String getAudioPath() {
		return audioPath;
	}

	public void setAudioPath(String audioPath) {
		this.audioPath = audioPath;
	}

	public int getAudioTimes() {
		return audioTimes;
	}

	public void setAudioTimes(int audioTimes) {
		this.audioTimes = audioTimes;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public ArrayList<String> getContent() {
		return content;
	}

	public void setContent(ArrayList<String> content) {
		this.content = content;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTradeTimes(int tradeTimes) {
		this.tradeTimes = tradeTimes;
	}
}
