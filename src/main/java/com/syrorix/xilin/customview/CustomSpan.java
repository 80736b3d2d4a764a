/*
 * Colours the marked text with a fixed ARGB value and draws no underline, replacing
 * UnderlineSpan's usual drawing; a null paint is ignored.
 */
package com.syrorix.xilin.customview;

import android.annotation.SuppressLint;
import android.text.TextPaint;
import android.text.style.UnderlineSpan;

@SuppressLint("ParcelCreator")
public class CustomSpan extends UnderlineSpan {

    @Override
    public void updateDrawState(TextPaint tp) {
        if (tp != null) {
            tp.setColor(0xFF0000FF);
            tp.setUnderlineText(false);
        }
    }
}
