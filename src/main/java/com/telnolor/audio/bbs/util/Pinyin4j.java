/*
 * Converts text to pinyin one char at a time through the pinyin4j library, building the result in
 * a StringBuilder.
 */
package com.telnolor.audio.bbs.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 把昵称转成汉语拼音（小写、不带声调，如“小明”→“xiaoming”），好友、关注、粉丝列表按它的首字母排序。
 * 汉字取第一个读音；其他字符原样保留，字母转成小写。
 */
public class Pinyin4j {

	public static String getHanyuPinyin(String text) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		StringBuilder pinyin = new StringBuilder();
		// A null text gives an empty string.
		if (text == null) {
			return "";
		}
		for (char c : text.toCharArray()) {
			String[] readings = null;
			try {
				// pinyin4j returns null for a char that has no Chinese reading, so such a char
				// goes to the else branch.
				readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			if (readings != null && readings.length > 0) {
				pinyin.append(readings[0]);
			} else {
				// Example: "A小1" gives "a", then "xiao", then "1", which joins to "axiao1".
				pinyin.append(Character.toLowerCase(c));
			}
		}
		return pinyin.toString();
	}
}
