/*
 * A Picasso transformation that center-crops a bitmap to a square whose side is its shorter edge.
 * For example, 400×300 becomes a 300×300 crop starting at x=50, y=0.
 */
package com.syrorix.xilin.utils;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * 把图片从中间裁成正方形
 */
public class ImageTransformation implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        if (size == source.getWidth() && size == source.getHeight()) {
            return source;
        }
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        Bitmap result = Bitmap.createBitmap(source, x, y, size, size);
        // The source is recycled only when a new bitmap was made; an already-square input is
        // returned as is.
        if (result != source) {
            source.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        return "square()";
    }
}
