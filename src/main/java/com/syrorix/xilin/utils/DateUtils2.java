/*
 * Formats chat message times relative to the current day, keeping date formatters per thread since
 * SimpleDateFormat instances cannot be shared across threads. formatChatTime renders the date to a
 * full date-time string, and isToday and isYesterday parse that string back with the per-thread
 * day format and compare year and day of year with the current clock. Both sides use the default
 * time zone, and the output pattern depends on the default locale's language.
 */
package com.syrorix.xilin.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 注意 SimpleDateFormat 是线程不安全的
 */
public class DateUtils2 {

    /**
     * Each thread lazily gets its own date-time formatter on its first get, through initialValue.
     */
    private static final ThreadLocal<SimpleDateFormat> dateTimeFormat =
            new ThreadLocal<SimpleDateFormat>() {
                @Override
                protected SimpleDateFormat initialValue() {
                    return createDateTimeFormat();
                }

                protected SimpleDateFormat createDateTimeFormat() {
                    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                }
            };

    private static final ThreadLocal<SimpleDateFormat> dateFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return createDateFormat();
        }

        protected SimpleDateFormat createDateFormat() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }
    };


    /**
     * Unlike the two above, this one has no initialValue; getCnDateFormat fills it on first use in
     * each thread.
     */
    private static ThreadLocal<SimpleDateFormat> cnDateFormat = new ThreadLocal<>();

    /**
     * 显示方式的实现逻辑：
     * 1、当天的时间，直接显示时间，例如：1:20 PM
     * <p>
     * 2、昨天的，显示 昨天/Yesterday + 时间
     * <p>
     * 3、其他的，显示日期+时间，例如：6月25日 10:30 AM
     */

    public static String formatChatTime(Date d) {
        // Chinese wording is used whenever the default locale's language starts with zh; any other
        // language gets the English patterns.
        boolean zh = Locale.getDefault().getLanguage().startsWith("zh");
        long when = d.getTime();

        String format = null;//时间的显示格式

        try {
            // The date is turned into a string and parsed back as yyyy-MM-dd; the parse reads only
            // the leading date part and ignores the time, so the comparison is by calendar day. A
            // message from 13:20 today gives 01:20 PM in English.
            if (isToday(formatDateTime(d))) {
                if (zh) {
                    format = "aa hh:mm";
                } else {
                    format = "hh:mm aa";
                }
            } else if (isYesterday(formatDateTime(d))) {
                if (zh) {
                    format = "昨天aa hh:mm";
                } else {
                    // English returns early with a literal prefix because the letters of Yesterday
                    // would be read as pattern letters; the Chinese characters in the other branch
                    // are not letters SimpleDateFormat interprets, so they stay literal inside the
                    // pattern.
                    return "Yesterday " + new SimpleDateFormat("hh:mm aa", Locale.ENGLISH).format(d);
                }
            } else {
                if (zh) {
                    format = "M月d日aa hh:mm";
                } else {
                    format = "MMM dd hh:mm aa";
                }
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return zh ? new SimpleDateFormat(format, Locale.CHINESE).format(d)
                : new SimpleDateFormat(format, Locale.ENGLISH).format(d);
    }

    public static boolean isToday(String schedule_data) throws ParseException {
        Calendar schedule = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        today.setTime(new Date(System.currentTimeMillis()));
        // The per-thread day format yields midnight of that day; a string not starting with
        // yyyy-MM-dd throws ParseException to the caller.
        schedule.setTime(getCnDateFormat().parse(schedule_data));

        // Same year and same day of year means today; any other pair, including a future day,
        // returns false.
        if (schedule.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            int diff = schedule.get(Calendar.DAY_OF_YEAR) - today.get(Calendar.DAY_OF_YEAR);
            if (diff == 0) {
                return true;
            }
        }
        return false;
    }

    public static boolean isYesterday(String schedule_data) throws ParseException {
        Calendar schedule = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        today.setTime(new Date(System.currentTimeMillis()));
        schedule.setTime(getCnDateFormat().parse(schedule_data));

        // Today is moved back one day, so the calendar handles the step across a year boundary.
        today.add(Calendar.DAY_OF_YEAR, -1);
        if (schedule.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            int diff = schedule.get(Calendar.DAY_OF_YEAR) - today.get(Calendar.DAY_OF_YEAR);
            if (diff == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return the {@link SimpleDateFormat}.
     */
    public static SimpleDateFormat getCnDateFormat() {
        // Created on the first call in each thread and reused after that, so each thread parses
        // with its own instance.
        if (cnDateFormat.get() == null) {
            cnDateFormat.set(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
        }
        return cnDateFormat.get();
    }

    /**
     * 默认的时间和日期字符串转换格式 (yyyy-MM-dd HH:mm:ss)
     *
     * @param date java.util.Date任意类型的时间对象
     * @return java.lang.String格式化后的时间字符串
     */
    public static String formatDateTime(Date date) {
        return formatDate(date, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 使用指定格式转换时间对象
     *
     * @param date    需要转换的时间对象
     * @param pattern 转换格式定义
     * @return 返回转换好的时间字符串
     */
    public static String formatDate(Date date, String pattern) {
        // A null date formats the current time and a null or empty pattern falls back to
        // yyyy-MM-dd HH:mm:ss; a new formatter is built on each call, so none is shared between
        // threads.
        if (date == null) {
            date = new Date();
        }
        if (pattern == null || pattern.equals("")) {
            pattern = "yyyy-MM-dd HH:mm:ss";
        }
        return new SimpleDateFormat(pattern).format(date);
    }
}
