/*
 * Splits a full id at '/' into its id and resource parts.
 */
package com.syrorix.im.util;

import android.text.TextUtils;

/**
 * 协议工具类
 */
public class LTProtocolUtil {

	/**
	 * 将fullId截断为id和resource，如果resource为空，即fullId和id相等，数组长度为1，否则长度为2。
	 *
	 * @param fullId 带/的id
	 * @return 拆分后的组合，有一个成员和两个成员的可能性，通过长度来区分
	 */
	public static String[] parseFullId(String fullId) {
		// split drops trailing empty parts, so "a/" yields ["a"] and "a/b/c" yields three
		// elements.
		if (TextUtils.isEmpty(fullId) || fullId.contains("/") == false) {
			return new String[]{fullId};
		} else {
			return fullId.split("/");
		}
	}
}
