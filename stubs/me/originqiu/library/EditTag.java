// Stands in for EditTag (me.originqiu.library:EditTag, served by no registry): a wrapping row of tag chips; when
// editable, a text box after the chips adds a tag on Enter and tapping a chip removes it.
package me.originqiu.library;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class EditTag extends ViewGroup {
    private final List<String> tagValueList = new ArrayList<>();
    private final EditText editText;
    private boolean isEditable = true;
    private final int spacing;

    public EditTag(Context context) {
        this(context, null);
    }

    public EditTag(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = dp(6);
        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setMinWidth(dp(80));
        editText.setBackground(null);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String text = editText.getText().toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    addTag(text);
                    editText.setText("");
                }
                return true;
            }
        });
        addView(editText);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setEditable(boolean editable) {
        isEditable = editable;
        editText.setVisibility(editable ? VISIBLE : GONE);
    }

    public void setTagList(List<String> tagList) {
        tagValueList.clear();
        removeAllViews();
        addView(editText);
        if (tagList == null) return;
        for (String tag : tagList) addTag(tag);
    }

    public List<String> getTagList() {
        return tagValueList;
    }

    private void addTag(String tag) {
        tagValueList.add(tag);
        final TextView chip = new TextView(getContext());
        chip.setText(tag);
        chip.setTextColor(0xff555555);
        chip.setPadding(dp(10), dp(4), dp(10), dp(4));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xffeeeeee);
        background.setCornerRadius(dp(12));
        chip.setBackground(background);
        chip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isEditable) return;
                tagValueList.remove(indexOfChild(chip));
                removeView(chip);
            }
        });
        addView(chip, getChildCount() - 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        int lineWidth = getPaddingLeft();
        int lineHeight = 0;
        int height = getPaddingTop();
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            child.measure(MeasureSpec.makeMeasureSpec(maxWidth == Integer.MAX_VALUE ? 0 : maxWidth, maxWidth == Integer.MAX_VALUE ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (lineWidth + child.getMeasuredWidth() + getPaddingRight() > maxWidth && lineWidth > getPaddingLeft()) {
                height += lineHeight + spacing;
                lineWidth = getPaddingLeft();
                lineHeight = 0;
            }
            lineWidth += child.getMeasuredWidth() + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            widest = Math.max(widest, lineWidth);
        }
        height += lineHeight + getPaddingBottom();
        setMeasuredDimension(resolveSize(widest + getPaddingRight(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l;
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            if (x + child.getMeasuredWidth() + getPaddingRight() > maxWidth && x > getPaddingLeft()) {
                y += lineHeight + spacing;
                x = getPaddingLeft();
                lineHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
