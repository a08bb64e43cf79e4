package com.cyrotor.framework.http;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/******************************************************************************
 * Description:响应内容解压
 * 
 *****************************************************************************/
public class GZipUtil {

	/**
	 * Reads the whole stream as UTF-8 text. The request asks for gzip itself (Accept-Encoding
	 * header), so neither HTTP client unpacks the body: a body starting with the gzip magic
	 * bytes 1f 8b is unpacked here, any other body is read as plain text. The stream is not
	 * closed; the caller closes it.
	 */
	public static String decompressGZip(InputStream in) throws IOException {

		BufferedInputStream bis = new BufferedInputStream(in);

		// 读取前两个字节判断是否为GZIP格式
		bis.mark(2);
		int first = bis.read();
		int second = bis.read();
		bis.reset();

		InputStream stream = bis;
		if (first == 0x1f && second == 0x8b) {
			stream = new GZIPInputStream(bis);
		}

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = stream.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}

		return out.toString("UTF-8");
	}

}
