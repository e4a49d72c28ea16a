/*
 * Writes one profile value into a TextView, using a placeholder for empty values and a unit suffix
 * chosen by type.
 */
package com.telnolor.audio.bbs.util;

import android.widget.TextView;

/**
 * 用户资料的一项：空值显示“未填写”；type 1 为身高（加 CM），2 为体重（加 KG），0 原样
 */
public class UserImformation {

	public static void imformation(String value, TextView view, int type) {
		// Values treated as empty are null, blank text, the literal "null", "0" and "null null",
		// so a zero never gets a unit. Example: "170" with type 1 shows "170CM".
		if (value == null || value.trim().isEmpty() || "null".equals(value) || "0".equals(value)
				|| "null null".equals(value)) {
			view.setText("未填写");
		} else if (type == 1) {
			view.setText(value + "CM");
		} else if (type == 2) {
			view.setText(value + "KG");
		} else {
			view.setText(value);
		}
	}
}
