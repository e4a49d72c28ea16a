package com.telnolor.audio.bbs.bean;

import java.io.Serializable;

/**
 * One choice in a grid of tags or reasons: checked when picked; add marks the entry that adds a new one.
 */
public class GridviewItem implements Serializable {
	/**
	 * Serializable so items can travel in an Intent extra.
	 */
	private int id;
	private String name;
	/**
	 * Starts false, so a new item is not picked.
	 */
	private boolean checked;
	private int add;
	private int flag;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public int getAdd() {
		return add;
	}

	public void setAdd(int add) {
		this.add = add;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}
}
