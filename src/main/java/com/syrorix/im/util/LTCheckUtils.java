package com.syrorix.im.util;

import java.util.Collection;
import java.util.Map;

/**
 * 集合判空工具类
 */
public class LTCheckUtils {
	/**
	 * null 或没有元素时返回 true
	 */
	public static boolean isEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

	public static boolean isEmpty(Map<?, ?> map) {
		return map == null || map.isEmpty();
	}
}
