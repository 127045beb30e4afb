/*
 * Reads and writes a whole file as UTF-8 text, and each stream is closed in a finally block even
 * when the transfer throws.
 */
package com.game;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Whole-file text reads and writes in UTF-8, so that StorageUtil's write test reads back what it wrote.
 */
public class FileUtil {

	public static void writeFile(String content, File file) throws IOException {
		OutputStream out = new FileOutputStream(file);
		try {
			out.write(content.getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}

	public static String readFile(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			// Decoding only after all the bytes are gathered keeps a multi-byte character that
			// spans two 1024-byte reads intact.
			return new String(bos.toByteArray(), "UTF-8");
		} finally {
			in.close();
		}
	}
}
