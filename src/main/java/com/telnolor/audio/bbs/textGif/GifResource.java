package com.telnolor.audio.bbs.textGif;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The bytes of one GIF. They are read at once, because the callers close their stream right after
 * handing it over.
 */
public class GifResource {

	private byte[] bytes;

	/**
	 * Reads to the end but does not close the stream; the caller keeps that job. An empty stream
	 * gives zero bytes.
	 */
	public GifResource(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = is.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		bytes = out.toByteArray();
	}

	public byte[] getBytes() {
		return bytes;
	}
}
