package com.cyrotor.framework.local;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 流转换
 */
public class StreamConverts {

	/**
	 * Reads the whole stream into a UTF-8 string. The stream is left open for the caller to
	 * close.
	 */
	public static String readIt(InputStream stream) throws IOException {

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = stream.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}

		return out.toString("UTF-8");
	}

}
