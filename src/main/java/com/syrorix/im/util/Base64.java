package com.syrorix.im.util;

import java.io.IOException;

/**
 * Base64 编解码（标准字母表，带填充，不换行）
 */
public class Base64 {
	/**
	 * 如 "abc".getBytes() 得 "YWJj"
	 */
	public static String encodeBytes(byte[] source) {
		return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
	}

	/**
	 * 非法的 Base64 数据抛出 IOException
	 */
	public static byte[] decode(String s) throws IOException {
		try {
			return android.util.Base64.decode(s, android.util.Base64.NO_WRAP);
		} catch (IllegalArgumentException e) {
			throw new IOException(e);
		}
	}

	public static byte[] decode(byte[] source) throws IOException {
		try {
			return android.util.Base64.decode(source, android.util.Base64.NO_WRAP);
		} catch (IllegalArgumentException e) {
			throw new IOException(e);
		}
	}
}
