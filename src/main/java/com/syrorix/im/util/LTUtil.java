/*
 * Adds or strips the configured "@appId" suffix on user ids.
 */
package com.syrorix.im.util;

import com.syrorix.im.logic.LTIMConfigure;
import com.syrorix.im.logic.LTRef;

public class LTUtil {
	/**
	 * 将用户输入的ID转换为IM系统网络发送使用的ID格式。
	 * ID格式化为：user@appid
	 *
	 * @param rawId 网络原始ID。带有@appid的返回rawId，否则返回rawId+@appid
	 * @return IM系统格式ID
	 */
	public static String convertToIMId(String rawId) {
		// The id is returned unchanged when it is null, when no configuration or appId is set, or
		// when it already contains "@appId". Otherwise "alice" with appId "x1" becomes "alice@x1".
		if (rawId == null) {
			return rawId;
		}

		LTIMConfigure lTIMConfigure = LTRef.getConfigure();
		if (lTIMConfigure == null) {
			return rawId;
		}

		if (LTStringUtils.isBlank(lTIMConfigure.getAppId())) {
			return rawId;
		}

		if (rawId.contains("@" + lTIMConfigure.getAppId())) {
			return rawId;
		}

		return rawId + "@" + lTIMConfigure.getAppId();
	}

	/**
	 * 将包含@appid的ID转换为非包含格式。
	 * ID格式化为：user@appid。如果传入的字符串中不包含@appid，则原样返回。
	 *
	 * @param imId 网络发送格式的ID
	 * @return 不带appId格式的ID
	 */
	public static String convertToExtraId(String imId) {
		if (imId == null) {
			return imId;
		}

		LTIMConfigure lTIMConfigure = LTRef.getConfigure();
		if (lTIMConfigure == null) {
			return imId;
		}

		if (LTStringUtils.isBlank(lTIMConfigure.getAppId())) {
			return imId;
		}

		if (!imId.contains("@" + lTIMConfigure.getAppId())) {
			return imId;
		}

		// replaceAll treats "@" plus the appId as a regular expression and removes every match, so
		// "alice@x1" becomes "alice".
		return imId.replaceAll("@" + lTIMConfigure.getAppId(), "");
	}
}
