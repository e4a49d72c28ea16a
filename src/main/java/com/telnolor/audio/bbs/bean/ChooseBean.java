/*
 * Plain accessors only; selected starts false, and both field types are serializable, so a list of
 * these can be carried whole.
 */
package com.telnolor.audio.bbs.bean;

import java.io.Serializable;

/**
 * 列表中的一个选项（StringArrayChooseActivity、PersonalAdapter）：名字和是否选中；多选的结果整列放进 Intent
 */
public class ChooseBean implements Serializable {
	private String name;
	private boolean selected;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
