package com.syrorix.xilin.customview;

import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 自动把文字里的网址、电话变成可点击的链接。
 */
public class AutoLinkTextView extends TextView {

    public AutoLinkTextView(Context context) {
        super(context);
    }

    public AutoLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoLinkTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (text == null || text.length() == 0) {
            super.setText(text, type);
            return;
        }
        // 保留调用者已设置的样式（如颜色），再加上链接
        SpannableString spannable = new SpannableString(text);
        if (Linkify.addLinks(spannable, Linkify.WEB_URLS | Linkify.PHONE_NUMBERS)) {
            super.setText(spannable, BufferType.SPANNABLE);
            setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            super.setText(text, type);
        }
    }
}
