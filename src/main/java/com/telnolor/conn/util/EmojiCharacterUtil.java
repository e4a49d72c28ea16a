package com.telnolor.conn.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The chat server and the web API carry no emoji: escape writes each emoji code point as the
 * text "[e]hex[/e]" (for example 😄 becomes "[e]1f604[/e]"), reverse turns that text back.
 */
public class EmojiCharacterUtil {

	private static final Pattern ESCAPED = Pattern.compile("\\[e\\]([0-9a-fA-F]{1,6})\\[/e\\]");

	public static String escape(String src) {
		if (src == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(src.length());
		for (int i = 0; i < src.length(); ) {
			int cp = src.codePointAt(i);
			if (isEmoji(cp)) {
				// The hex is lower case and unpadded; for example 2764 becomes "[e]2764[/e]".
				sb.append("[e]").append(Integer.toHexString(cp)).append("[/e]");
			} else {
				sb.appendCodePoint(cp);
			}
			// Step by the code point's length (2 chars for a surrogate pair), so a pair is never
			// split.
			i += Character.charCount(cp);
		}
		return sb.toString();
	}

	public static String reverse(String src) {
		if (src == null) {
			return null;
		}
		Matcher m = ESCAPED.matcher(src);
		StringBuffer sb = new StringBuffer(src.length());
		while (m.find()) {
			// Six hex digits always fit an int. A value above 10FFFF is left as escaped text.
			int cp = Integer.parseInt(m.group(1), 16);
			String rep = Character.isValidCodePoint(cp) ? new String(Character.toChars(cp)) : m.group();
			// quoteReplacement stops a $ or \ in the replacement from being read as a group
			// reference.
			m.appendReplacement(sb, Matcher.quoteReplacement(rep));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	// Code points outside the Basic Multilingual Plane, the symbol blocks 2600-27BF, the
	// variation selector FE0F and the zero-width joiner that emoji sequences use.
	private static boolean isEmoji(int cp) {
		return cp > 0xFFFF || (cp >= 0x2600 && cp <= 0x27BF) || cp == 0xFE0F || cp == 0x200D;
	}
}
