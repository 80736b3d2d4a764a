/*
 * Turns emoji in the U+1F600 to U+1F64F range into inline pictures. Each emoji gets an ImageSpan
 * whose drawable is the mipmap resource named "_" plus its lowercase hex code point, scaled to a
 * square of a given text-size dimension. EmojiInputFilter runs the same replacement on text as it
 * is typed, with the size fixed to text_size_emoji. An emoji with no matching resource stays as
 * plain characters.
 */
package com.syrorix.xilin.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.syrorix.xilin.R;

import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiUtil {

    private EmojiUtil() {
        // no instance
    }

  
    private static final String EMOJI_PATTERN = "[\\x{1F600}-\\x{1F64F}]";

    private static final Hashtable<String, Typeface> typefaceCache = new Hashtable<String, Typeface>();

    public static CharSequence replaceEmojiWithImages(Context context, CharSequence text, int textSizeDimenRes) {
        Pattern pattern = Pattern.compile(EMOJI_PATTERN);

        Matcher matcher = pattern.matcher(text);
        // The spannable copy is made only on the first match, so text with no emoji in the range
        // comes back as the same object that was passed in.
        SpannableString processedText = null;
        
        while (matcher.find()) {
            if (processedText == null) {
                processedText = new SpannableString(text);
            }
            
            int start = matcher.start();
            int end = matcher.end();
            String group = matcher.group();

            // Takes the code point from the surrogate pair. For example, U+1F600 gives "1f600", so
            // the resource looked up is "_1f600".
            String emojiCodePoint = Integer.toHexString(Character.codePointAt(group.toCharArray(), 0));
            
            if (!TextUtils.isEmpty(emojiCodePoint)) {
            	
				int drawableResId = context.getResources().getIdentifier(
						"_"+ emojiCodePoint, "mipmap", context.getPackageName());
				
            	// getIdentifier returns 0 when no such resource exists, and in that case the emoji
            	// is left as text.
            	if (drawableResId > 0) {
            		Drawable drawable = ContextCompat.getDrawable(context, drawableResId);
            		
            		int textSize = context.getResources().getDimensionPixelOffset(textSizeDimenRes);
            		if (drawable != null) {
            			// The width and height are both set to the pixel text size, so the picture
            			// is square and about one line tall.
            			drawable.setBounds(0, 0, textSize, textSize);

            			ImageSpan imageSpan = new ImageSpan(drawable);
            			// The span covers the whole match, which is both UTF-16 units of the
            			// surrogate pair, so the picture replaces the full emoji.
            			processedText.setSpan(imageSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            		}
            	}
            }            
        }
        
        return processedText != null ? processedText : text;
    }
    
    public static class EmojiInputFilter implements InputFilter {
    	
    	private Context mContext;
    	private int mTextSizeResId;
    	
    	public EmojiInputFilter(Context context) {
    		mContext = context;
    		mTextSizeResId = R.dimen.text_size_emoji;
    	}
    	
		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			// Only the inserted slice is processed. The returned text replaces that slice in the
			// field, and text already in the field is left alone.
			return replaceEmojiWithImages(mContext, source.subSequence(start, end), mTextSizeResId);
		}
    	
    }

}
