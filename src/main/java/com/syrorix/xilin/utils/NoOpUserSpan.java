/*
 * Shows a span of text in the same red (244, 68, 68), non-underlined style as a user link, but
 * clicking it does nothing.
 */
package com.syrorix.xilin.utils;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class NoOpUserSpan extends ClickableSpan {
    private int userId;

    public NoOpUserSpan(int userId){
        this.userId=userId;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The base class sets the link colour and underline first, so the two calls after it
        // override them.
        super.updateDrawState(ds);
        ds.setColor(Color.rgb(244,68,68));
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View view) {

    }
}
