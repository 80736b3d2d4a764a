/*
 * Converts the text being typed or pasted to upper case before it is put into the field.
 */
package com.syrorix.xilin.utils;

import android.text.InputFilter;
import android.text.Spanned;

public class UpperCaseInputFilter  implements InputFilter {
    @Override
    public CharSequence filter(CharSequence charSequence, int i, int i1, Spanned spanned, int i2, int i3) {

        String s = charSequence.toString();
        return s.toUpperCase();
    }
}
