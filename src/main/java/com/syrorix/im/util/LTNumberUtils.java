package com.syrorix.im.util;

/**
 * 数字转换工具类
 */
public class LTNumberUtils {
	/**
	 * 转换失败（null、空串或不是数字）时返回默认值，如 ("12", 0) 得 12，("a", 8080) 得 8080
	 */
	public static int convertToint(String str, int defaultValue) {
		if (str == null) {
			return defaultValue;
		}
		try {
			return Integer.parseInt(str.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/**
	 * 转换失败时返回默认值。前导 0 的时间戳如 "000123" 得 123
	 */
	public static long convertTolong(String str, long defaultValue) {
		if (str == null) {
			return defaultValue;
		}
		try {
			return Long.parseLong(str.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}
}
