/*
 * Lets only a decimal number be typed: the filter caps how many digits go before the point and how
 * many come after it. A leading "." or "0" typed into an empty field becomes "0.". A return of
 * null keeps the typed text as it is, and a return of "" drops it.
 */
package com.syrorix.xilin.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

public class DecimalInputFilter implements InputFilter {

    int maxDecimalDigits = 2;
    int maxIntegerDigits = 7;

    @Override
    public CharSequence filter(CharSequence charSequence, int i, int i1, Spanned dest, int i2, int i3) {
        String source = charSequence.toString();
        String dValue = dest.toString();
        if (TextUtils.isEmpty(source)) {
            return "";
        }
        // When the field is empty, a bare point is rewritten so that the value starts "0." and
        // never begins with the point.
        if (source.equals(".") && dValue.length() == 0) {
            return "0.";
        }
        // A first "0" is completed to "0." as well, so a leading zero is always followed by the
        // point and text such as "05" cannot form.
        if (source.equals("0") && dValue.length() == 0) {
            return "0.";
        }
        if (dValue.contains(".")) {
            // Only one decimal point is allowed, so any further point is dropped.
            if (source.equals(".")) {
                return "";
            }
            int index = dValue.indexOf(".");
            //小数点前输入时限制整数位数，小数点后输入时限制小数位数
            if (i3 <= index) {
                if (index > maxIntegerDigits) {
                    return "";
                } else {
                    return null;
                }
            } else {
                // This limits the digits after the point to maxDecimalDigits. For "12.3", index is
                // 2 and the length is 4, so 4-2=2 is not above 2 and the key is accepted, giving
                // "12.34". For the next key, 5-2=3 is above 2 and the key is rejected.
                if (dValue.length() - index > maxDecimalDigits) {
                    return "";
                } else {
                    return null;
                }
            }
        } else {
            // With no point yet, a full integer part still accepts ".", so "1234567" can become
            // "1234567.".
            if (dValue.length() >= maxIntegerDigits && !TextUtils.equals(source, ".")) {
                return "";
            } else {
                return null;
            }
        }

    }
}
