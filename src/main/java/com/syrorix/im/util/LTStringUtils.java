package com.syrorix.im.util;

/**
 * 字符串判空工具类
 */
public class LTStringUtils {
	/**
	 * null 或 "" 时返回 true，" " 返回 false
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * null、"" 或只有空白字符时返回 true
	 */
	public static boolean isBlank(String str) {
		if (str == null) {
			return true;
		}
		for (int i = 0; i < str.length(); i++) {
			if (!Character.isWhitespace(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}
}
