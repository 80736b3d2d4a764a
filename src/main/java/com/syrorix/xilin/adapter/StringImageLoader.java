/*
 * Binds a String image source into an ImageView by passing the context, the string and the view to
 * ImageLoader2.loadRoundHeader.
 */
package com.syrorix.xilin.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.syrorix.xilin.customview.ImageItemBinder;
import com.syrorix.xilin.utils.ImageLoader2;

public class StringImageLoader extends ImageItemBinder<String> {
    @Override
    protected void bindImage(Context context, ImageView view, String data) {
        ImageLoader2.loadRoundHeader(context,data,view);
    }
}
