/*
 * The value is trimmed before both checks, so " null " and whitespace alone also count as empty.
 */
package com.telnolor.util;

/**
 * 取自 JSON 或设置的值是否为空：null、空串、只有空白或文字 "null"
 */
public class JsonUtil {
	public static boolean isNull(String value) {
		return value == null || value.trim().length() == 0 || "null".equals(value.trim());
	}
}
