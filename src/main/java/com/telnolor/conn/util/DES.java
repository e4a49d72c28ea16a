package com.telnolor.conn.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * The DES encryption of values that the web API exchanges (sign-in card ids and uins, the VIP
 * pay code): DES/ECB/PKCS5Padding under the first 8 bytes of the key (UTF-8), as Base64 text.
 */
public class DES {

	private static final Charset UTF_8 = Charset.forName("UTF-8");

	public String encrypt(String data, String key) {
		try {
			// A null data or key throws NullPointerException; a cipher failure becomes
			// IllegalStateException.
			byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes(UTF_8));
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Returns null when data is no DES text under key. */
	public String decrypt(String data, String key) {
		try {
			// DEFAULT also reads the unwrapped text that encrypt writes. Bad Base64 throws
			// IllegalArgumentException, which also returns null.
			byte[] in = Base64.decode(data, Base64.DEFAULT);
			return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(in), UTF_8);
		} catch (GeneralSecurityException e) {
			return null;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/** operation "DECODE" decrypts, any other encrypts; a failed decode gives "". */
	public String authcode(String data, String operation, String key) {
		if ("DECODE".equals(operation)) {
			String plain = decrypt(data, key);
			return plain == null ? "" : plain;
		}
		return encrypt(data, key);
	}

	private static Cipher cipher(int mode, String key) throws GeneralSecurityException {
		// The key is cut or zero-padded to 8 bytes: "abc" gives 61 62 63 00 00 00 00 00, and bytes
		// after the eighth are ignored.
		byte[] k = new byte[8];
		byte[] raw = key.getBytes(UTF_8);
		System.arraycopy(raw, 0, k, 0, Math.min(8, raw.length));
		// With ECB and PKCS5, equal inputs give equal outputs. Output is padded to the next
		// multiple of 8: 5 bytes give 8, and 8 bytes give 16.
		Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
		c.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(k)));
		return c;
	}
}
