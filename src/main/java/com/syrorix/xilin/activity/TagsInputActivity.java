/*
 * Provides a tag editor in an EditText: finished tags are drawn as image chips (TagSpan) over
 * their characters, and characters still being typed are drawn one by one as EditingSpan images.
 * Initial tags from the "tags" extra are joined and covered with spans in restoreTags. A
 * TextWatcher then strips separators (comma, full-width comma, space), caps the width of the plain
 * text around the cursor, and turns plain runs into tags when a separator or Enter arrives. The
 * confirm button converts leftover text, reads the text under each TagSpan in start order and
 * returns it as the "tags" result.
 */
package com.syrorix.xilin.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TagsInputActivity extends BaseActivity {
    /**
     * Looked up by id in onCreate, not bound.
     */
    EditText input;
    @BindView(R.id.title)
    CustTitle title;
    /**
     * Holds the incoming tags until restoreTags; on confirm, collectTags rebuilds it from the
     * spans.
     */
    List<String> tags = new ArrayList<>();

    /**
     * Appends to the EditText's existing filters rather than replacing them.
     */
    public static void addInputFilters(EditText editText) {
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Pattern pattern = Pattern.compile("[" + "\r\n\t " + "]");
                Matcher matcher = pattern.matcher(source.toString());
                if (matcher.find()) {
                    String tempStr = source.toString();
                    for (char c : toCharArray("\r\n\t ")) {
                        tempStr = tempStr.replaceAll(new String(new char[]{c}), "");
                    }
                    return tempStr;
                } else {
                    return null;
                }
            }
        };

        InputFilter emojiInputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Any surrogate char in the inserted range rejects the whole insertion by
                // returning ""; returning null keeps the source unchanged. Example: pasting "ab"
                // followed by a surrogate-pair emoji inserts nothing.
                for (int i = start; i < end; i++) {
                    int type = Character.getType(source.charAt(i));
                    if (type == Character.SURROGATE) {
                        return "";
                    }
                }
                return null;
            }
        };

        InputFilter[] oldFilters = editText.getFilters();
        // Only the emoji filter is installed: a space must reach the text watcher, where it ends a tag.
        InputFilter[] newFilters = Arrays.copyOf(oldFilters, oldFilters.length + 1);
        newFilters[oldFilters.length] = emojiInputFilter;
        editText.setFilters(newFilters);
    }

    /**
     * getSpans gives no order guarantee, so tags are sorted by start offset; every gap walk below
     * depends on this left-to-right order.
     */
    private static TagSpan[] sortedTagSpans(final Editable content) {
        TagSpan[] tags = content.getSpans(0, content.length(), TagSpan.class);

        Arrays.sort(tags, new Comparator<TagSpan>() {
            @Override
            public int compare(TagSpan s, TagSpan s2) {
                return compareByStart(s, s2);
            }

            public int compareByStart(TagSpan s, TagSpan s2) {
                int pos = content.getSpanStart(s);
                int pos2 = content.getSpanStart(s2);

                if (pos > pos2) {
                    return 1;
                } else if (pos < pos2) {
                    return -1;
                }
                return 0;
            }
        });
        return tags;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tags_input);
        ButterKnife.bind(this);
        title.setCenterText(getIntent().getStringExtra("title"));
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        title.setOnClickRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Converts pending plain text first, so text typed without a trailing separator is
                // still returned.
                commitTags();
                Intent intent = new Intent();
                // tags is an ArrayList here, either the field's initial list or the list from
                // getStringArrayListExtra, so the cast holds.
                intent.putStringArrayListExtra("tags", (ArrayList<String>) tags);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // An absent or empty extra keeps the empty list.
        if (getIntent().getStringArrayListExtra("tags") != null && getIntent().getStringArrayListExtra("tags").size() != 0) {
            tags = getIntent().getStringArrayListExtra("tags");
        }
        title.setRightText("确定");
        input = (EditText) findViewById(R.id.et_tags);
        findViewById(R.id.ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setKeyboardVisible(input, true);
            }
        });
        initHint();
        // Runs before the TextWatcher is added, so setting the restored text is not handled as
        // typing.
        restoreTags();
        input.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter, or the other key code checked here, converts pending text and consumes
                // the key event.
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == 159) {  //回车键
                    convertPlainText();
                    return true;
                } else {
                    return false;
                }
            }
        });

        // Construct the object that will handle inserting the text/spans as it's typed
        input.addTextChangedListener(new TextWatcher() {
            // Carry the insertion offset and length from onTextChanged to afterTextChanged;
            // handleTyping lowers count as characters are removed.
            int start, count, before;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Keep track of how many new characters are inserted and the current position
                this.start = start;
                this.before = before;
                this.count = count;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Deletions report count 0, so they skip all processing and leave the spans as the
                // editor adjusted them.
                if (count <= 0) {
                    return;
                }

                // Edits below would re-enter this watcher, so it stays detached until they finish.
                input.removeTextChangedListener(this);

                // If the cursor is not right after the inserted text, drop the inserted text
                if (Selection.getSelectionEnd(editable) != start + count) {
                    editable.replace(start, start + count, "");
                } else {
                    handleTyping(editable);
                }

                // Re-apply the text change listener
                input.addTextChangedListener(this);
            }

            private void handleTyping(Editable editable) {
                String lastInsertedText = editable.subSequence(start, start + count).toString();

                // Did we just insert some separators?
                int n = removeSeparators(editable);
                count -= n;

                // overflow trim
                int overflowLength = getOverflowLength();
                count -= overflowLength;

                // Any separator finishes the current word: every plain run becomes a tag, and no
                // editing spans are marked.
                if (n > 0) {
                    // We inserted separators so immediately convert the editing text into tags
                    convertPlainText();
                    return;
                }

                if (count == 0) return; // If no characters were added then nothing more to do

                // Mark all the individual characters as being editing text
                markEditingSpans(editable);
            }

            private void markEditingSpans(Editable editable) {
                // Each new character gets its own EditingSpan at start + i, drawn in dark gray;
                // these stay until replaceWithTagSpan removes them.
                char[] chars = toCharArray(editable.subSequence(start, start + count));
                int i = 0;
                for (char c : chars) {
                    editable.setSpan(
                            new EditingSpan(
                                    TagsInputActivity.this,
                                    createHintBitmap(new String(new char[]{c}), false)
                            ), start + i, start + i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    i++;
                }
            }

            // Loops until no separator remains; each pass removes the first full-width comma, else
            // the first comma, else the first space.
            private int removeSeparators(Editable editable) {
                int n = 0;
                while (editable.toString().contains("，") || editable.toString().contains(",") || editable.toString().contains(" ")) {
                    int oldSelectionEnd = Selection.getSelectionEnd(editable);
                    int index = 0;
                    if (editable.toString().contains("，")) {
                        index = editable.toString().indexOf("，");
                    } else if (editable.toString().contains(",")) {
                        index = editable.toString().indexOf(",");
                    } else if (editable.toString().contains(" ")) {
                        index = editable.toString().indexOf(" ");
                    }

                    editable.replace(index, index + 1, "");

                    // A removal at or before the cursor moves it back one. Example: "ab,c" with
                    // the cursor at 4 and the comma at 2 leaves "abc" with the cursor at 3.
                    int newSelectionEnd = oldSelectionEnd - (oldSelectionEnd >= index ? 1 : 0);
                    Selection.setSelection(editable, newSelectionEnd);
                    n++;
                }
                // handleTyping uses this count both to shrink count and to decide whether to
                // convert.
                return n;
            }
        });
        addInputFilters(input);
    }

    /**
     * Walks the plain-text gaps between sorted tags, then the gap after the last tag; tmpIndex is
     * the furthest tag end seen, so overlapping spans don't rewind it. Returns the chars deleted
     * from the first gap that needed trimming, or 0.
     */
    private int getOverflowLength() {
        Editable content = input.getText();
        int selectionEnd = Selection.getSelectionEnd(content);

        int tmpIndex = 0;
        TagSpan[] tagSpans = sortedTagSpans(content);
        for (TagSpan tagSpan : tagSpans) {
            int tagSpanStart = content.getSpanStart(tagSpan);

            // Gaps without the cursor are turned into tags as a side effect of this call.
            int overflowLength = trimOverflow(content, selectionEnd, tmpIndex, tagSpanStart);
            if (overflowLength > 0) return overflowLength;

            tmpIndex = Math.max(content.getSpanEnd(tagSpan), tmpIndex);
        }

        int overflowLength = trimOverflow(content, selectionEnd, tmpIndex, content.length());
        if (overflowLength > 0) return overflowLength;

        return 0;
    }

    /**
     * Acts only on a non-empty gap [tmpIndex, tagSpanStart). If the cursor lies in it and its
     * width exceeds 1000, chars before the cursor are deleted backwards until the rest fits beside
     * the text after the cursor. A gap without the cursor becomes a tag instead.
     */
    private int trimOverflow(Editable content, int selectionEnd, int tmpIndex, int tagSpanStart) {
        if (tmpIndex < tagSpanStart) {
            if (selectionEnd >= tmpIndex && selectionEnd <= tagSpanStart) {
                String str = content.subSequence(tmpIndex, tagSpanStart).toString();
                int strLength = countWidth(str);
                if (strLength > 1000) {
                    String endStr = content.subSequence(selectionEnd, tagSpanStart).toString();
                    String startStr = content.subSequence(tmpIndex, selectionEnd).toString();

                    int endStrLength = countWidth(endStr);
                    int startStrLength = countWidth(startStr);

                    char[] chars = toCharArray(startStr);
                    int newStartStrLength = 0;

                    // Example: text after the cursor of width 10 allows 990 before it, so a
                    // before-part of width 1004 loses chars from the cursor back until the removed
                    // width reaches 14.
                    int allowMaxLength = 1000 - endStrLength;
                    int deleteIndex = selectionEnd;

                    for (int i = chars.length - 1; i >= 0; i--) {
                        // Same weights as countWidth: 1 for chars up to 255, 2 for all others.
                        int value = chars[i] & 0xFFFF;
                        if (value <= 255) {
                            newStartStrLength += 1;
                            deleteIndex -= 1;
                        } else {
                            newStartStrLength += 2;
                            deleteIndex -= 1;
                        }
                        if (startStrLength - newStartStrLength <= allowMaxLength) {
                            break;
                        }
                    }
                    content.replace(deleteIndex, selectionEnd, "");
                    // Chars deleted, all immediately before the cursor; if the before-part cannot
                    // shrink enough, it is deleted entirely.
                    return selectionEnd - deleteIndex;
                }
            } else {
                replaceWithTagSpan(content, tmpIndex, tagSpanStart);
            }
        }
        return 0;
    }

    private void initHint() {
        // The hint is drawn as one gray EditingSpan image.
        SpannableString hint = new SpannableString("多个标签用 逗号 空格 或 回车 分割");
        Bitmap bitmap = createHintBitmap("多个标签用 逗号 空格 或 回车 分割", true);
        hint.setSpan(new EditingSpan(this, bitmap), 0, hint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        input.setHint(hint);
    }

    /**
     * Every plain run before, between and after tags becomes one TagSpan; runs already covered by
     * a tag are skipped.
     */
    private void convertPlainText() {
        Editable content = input.getText();

        int tmpIndex = 0;
        TagSpan[] tagSpans = sortedTagSpans(content);
        for (TagSpan span : tagSpans) {
            int spanStart = content.getSpanStart(span);
            int spanEnd = content.getSpanEnd(span);
            if (tmpIndex < spanStart) {
                replaceWithTagSpan(content, tmpIndex, spanStart);
            }
            tmpIndex = Math.max(spanEnd, tmpIndex);
        }

        // Trailing text after the last tag, or the whole text when there are no tags.
        if (tmpIndex != content.length()) {
            replaceWithTagSpan(content, tmpIndex, content.length());
        }
    }

    /**
     * Copies chars one by one, converting a SpannableStringBuilder to a String first.
     */
    private static char[] toCharArray(CharSequence str) {
        if (str instanceof SpannableStringBuilder) {
            str = ((SpannableStringBuilder) str).toString();
        }
        char[] chars = new char[str.length()];
        for (int i = 0; i < str.length(); i++) {
            chars[i] = str.charAt(i);
        }
        return chars;
    }

    /**
     * Removes every EditingSpan in the whole text, not just in [start, end), then covers the range
     * with one TagSpan image of its text.
     */
    private void replaceWithTagSpan(Editable content, int start, int end) {
        String plainText = content.subSequence(start, end).toString();
        Bitmap bitmap = createTagBitmap(plainText);

        //Remove the EditingSpan spans that we inserted earlier
        EditingSpan[] editSpans = content.getSpans(0, input.length(), EditingSpan.class);
        for (EditingSpan span : editSpans) {
            content.removeSpan(span);
        }

        //Create an ImageSpan using the generated image and apply it
        content.setSpan(new TagSpan(this, bitmap), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void restoreTags() {
        // First pass: each tag is trimmed and stripped of commas, newlines, carriage returns, tabs
        // and spaces; empty results are skipped and the rest joined with no separator.
        StringBuilder tagString = new StringBuilder();
        for (String tagVal : tags) {
            String tagText = tagVal.trim().replaceAll(",", "").replaceAll("\n", "").replaceAll("\r", "").replaceAll("\t", "").replaceAll(" ", "");
            if (tagText.length() == 0) {
                continue;
            }
            tagString.append(tagText);
        }
        input.setText(tagString.toString());
        input.setSelection(input.length());
        int tmp = 0;
        Editable content = input.getText();
        // Second pass repeats the same cleaning and skipping, so each span's offsets match the
        // joined text. Example: ["ab", "c d"] gives "abcd" with spans [0,2) and [2,4).
        for (String tagVal : tags) {
            String tagText = tagVal.trim().replaceAll(",", "").replaceAll("\n", "").replaceAll("\r", "").replaceAll("\t", "").replaceAll(" ", "");
            if (tagText.length() == 0) {
                continue;
            }
            int end = tagText.length() + tmp;
            Bitmap bitmap = createTagBitmap(tagText);
            TagSpan what = new TagSpan(this, bitmap);
            content.setSpan(what, tmp, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tmp = end;
        }

    }

    private void commitTags() {
        convertPlainText();
        collectTags();
    }

    /**
     * Rebuilds tags from the text under each TagSpan, in start order.
     */
    private void collectTags() {
        Editable content = input.getText();

        TagSpan[] tagSpans = sortedTagSpans(content);
        tags.clear();

        int tmpIndex = 0;

        for (TagSpan tagSpan : tagSpans) {
            int spanStart = content.getSpanStart(tagSpan);
            int spanEnd = content.getSpanEnd(tagSpan);
            // Skips zero-length spans and any span that ends where the previous one ended.
            if (tmpIndex != spanEnd && spanStart != spanEnd) {
                String tagResult = content.toString().substring(spanStart, spanEnd);
                tags.add(tagResult);
            }
            tmpIndex = spanEnd;
        }

        tags = tags;
    }

    private Bitmap createHintBitmap(String text, boolean isEnable) {
        if (text == null) return null;

        FrameLayout layout = new FrameLayout(this);
        int padding = dpToPx(6);
        layout.setPadding(0, padding, 0, padding);

        TextView oldTextView = new TextView(this);
        oldTextView.setMaxLines(1);
        oldTextView.setLines(1);
        oldTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        oldTextView.setText(text);
        oldTextView.setTextColor(isEnable ? Color.GRAY : Color.DKGRAY);
        layout.addView(oldTextView);

        int width = (int) measureText2(oldTextView, text);
        int height = dpToPx(32);
        return viewToBitmap(layout, width, height);
    }

    /**
     * Width in pixels of the text in the view's paint; 0 for null.
     */
    public static float measureText2(TextView textView, String text) {
        if (text == null) {
            return 0;
        }
        return textView.getPaint().measureText(text);
    }

    private Bitmap createTagBitmap(String text) {
        if (text == null) return null;
        // Commas and spaces are removed from the drawn text only; an empty result gives null.
        text = text.replaceAll("，", "").replaceAll(",", "").replaceAll(" ", "");
        if (text.length() == 0) {
            return null;
        }

        FrameLayout layout = new FrameLayout(this);
        layout.setPadding(dpToPx(4), dpToPx(2), dpToPx(4), dpToPx(2));

        TextView oldTextView = new TextView(this);
        oldTextView.setPadding(dpToPx(4), dpToPx(4), dpToPx(4), dpToPx(4));
        oldTextView.setMaxLines(1);
        oldTextView.setLines(1);
        oldTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        oldTextView.setText(text);
        oldTextView.setTextColor(Color.WHITE);
        oldTextView.setBackgroundResource(R.drawable.shape_edit_v1_tag);
        layout.addView(oldTextView);

        // The extra 16dp covers 4dp horizontal padding on each side of both the frame and the text
        // view.
        int width = (int) measureText2(oldTextView, text) + dpToPx(16);
        int height = dpToPx(32);
        return viewToBitmap(layout, width, height);
    }

    /**
     * Measures the view at exactly w wide, and exactly h tall when h is positive (unbounded
     * otherwise), lays it out at that size and returns its drawing cache as the image.
     */
    public static Bitmap viewToBitmap(View view, int w, int h) {
        view.setDrawingCacheEnabled(true);
        if (h <= 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        } else if (h > 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        }
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = null;
        try {
            bitmap = view.getDrawingCache();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public void setKeyboardVisible(final View editText, boolean isVisible) {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isVisible) {
            // Showing forces the keyboard open; hiding uses the view's window token.
            manager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        } else {
            manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public int dpToPx(int dp) {
        // Truncates toward zero. Example: density 2.75 and 6dp give 16.5, returned as 16.
        return (int) (getResources().getDisplayMetrics().density * dp);
    }

    /**
     * Counts chars up to 255 as half and others as one, then doubles and rounds. Example: "ab"
     * plus one CJK char gives 0.5 + 0.5 + 1 = 2, returned as 4.
     */
    public int countWidth(CharSequence charSequence) {
        double valueLength = 0;
        for (int i = 0; i < charSequence.length(); i++) {
            int value = charSequence.charAt(i);
            if (value <= 255) {
                valueLength += 0.5;
            } else {
                valueLength += 1;
            }
        }
        return (int) Math.round(valueLength * 2);
    }

    /**
     * Marker subclass whose type lets getSpans find in-progress characters apart from tags.
     */
    private static class EditingSpan extends ImageSpan {
        public EditingSpan(Context context, Bitmap b) {
            super(context, b);
        }
    }

    /**
     * Marker subclass for finished tags; spans of this type are walked, collected and returned.
     */
    private static class TagSpan extends ImageSpan {
        public TagSpan(Context context, Bitmap b) {
            super(context, b);
        }
    }

}
