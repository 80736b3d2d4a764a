package com.syrorix.im.util;

import java.io.UnsupportedEncodingException;

/**
 * 网络编解码工具类
 */
public class LTCharsetUtil {
	public static final String UTF_8 = "UTF-8";

	/**
	 * <p>
	 * 把文本字符串根据传入的编码方式转换成二进制数据。
	 * </p>
	 *
	 * @param msg     文本字符串
	 * @param charset 编码方式
	 * @return 二进制数据
	 */
	public static byte[] stringToData(String msg, String charset) {
		// Returns null for a null message or an unknown charset name, so callers must check for
		// null.
		if (msg != null) {
			try {
				return msg.getBytes(charset);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * <p>
	 * 把二进制数组根据传入的编码方式转换成相应的文本字符串类型。
	 * </p>
	 *
	 * @param data    二进制数组数据
	 * @param charset 编码方式
	 * @return 文本字符串
	 */
	public static String dataToString(byte[] data, String charset) {
		// Returns null for null data or an unknown charset name.
		if (data != null) {
			try {
				return new String(data, charset);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
