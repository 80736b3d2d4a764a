// Stands in for MaterialBadgeTextView (com.github.matrixxun:MaterialBadgeTextView, served by no registry): a TextView
// drawn as a red rounded badge showing an unread count, or a plain red dot in highlight mode.
package com.matrixxun.starry.badgetextview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class MaterialBadgeTextView extends TextView {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final GradientDrawable background = new GradientDrawable();
    private boolean highLightMode;

    public MaterialBadgeTextView(Context context) {
        this(context, null);
    }

    public MaterialBadgeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public MaterialBadgeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        background.setColor(0xfff44336);
        background.setCornerRadius(1000);
        setBackground(background);
        // Text colour and size set in the layout are kept.
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "textColor") == null) setTextColor(Color.WHITE);
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "textSize") == null) setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        int pad = dp(4);
        setPadding(pad, 0, pad, 0);
        setMinWidth(dp(16));
        setMinHeight(dp(16));
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Shows the count (99+ above 99); a count of zero or less hides the badge. */
    public void setBadgeCount(int count) {
        if (highLightMode) {
            highLightMode = false;
            setMinWidth(dp(16));
            setMinHeight(dp(16));
            restoreSize(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (count <= 0) {
            setText("");
            setVisibility(GONE);
            return;
        }
        setText(count > 99 ? "99+" : String.valueOf(count));
        setVisibility(VISIBLE);
    }

    /** Turns the badge into a small red dot without text. */
    public void setHighLightMode() {
        highLightMode = true;
        setText("");
        setMinWidth(0);
        setMinHeight(0);
        restoreSize(dp(8));
        setVisibility(VISIBLE);
    }

    private void restoreSize(int size) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) return;
        lp.width = size;
        lp.height = size;
        setLayoutParams(lp);
    }
}
