package com.telnolor.util;

import org.json.JSONObject;

import java.util.Locale;

/**
 * Texts for bean (秀豆) counts and times, and the blank tests that the JSON readers share.
 */
public class BeanNumberFormat {

	private static final long WAN = 10000L;
	private static final long YI = 100000000L;

	/**
	 * Counts below 10000 stay as they are; larger ones are told in 万 or 亿 with one decimal,
	 * rounded down, and without a ".0": 12345 gives "1.2万", 20000 gives "2万", 150000000 gives
	 * "1.5亿".
	 */
	public static String numberFormat(long number) {
		// The sign is put back at the end: -12345 gives "-1.2万".
		long abs = Math.abs(number);
		if (abs < WAN) {
			return String.valueOf(number);
		}
		long unit = abs < YI ? WAN : YI;
		// Integer division rounds down: 12345 × 10 / 10000 = 12 tenths, so "1.2"; 19999 gives
		// "1.9万".
		long tenths = abs * 10 / unit;
		String text = tenths % 10 == 0 ? String.valueOf(tenths / 10) : (tenths / 10) + "." + (tenths % 10);
		return (number < 0 ? "-" : "") + text + (unit == WAN ? "万" : "亿");
	}

	/**
	 * A value is blank when it is missing, empty or the text "null" (what optString gives for a
	 * JSON null).
	 */
	public static boolean isBlank(String value) {
		return value == null || value.trim().length() == 0 || "null".equals(value.trim());
	}

	/**
	 * isNull is true for both a missing key and a JSON null.
	 */
	public static boolean isBlank(JSONObject json, String key) {
		return json == null || json.isNull(key) || isBlank(json.optString(key));
	}

	/**
	 * Blank, or a number equal to zero ("0", "0.00").
	 */
	public static boolean isBlankWithZero(String value) {
		if (isBlank(value)) {
			return true;
		}
		try {
			return Double.parseDouble(value.trim()) == 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * A countdown in milliseconds as minutes and seconds ("04:05"), with hours in front from one
	 * hour on ("1:02:03").
	 */
	public static String getStandardTime(long millis) {
		// Negative input counts as zero; leftover milliseconds are dropped: 245999 gives "04:05".
		long seconds = Math.max(0, millis) / 1000;
		long hours = seconds / 3600;
		long minutes = seconds % 3600 / 60;
		// Hours are not padded and never roll into days.
		if (hours > 0) {
			return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds % 60);
		}
		return String.format(Locale.US, "%02d:%02d", minutes, seconds % 60);
	}
}
