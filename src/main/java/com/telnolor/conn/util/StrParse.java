package com.telnolor.conn.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the attributes of one tag of the gift resource XML, such as
 * {@code <prop id="12" name="玫瑰" category="1" price="100" unit="朵" recommended="1" recommend="1" pos="2"/>}
 * or {@code <file md5="..." url="gift/12.png"/>}. A missing or non-numeric attribute gives 0 or
 * an empty string. {@link #tag} reads the text of an element of an XML answer.
 */
public class StrParse {

	public static int getGiftID(String tag) {
		return intAttr(tag, "id");
	}

	public static String getGiftName(String tag) {
		return attr(tag, "name");
	}

	public static int getGiftCategory(String tag) {
		return intAttr(tag, "category");
	}

	public static int getGiftPrice(String tag) {
		return intAttr(tag, "price");
	}

	public static String getGiftUint(String tag) {
		return attr(tag, "unit");
	}

	public static int getGiftRecommended(String tag) {
		return intAttr(tag, "recommended");
	}

	public static int getRecommend(String tag) {
		return intAttr(tag, "recommend");
	}

	public static int getPos(String tag) {
		return intAttr(tag, "pos");
	}

	public static String getGiftFileMd5(String tag) {
		return attr(tag, "md5");
	}

	public static String getGiftUrl(String tag) {
		return attr(tag, "url");
	}

	/** The text of the first {@code <name>…</name>} in the XML, or an empty string. */
	public static String tag(String xml, String name) {
		// name goes into the pattern unquoted, so it must contain no regex characters. DOTALL lets
		// the text span lines, and .*? stops at the first closing tag.
		Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml == null ? "" : xml);
		return m.find() ? m.group(1) : "";
	}

	private static String attr(String tag, String name) {
		if (tag == null) {
			return "";
		}
		// The \s before the name stops "id" from matching the end of another name such as "pid".
		// The value runs to the next double quote.
		Matcher m = Pattern.compile("\\s" + name + "\\s*=\\s*\"(.*?)\"").matcher(tag);
		return m.find() ? m.group(1) : "";
	}

	private static int intAttr(String tag, String name) {
		try {
			// trim makes " 12 " read as 12. An empty, missing or non-numeric value, or one beyond
			// the int range, gives 0.
			return Integer.parseInt(attr(tag, name).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
