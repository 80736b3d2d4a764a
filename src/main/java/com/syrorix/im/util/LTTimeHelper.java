/*
 * Singleton that keeps a server-synchronised clock and a presence timestamp, plus static duration
 * formatting.
 */
package com.syrorix.im.util;

import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间处理工具类
 */
public class LTTimeHelper {

	private static class SingletonHolder {
		final static LTTimeHelper INSTANCE = new LTTimeHelper();
	}

	public static LTTimeHelper getInstance() {
		return LTTimeHelper.SingletonHolder.INSTANCE;
	}

	private LTTimeHelper() {

	}

	/**
	 * 服务器时间：获取一个与服务器同步的当前时间(时间戳)。
	 */

	private long mServerSyncTime;
	private long mBootTime;

	/**
	 * The server time is paired with elapsedRealtime, which keeps counting through sleep and
	 * ignores changes to the device clock.
	 */
	public void syncTime(long serverSyncTime) {
		mServerSyncTime = serverSyncTime;
		mBootTime = SystemClock.elapsedRealtime();
	}

	public long getSyncTime() {
		// Before any sync (server time 0) the device clock is used. After a sync, for example at
		// 1,000,000 with boot time 5,000, an elapsed reading of 8,000 gives 1,003,000.
		return mServerSyncTime == 0 ? System.currentTimeMillis() : mServerSyncTime + ((SystemClock.elapsedRealtime() - mBootTime));
	}


	public String getFormatSyncTime(String format) {
		return new SimpleDateFormat(format).format(new Date(getSyncTime()));
	}

	public String formatTime(long time, String format) {
		return new SimpleDateFormat(format).format(new Date(time));
	}

	/**
	 * 推送时间
	 */

	private long mPresenceTime;

	public void setPresenceTime(long presenceTime) {
		this.mPresenceTime = presenceTime;
	}

	public long getPresenceTime() {
		return mPresenceTime;
	}

	/**
	 * 解析一个毫秒时长，返回一个 hh:mm:ss 的时间字符串格式
	 *
	 * @param timestamp 毫秒时长
	 * @return hh:mm:ss
	 */
	public static String parseTime(int timestamp) {
		// For example, 3,725,000 ms is 3725 s, or 62 minutes, so the result is "01:02:05"; hours
		// do not wrap at 24.
		int s = timestamp / 1000;
		int totalMinutes = s / 60;
		int h = totalMinutes / 60;
		int m = totalMinutes % 60;
		s %= 60;
		return String.format("%02d:%02d:%02d", h, m, s);
	}
}
