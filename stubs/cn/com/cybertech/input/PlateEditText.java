// Stands in for PlateEditText (cn.com.cybertech.input, a local module no registry serves): an EditText for vehicle
// plate numbers; it upper-cases what is typed, keeps only province abbreviations, letters and digits, and stops at
// eight characters.
package cn.com.cybertech.input;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

public class PlateEditText extends EditText {
    private static final String PLATE_CHARS = "京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领挂学警港澳"
            + "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    public PlateEditText(Context context) {
        super(context);
        init();
    }

    public PlateEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlateEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setSingleLine(true);
        setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = new StringBuilder();
                boolean changed = false;
                for (int i = start; i < end; i++) {
                    char c = Character.toUpperCase(source.charAt(i));
                    if (PLATE_CHARS.indexOf(c) >= 0) {
                        kept.append(c);
                    } else {
                        changed = true;
                    }
                }
                return changed ? kept.toString() : null;
            }
        }, new InputFilter.LengthFilter(8)});
    }
}
