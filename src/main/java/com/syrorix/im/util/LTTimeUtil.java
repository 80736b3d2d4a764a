/*
 * Parses date strings to epoch milliseconds and formats timestamps relative to the current day,
 * both in the device's default time zone.
 */
package com.syrorix.im.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.time.DateFormatUtils;

/**
 * 时间工具类
 */
public class LTTimeUtil {
	private static final String TAG = "LTTimeUtil";
	public static final String FORMAT_TIME = "yyyy-MM-dd HH:mm:ss";

	public static long parse(String dateStr, String format) {
		// Returns 0 when the text does not match the pattern; the exception is only printed.
		long existedTimestamp = 0;
		try {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
			Date date = simpleDateFormat.parse(dateStr);
			if (null != date) {
				existedTimestamp = date.getTime();
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return existedTimestamp;
	}

	/**
	 * 格式化时间，如果是当天，显示时和分。
	 * 如果是今年显示为，MM月dd日 HH:mm
	 * 今年之前显示为，yyyy年MM月dd日 HH:mm
	 *
	 * @param time 时间戳
	 * @return 格式化显示的时间
	 */
	public static String formatTimeForLocale(long time) {
		// Calendar.getInstance uses the default time zone and locale, so "today" means the
		// device's local day.
		Calendar input = Calendar.getInstance();
		input.setTimeInMillis(time);
		StringBuilder builder = new StringBuilder();
		int year = input.get(Calendar.YEAR);
		int month = input.get(Calendar.MONTH) + 1;
		int day = input.get(Calendar.DAY_OF_MONTH);
		int hour = input.get(Calendar.HOUR_OF_DAY);
		int minute = input.get(Calendar.MINUTE);
		int second = input.get(Calendar.SECOND);
		// This broken-down input time only reaches the log when INFO logging is on.
		builder.append(year)
			   .append("-")
			   .append(month)
			   .append("-")
			   .append(day)
			   .append(" ")
			   .append(hour)
			   .append(":")
			   .append(minute)
			   .append(":")
			   .append(second);
		LTLogUtil.i(TAG, "formatTimeForLocale: " + builder.toString());

		Calendar now = Calendar.getInstance();
		year = now.get(Calendar.YEAR);
		month = now.get(Calendar.MONTH) + 1;
		day = now.get(Calendar.DAY_OF_MONTH);
		hour = now.get(Calendar.HOUR_OF_DAY);
		minute = now.get(Calendar.MINUTE);
		second = now.get(Calendar.SECOND);
		builder.delete(0, builder.length());
		builder.append(year)
			   .append("-")
			   .append(month)
			   .append("-")
			   .append(day)
			   .append(" ")
			   .append(hour)
			   .append(":")
			   .append(minute)
			   .append(":")
			   .append(second);
		// 年，月，日是否相同？
		if (input.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
			// Within the same year, only an identical month and day gives the short "HH:mm" form
			// such as "14:05". Any other day in that year gives a form such as "03月09日 14:05".
			if (input.get(Calendar.MONTH) == now.get(Calendar.MONTH)) {
				if (input.get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH)) {
					return DateFormatUtils.format(input, "HH:mm");
				}
			}
			return DateFormatUtils.format(input, "MM月dd日 HH:mm");
		}
		// Any other year, earlier or later, gets the full yyyy年MM月dd日 HH:mm form.
		return DateFormatUtils.format(input, "yyyy年MM月dd日 HH:mm");
	}
}
