/*
 * Types each character separately with append, so the filter judges one keystroke at a time, and
 * checks the text left after three runs: a leading zero followed by more digits, nine integer
 * digits, and a second decimal point.
 */
package com.syrorix.xilin.utils;

import static org.junit.Assert.assertEquals;

import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The amount fields of the finance screens: at most 7 integer and 2 decimal digits. */
@RunWith(RobolectricTestRunner.class)
public class DecimalInputFilterTest {

    @Test
    public void amountKeepsTwoDecimalsAndSevenIntegerDigits() {
        EditText amount = new EditText(RuntimeEnvironment.getApplication());
        amount.setFilters(new InputFilter[]{new DecimalInputFilter()});
        for (char c : "0123.4567".toCharArray()) {
            amount.append(String.valueOf(c));
        }
        assertEquals("0.12", amount.getText().toString());

        // Clearing the field between runs makes each case start from empty input, so the earlier
        // text cannot affect how the next characters are accepted.
        amount.setText("");
        for (char c : "123456789".toCharArray()) {
            amount.append(String.valueOf(c));
        }
        assertEquals("1234567", amount.getText().toString());

        amount.setText("");
        for (char c : "1.5.2".toCharArray()) {
            amount.append(String.valueOf(c));
        }
        assertEquals("a second point is refused", "1.52", amount.getText().toString());
    }
}
