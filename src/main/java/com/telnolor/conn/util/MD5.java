/*
 * Hashes a string with MD5 and returns the digest as 32 lower-case hex characters; a null input is
 * hashed as the empty string.
 */
package com.telnolor.conn.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest of a string's UTF-8 bytes, as 32 lower-case hex digits (request tickets, passwords).
 */
public class MD5 {

	public static String crypt(String str) {
		if (str == null) {
			// A null input gives the same digest as "" instead of failing.
			str = "";
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Writes the high nibble before the low one, and the & 0xf drops sign extension,
				// so byte -1 (0xff) becomes "ff".
				sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Wraps the checked exceptions so callers need no try block.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
