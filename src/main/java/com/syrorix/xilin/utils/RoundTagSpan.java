/*
 * Draws a text range as a tag: a rounded outline in strokeColor around the text, with the text in
 * textColor. getSize reserves the text width plus 60 px. draw uses 40 of those px for the
 * outline's padding, 20 on each side, which leaves 20 px of gap after the tag.
 */
package com.syrorix.xilin.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class RoundTagSpan extends ReplacementSpan {
    private int strokeColor;
    private int textColor;
    private Context context;



    public RoundTagSpan(Context context , int strokeColor , int textColor){
        this.strokeColor=strokeColor;
        this.textColor = textColor;
        this.context = context;

    }

    @Override
    public int getSize(Paint paint, CharSequence charSequence, int i, int i1, Paint.FontMetricsInt fontMetricsInt) {
        // For example, text measuring 50 px takes 110 px of advance in the line.
        return (int) paint.measureText(charSequence, i, i1) + 60;

    }

    @Override
    public void draw(Canvas canvas, CharSequence charSequence, int i, int i1, float v, int i2, int i3, int i4, Paint paint) {

        // The paint is shared with the rest of the line, so its colour, stroke width and style are
        // saved here and restored after drawing.
        int color = paint.getColor();
        float strokeWidth = paint.getStrokeWidth();
        Paint.Style style = paint.getStyle();
        paint.setColor(strokeColor);
        paint.setStyle(Paint.Style.STROKE);
        // The outline runs from x to x + 40 + the text width, and from top + 1 to bottom - 1, with
        // a corner radius of 20.
        canvas.drawRoundRect(new RectF(v ,i2 + 1,v + 40 + (int) paint.measureText(charSequence, i, i1),i4 - 1),20,20,paint);
        paint.setColor(textColor);
        paint.setStyle(style);

        paint.setStrokeWidth(strokeWidth);
        // The text starts 20 px in from the left edge, on the line's baseline, which centres it in
        // the 40 px padding.
        canvas.drawText(charSequence ,i , i1 , v + 20 , i3 ,  paint);
        paint.setColor(color);
    }
}
