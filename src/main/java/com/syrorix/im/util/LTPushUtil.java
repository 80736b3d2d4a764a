/*
 * Derives an action name by appending ".externalpush" to a package name.
 */
package com.syrorix.im.util;

/**
 * 消息接收相关工具类
 */
public class LTPushUtil {
	public static String generateActionName(String packageName) {
		return String.format("%s.externalpush", packageName);
	}
}
