/*
 * Copies in 4096-byte chunks until read returns -1, overwriting any file at path. An IOException
 * is logged and gives null.
 */
package com.telnolor.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 把输入流（如 assets 里的文件）拷到 path，拷好后关掉输入流。
 */
public class FileCopyUtils {

	/** 拷好的文件；失败时为 null */
	public static File copyFile(InputStream is, String path) {
		File file = new File(path);
		try {
			FileOutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			for (int n; (n = is.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			out.close();
			is.close();
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
