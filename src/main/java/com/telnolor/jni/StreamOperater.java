package com.telnolor.jni;

import java.nio.charset.Charset;

/**
 * Reads one packet from the native layer field by field, each Get call starting where the last
 * one stopped. Layout: int = 4 bytes and short = 2 bytes, both big-endian; a string is an
 * unsigned 2-byte big-endian byte count followed by that many UTF-8 bytes. Reading past the end
 * gives 0 or an empty string.
 */
public class StreamOperater {

	private static final Charset UTF_8 = Charset.forName("UTF-8");

	/**
	 * Shared by all Get calls, so one instance reads one packet, and fields must be read in the
	 * order they were written.
	 */
	private int pos = 0;

	public int GetInt(byte[] data) {
		// On null or short data the position still moves on by 4. Every later read then also falls
		// past the end and gives 0 or "".
		if (data == null || pos + 4 > data.length) {
			pos += 4;
			return 0;
		}
		int v = ((data[pos] & 0xff) << 24) | ((data[pos + 1] & 0xff) << 16)
				| ((data[pos + 2] & 0xff) << 8) | (data[pos + 3] & 0xff);
		pos += 4;
		return v;
	}

	public short GetShort(byte[] data) {
		if (data == null || pos + 2 > data.length) {
			pos += 2;
			return 0;
		}
		short v = (short) (((data[pos] & 0xff) << 8) | (data[pos + 1] & 0xff));
		pos += 2;
		return v;
	}

	public String GetString(byte[] data) {
		// & 0xffff makes the count unsigned: bytes 0x80 0x00 give 32768, not -32768.
		int len = GetShort(data) & 0xffff;
		if (data == null || pos + len > data.length) {
			pos += len;
			return "";
		}
		String s = new String(data, pos, len, UTF_8);
		pos += len;
		return s;
	}
}
