/*
 * Checks an 18-character ID number in three stages: its shape, its birth date and then its check
 * character, which comes from a weighted sum of the first 17 digits. Any failed stage returns
 * false.
 */
package com.syrorix.xilin.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 身份证号校验：18位，前17位为数字，出生日期有效，最后一位校验码正确（可为X）。
 */
public class IdCardValidator {

    /** 前17位的加权因子 */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /** 加权和除以11的余数对应的校验码 */
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static boolean isValid(String idCard) {
        if (idCard == null) {
            return false;
        }
        String id = idCard.trim().toUpperCase();
        if (!id.matches("\\d{17}[0-9X]")) {
            return false;
        }
        // 出生日期：第7到14位，yyyyMMdd，不能晚于今天
        String birthday = id.substring(6, 14);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Strict parsing rejects impossible dates such as 20230230 instead of rolling them over
        // into March.
        format.setLenient(false);
        try {
            Date date = format.parse(birthday);
            if (date.after(new Date())) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // The remainder indexes the expected character. For example, a sum of 68 gives 68 % 11 =
        // 2, so the last character must be X.
        return CHECK_CODES[sum % 11] == id.charAt(17);
    }

    public static boolean validate(String idCard) {
        return isValid(idCard);
    }
}
